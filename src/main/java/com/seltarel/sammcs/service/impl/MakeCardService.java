/*
 * Serves the make-card screen's orders from the database, using the shared pool in
 * AppConstant.dbcpHelper. Reads go through query, which binds every parameter as a String, returns
 * each column as a String and turns a failure into an empty list. writeMakeCard inserts the card's
 * detail row and counts it in its order in one transaction. writeLocalFile appends the same card
 * to a text file named in the settings.
 */
package com.seltarel.sammcs.service.impl;

import com.seltarel.csfrm.util.StringUtil;
import com.seltarel.sammcs.env.AppConstant;
import com.seltarel.sammcs.service.IMakeCardService;
import com.seltarel.sammcs.util.ConfigUtil;
import com.seltarel.sammcs.vo.MakeCardQueryVo;
import com.seltarel.sammcs.vo.MakeCardVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The orders live in w_ic_sam_order_plan, the cards made for them in w_ic_sam_issue_detail. Times
 * are answered as "yyyy-MM-dd HH:mm:ss" text.
 */
public class MakeCardService implements IMakeCardService {

    private static Logger logger = Logger.getLogger(MakeCardService.class.getName());

    /**
     * Each filter appears twice. When it is the empty string the first test is true and the filter
     * is ignored; otherwise the row must equal it. For example, order number '', type '01' and
     * flag '' list every order of type 01. A null filter is not the same as an empty one: both
     * tests are then null, so no row passes. The left join keeps orders whose type has no row in
     * w_ic_sam_type, with no type description.
     */
    private static final String QUERY_SQL = "select p.order_no, t.sam_type_desc, p.start_logic_no, p.order_num, p.finish_num,"
            + " case p.finish_flag when '0' then '全未完成' when '1' then '部分完成' when '2' then '全已完成' end,"
            + " p.make_card_oper, to_char(p.make_card_time, 'YYYY-MM-DD HH24:MI:SS'), p.remark,"
            + " p.audit_order_oper, to_char(p.audit_order_time, 'YYYY-MM-DD HH24:MI:SS')"
            + " from w_acc_tk.w_ic_sam_order_plan p"
            + " left join w_acc_tk.w_ic_sam_type t on t.sam_type_code = p.sam_type_code"
            + " where (? = '' or p.order_no = ?) and (? = '' or p.sam_type_code = ?) and (? = '' or p.finish_flag = ?)"
            + " order by p.order_no";
    /**
     * The five columns follow the order the interface promises: finish flag, finished number, type
     * code, operator, make time.
     */
    private static final String PLAN_SQL = "select finish_flag, finish_num, sam_type_code, make_card_oper,"
            + " to_char(make_card_time, 'YYYY-MM-DD HH24:MI:SS') from w_acc_tk.w_ic_sam_order_plan where order_no = ?";
    /**
     * The issue time comes from the database clock, not from this program.
     */
    private static final String INSERT_DETAIL_SQL = "insert into w_acc_tk.w_ic_sam_issue_detail (logic_no, phy_no,"
            + " card_producer_code, order_no, sam_type_code, bad_card_flag, oper_id, issue_time)"
            + " values (?, ?, ?, ?, ?, ?, ?, now())";
    /**
     * finish_num on the right of both assignments is the value before the update. With order_num
     * 10, a counted card turns finish_num 9 into 10 with flag '2', and turns 8 into 9 with flag
     * '1'. A bad card adds 0 and still sets the flag to '1' unless the total already reaches
     * order_num.
     */
    private static final String COUNT_CARD_SQL = "update w_acc_tk.w_ic_sam_order_plan set finish_num = finish_num + ?,"
            + " finish_flag = case when finish_num + ? >= order_num then '2' else '1' end,"
            + " make_card_oper = ?, make_card_time = now() where order_no = ?";
    /**
     * Marks the order complete without changing its finished count, so checkOrderPlan then treats
     * it as finished.
     */
    private static final String CANCEL_ORDER_SQL = "update w_acc_tk.w_ic_sam_order_plan set finish_flag = '2',"
            + " make_card_oper = ?, make_card_time = now() where order_no = ?";

    @Override
    public List<Object[]> getMakeCards(MakeCardQueryVo queryVo) {
        // Each filter is passed twice to fill the paired placeholders of QUERY_SQL, in the order
        // order number, SAM type, finish flag.
        return query(QUERY_SQL, queryVo.getOrderNo(), queryVo.getOrderNo(), queryVo.getSamType(), queryVo.getSamType(),
                queryVo.getFinishFlag(), queryVo.getFinishFlag());
    }

    /**
     * An order that can't be read answers five nulls.
     */
    @Override
    public Object[] getOrderPlanData(String orderNo) {
        List<Object[]> rows = query(PLAN_SQL, orderNo);
        // A failed query also returns no rows, so it is answered the same way as an unknown order.
        return rows.isEmpty() ? new Object[5] : rows.get(0);
    }

    @Override
    public boolean checkOrderPlan(String orderNo) {
        // An order with no row, or a failed read, gives a null flag and so counts as not complete.
        return !"2".equals(getOrderPlanData(orderNo)[0]);
    }

    @Override
    public boolean issueDetailIsExist(String logicNo) {
        // A failed query returns no rows, so it reads as "not recorded" rather than raising an
        // error.
        return !query("select logic_no from w_acc_tk.w_ic_sam_issue_detail where logic_no = ?", logicNo).isEmpty();
    }

    /**
     * The rows of the query, their values as Strings; a failed query is logged and answers no rows.
     */
    private List<Object[]> query(String sql, String... params) {
        List<Object[]> rows = new ArrayList<Object[]>();
        // The try blocks close the result set, the statement and the connection, which hands the
        // connection back to the pool.
        try (Connection conn = AppConstant.dbcpHelper.getConnection();
                PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC placeholders are numbered from 1, so params[0] fills the first ?. The
                // number of params must match the placeholders, or the query fails and returns no
                // rows.
                ps.setString(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // The column count comes from the result's metadata, so this one method serves
                    // queries of any width.
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        // getString turns every value, numbers and dates included, into text; a
                        // SQL NULL comes back as null.
                        row[i] = rs.getString(i + 1);
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException ex) {
            logger.error(ex);
        }
        return rows;
    }

    /**
     * A card with no physical number is recorded as a bad card and not counted. A database that
     * can't be reached records nothing and answers false too.
     */
    @Override
    public boolean writeMakeCard(MakeCardVo makeCardVo, String phyNo, String producerCode, String oper) throws SQLException {
        // counted is 1 for a card with a physical number and 0 otherwise. It sets the bad-card
        // flag and is also the amount added to the order's finished count.
        int counted = StringUtil.isEmpty(phyNo) ? 0 : 1;
        try (Connection conn = AppConstant.dbcpHelper.getConnection()) {
            // With auto-commit off, the insert and the update become visible together at commit,
            // or both are undone by rollback.
            conn.setAutoCommit(false);
            try (PreparedStatement insert = conn.prepareStatement(INSERT_DETAIL_SQL);
                    PreparedStatement update = conn.prepareStatement(COUNT_CARD_SQL)) {
                insert.setString(1, makeCardVo.getCurLogicNo());
                insert.setString(2, phyNo);
                insert.setString(3, producerCode);
                insert.setString(4, makeCardVo.getOrderNo());
                insert.setString(5, makeCardVo.getSamType());
                // Bad-card flag '0' marks a good card and '1' a bad one.
                insert.setString(6, counted == 1 ? "0" : "1");
                insert.setString(7, oper);
                insert.executeUpdate();
                // The same amount is bound twice: once to add to finish_num and once for the
                // finish-flag test.
                update.setInt(1, counted);
                update.setInt(2, counted);
                update.setString(3, oper);
                update.setString(4, makeCardVo.getOrderNo());
                // Commits only when exactly one order row changed. An unknown order number updates
                // nothing and falls through to the rollback, which also undoes the inserted detail
                // row.
                if (update.executeUpdate() == 1) {
                    conn.commit();
                    return true;
                }
            } catch (SQLException ex) {
                logger.error(ex);
            }
            // Reached after a failed statement or an update that did not change exactly one row.
            conn.rollback();
            return false;
        } catch (SQLException ex) {
            // Reached when no connection can be had, or when setAutoCommit or rollback fails; the
            // exception is logged rather than thrown.
            logger.error(ex);
            return false;
        }
    }

    @Override
    public File writeLocalFile(MakeCardVo makeCardVo, String phyNo, String producerCode) throws IOException {
        // The backup path is read from the MakeCard section of the settings on each call; a
        // missing key makes new File throw a NullPointerException.
        File file = new File(ConfigUtil.getConfigValue("MakeCard", "BackupFile"));
        // Writes one comma-separated line per card: order number, SAM type, logical number,
        // physical number, producer code and the local time of writing. A null value is written as
        // the text null.
        String line = makeCardVo.getOrderNo() + "," + makeCardVo.getSamType() + "," + makeCardVo.getCurLogicNo() + ","
                + phyNo + "," + producerCode + "," + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Append mode keeps earlier lines and creates the file when it does not exist; the text is
        // written in UTF-8 with the platform's line separator.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line + System.lineSeparator());
        }
        return file;
    }

    @Override
    public boolean cancelOrder(String orderNo, String oper) throws SQLException {
        try (Connection conn = AppConstant.dbcpHelper.getConnection();
                PreparedStatement ps = conn.prepareStatement(CANCEL_ORDER_SQL)) {
            ps.setString(1, oper);
            ps.setString(2, orderNo);
            // Any SQLException is passed on to the caller.
            return ps.executeUpdate() > 0;
        }
    }
}
