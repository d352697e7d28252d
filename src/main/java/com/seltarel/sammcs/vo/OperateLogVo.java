/*
 * Carries the four values of one operation-log entry as strings. OperateLogService binds them into
 * its insert in field order, and the log time is not part of the entry because the database sets
 * it.
 */
package com.seltarel.sammcs.vo;

/**
 * One row of the operation log.
 */
public class OperateLogVo {

    /**
     * Each field goes into one column: operId to oper_id, moduleId to module_id, operType to
     * oper_type, description to description.
     */
    private String operId;
    private String moduleId;
    private String operType;
    private String description;

    public String getOperId() {
        return operId;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
