package com.seltarel.sammcs.vo;

/**
 * The filters of the order query; an empty one does not narrow it.
 */
public class MakeCardQueryVo {

    /**
     * Fields start null; set each to "" rather than leave it null, so the query skips it.
     */
    private String orderNo;
    private String samType;
    private String finishFlag;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSamType() {
        return samType;
    }

    public void setSamType(String samType) {
        this.samType = samType;
    }

    public String getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(String finishFlag) {
        this.finishFlag = finishFlag;
    }
}
