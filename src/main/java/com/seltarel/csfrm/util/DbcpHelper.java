/*
 * Wraps one Apache Commons DBCP BasicDataSource built from a URL, user and password. Callers
 * borrow connections through getConnection and must close them to hand them back, and
 * checkDBConnect tests the link by borrowing one.
 */
package com.seltarel.csfrm.util;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.log4j.Logger;

/**
 * The pool of database connections.
 */
public class DbcpHelper {

    private static Logger logger = Logger.getLogger(DbcpHelper.class.getName());
    private BasicDataSource dataSource = new BasicDataSource();

    public DbcpHelper(String url, String user, String password) {
        dataSource.setUrl(url);
        dataSource.setUsername(user);
        dataSource.setPassword(password);
    }

    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    /**
     * True when a connection can be had from the pool and is valid.
     */
    public boolean checkDBConnect() {
        try (Connection conn = dataSource.getConnection()) {
            // Waits at most five seconds for the validity check; the try block hands the
            // connection back to the pool whether it is valid or not.
            return conn.isValid(5);
        } catch (SQLException ex) {
            logger.error(ex);
            return false;
        }
    }
}
