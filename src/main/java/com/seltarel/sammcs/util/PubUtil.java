package com.seltarel.sammcs.util;

import com.seltarel.sammcs.env.AppConstant;
import com.seltarel.sammcs.vo.PubFlagVo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class PubUtil {

    /**
     * One PubFlagVo a row of the table, ordered by code. The table and column names come from the
     * program's code, never from the user.
     */
    public Vector getTableFlags(String table, String codeColumn, String textColumn) throws SQLException {
        Vector flags = new Vector();
        // The names go into the SQL text as they stand, so each must be a name the database
        // accepts as written.
        String sql = "select " + codeColumn + ", " + textColumn + " from " + table + " order by " + codeColumn;
        // A failure is thrown to the caller; an empty table answers an empty Vector.
        try (Connection conn = AppConstant.dbcpHelper.getConnection();
                Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                flags.add(new PubFlagVo(rs.getString(1), rs.getString(2)));
            }
        }
        return flags;
    }
}
