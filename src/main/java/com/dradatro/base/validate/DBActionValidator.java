/*
 * Validates database action codes and the property objects that turn a DTO or a Row into SQL.
 * validateDBAction checks membership in DBActionConstant.LIMIT_ACTION; each narrower check (edit,
 * select, insert, update, delete) calls it first and then compares the action with one fixed
 * string. The two property validators check the action, then the connection through ConnValidator,
 * and for split queries the request, converting ConnException and ObjectException into
 * DBActionException.
 */
package com.dradatro.base.validate;

import com.dradatro.base.constant.db.DBActionConstant;
import com.dradatro.base.db.dtoprocess.DTOProcessProperty;
import com.dradatro.base.db.rowprocess.RowProcessProperty;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.DBActionException;
import com.dradatro.base.exception.ObjectException;

/**
 * <p>功能： 校验数据库操作类型及处理属性的合法性 </p>
 * <p>采集系统数据采集端 </p>
 */

public class DBActionValidator extends ObjectValidator {

    /**
     * 功能：校验数据库操作类型是否合法，
     * 当不为系统容许的操作类型，则抛出异常
     *
     * @param action String     数据库操作类型
     * @throws DBActionException 如果该类型不为系统容许的类型，则抛出异常
     */
    public static void validateDBAction(String action)
            throws DBActionException {
        String msg = "";
        try {
            // Membership in DBActionConstant.LIMIT_ACTION decides validity. The caught
            // ArrException is passed to DBActionException, so the thrown exception is built from
            // it rather than from msg.
            ArrValidator.validateNotExist(DBActionConstant.LIMIT_ACTION, action);
        } catch (ArrException e) {
            msg = "设定了非法的数据库操作类型：" + e.getMessage();
            throw new DBActionException(e);
        }

    }

    /**
     * 功能：校验数据库操作类型是否为编辑操作
     * <p/>
     * 操作类型不能是查询语句
     *
     * @param action String 设定了的数据库操作类型
     * @throws DBActionException 如果数据库操作类型非法或为查询操作，则抛出该异常
     */
    public static void validateDBEditAction(String action)
            throws DBActionException {
        // The allowed-set check runs first, so an unknown action fails there with its own message
        // before the SELECT test is reached.
        validateDBAction(action);
        // The comparison is exact and case-sensitive: any allowed action other than the string
        // SELECT passes, and SELECT itself fails.
        if (action.equals("SELECT")) {
            String msg = "设定的数据库操作类型“" + action + "”不合法";
            throw new DBActionException(msg);
        }
    }

    /**
     * 功能：校验数据库操作类型是否查询语句
     * 必须是
     *
     * @param action String 数据库操作类型
     * @throws DBActionException 如果数据库操作类型不为系统容许的类型，则抛出异常
     */
    public static void validateDBSelectAction(String action)
            throws DBActionException {
        validateDBAction(action);
        // This is the reverse of the edit check: after the allowed-set check, only the exact
        // string SELECT passes.
        if (!action.equals("SELECT")) {
            String msg = "设定的数据库操作类型“" + action + "”不合法";
            throw new DBActionException(msg);
        }
    }

    /**
     * 功能：需要往数据库中插入数据而校验数据库操作类型是否插入类型
     * 操作类型必须是插入语句
     *
     * @param action String 数据库操作类型
     * @throws DBActionException 如果数据库操作类型不为系统容许的类型，则抛出异常
     */
    public static void validateDBInsertAction(String action)
            throws DBActionException {
        validateDBAction(action);
        // Only the exact string INSERT passes; any other allowed action is rejected with the same
        // message the other narrower checks use.
        if (!action.equals("INSERT")) {
            String msg = "设定的数据库操作类型“" + action + "”不合法";
            throw new DBActionException(msg);
        }
    }

    /**
     * 功能：需要更新数据库中数据而校验数据库操作类型是否更新数据类型
     *
     * @param action String 数据库操作类型
     * @throws DBActionException 如果数据库操作类型不为系统容许的类型，则抛出异常
     */
    public static void validateDBUpdateAction(String action)
            throws DBActionException {
        validateDBAction(action);
        // Only the exact string UPDATE passes.
        if (!action.equals("UPDATE")) {
            String msg = "设定的数据库操作类型“" + action + "”不合法";
            throw new DBActionException(msg);
        }
    }

    /**
     * 功能：需要删除数据库中数据而校验数据库操作类型是否删除类型
     * 操作类型必须是删除类型
     *
     * @param action String 数据库操作类型
     * @throws DBActionException 如果数据库操作类型不为系统容许的类型，则抛出异常
     */
    public static void validateDBDeleteAction(String action)
            throws DBActionException {
        validateDBAction(action);
        // Only the exact string DELETE passes.
        if (!action.equals("DELETE")) {
            String msg = "设定的数据库操作类型“" + action + "”不合法";
            throw new DBActionException(msg);
        }
    }

    /**
     * 验证单一对象到SQLStatement对象的生成规则对象的合法性
     *
     * @param processProp DTOProcessProperty       待验证的生成规则对象
     * @throws DBActionException : 如果验证中出错，则抛出异常
     */
    public static void validateDTOProcessProp(DTOProcessProperty processProp)
            throws DBActionException {
        try {
            // A null property object is rejected before any of its getters is called.
            if (processProp == null) {
                throw new DBActionException("RowProcessProperty对象没有实例化");
            }
            validateDBAction(processProp.getDBAction());
            // The connection must be non-null and open; ConnValidator reports either failure as
            // ConnException, which is caught below.
            ConnValidator.validateConnection(processProp.getDBConnection());
            // The request is checked only when the property is set for split queries; otherwise it
            // is not examined.
            if (processProp.isSplitQuery()) {
                validateEmpty(processProp.getRequest());
            }
        } catch (ConnException e) {
            // Both catch blocks log the original exception and rethrow it wrapped in
            // DBActionException, so callers only need to handle that type.
            e.printLog();
            throw new DBActionException(e);
        } catch (ObjectException e) {
            e.printLog();
            throw new DBActionException(e);
        }
    }

    /**
     * 验证Row到SQLStatement对象的生成规则对象的合法性
     *
     * @param processProp RowProcessProperty: 待验证的生成规则对象
     * @throws DBActionException : 如果验证中出错，则抛出异常
     */
    public static void validateRowProcessProp(RowProcessProperty processProp)
            throws DBActionException {
        // Runs the same sequence of checks as validateDTOProcessProp, applied to the Row-based
        // property object.
        try {
            if (processProp == null) {
                throw new DBActionException("RowProcessProperty对象没有实例化");
            }
            validateDBAction(processProp.getDBAction());
            ConnValidator.validateConnection(processProp.getDBConnection());
            if (processProp.isSplitQuery()) {
                validateEmpty(processProp.getRequest());
            }
        } catch (ConnException e) {
            e.printLog();
            throw new DBActionException(e);
        } catch (ObjectException e) {
            e.printLog();
            throw new DBActionException(e);
        }
    }

    /**
     * 功能：对dbAction进行唯一性校验
     * 条件，是否为需要进行唯一性检查的操作类型
     *
     * @param dbAction String 待校验的dbAction
     * @throws DBActionException 如果该操作类型不需要唯一性检查，则抛出异常
     */
    public static void validateUniqueAction(String dbAction)
            throws DBActionException {

        String msg = "";
        try {
            // Valid actions here are those in DBActionConstant.UNIQUE_ACTION, a list separate from
            // LIMIT_ACTION. As in validateDBAction, the ArrException itself is wrapped.
            ArrValidator.validateNotExist(DBActionConstant.UNIQUE_ACTION, dbAction);
        } catch (ArrException e) {
            msg = "设定了非法的数据库操作类型：“" + dbAction + "”，只有插入和修改操作才需要进行唯一性检查"
                    + e.getMessage();
            throw new DBActionException(e);
        }
    }
}
