/*
 * Holds the data of one card for the key-machine service as plain strings. Eight of its eleven
 * fields have only setters, so they can be filled here but not read back through this class. The
 * card number, physical number and producer code also have getters, so those three are the values
 * other code can read.
 */
package com.seltarel.sammcs.vo;

/**
 * The data of one card to issue, sent to the key machine, and the issued card's numbers it answers.
 */
public class IssueVo {

    /**
     * keyVerstion is used as named; its setter stores the string as given.
     */
    private String keyVerstion;
    private String psamCardNo;
    private String psamCardVersion;
    private String psamCardType;
    private String keyIndex;
    private String issuerId;
    private String receiverId;
    /**
     * startDate and validDate are kept as text, and this class does not check their format.
     */
    private String startDate;
    private String validDate;
    /**
     * psamCardPhyNo and cardProducerCode stay null until something sets them.
     */
    private String psamCardPhyNo;
    private String cardProducerCode;

    public void setKeyVerstion(String keyVerstion) {
        this.keyVerstion = keyVerstion;
    }

    /**
     * The card number is the only value sent for issuing that can also be read back.
     */
    public String getPsamCardNo() {
        return psamCardNo;
    }

    public void setPsamCardNo(String psamCardNo) {
        this.psamCardNo = psamCardNo;
    }

    public void setPsamCardVersion(String psamCardVersion) {
        this.psamCardVersion = psamCardVersion;
    }

    public void setPsamCardType(String psamCardType) {
        this.psamCardType = psamCardType;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getPsamCardPhyNo() {
        return psamCardPhyNo;
    }

    public void setPsamCardPhyNo(String psamCardPhyNo) {
        this.psamCardPhyNo = psamCardPhyNo;
    }

    public String getCardProducerCode() {
        return cardProducerCode;
    }

    public void setCardProducerCode(String cardProducerCode) {
        this.cardProducerCode = cardProducerCode;
    }
}
