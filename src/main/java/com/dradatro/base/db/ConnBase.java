/*
 * Holds one JDBC connection, which is handed out only after ConnValidator accepts it.
 */
package com.dradatro.base.db;

import com.dradatro.base.exception.ConnException;
import com.dradatro.base.validate.ConnValidator;
import com.dradatro.base.web.CheckPropBase;

import java.sql.Connection;

public class ConnBase extends CheckPropBase {

    private Connection conn = null;

    public void setDBConnection(Connection conn) {
        this.conn = conn;
    }

    /**
     * Validation runs on each read, so a bad connection surfaces as ConnException from this
     * getter, not from the setter.
     */
    public Connection getDBConnection() throws ConnException {
        ConnValidator.validateConnection(this.conn); //验证数据库连接
        return conn;
    }
}
