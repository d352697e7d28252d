/*
 * Shows messages to the user in two ways: short operation messages are written into the shared
 * status bar in a colour that tells their level, and alerts and confirmations open modal
 * JOptionPane dialogs parented to the shared main frame.
 */
package com.seltarel.csfrm.util;

import com.seltarel.csfrm.env.BaseConstant;

import java.awt.Color;

import javax.swing.JOptionPane;

/**
 * The operation message goes into the status bar; the alerts and the confirmation are dialogs on
 * the main frame.
 */
public class MessageShowUtil {

    /**
     * The status bar must already be made and stored in BaseConstant.publicPanel before any of the
     * three status-bar methods runs.
     */
    public static void infoOpMsg(String msg) {
        BaseConstant.publicPanel.setOpMsg(msg, new Color(0, 39, 80));
    }

    public static void warnOpMsg(String msg) {
        BaseConstant.publicPanel.setOpMsg(msg, new Color(255, 93, 2));
    }

    public static void errorOpMsg(String msg) {
        BaseConstant.publicPanel.setOpMsg(msg, Color.RED);
    }

    public static void alertInfoMsg(String msg) {
        JOptionPane.showMessageDialog(BaseConstant.mainFrame, msg, "提示", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void alertWarnMsg(String msg) {
        JOptionPane.showMessageDialog(BaseConstant.mainFrame, msg, "警告", JOptionPane.WARNING_MESSAGE);
    }

    public static void alertErrorMsg(String msg) {
        JOptionPane.showMessageDialog(BaseConstant.mainFrame, msg, "错误", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Blocks until the user answers and returns the JOptionPane constant of the chosen button, or
     * CLOSED_OPTION when the dialog is closed.
     */
    public static int confirmInfoMsg(String msg, int optionType) {
        return JOptionPane.showConfirmDialog(BaseConstant.mainFrame, msg, "确认", optionType, JOptionPane.INFORMATION_MESSAGE);
    }
}
