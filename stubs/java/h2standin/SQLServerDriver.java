/*
 * Stand-in for the SQL Server JDBC driver and server: a java.sql.Driver for URLs
 * "jdbc:sqlserver-standin:<H2 URL part>" that opens the in-process H2 database (MODE=MSSQLServer)
 * and turns the SQL Server session variable @@SPID, which H2 does not parse, into H2's SESSION_ID(),
 * "EXEC proc args" into H2's "CALL proc(args)", a sequence's "NAME.NEXTVAL" into H2's
 * "NEXT VALUE FOR NAME", and drops the Sybase-style " AT ISOLATION READ COMMITTED" clause (H2 refuses both).
 * Calls in the anonymous-block form that SQLStoreProcedure prepares ("begin P(?); end;",
 * "begin ? := F(?); end;") become H2 calls ("CALL P(?)", "? = CALL F(?)") of the CREATE ALIAS
 * functions that stand in for stored procedures; an out parameter registered with the cursor type
 * (-10) reads the rows that the called (table) function returns.
 */
package h2standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLServerDriver implements Driver {
    private static final String PREFIX = "jdbc:sqlserver-standin:";
    private static final Pattern EXEC = Pattern.compile("\\s*EXEC(?:UTE)?\\s+([\\w.]+)\\s*(.*?)\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CALL_BLOCK = Pattern.compile("\\s*begin\\s+(\\?\\s*:=\\s*)?(.*?)\\s*;\\s*end\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern NEXTVAL = Pattern.compile("([\\w.]+)\\.NEXTVAL\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern ISOLATION = Pattern.compile("\\s+AT\\s+ISOLATION\\s+READ\\s+COMMITTED\\b",
            Pattern.CASE_INSENSITIVE);
    private static final int CURSOR = -10;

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
                                args[i] = NEXTVAL.matcher((String) args[i]).replaceAll("NEXT VALUE FOR $1");
                                args[i] = ISOLATION.matcher((String) args[i]).replaceAll("");
                                Matcher exec = EXEC.matcher((String) args[i]);
                                if (exec.matches()) {
                                    args[i] = "CALL " + exec.group(1) + "(" + exec.group(2) + ")";
                                }
                            }
                        }
                        if (method.getName().equals("prepareCall") && args[0] != null) {
                            Matcher block = CALL_BLOCK.matcher((String) args[0]);
                            if (block.matches()) {
                                args[0] = (block.group(1) != null ? "? = CALL " : "CALL ") + block.group(2);
                            }
                            return wrapCall((CallableStatement) invokeOn(target, method, args));
                        }
                        Object result = invokeOn(target, method, args);
                        return method.getReturnType() == Statement.class ? wrap(result, Statement.class) : result;
                    }
                });
    }

    /** Keeps the out parameters registered as cursors: getObject of one gives the call's result set. */
    private static Object wrapCall(final CallableStatement target) {
        final Set<Object> cursors = new HashSet<Object>();
        return Proxy.newProxyInstance(SQLServerDriver.class.getClassLoader(), new Class[]{CallableStatement.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        String name = method.getName();
                        if (name.equals("registerOutParameter") && args.length == 2 && args[1].equals(CURSOR)) {
                            cursors.add(args[0]);
                        } else if (name.equals("getObject") && args.length == 1 && cursors.contains(args[0])) {
                            return target.getResultSet();
                        }
                        return invokeOn(target, method, args);
                    }
                });
    }

    private static Object invokeOn(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
    }

    /**
     * The paging procedures sp_splitpage3 / sp_splitpage4 of the SQL Server database (aliases made by
     * SQLServerStandIn.sql): the rows of page currPage, pageSize rows a page, of the query sql.
     */
    public static ResultSet splitPage(Connection conn, String sql, int currPage, int pageSize) throws SQLException {
        return conn.createStatement().executeQuery("SELECT * FROM (" + sql + ") SINO_SPLIT_TABLE OFFSET "
                + Math.max(currPage - 1, 0) * pageSize + " ROWS FETCH NEXT " + pageSize + " ROWS ONLY");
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
