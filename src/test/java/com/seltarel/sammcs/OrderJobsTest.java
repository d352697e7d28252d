/*
 * Covers querying orders, selecting one and ending it on the make-card screen, against six orders
 * built to hit each rule. Counts come from the database itself, so rows that were there before the
 * tests cannot break the expected totals. Each refusal test selects a good order first, so that a
 * refused order's effect on the form shows. Only the test orders are removed after each test; the
 * fixture's class teardown does the rest.
 */
package com.seltarel.sammcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Query, select an order and end an order, on the make-card screen.
 */
public class OrderJobsTest extends ScreenFixture {

    private static final String[] BUTTONS = {"btWriteCard", "btConfirm", "btCancel", "btCancelOrder"};

    @Before
    public void putOrders() throws Exception {
        // An open TST1 order of 100 cards, free to any operator.
        order("TST0001", "TST1", "99999999A0000001", 100, 0, "0", null);
        // A TST2 order part done by oper01.
        order("TST0002", "TST2", "99999999B0000001", 5, 2, "1", "oper01");
        order("TST0003", "TST1", "99999999A0000200", 10, 10, "2", "oper01");
        // A part-done order whose operator is not the logged-in oper01.
        order("TST0004", "TST2", "99999999A0000300", 10, 1, "1", "other");
        // Its start number has 15 characters, one short of 16.
        order("TST0005", "TST1", "99999999A000001", 10, 0, "0", null);
        // Position 8 of its start number is 'C', neither 'A' nor 'B'.
        order("TST0006", "TST1", "99999999C0000001", 10, 0, "0", null);
    }

    @After
    public void removeOrders() throws Exception {
        sql("delete from w_acc_tk.w_ic_sam_order_plan where order_no like 'TST%'");
    }

    private static int count(String where) throws Exception {
        return Integer.parseInt(row("select count(*) from w_acc_tk.w_ic_sam_order_plan where " + where).get(0));
    }

    /**
     * A query shows no dialog and reports the row count in the status bar.
     */
    private static void assertQuery(int expected) throws Exception {
        assertEquals("[]", click("btQuery").toString());
        assertEquals(expected, table().getRowCount());
        assertEquals("成功查询" + expected + "条记录！", status("opMsg"));
    }

    @Test
    public void queryListsEveryOrderAndEachFilterNarrowsIt() throws Exception {
        selectOrder("TST0001");
        filter("", "", "");
        assertQuery(count("true"));
        JTable table = table();
        int row = 0;
        while (!"TST0002".equals(table.getValueAt(row, 0))) {
            row++;
        }
        Object[] shown = new Object[11];
        for (int i = 0; i < 11; i++) {
            shown[i] = table.getValueAt(row, i);
        }
        assertEquals(Arrays.asList("TST0002", "测试二型", "99999999B0000001", "5", "2", "部分完成", "oper01",
                null, null, null, null), Arrays.asList(shown));
        // A new query empties the form and disables all four buttons, even with an order selected
        // before.
        assertEquals("", text("orderNoText"));
        assertEquals("", text("endLogicNoText"));
        for (String button : BUTTONS) {
            assertFalse(button, enabled(button));
        }

        filter("TST0004", "", "");
        assertQuery(1);
        filter("", "测试二型", "");
        assertQuery(count("sam_type_code = 'TST2'"));
        filter("", "", "全已完成");
        assertQuery(count("finish_flag = '2'"));
        for (int i = 0; i < table().getRowCount(); i++) {
            assertEquals("全已完成", table().getValueAt(i, 5));
        }
        // TST1 with flag "0" matches TST0001, TST0005 and TST0006; TST0003 has flag "2", giving 3.
        filter("", "测试一型", "全未完成");
        assertQuery(3);
    }

    @Test
    public void selectingAnOrderFillsTheFormAndOpensItToItsOperator() throws Exception {
        // TST0002 belongs to oper01 and TST0001 to nobody, so both open.
        for (String orderNo : new String[] {"TST0002", "TST0001"}) {
            selectOrder(orderNo);
            assertEquals(orderNo, text("orderNoText"));
            assertTrue(enabled("btWriteCard"));
            assertTrue(enabled("btCancelOrder"));
            assertFalse(enabled("btConfirm"));
        }
        // The form shows the last order selected; its end is the start plus 100 - 1, A0000100.
        assertEquals("99999999A0000001", text("beginLogicNoText"));
        assertEquals("99999999A0000100", text("endLogicNoText"));
        assertEquals("100", text("orderNumText"));
        assertEquals("0", text("finishNumText"));
        assertEquals("测试一型", text("samTypeDescText"));
    }

    @Test
    public void aBadStartNumberEmptiesTheFormAndAClosedOrderIsRefused() throws Exception {
        filter("", "", "");
        click("btQuery");
        String[][] refusals = {
            {"TST0005", "该生产订单的起始逻辑卡号有误，长度不是16位！"},
            {"TST0006", "该生产订单的逻辑卡号有误，第8位不为'A'或'B'，起始位为第0位！"},
            {"TST0003", "生产单的完成标志为全部完成！不能制卡！"},
            {"TST0004", "当前用户与制卡人不一致！不能制卡！"}};
        for (String[] refusal : refusals) {
            // Selecting TST0001 first fills the form, so the refused order's effect on it shows.
            assertEquals("[请放入密钥卡，含芯片的卡面朝上！]", clickRow("TST0001", OK).toString());
            assertEquals("[" + refusal[1] + "]", clickRow(refusal[0], OK).toString());
            // "TST0005" and "TST0006" sort at or after "TST0005", so they count as bad numbers and
            // empty the form; TST0003 and TST0004 keep their number shown.
            boolean badNumber = refusal[0].compareTo("TST0005") >= 0;
            assertEquals(badNumber ? "" : refusal[0], text("orderNoText"));
            assertFalse(enabled("btWriteCard"));
            assertFalse(enabled("btCancelOrder"));
        }
    }

    @Test
    public void endOrderCompletesTheOrderOnlyWhenConfirmed() throws Exception {
        selectOrder("TST0001");
        // Answering NO leaves the order at flag "0" with no operator.
        assertEquals("[请确认是否结束订单？]", click("btCancelOrder", NO).toString());
        assertEquals(Arrays.asList("0", null), row("select finish_flag, make_card_oper from w_acc_tk.w_ic_sam_order_plan where order_no = 'TST0001'"));

        // The first OK confirms the end and the second dismisses the success message.
        assertEquals("[请确认是否结束订单？, 结束订单成功！]", click("btCancelOrder", OK, OK).toString());
        assertEquals(Arrays.asList("2", "oper01"), row("select finish_flag, make_card_oper from w_acc_tk.w_ic_sam_order_plan where order_no = 'TST0001'"));
        assertEquals("全已完成", table().getValueAt(0, 5));
        // Ending an order marks it complete without changing its finished count.
        assertEquals("0", table().getValueAt(0, 4));
        assertEquals("oper01", table().getValueAt(0, 6));
        assertNotNull(table().getValueAt(0, 7));
        assertFalse(enabled("btWriteCard"));
        assertFalse(enabled("btCancelOrder"));
    }
}
