/*
 * Drives the make-card screen through ScreenFixture against one open order of two cards. It checks
 * what Write Card reads from the card file, what Cancel clears, and what Confirm writes to the
 * card, the issue detail, order plan and operate log tables, and the backup file. Each test starts
 * with the order inserted and selected by putOrder and ends with clean() putting back sammcs.ini,
 * the reader service and the rows. A test that swaps the reader service or the connection pool
 * puts it back itself before asserting.
 */
package com.seltarel.sammcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltarel.csfrm.util.DbcpHelper;
import com.seltarel.csfrm.vo.CallResult;
import com.seltarel.sammcs.env.AppConstant;
import com.seltarel.sammcs.service.impl.PSamIssueService;
import com.seltarel.sammcs.util.ConfigUtil;
import com.seltarel.sammcs.vo.IssueVo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Write Card, Cancel and Confirm on the make-card screen, through the key machine and card reader
 * stand-in. The order TST0101 takes the cards 99999999A0000001 and 99999999A0000002.
 */
public class CardJobsTest extends ScreenFixture {

    private static final String CARD1 = "99999999A0000001";
    private static final String CARD2 = "99999999A0000002";
    /**
     * Reads the order's finished count, finish flag and operator; a fresh order gives ["0", "0",
     * null].
     */
    private static final String PLAN = "select finish_num, finish_flag, make_card_oper from w_acc_tk.w_ic_sam_order_plan where order_no = 'TST0101'";

    @Before
    public void putOrder() throws Exception {
        // Two cards from CARD1 cover 99999999A0000001 and 99999999A0000002; none finished, flag
        // "0", no operator yet.
        order("TST0101", "TST1", CARD1, 2, 0, "0", null);
        selectOrder("TST0101");
    }

    @After
    public void removeRows() throws Exception {
        clean();
    }

    /** Puts the card in the reader and presses Write Card, answering its dialogs; returns their messages. */
    private static String writeCard(String logicNo, String issueState, int... answers) throws Exception {
        // The physical number is always "PHY" plus the logical number, which the detail-row and
        // backup checks rely on.
        card(logicNo, "PHY" + logicNo, issueState);
        return click("btWriteCard", answers).toString();
    }

    /**
     * The state with no card held: only Write Card is enabled.
     */
    private static void assertWriteCardState() throws Exception {
        assertTrue(enabled("btWriteCard"));
        assertFalse(enabled("btConfirm"));
        assertFalse(enabled("btCancel"));
    }

    @Test
    public void writeCardReadsTheCardInTheReader() throws Exception {
        card(CARD1, "PHY1", "00");
        assertEquals("[]", click("btWriteCard").toString());
        assertEquals("正常", status("commuStatus"));
        assertEquals("正常", status("kmsStatus"));
        assertEquals(CARD1, text("curLogicNoText"));
        assertTrue(enabled("btConfirm"));
        assertTrue(enabled("btCancel"));
        assertFalse(enabled("btWriteCard"));
        // Ending the order is blocked while a read card waits for Confirm or Cancel.
        assertFalse(enabled("btCancelOrder"));
    }

    @Test
    public void writeCardRefusesAMissingBlankForeignOrIssuedCard() throws Exception {
        // No card file exists yet, so loadCard reports that no card was found.
        assertEquals("[卡复位失败（寻不到卡或卡没有插好），请重新插卡，含芯片的卡面朝上！]", click("btWriteCard", OK).toString());
        assertWriteCardState();
        assertEquals("[该卡是空白卡或异型卡！]", writeCard(null, "00", OK));
        assertWriteCardState();
        // A0000003 lies one past the order's last card, A0000002, so it is refused.
        assertEquals("[当前逻辑卡号: 99999999A0000003 不在生产订单的逻辑卡号范围内，不能发卡！]", writeCard("99999999A0000003", "00", OK));
        assertWriteCardState();
        assertEquals("[当前逻辑卡号: " + CARD1 + " 已经发行！]", writeCard(CARD1, "01", OK));
        assertWriteCardState();
        // "R9" is none of the codes the screen names, so the generic failure message is expected.
        reader(new PSamIssueService() {
            @Override
            public CallResult read() {
                return new CallResult(false, "R9", "读卡失败");
            }
        });
        assertEquals("[PSAM卡读取失败，未知原因！]", writeCard(CARD1, "00", OK));
        assertWriteCardState();
    }

    @Test
    public void writeCardNeedsTheKeyMachine() throws Exception {
        // PSamIssueService refuses an empty PIN in author and an empty IP in isKMSConnected; each
        // must leave the key machine shown as disconnected.
        String[][] refusals = {{"KmPin", ""}, {"KmIp", ""}};
        for (String[] setting : refusals) {
            setting("KmsCommu", setting[0], setting[1]);
            assertEquals("[加密机通讯连接不成功，请检查设备是否正确连接！]", writeCard(CARD1, "00", OK));
            assertEquals("断开", status("kmsStatus"));
            assertWriteCardState();
            // Restores sammcs.ini so the next setting starts from the original file.
            clean();
        }
    }

    @Test
    public void cancelForgetsTheCardRead() throws Exception {
        card(CARD1, "PHY1", "00");
        click("btWriteCard");
        click("btCancel");
        assertEquals("", text("curLogicNoText"));
        assertWriteCardState();
        // Cancel re-enables ending the order, which Write Card had disabled.
        assertTrue(enabled("btCancelOrder"));
    }

    @Test
    public void confirmIssuesAndRecordsEachCardUntilTheOrderIsComplete() throws Exception {
        writeCard(CARD1, "00");
        assertEquals("[写卡成功！]", click("btConfirm", OK).toString());
        assertEquals("01", cardInReader().getProperty("issueState"));
        // The detail row takes its physical number and producer code from the card that issue
        // returned.
        assertEquals(Arrays.asList("PHY" + CARD1, "P1", "TST0101", "TST1", "0", "oper01"), row("select phy_no, card_producer_code,"
                + " order_no, sam_type_code, bad_card_flag, oper_id from w_acc_tk.w_ic_sam_issue_detail where logic_no = ?", CARD1));
        assertEquals(Arrays.asList("1", "1", "oper01"), row(PLAN));
        // Each log row whose description names the card is expected; the descending order fixes
        // the joined text.
        assertEquals("[准备写卡,写库]", row("select string_agg(oper_type, ',' order by oper_type desc) from w_acc_tk.w_ic_operate_log"
                + " where oper_id = 'oper01' and description like ?", "%" + CARD1 + "%").toString());
        // Columns 4 to 6 of the first table row show the finished count, the flag text and the
        // operator.
        assertEquals(Arrays.asList("1", "部分完成", "oper01"), Arrays.asList(table().getValueAt(0, 4), table().getValueAt(0, 5), table().getValueAt(0, 6)));
        assertEquals("", text("curLogicNoText"));
        assertWriteCardState();

        writeCard(CARD2, "00");
        assertEquals("[写卡成功！]", click("btConfirm", OK).toString());
        // With 2 of 2 cards finished, the flag moves from "1" to "2".
        assertEquals(Arrays.asList("2", "2", "oper01"), row(PLAN));
        assertEquals("全已完成", table().getValueAt(0, 5));
        // A complete order leaves no button enabled.
        for (String button : new String[] {"btWriteCard", "btConfirm", "btCancel", "btCancelOrder"}) {
            assertFalse(button, enabled(button));
        }
    }

    @Test
    public void confirmRefusesASwappedOrRecordedCardAndAClosedOrder() throws Exception {
        writeCard(CARD1, "00");
        card(CARD2, "PHY2", "00");
        // Write Card kept CARD1 on the form while the reader now holds CARD2, so Confirm refuses;
        // the card stays "00".
        assertEquals("[界面上“当前逻辑卡号”与读写器读出的逻辑卡号不一致，不能发卡！]", click("btConfirm", OK).toString());
        assertEquals("00", cardInReader().getProperty("issueState"));

        card(CARD1, "PHY1", "00");
        // A detail row from another order already holds CARD1, so the duplicate check fires before
        // anything is written.
        sql("insert into w_acc_tk.w_ic_sam_issue_detail values (?, 'PHY1', 'P1', 'TST0100', 'TST1', '0', 'oper01', now())", CARD1);
        assertEquals("[当前逻辑卡号[" + CARD1 + "]在密钥卡发行明细表中已存在！]", click("btConfirm", OK).toString());
        assertEquals("00", cardInReader().getProperty("issueState"));
        assertEquals(Arrays.asList("0", "0", null), row(PLAN));

        // Flag "2" is the state the table shows as 全已完成.
        sql("update w_acc_tk.w_ic_sam_order_plan set finish_flag = '2' where order_no = 'TST0101'");
        assertEquals("[生产单的完成标志为全部完成！不能制卡！]", click("btConfirm", OK).toString());
        assertEquals("00", cardInReader().getProperty("issueState"));
    }

    @Test
    public void confirmKeepsTheCardInTheBackupFileWhenTheDatabaseCannotRecordIt() throws Exception {
        final DbcpHelper pool = AppConstant.dbcpHelper;
        reader(new PSamIssueService() {
            @Override
            public CallResult issue(IssueVo issueVo) {
                // Swapping the pool inside issue lets the card be marked issued before the
                // database writes run against a URL that does not exist.
                AppConstant.dbcpHelper = new DbcpHelper(ConfigUtil.getConfigValue("Database", "Url") + "_gone", "", "");
                return super.issue(issueVo);
            }
        });
        writeCard(CARD2, "00");
        String databaseGone = click("btConfirm", OK).toString();
        // Restored before asserting, so a wrong message does not leave later steps on the broken
        // pool.
        AppConstant.dbcpHelper = pool;
        reader(new PSamIssueService());
        assertEquals("[写卡成功，更新库存信息失败,密钥卡发卡数据写入本地备份文件！]", databaseGone);

        click("btCancel");
        writeCard(CARD1, "00");
        // Removing the plan row makes recording fail a second way, with the same backup message
        // expected.
        sql("delete from w_acc_tk.w_ic_sam_order_plan where order_no = 'TST0101'");
        assertEquals("[写卡成功，更新库存信息失败,密钥卡发卡数据写入本地备份文件！]", click("btConfirm", OK).toString());
        assertNull(row("select logic_no from w_acc_tk.w_ic_sam_issue_detail where logic_no in (?, ?)", CARD1, CARD2));
        String backup = new String(Files.readAllBytes(new File(ConfigUtil.getConfigValue("MakeCard", "BackupFile")).toPath()),
                StandardCharsets.UTF_8);
        // Backup lines are order, type, logical number, physical number and producer; CARD2 was
        // confirmed first, so its line opens the file.
        assertTrue(backup, backup.startsWith("TST0101,TST1," + CARD2 + ",PHY" + CARD2 + ",P1,"));
        assertTrue(backup, backup.contains("\nTST0101,TST1," + CARD1 + ",PHY" + CARD1 + ",P1,"));

        // Points the backup at a folder that does not exist, so the message loses its backup
        // clause; clean() restores sammcs.ini.
        setting("MakeCard", "BackupFile", "no_such_folder/" + ConfigUtil.getConfigValue("MakeCard", "BackupFile"));
        click("btCancel");
        writeCard(CARD1, "00");
        assertEquals("[写卡成功，更新库存信息失败！]", click("btConfirm", OK).toString());
    }

    @Test
    public void theKeyMachineAddressAnswers() {
        // With the shipped settings the key machine answers.
        assertTrue(panel.isKmsConnection());
    }
}
