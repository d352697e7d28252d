package com.seltarel.sammcs.vo;

/**
 * One row of a code table: its code and the text shown for it.
 */
public class PubFlagVo {

    private String code;
    /**
     * Unlike SelectOptionVo, it has no toString of its own.
     */
    private String codeText;

    public PubFlagVo(String code, String codeText) {
        this.code = code;
        this.codeText = codeText;
    }

    public String getCode() {
        return code;
    }

    public String getCodeText() {
        return codeText;
    }
}
