package com.seltarel.csfrm.util;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class UIUtil {

    /**
     * Puts a new table of the rows into the scroll pane and returns it. Its cells can't be edited by
     * hand; setValueAt still changes them. Each width belongs to the title at the same position.
     */
    public static JTable genResultSetTable(JScrollPane scrollPane, List<Object[]> rows, String[] titles, int[] widths) {
        DefaultTableModel model = new DefaultTableModel(titles, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // A row shorter than titles is padded with empty cells; a longer one is cut to the column
        // count.
        for (Object[] row : rows) {
            model.addRow(row);
        }
        JTable table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Auto resize off keeps the set widths and lets the scroll pane scroll sideways.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // widths may be shorter than titles; a longer one throws.
        for (int i = 0; i < widths.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
        }
        scrollPane.setViewportView(table);
        return table;
    }
}
