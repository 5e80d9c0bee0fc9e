/*
 * Abstract base for the DTO persistence processors. setDTO records a main DTO and/or a DTOSet
 * along with their declared fields. processAction then works out table names and structures in
 * preProcessDTO, asks the subclass for the main SQLModel and the list of secondary SQLModels, and
 * either runs them as updates or, for SELECT, runs the main model as a query and keeps the
 * resulting DTOSet for getSearchResult. Subclasses read the shared protected state (dto, dtos,
 * mainFields, subFields, mainTable, subTable, the table names and processRule) while building SQL.
 * The expected call order is setDTO, optionally setConstraint, then processAction.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.db.query.SimpleQuery;
import com.dradatro.base.db.query.WebPageView;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.db.structure.Table;
import com.dradatro.base.db.util.DBOperator;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.DBActionException;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.base.exception.InitException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.DTOValidator;
import com.dradatro.base.validate.InitValidator;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Function: DTO数据库操作的封装处理类，该类为抽象类，只是提供封装处理时的需要的一些参数，
 * 真正的处理在DTOProcessor的子类中实现  主要完成以下功能：
 * <p/>
 * 1.将设置的DTO对象或者DTOSet对象解析为对应的数据表名称与表结构
 * 2.处理主DTO对象和非主DTO对象的DML操作的SQLModel对象的生成
 * <p/>
 */
public abstract class DTOProcessor {
  /**
   * 全局参数，用于传递对DTO对象进行操作时需要的操作参数
   */
  protected DTOProcessProperty processProp = null;
  /**
   * 主DTO对象
   */
  protected DTO dto = null;
  /**
   * 非主DTO对象集合
   */
  protected DTOSet dtos = null;
  /**
   * 查询时得到的DTO
   */
  private DTOSet searchResult = null;
  /**
   * 主表名称，由主DTO的类名得到
   */
  protected String mainTableName = "";
  /**
   * 子表名称，由非主DTO的类名得到
   */
  protected String subTableName = "";
  /**
   * 主表结构对象，包含表的所有字段名称与字段类型，用于判断执行DML语句是，作为一下语句由效性的依据
   */
  protected Table mainTable = null;
  /**
   * 子表结构对象，包含表的所有字段名称与字段类型，用于判断执行DML语句是，作为一下语句由效性的依据
   */
  protected Table subTable = null;
  /**
   * 作用范围同dto，为主DTO的所有Field数组，多数子类执行SQLModel对象生成时要用到。
   */
  protected Field[] mainFields = null;
  /**
   * 作用范围同dtos，为非主DTO的第一行记录的所有Field数组，多数子类执行SQLModel对象生成时要用到。
   */
  protected Field[] subFields = null;
  /**
   * 在BaseAction类或者业务类中构造的约束类，用于对生成的SQL语句直接进行约束处理，
   */
  protected DTOConstraint processRule = null;
  /**
   * 初始化标记，在调用setDTO和processAction时需要对初始化情况进行判断
   */
  private boolean initFlag = false;

  /**
   * 数据持久化的处理方法，数据库连接等参数由processProp提供
   * 构造函数为包访问权限，需要由DTOProcessorFactory工厂产生
   *
   * @param processProp 进行数据库操作的全局参数
   */
  DTOProcessor(DTOProcessProperty processProp) {
    this.processProp = processProp;
    // A default DTOConstraint keeps processRule non-null, so subclasses can call
    // processRule.getMainConstraint() even when setConstraint is never called or is passed null.
    this.processRule = new DTOConstraint();
  }

  /**
   * 设置进行数据库持久化操作的DTO和DTOSet
   *
   * @param dto  一个DTO对象
   * @param dtos 一个DTOSet对象
   * @throws com.dradatro.base.exception.DataHandleException 数据持久化的设置参数非法时抛出
   */
  public void setDTO(DTO dto, DTOSet dtos) throws DataHandleException {
    //数据判断，如果DTO和DTOSet均为空，则抛出异常
    if (dto == null && (dtos == null || dtos.isEmpty())) {
      String msg = "设置数据非法，必须设置DTO或者DTOSet之一。";
      throw new DataHandleException(msg);
    }
    // A null main DTO or a null or empty set leaves the matching fields from any earlier call
    // unchanged; only usable arguments overwrite dto, dtos and their Field arrays.
    Class cls = null;
    if (dto != null) {
      this.dto = dto;
      cls = dto.getClass();
      // getDeclaredFields returns only the fields declared in the DTO's own class, not inherited
      // ones, so SQL generation sees only those fields.
      mainFields = cls.getDeclaredFields();
    }
    if (dtos != null && !dtos.isEmpty()) {
      this.dtos = dtos;
      // subFields comes from the first DTO only, and subclasses apply this same Field array to
      // every DTO in the set, so all entries are expected to share that class.
      DTO tmpDTO = dtos.getDTO(0);
      cls = tmpDTO.getClass();
      subFields = cls.getDeclaredFields();
    }
    // This is reached only after the argument check passes, so a rejected call leaves initFlag as
    // it was.
    this.initFlag = true;
  }

  /**
   * 获取进行处理时的主DTO对象
   *
   * @return 一个设置好的DTO对象
   * @throws DataHandleException
   */
  public DTO getDTO() throws DataHandleException {
    try {
      // InitValidator receives initFlag, the main DTO's class (or this processor's class when no
      // main DTO is set), the called method's name and another method's name; an InitException is
      // logged and rewrapped as DataHandleException.
      InitValidator.validateInit(this.initFlag, (dto != null ? dto.getClass() : getClass()), "getDTO", "processAction");
    } catch (InitException ex) {
      ex.printLog();
      throw new DataHandleException(ex);
    }
    return this.dto;
  }

  /**
   * 获取进行处理时的非主DTO对象集合
   *
   * @return 一个设置好的DTOSet对象
   * @throws DataHandleException
   */
  public DTOSet getDTOSet() throws DataHandleException {
    try {
      InitValidator.validateInit(this.initFlag, (dto != null ? dto.getClass() : getClass()), "getDTOSet", "processAction");
    } catch (InitException ex) {
      ex.printLog();
      throw new DataHandleException(ex);
    }
    return this.dtos;
  }

  /**
   * 获取查询得到的DTO对象集合
   *
   * @return 查询结果的DTOSet对象
   * @throws DataHandleException
   */
  public DTOSet getSearchResult() throws DataHandleException {
    try {
      InitValidator.validateInit(this.initFlag, (dto != null ? dto.getClass() : getClass()), "getSearchResult", "processAction");
    } catch (InitException ex) {
      ex.printLog();
      throw new DataHandleException(ex);
    }
    // This stays null until processAction has run a SELECT; update actions never assign it.
    return this.searchResult;
  }

  /**
   * 综合业务类，即业务类的动作方法需要对要持久化的DTO对象进行部分处理时，必须传入设置
   *
   * @param processRule 存入的约束条件类对象
   */
  public void setConstraint(DTOConstraint processRule) throws DTOException {
    // A null rule is ignored and the current one is kept; a non-null rule is validated before it
    // replaces processRule, so a DTOException leaves the old rule in place.
    if (processRule != null) {
      DTOValidator.validateDTOConstraint(processRule);
      this.processRule = processRule;
    }
  }

  /**
   * 数据库持久化的执行方法，通过委派相应子类实现对数据表的DML操作
   *
   * @return 操作结果，始终返回false
   * @throws DataHandleException 数据库持久化的过程中产生的异常
   */
  public boolean processAction() throws DataHandleException {
    boolean operateResult = false;

    Connection conn = null;
    String dbAction = "";
    try {
      InitValidator.validateInit(this.initFlag, (dto != null ? dto.getClass() : getClass()), "processAction", "setDTO");//对当前对象的初始化操作进行判断
      // preProcessDTO must fill mainTable, subTable and the table names before the subclass builds
      // SQL, because getMainSQLModel and getSubSQLModel read them.
      preProcessDTO();
      SQLModel sqlModel = getMainSQLModel();//获得主要的实际DML操作
      List sqlModelList = getSubSQLModel(); //获得辅助的实际DML操作
      conn = processProp.getDBConnection();
      dbAction = processProp.getDBAction();
      // Only the exact string SELECT takes the query branch; every other action runs the generated
      // models as updates on one connection, main model first.
      if (!dbAction.equals("SELECT")) {
        // An empty SQL string means the subclass built nothing for the main DTO (for example, an
        // update with no primary key), so the model is skipped rather than executed.
        if (sqlModel != null && !StrUtil.isEmpty(sqlModel.getSqlStr())) {
          DBOperator.updateRecord(sqlModel, conn);
        }
        // Secondary models run in list order with no emptiness check, so subclasses add only
        // models whose SQL was filled in.
        if (sqlModelList != null && sqlModelList.size() > 0) {
          for (int i = 0; i < sqlModelList.size(); i++) {
            sqlModel = (SQLModel) sqlModelList.get(i);
            DBOperator.updateRecord(sqlModel, conn);
          }
        }
      } else {
        // Both query paths read the main DTO's class name, so a SELECT needs a main DTO; one path
        // builds the result through WebPageView from the request and calculation pattern, the
        // other runs the statement once through SimpleQuery.
        if (processProp.isSplitQuery()) {
          WebPageView webPage = new WebPageView(processProp.getRequest(), processProp.getDBConnection());
          webPage.setCalPattern(processProp.getCalPattern());
          webPage.setDTOClassName(dto.getClass().getName());
          webPage.produceWebData(sqlModel);
          this.searchResult = webPage.getDTOSet();
        } else {
          SimpleQuery dtoQuery = new SimpleQuery(sqlModel, processProp.getDBConnection());
          dtoQuery.setDTOClassName(dto.getClass().getName());
          dtoQuery.executeQuery();
          searchResult = dtoQuery.getDTOSet();
        }
      }
    } catch (InitException ex) {
      ex.printLog();
      throw new DataHandleException(ex);
    } catch (SQLModelException ex) {
      ex.printLog();
      throw new DataHandleException(ex);
    } catch (ConnException ex) {
      ex.printLog();
      throw new DataHandleException(ex);
    } catch (DBActionException ex) {
      ex.printLog();
      throw new DataHandleException(ex);
    } catch(QueryException ex){
      ex.printLog();
      throw new DataHandleException(ex);
    } catch(Exception ex){
      Logger.logError(ex);
      throw new DataHandleException(ex);
    }
    // operateResult stays false on every path, success included; failure is signalled only by the
    // exception.
    return operateResult;
  }

  /**
   * 生成主要的实际DML操作，SQLModel为辅助存放创建的实际DML语句与其语句中的变量的类
   *
   * @return 返回生成的SQLModel对象
   * @throws SQLModelException 生成时抛出异常
   */
  abstract SQLModel getMainSQLModel() throws SQLModelException;

  /**
   * 生成辅助的实际DML操作，SQLModel为辅助存放创建的实际DML语句与其语句中的变量的类
   *
   * @return 返回生成的SQLModel对象
   * @throws SQLModelException 生成时抛出异常
   */
  abstract List getSubSQLModel() throws SQLModelException;

  /**
   * 解析设置的DTO或者DTOSet，由类名（去掉末尾三个字符）得到对应的表名，并读取表结构
   */
  protected void preProcessDTO() throws DataHandleException {
    // The simple class name loses its last three characters and goes through StrUtil.getDbField,
    // so a class named OrderDTO maps to whatever getDbField returns for Order. A simple name
    // shorter than three characters raises StringIndexOutOfBoundsException, which is not caught
    // here and reaches processAction's generic handler.
    try {
      if (this.dto != null) {
        Class cls = dto.getClass();
        String className = cls.getName();
        int dotIndex = className.lastIndexOf(".");
        if (dotIndex > -1) {
          className = className.substring(dotIndex + 1);
        }
        className = className.substring(0, className.length() - 3);
        this.mainTableName = StrUtil.getDbField(className);
        StructureParser strParser = new StructureParser();
        // The table structure read here supplies the hasField checks that subclasses use to drop
        // DTO fields that have no matching column.
        this.mainTable = strParser.getTable(this.mainTableName, processProp.getDBConnection());
      }
      if (this.dtos != null) {
        // As in setDTO, only the first DTO of the set decides the secondary table.
        DTO tmpDTO = dtos.getDTO(0);
        Class cls = tmpDTO.getClass();
        String className = cls.getName();
        int dotIndex = className.lastIndexOf(".");
        if (dotIndex > -1) {
          className = className.substring(dotIndex + 1);
        }
        className = className.substring(0, className.length() - 3);
        this.subTableName = StrUtil.getDbField(className);
        StructureParser strParser = new StructureParser();
        this.subTable = strParser.getTable(this.subTableName, processProp.getDBConnection());
      }
    } catch (SQLException ex) {
      Logger.logError(ex);
      throw new DataHandleException(ex);
    } catch (ConnException ex) {
      ex.printLog();
      throw new DataHandleException(ex);
    }
  }

}
