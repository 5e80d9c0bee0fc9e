/*
 * Stand-in for the SQL Server JDBC driver and server: a java.sql.Driver for URLs
 * "jdbc:sqlserver-standin:<H2 URL part>" that opens the in-process H2 database (MODE=MSSQLServer)
 * and turns the SQL Server session variable @@SPID, which H2 does not parse, into H2's SESSION_ID().
 */
package h2standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class SQLServerDriver implements Driver {
    private static final String PREFIX = "jdbc:sqlserver-standin:";

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        return (Connection) wrap(new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()), info),
                Connection.class);
    }

    /** Hands every call on to H2, with the SQL text of its String arguments translated. */
    private static Object wrap(final Object target, final Class type) {
        return Proxy.newProxyInstance(SQLServerDriver.class.getClassLoader(), new Class[]{type},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        for (int i = 0; args != null && i < args.length; i++) {
                            if (args[i] instanceof String) {
                                args[i] = ((String) args[i]).replace("@@SPID", "SESSION_ID()");
                            }
                        }
                        try {
                            Object result = method.invoke(target, args);
                            return method.getReturnType() == Statement.class ? wrap(result, Statement.class) : result;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                });
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
