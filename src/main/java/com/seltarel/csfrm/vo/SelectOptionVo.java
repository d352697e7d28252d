package com.seltarel.csfrm.vo;

/**
 * An entry of a combo box: the value it stands for, shown by its text.
 */
public class SelectOptionVo {

    private String value;
    private String text;

    public SelectOptionVo(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    /**
     * The combo box shows toString, so text is what the user sees; getValue is the value it stands
     * for.
     */
    @Override
    public String toString() {
        return text;
    }
}
