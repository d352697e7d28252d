/*
 * Holds the operator's account, set once at construction and never changed.
 */
package com.seltarel.csfrm.vo;

/**
 * The signed-in operator.
 */
public class UserVo {

    private String account;

    public UserVo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
