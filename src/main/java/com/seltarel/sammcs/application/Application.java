/*
 * Starts the program. main builds the database pool from the Database section of the settings, the
 * operator from the Operator section and the key machine service, and stores them in the shared
 * constants. It then builds and shows the main frame on the Swing event thread. showMainFrame
 * fills BaseConstant.publicPanel and BaseConstant.mainFrame before the make-card panel is made.
 */
package com.seltarel.sammcs.application;

import com.seltarel.csfrm.env.BaseConstant;
import com.seltarel.csfrm.ui.common.PublicPanel;
import com.seltarel.csfrm.util.DbcpHelper;
import com.seltarel.csfrm.vo.UserVo;
import com.seltarel.sammcs.env.AppConstant;
import com.seltarel.sammcs.service.IPSamIssueService;
import com.seltarel.sammcs.service.impl.PSamIssueService;
import com.seltarel.sammcs.ui.panel.MadeCardPanel;
import com.seltarel.sammcs.util.ConfigUtil;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The start: reads the settings (sammcs.ini in the working directory), makes the database pool,
 * the operator, the key machine and card reader service, and shows the make-card screen with the
 * status bar under it.
 */
public class Application {

    /**
     * Set by main on the single Application it creates; other code reaches it through
     * AppConstant.application.
     */
    private IPSamIssueService pSamIssueService;

    public IPSamIssueService getpSamIssueService() {
        return pSamIssueService;
    }

    public static void main(String[] args) throws Exception {
        // Each getConfigValue call reads sammcs.ini again, and a missing key reaches the pool as
        // null.
        AppConstant.dbcpHelper = new DbcpHelper(ConfigUtil.getConfigValue("Database", "Url"),
                ConfigUtil.getConfigValue("Database", "User"), ConfigUtil.getConfigValue("Database", "Password"));
        BaseConstant.user = new UserVo(ConfigUtil.getConfigValue("Operator", "Account"));
        Application application = new Application();
        application.pSamIssueService = new PSamIssueService();
        AppConstant.application = application;
        // invokeAndWait keeps main waiting until the frame is shown. An exception thrown by run
        // reaches main wrapped in an InvocationTargetException, which main declares.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    showMainFrame();
                } catch (Exception ex) {
                    // run may not throw checked exceptions, so the failure is wrapped in an
                    // unchecked one.
                    throw new IllegalStateException("the make-card screen could not be built", ex);
                }
            }
        });
    }

    private static void showMainFrame() throws Exception {
        BaseConstant.publicPanel = new PublicPanel();
        // commuStatus and kmsStatus are the keys that setOpLink and setOpLinkError later use to
        // find these labels.
        BaseConstant.publicPanel.addOpLink("commuStatus", "数据库");
        BaseConstant.publicPanel.addOpLink("kmsStatus", "加密机");
        BaseConstant.mainFrame = new JFrame("SAM卡制卡");
        BaseConstant.mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        BaseConstant.mainFrame.getContentPane().add(new MadeCardPanel(), BorderLayout.CENTER);
        BaseConstant.mainFrame.getContentPane().add(BaseConstant.publicPanel, BorderLayout.SOUTH);
        // pack sizes the frame to its contents first, because setLocationRelativeTo(null) centres
        // the frame's current size on the screen.
        BaseConstant.mainFrame.pack();
        BaseConstant.mainFrame.setLocationRelativeTo(null);
        BaseConstant.mainFrame.setVisible(true);
    }
}
