package com.seltarel.sammcs.service;

import com.seltarel.csfrm.vo.CallResult;
import com.seltarel.sammcs.vo.IssueVo;
import com.seltarel.sammcs.vo.KmsCfgParam;

/**
 * The key machine, which issues SAM cards, and the card reader that holds the card.
 */
public interface IPSamIssueService {

    /**
     * Authorises this workstation on the key machine with its PIN.
     */
    CallResult author(KmsCfgParam param);

    /**
     * Tests the link to the key machine; a failure's code tells why ("E0": no socket).
     */
    CallResult isKMSConnected(KmsCfgParam param);

    /**
     * Reads the card in the reader; on success getObjs() holds its ReadOutInfVo.
     */
    CallResult read();

    /**
     * Issues the card in the reader; on success getObj() is an IssueVo with its physical number
     * and producer code.
     */
    CallResult issue(IssueVo issueVo);
}
