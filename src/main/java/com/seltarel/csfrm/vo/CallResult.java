package com.seltarel.csfrm.vo;

import java.util.List;

/**
 * The answer of a device or service call: whether it succeeded, its code and message, and the
 * objects it returned.
 */
public class CallResult {

    private boolean success;
    private String code;
    private String msg;
    /**
     * obj and objs stay null until set; the calling method tells which one it fills.
     */
    private Object obj;
    /**
     * A raw List, so callers cast its elements.
     */
    private List objs;

    public CallResult(boolean success, String code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public List getObjs() {
        return objs;
    }

    public void setObjs(List objs) {
        this.objs = objs;
    }
}
