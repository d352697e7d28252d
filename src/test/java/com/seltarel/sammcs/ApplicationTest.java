package com.seltarel.sammcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltarel.csfrm.env.BaseConstant;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

public class ApplicationTest extends ScreenFixture {

    @Test
    public void startShowsTheMakeCardScreenWithTheDatabasesSamTypes() throws Exception {
        assertTrue(BaseConstant.mainFrame.isShowing());
        assertTrue(panel.isShowing());
        assertTrue(BaseConstant.publicPanel.isShowing());
        List<String> expected = new ArrayList<String>();
        expected.add("");
        try (Connection conn = com.seltarel.sammcs.env.AppConstant.dbcpHelper.getConnection();
                ResultSet rs = conn.createStatement().executeQuery(
                        "select sam_type_desc from w_acc_tk.w_ic_sam_type order by sam_type_code")) {
            while (rs.next()) {
                expected.add(rs.getString(1));
            }
        }
        JComboBox samTypes = field("q_samTypeCBox");
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < samTypes.getItemCount(); i++) {
            shown.add(samTypes.getItemAt(i).toString());
        }
        assertEquals(expected, shown);
        assertTrue(shown.contains("测试一型") && shown.contains("测试二型"));
    }
}
