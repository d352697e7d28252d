package com.seltarel.sammcs.vo;

/**
 * What the card reader reads off the card in it: its logical number and issue state ("00" not issued, "01" issued).
 */
public class ReadOutInfVo {

    private String psamCardNo;
    /**
     * Compared as text, so "0" or "1" match neither state.
     */
    private String issueState;

    public String getPsamCardNo() {
        return psamCardNo;
    }

    public void setPsamCardNo(String psamCardNo) {
        this.psamCardNo = psamCardNo;
    }

    public String getIssueState() {
        return issueState;
    }

    public void setIssueState(String issueState) {
        this.issueState = issueState;
    }
}
