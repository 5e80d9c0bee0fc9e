/*
 * Rejects a database connection that is null or already closed, and reports either case as
 * ConnException.
 */
package com.dradatro.base.validate;

import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.util.StrUtil;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 功能：对数据库连接进行校验 <p/>
 * 采集系统数据采集端 <p/>
 */

public class ConnValidator extends ObjectValidator {

    /**
     * 功能：判断连接是否合法。 <p/>
     * 如被检测连接为空或者被关闭的连接对象则为非法，抛出异常。
     *
     * @param conn 被检测的数据库连接对象
     * @throws ConnException 如果被检测数据库为空或被关闭，则抛出该异常
     */
    public static void validateConnection(Connection conn)
            throws ConnException {
        String msg = "";
        try {
            validateEmpty(conn);
            if (conn.isClosed()) {
                msg = "关闭的数据库连接。";
            }
        } catch (ObjectException e) {
            // Reached when the emptiness check fails; its message is kept and extended. An
            // SQLException from isClosed is wrapped separately below.
            msg = e.getMessage() + "：没有正确设置数据库连接。";
            throw new ConnException(msg);
        } catch (SQLException e) {
            throw new ConnException(e);
        }
        // The closed-connection case only sets msg inside the try, so it is thrown here, after the
        // catch blocks.
        if (!StrUtil.isEmpty(msg)) {
            throw new ConnException(msg);
        }
    }

}
