/*
 * Reads the database product name and the driver version from a connection's metadata once, in the
 * constructor, and keeps only those two strings; the connection is neither stored nor closed here.
 */
package com.dradatro.base.db.structure;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * <p>Title: ConnParser</p>
 * <p>Description: 从数据库连接中提取数据库产品及驱动信息</p>
 */
public class ConnParser {

    private String dbProductName = "";

    private String driverVersion = "";

    /**
     * 功能：读取连接的DatabaseMetaData。
     * @param conn Connection
     * @throws SQLException 读取元数据失败时抛出
     */
    public ConnParser(Connection conn) throws SQLException {
        // A metadata failure propagates as SQLException, so no half-filled parser is created.
        DatabaseMetaData metaData = conn.getMetaData();
        dbProductName = metaData.getDatabaseProductName();
        driverVersion = metaData.getDriverVersion();
    }

    public String getDbProductName() {
        return dbProductName;
    }

    public String getDriverVersion() {
        return driverVersion;
    }
}
