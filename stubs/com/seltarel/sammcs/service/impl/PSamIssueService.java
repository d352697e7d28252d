/*
 * STAND-IN for the key machine (which authorises this workstation and issues SAM cards) and the
 * card reader, both devices. No device is driven: the card in the reader is the properties file
 * named by [CardReader] CardFile in sammcs.ini, with the lines
 *   logicNo=<logical number>  phyNo=<physical number>  producerCode=<producer code>
 *   issueState=00 (not issued) or 01 (issued)
 * No file: no card in the reader. Issuing marks the file's card "01".
 */
package com.seltarel.sammcs.service.impl;

import com.seltarel.csfrm.util.StringUtil;
import com.seltarel.csfrm.vo.CallResult;
import com.seltarel.sammcs.env.AppConstant;
import com.seltarel.sammcs.service.IPSamIssueService;
import com.seltarel.sammcs.util.ConfigUtil;
import com.seltarel.sammcs.vo.IssueVo;
import com.seltarel.sammcs.vo.KmsCfgParam;
import com.seltarel.sammcs.vo.ReadOutInfVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Properties;

public class PSamIssueService implements IPSamIssueService {

    @Override
    public CallResult author(KmsCfgParam param) {
        if (StringUtil.isEmpty(param.getKmsPin())) {
            return new CallResult(false, "A0", "加密机授权失败，PIN码为空！");
        }
        return new CallResult(true, "00", "");
    }

    @Override
    public CallResult isKMSConnected(KmsCfgParam param) {
        if (StringUtil.isEmpty(param.getKmsIp()) || StringUtil.isEmpty(param.getKmsPort())) {
            return new CallResult(false, "E0", "socket建立失败（网络不通）");
        }
        return new CallResult(true, "00", "");
    }

    @Override
    public CallResult read() {
        Properties card = new Properties();
        CallResult failure = loadCard(card);
        if (failure != null) {
            return failure;
        }
        ReadOutInfVo readOutInfVo = new ReadOutInfVo();
        readOutInfVo.setPsamCardNo(card.getProperty("logicNo"));
        readOutInfVo.setIssueState(card.getProperty("issueState", "00"));
        CallResult result = new CallResult(true, "00", "");
        result.setObjs(Collections.singletonList(readOutInfVo));
        return result;
    }

    @Override
    public CallResult issue(IssueVo issueVo) {
        Properties card = new Properties();
        CallResult failure = loadCard(card);
        if (failure != null) {
            return failure;
        }
        if (!card.getProperty("logicNo").equals(issueVo.getPsamCardNo())) {
            return new CallResult(false, "I1", "读写器中的卡不是要发行的卡！");
        }
        if ("01".equals(card.getProperty("issueState"))) {
            return new CallResult(false, "I2", "该卡已经发行！");
        }
        card.setProperty("issueState", "01");
        try (OutputStream out = new FileOutputStream(cardFile())) {
            card.store(out, "the card in the reader");
        } catch (IOException ex) {
            return new CallResult(false, AppConstant.KMS_PLUGIN_CARD_CODE, "读写器打开失败！");
        }
        IssueVo issued = new IssueVo();
        issued.setPsamCardNo(issueVo.getPsamCardNo());
        issued.setPsamCardPhyNo(card.getProperty("phyNo"));
        issued.setCardProducerCode(card.getProperty("producerCode"));
        CallResult result = new CallResult(true, "00", "");
        result.setObj(issued);
        return result;
    }

    /**
     * Loads the card in the reader into card; answers the failure when there is no card, it can't
     * be read, or it is blank, else null.
     */
    private CallResult loadCard(Properties card) {
        File file = cardFile();
        if (!file.exists()) {
            return new CallResult(false, AppConstant.KMS_CARD_NOT_FOUND_CODE, "寻不到卡！");
        }
        try (InputStream in = new FileInputStream(file)) {
            card.load(in);
        } catch (IOException ex) {
            return new CallResult(false, AppConstant.KMS_PLUGIN_CARD_CODE, "读写器打开失败！");
        }
        if (StringUtil.isEmpty(card.getProperty("logicNo"))) {
            return new CallResult(false, AppConstant.KMS_MF0015_CODE, "空白卡或异型卡！");
        }
        return null;
    }

    private File cardFile() {
        return new File(ConfigUtil.getConfigValue("CardReader", "CardFile"));
    }
}
