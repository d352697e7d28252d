package com.seltarel.sammcs.util;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.ini4j.Wini;

/**
 * Reads the settings file sammcs.ini in the working directory, anew on every call.
 */
public class ConfigUtil {

    private static Logger logger = Logger.getLogger(ConfigUtil.class.getName());

    /**
     * The value of key in section, or null when it or the file is missing.
     */
    public static String getConfigValue(String section, String key) {
        try {
            // The file is parsed on every call, so an edit is seen by the next call; three keys
            // mean three parses.
            return new Wini(new File("sammcs.ini")).get(section, key);
        } catch (IOException ex) {
            logger.error(ex);
            return null;
        }
    }
}
