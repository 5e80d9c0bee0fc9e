/*
 * Adds a database action string to the connection holder; the action is validated when set and can
 * be read only after a successful set.
 */
package com.dradatro.base.db;

import com.dradatro.base.exception.DBActionException;
import com.dradatro.base.validate.DBActionValidator;

public class DBActionBase extends ConnBase {

    /**
     * 数据库操作类型
     */
    private String action = null;

    /**
     * 是否设置数据库操作类型
     */
    private boolean hasActionSet = false;

    public void setDBAction(String action) throws DBActionException {
        DBActionValidator.validateDBAction(action);
        this.action = action;

        // The flag is raised only after validation passes, so a rejected action leaves the earlier
        // state unchanged.
        hasActionSet = true;
    }

    /**
     * 获取数据库操作类型
     * @return String 数据库操作类型。如果之前没有调用setDBAction()
     *                                方法，则抛出DBActionException。
     */
    public String getDBAction() throws DBActionException {
        if (!hasActionSet) {
            throw new DBActionException("设置数据库操作类型之前，不能完成指定的请求。");
        }
        return this.action;
    }
}
