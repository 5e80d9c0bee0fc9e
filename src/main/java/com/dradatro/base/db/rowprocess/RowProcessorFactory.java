/*
 * A single shared factory, created on the first call to getFactory, validates the processing
 * properties and returns the RowProcessor subclass that matches the database action.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.exception.DBActionException;
import com.dradatro.base.validate.DBActionValidator;

/**
 * 功能：RowProcess工厂，统一产生所有的数据库RowProcess。 <br>
 */
public class RowProcessorFactory {

    /** 单例模式 */
    private static RowProcessorFactory factory = null;

    /** 构造函数 */
    private RowProcessorFactory() { }

    /**
     * 功能：获得RowProcess工厂对象实例。
     * @return RowProcessorFactory
     */
    public static RowProcessorFactory getFactory() {
        if (factory == null) {
            factory = new RowProcessorFactory();
        }
        return factory;
    }


    /**
     * 功能：产生指定的RowProcessor
     * @param processProp 指定的各种处理属性
     * @return RowProcessor
     * @throws DBActionException 验证processProp失败
     */
    public RowProcessor getRowProcessor(RowProcessProperty processProp) throws
            DBActionException {
        // Validation runs first, so invalid properties throw DBActionException before any
        // processor is built.
        DBActionValidator.validateRowProcessProp(processProp);
        RowProcessor rowProcessor = null;
        String dbAction = processProp.getDBAction();
        // Action names are matched exactly and case-sensitively.
        if (dbAction.equals("INSERT")) {
            rowProcessor = new RowCreator(processProp);
        }
        else if (dbAction.equals("UPDATE")) {
            rowProcessor = new RowUpdator(processProp);
        }
        else if (dbAction.equals("DELETE")) {
            rowProcessor = new RowDeleter(processProp);
        }
        else {
            // Any action other than INSERT, UPDATE or DELETE, including SELECT, gets a
            // RowSelector.
            rowProcessor = new RowSelector(processProp);
        }
        return rowProcessor;
    }
}
