/*
 * Writes one operation-log row per call into w_ic_operate_log, through a connection borrowed from
 * the shared pool, with the log time taken from the database clock.
 */
package com.seltarel.sammcs.service.impl;

import com.seltarel.sammcs.env.AppConstant;
import com.seltarel.sammcs.service.IOperateLogService;
import com.seltarel.sammcs.vo.OperateLogVo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class OperateLogService implements IOperateLogService {

    private static Logger logger = Logger.getLogger(OperateLogService.class.getName());

    /**
     * A failure is logged, not thrown: the operation it tells of goes on.
     */
    @Override
    public void insertOperaterLogs(OperateLogVo logVo) {
        String sql = "insert into w_acc_tk.w_ic_operate_log (oper_id, module_id, oper_type, description, oper_time)"
                + " values (?, ?, ?, ?, now())";
        // The try block closes the statement and the connection, handing the connection back to
        // the pool even when the insert fails.
        try (Connection conn = AppConstant.dbcpHelper.getConnection();
                PreparedStatement ps = conn.prepareStatement(sql)) {
            // The values go in the column order of the insert: operator, module, operation type,
            // description.
            ps.setString(1, logVo.getOperId());
            ps.setString(2, logVo.getModuleId());
            ps.setString(3, logVo.getOperType());
            ps.setString(4, logVo.getDescription());
            ps.executeUpdate();
        } catch (SQLException ex) {
            logger.error(ex);
        }
    }
}
