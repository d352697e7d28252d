package com.seltarel.csfrm.env;

import com.seltarel.csfrm.ui.common.PublicPanel;
import com.seltarel.csfrm.vo.UserVo;

import javax.swing.JFrame;

/**
 * The state that every screen of the program shares: the signed-in user, the main frame (parent of
 * every dialog) and the status bar under it.
 */
public class BaseConstant {

    public static UserVo user;
    public static JFrame mainFrame;
    public static PublicPanel publicPanel;
}
