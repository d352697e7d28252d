/*
 * Holds the key machine's settings as plain strings: address, port, PIN and key version. All four
 * are set through setters; the first three can also be read back, while the key version has only a
 * setter.
 */
package com.seltarel.sammcs.vo;

/**
 * The key machine's address, port, PIN and key version.
 */
public class KmsCfgParam {

    private String kmsIp;
    /**
     * The port is kept as a String, not a number.
     */
    private String kmsPort;
    private String kmsPin;
    private String kmsKeyVerstion;

    public String getKmsIp() {
        return kmsIp;
    }

    public void setKmsIp(String kmsIp) {
        this.kmsIp = kmsIp;
    }

    public String getKmsPort() {
        return kmsPort;
    }

    public void setKmsPort(String kmsPort) {
        this.kmsPort = kmsPort;
    }

    public String getKmsPin() {
        return kmsPin;
    }

    public void setKmsPin(String kmsPin) {
        this.kmsPin = kmsPin;
    }

    public void setKmsKeyVerstion(String kmsKeyVerstion) {
        this.kmsKeyVerstion = kmsKeyVerstion;
    }
}
