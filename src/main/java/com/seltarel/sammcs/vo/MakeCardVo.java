/*
 * Holds one selected order and the card being made for it, all as strings. Only the order number,
 * SAM type and current logical number have getters. MakeCardService reads these three to write the
 * card's detail row, count it in the order and append it to the backup file. The other five fields
 * can only be set.
 */
package com.seltarel.sammcs.vo;

/**
 * The selected order and the card read for it, as the make-card form holds them.
 */
public class MakeCardVo {

    private String orderNo;
    private String samType;
    private String makeCardOper;
    /**
     * curLogicNo is written as the card's logic_no in w_ic_sam_issue_detail and in the backup file
     * line.
     */
    private String curLogicNo;
    private String startLogicNo;
    private String endLogicNo;
    /**
     * The order size and the finished count are held as text, not numbers.
     */
    private String orderNum;
    private String finishNum;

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

    public void setMakeCardOper(String makeCardOper) {
        this.makeCardOper = makeCardOper;
    }

    public String getCurLogicNo() {
        return curLogicNo;
    }

    public void setCurLogicNo(String curLogicNo) {
        this.curLogicNo = curLogicNo;
    }

    public void setStartLogicNo(String startLogicNo) {
        this.startLogicNo = startLogicNo;
    }

    public void setEndLogicNo(String endLogicNo) {
        this.endLogicNo = endLogicNo;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setFinishNum(String finishNum) {
        this.finishNum = finishNum;
    }
}
