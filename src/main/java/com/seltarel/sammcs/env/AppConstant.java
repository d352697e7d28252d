package com.seltarel.sammcs.env;

import com.seltarel.csfrm.util.DbcpHelper;

/**
 * The program's shared state: the running Application, the database pool, the state of the links
 * to the database and the key machine, and the card reader's failure codes.
 */
public class AppConstant {

    /**
     * Holds the Application; callers cast it to reach getpSamIssueService.
     */
    public static Object application;
    public static DbcpHelper dbcpHelper;
    /**
     * Both flags are false until the program sets them.
     */
    public static boolean KMS_STATUS;
    public static boolean COMMU_STATUS;

    public static final String KMS_PLUGIN_CARD_CODE = "R1";
    public static final String KMS_BAUD_RATE_FAILED_CODE = "R2";
    public static final String KMS_CARD_NOT_FOUND_CODE = "R3";
    public static final String KMS_ACHIEVE_MICROCHIP_FAILED_CODE = "R4";
    public static final String KMS_MF0015_CODE = "R5";
}
