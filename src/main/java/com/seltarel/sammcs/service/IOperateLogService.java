/*
 * Declares the single call that records an operation-log entry.
 */
package com.seltarel.sammcs.service;

import com.seltarel.sammcs.vo.OperateLogVo;

public interface IOperateLogService {

    void insertOperaterLogs(OperateLogVo logVo);
}
