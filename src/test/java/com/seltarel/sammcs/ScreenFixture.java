package com.seltarel.sammcs;

import static org.junit.Assert.assertEquals;

import com.seltarel.csfrm.env.BaseConstant;
import com.seltarel.sammcs.application.Application;
import com.seltarel.sammcs.service.IPSamIssueService;
import com.seltarel.sammcs.service.impl.PSamIssueService;
import com.seltarel.sammcs.ui.panel.MadeCardPanel;
import com.seltarel.sammcs.util.ConfigUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.ini4j.Wini;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the program as its main does, and drives the make-card screen: its fields, its buttons,
 * the dialogs they show, the database and the card in the stand-in reader. The test rows are the
 * SAM types "TST..", the orders "TST.." and the cards "99999999.......".
 */
public class ScreenFixture {

    public static final int OK = JOptionPane.OK_OPTION;
    public static final int NO = JOptionPane.NO_OPTION;
    public static MadeCardPanel panel;
    /**
     * Original bytes of sammcs.ini, taken at the first change only and never reset, so every
     * clean() restores the file as it was first found.
     */
    private static byte[] settings;

    /** Puts in the SAM types TST1 and TST2 and starts the program; a test class's JVM does it once. */
    @BeforeClass
    public static void start() throws Exception {
        // Clears rows left by an earlier run that stopped before @AfterClass, so the inserts start
        // from no TST rows.
        stop();
        sql("insert into w_acc_tk.w_ic_sam_type values ('TST1', '测试一型'), ('TST2', '测试二型')");
        Application.main(new String[0]);
        // The make-card screen is the first component of the main frame's content pane.
        panel = (MadeCardPanel) ((Container) BaseConstant.mainFrame.getContentPane()).getComponent(0);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The orders and cards go before the SAM types they name.
        clean();
        sql("delete from w_acc_tk.w_ic_sam_type where sam_type_code like 'TST%'");
    }

    /** Puts the settings and the stand-in reader back, and removes the test's orders, cards and log rows, the card file and the backup file. */
    public static void clean() throws Exception {
        if (settings != null) {
            Files.write(new File("sammcs.ini").toPath(), settings);
        }
        // panel is null when start() calls clean() before main has run, and setting a field on a
        // null panel throws.
        if (panel != null) {
            reader(new PSamIssueService());
        }
        sql("delete from w_acc_tk.w_ic_sam_order_plan where order_no like 'TST%'");
        // Matching on logic_no too removes card rows under any order, such as TST0100.
        sql("delete from w_acc_tk.w_ic_sam_issue_detail where order_no like 'TST%' or logic_no like '99999999%'");
        sql("delete from w_acc_tk.w_ic_operate_log where description like '%99999999%'");
        new File(ConfigUtil.getConfigValue("CardReader", "CardFile")).delete();
        new File(ConfigUtil.getConfigValue("MakeCard", "BackupFile")).delete();
    }

    /** Puts another key machine and card reader in the screen's hands; clean() puts the stand-in back. */
    public static void reader(IPSamIssueService reader) throws Exception {
        Field field = MadeCardPanel.class.getDeclaredField("pSamIssueService");
        field.setAccessible(true);
        field.set(panel, reader);
    }

    public static void order(String orderNo, String samType, String startNo, int num, int finished, String flag, String oper) throws Exception {
        sql("insert into w_acc_tk.w_ic_sam_order_plan (order_no, sam_type_code, start_logic_no, order_num, finish_num,"
                + " finish_flag, make_card_oper) values (?, ?, ?, ?, ?, ?, ?)", orderNo, samType, startNo, num, finished, flag, oper);
    }

    private static Connection connect() throws Exception {
        return DriverManager.getConnection(ConfigUtil.getConfigValue("Database", "Url"),
                ConfigUtil.getConfigValue("Database", "User"), ConfigUtil.getConfigValue("Database", "Password"));
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object... params) throws Exception {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameters count from 1.
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    public static void sql(String sql, Object... params) throws Exception {
        // A fresh connection is in auto-commit by default, so each statement is visible to the
        // program's own pool at once.
        try (Connection conn = connect(); PreparedStatement ps = prepare(conn, sql, params)) {
            ps.execute();
        }
    }

    /** The first row of the query, its values as text; null when there is none. */
    public static List<String> row(String sql, Object... params) throws Exception {
        try (Connection conn = connect(); PreparedStatement ps = prepare(conn, sql, params)) {
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return null;
            }
            List<String> values = new ArrayList<String>();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                // Every column comes back as text, such as "1" for a count, and SQL null stays
                // null.
                values.add(rs.getString(i));
            }
            return values;
        }
    }

    /** Changes one setting in sammcs.ini; clean() puts the file back. */
    public static void setting(String section, String key, String value) throws Exception {
        File file = new File("sammcs.ini");
        if (settings == null) {
            settings = Files.readAllBytes(file.toPath());
        }
        Wini ini = new Wini(file);
        ini.put(section, key, value);
        ini.store();
    }

    /** Puts a card in the stand-in reader; a null logicNo is a blank card. */
    public static void card(String logicNo, String phyNo, String issueState) throws Exception {
        Properties card = new Properties();
        // No logicNo line at all is what makes the card blank.
        if (logicNo != null) {
            card.setProperty("logicNo", logicNo);
        }
        card.setProperty("phyNo", phyNo);
        card.setProperty("producerCode", "P1");
        card.setProperty("issueState", issueState);
        // Overwrites the file, so it replaces whatever card was in the reader.
        try (OutputStream out = new FileOutputStream(ConfigUtil.getConfigValue("CardReader", "CardFile"))) {
            card.store(out, null);
        }
    }

    public static Properties cardInReader() throws Exception {
        Properties card = new Properties();
        card.load(Files.newInputStream(new File(ConfigUtil.getConfigValue("CardReader", "CardFile")).toPath()));
        return card;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(String name) throws Exception {
        Field field = MadeCardPanel.class.getDeclaredField(name);
        field.setAccessible(true);
        // Unchecked: a caller expecting the wrong type fails with ClassCastException at its
        // assignment.
        return (T) field.get(panel);
    }

    public static String text(String name) throws Exception {
        return ((JTextField) field(name)).getText();
    }

    public static boolean enabled(String name) throws Exception {
        return ((AbstractButton) field(name)).isEnabled();
    }

    /** The text of a status bar label: "opMsg", "kmsStatus" or "commuStatus". */
    public static String status(String name) {
        for (Component c : BaseConstant.publicPanel.getComponents()) {
            if (name.equals(c.getName())) {
                return ((JLabel) c).getText();
            }
        }
        return null;
    }

    /** Presses the button, then answers each dialog it shows in turn; returns their messages. */
    public static List<String> click(String button, int... answers) throws Exception {
        final AbstractButton b = field(button);
        // invokeLater, not invokeAndWait: the click handler blocks in its modal dialogs until
        // answer() replies, so waiting here would hang the test thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        return answer(answers);
    }

    /** Sets the query's filters; a null combo text leaves the combo as it is. */
    public static void filter(final String orderNo, final String samType, final String finishFlag) throws Exception {
        final JTextField orderNoText = field("q_orderNoText");
        final JComboBox samTypes = field("q_samTypeCBox");
        final JComboBox flags = field("q_finishFlagCBox");
        // No dialog follows a filter change, so waiting is fine here, and the fields are changed
        // on the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                orderNoText.setText(orderNo);
                select(samTypes, samType);
                select(flags, finishFlag);
            }
        });
    }

    private static void select(JComboBox box, String text) {
        for (int i = 0; i < box.getItemCount(); i++) {
            // Exact text match; with no match the combo keeps its selection, and with several the
            // last wins.
            if (box.getItemAt(i).toString().equals(text)) {
                box.setSelectedIndex(i);
            }
        }
    }

    public static JTable table() throws Exception {
        return field("resultSetTableMain");
    }

    /** Clicks once on the table's row of the order, and answers the dialogs as click() does. */
    public static List<String> clickRow(String orderNo, int... answers) throws Exception {
        final JTable table = table();
        int found = -1;
        for (int i = 0; i < table.getRowCount(); i++) {
            if (orderNo.equals(table.getValueAt(i, 0))) {
                found = i;
            }
        }
        final int row = found;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The selection is set in the same event-thread task before the click, so the
                // handler sees the row already selected.
                table.setRowSelectionInterval(row, row);
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
            }
        });
        return answer(answers);
    }

    /** Queries the one order and selects it, answering the prompt to put a card in. */
    public static void selectOrder(String orderNo) throws Exception {
        filter(orderNo, "", "");
        click("btQuery");
        assertEquals("[请放入密钥卡，含芯片的卡面朝上！]", clickRow(orderNo, OK).toString());
    }

    private static List<String> answer(int... answers) throws Exception {
        List<String> messages = new ArrayList<String>();
        for (int answer : answers) {
            JOptionPane pane = null;
            // Polls every 20 ms, up to 500 times, so each dialog gets 10 s to appear.
            for (int wait = 0; pane == null && wait < 500; wait++) {
                Thread.sleep(20);
                pane = showingPane();
            }
            // A dialog that never came is recorded and ends the answering, so the remaining
            // answers are not used.
            messages.add(pane == null ? "(no dialog)" : String.valueOf(pane.getMessage()));
            if (pane == null) {
                break;
            }
            final JOptionPane shown = pane;
            final Integer value = answer;
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Setting the value closes a JOptionPane's dialog and returns it as the user's
                    // choice.
                    shown.setValue(value);
                }
            });
        }
        // This empty task waits until the handler has moved past the last answer, either finishing
        // or opening another modal dialog, whose own event loop runs the task.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // A further dialog is recorded and answered OK, so no modal dialog outlives the call.
        JOptionPane stray = showingPane();
        if (stray != null) {
            messages.add(String.valueOf(stray.getMessage()));
            answer(OK);
        }
        return messages;
    }

    private static JOptionPane showingPane() {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window != BaseConstant.mainFrame) {
                JOptionPane pane = findPane(window);
                // An answered pane whose window is still closing has a value, so it is not found
                // twice.
                if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    return pane;
                }
            }
        }
        return null;
    }

    private static JOptionPane findPane(Container container) {
        for (Component c : container.getComponents()) {
            JOptionPane pane = c instanceof JOptionPane ? (JOptionPane) c : c instanceof Container ? findPane((Container) c) : null;
            if (pane != null) {
                return pane;
            }
        }
        return null;
    }
}
