package com.seltarel.sammcs.service;

import com.seltarel.sammcs.vo.MakeCardQueryVo;
import com.seltarel.sammcs.vo.MakeCardVo;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * The production orders of SAM key cards and the cards made for them.
 */
public interface IMakeCardService {

    /**
     * One row an order, its values in the order of the make-card screen's columns.
     */
    List<Object[]> getMakeCards(MakeCardQueryVo queryVo);

    /**
     * The order's finish flag, finished quantity, SAM type code, operator and make time, as
     * Strings.
     */
    Object[] getOrderPlanData(String orderNo);

    /**
     * True while the order is not complete.
     */
    boolean checkOrderPlan(String orderNo);

    /**
     * True when w_ic_sam_issue_detail already has a row for this logical number, bad cards
     * included; MakeCardService answers false when the query fails.
     */
    boolean issueDetailIsExist(String logicNo);

    /**
     * Records the card and counts it in its order, in one transaction; false, with nothing
     * changed, when the database can't be reached, the order's row is not updated or a statement
     * fails.
     */
    boolean writeMakeCard(MakeCardVo makeCardVo, String phyNo, String producerCode, String oper) throws SQLException;

    /**
     * Appends the card's issue data to the local backup file, and returns that file.
     */
    File writeLocalFile(MakeCardVo makeCardVo, String phyNo, String producerCode) throws IOException;

    /**
     * Ends the order; true when a row changed.
     */
    boolean cancelOrder(String orderNo, String oper) throws SQLException;
}
