/*
 * Checks that after start the main frame, the make-card panel and the status bar are showing, and
 * that the SAM-type combo box lists the types of w_ic_sam_type in code order. panel, field and row
 * come from the ScreenFixture base class.
 */
package com.seltarel.sammcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltarel.csfrm.env.BaseConstant;

import javax.swing.JComboBox;

import org.junit.Test;

public class ApplicationTest extends ScreenFixture {

    @Test
    public void startShowsTheMakeCardScreenWithTheDatabasesSamTypes() throws Exception {
        assertTrue(BaseConstant.mainFrame.isShowing());
        assertTrue(panel.isShowing());
        assertTrue(BaseConstant.publicPanel.isShowing());
        JComboBox samTypes = field("q_samTypeCBox");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < samTypes.getItemCount(); i++) {
            shown.append("|").append(samTypes.getItemAt(i));
        }
        // The query builds the expected text, a leading '|' and then '|' before each description
        // in code order. Because the loop also puts '|' before every item, the first item must
        // show as empty text and the rest must match the descriptions one by one.
        assertEquals(row("select '|' || string_agg('|' || sam_type_desc, '' order by sam_type_code) from w_acc_tk.w_ic_sam_type").get(0),
                shown.toString());
        // Also requires the two test types to appear next to each other in this order, and prints
        // the shown text when the check fails.
        assertTrue(shown.toString(), shown.toString().contains("|测试一型|测试二型"));
    }
}
