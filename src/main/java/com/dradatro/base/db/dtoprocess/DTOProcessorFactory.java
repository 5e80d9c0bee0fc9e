/*
 * A lazily created singleton that checks a DTOProcessProperty and returns the processor subclass
 * matching its database action; callers then drive that DTOProcessor through setDTO and
 * processAction.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.exception.DBActionException;
import com.dradatro.base.validate.DBActionValidator;

/**
 * Function: 数据库持久化处理的工厂类，在业务类或者动作类中通过此工厂类对意义诶封装数据持久化的处理进行处理
 */
public class DTOProcessorFactory {
  private static DTOProcessorFactory factory = null;

  private DTOProcessorFactory() {
  }

  /**
   * 获得一个工厂类对象，为单例模式
   *
   * @return 一个DTOProcessorFactory对象
   */
  public static DTOProcessorFactory getFactory() {
    // The instance is built on the first call, and the same object is returned on every later
    // call.
    if (factory == null) {
      factory = new DTOProcessorFactory();
    }
    return factory;
  }

  /**
   * 获得一个数据库持久化处理的封装对象，不同的数据库操作获得不同的对象处理
   *
   * @param processProp 数据库操作时的权限参数
   * @return 数据库持久化处理的封装对象，根据处理的自己，该对象可能为不同的子类实例
   * @throws com.dradatro.base.exception.DBActionException
   *          Thrown: 1.dbAction为空或者非法的数据库操作；
   *          2.连接对象为空
   */
  public DTOProcessor getDTOProcessor(DTOProcessProperty processProp) throws DBActionException {
    //对进行数据库持久化操作的参数进行判断
    DBActionValidator.validateDTOProcessProp(processProp);
    DTOProcessor dtoProcessor = null;
    /**
     * 根据不同数据库持委派相应的子类进行处理
     */
    String dbAction = processProp.getDBAction();
    // Matching against INSERT, UPDATE and DELETE is exact and case-sensitive; any other value,
    // SELECT included, yields a DTOSelector.
    if (dbAction.equals("INSERT")) { //增加数据时
      dtoProcessor = new DTOCreator(processProp);
    } else if (dbAction.equals("UPDATE")) { //更新数据时
      dtoProcessor = new DTOUpdator(processProp);
    } else if (dbAction.equals("DELETE")) { //删除数据时
      dtoProcessor = new DTODeleter(processProp);
    } else { //查询数据时
      dtoProcessor = new DTOSelector(processProp);
    }
    return dtoProcessor;
  }
}
