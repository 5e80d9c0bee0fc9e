/*
 * Base for data-access objects that turn SQL models from a subclass-supplied BaseSQLProducer into
 * queries and updates on one Connection. The constructor stores the connection, user and
 * parameter, lets the subclass build sqlProducer, then pushes a default ServletConfigDTO into it.
 * After that, each data method asks sqlProducer for a model and runs it through SimpleQuery or
 * DBOperator. Queries return mapped DTOs when dtoClassName is set and raw rows otherwise.
 * SQLModelException failures are logged and rethrown as QueryException or DataHandleException, and
 * prodMessage rebuilds the message field from MessageManager.
 */
package com.dradatro.framework.dao;

import com.dradatro.base.db.query.DTOQueryParent;
import com.dradatro.base.db.query.SimpleQuery;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.util.DBOperator;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.message.Message;
import com.dradatro.base.message.MessageManager;
import com.dradatro.base.util.StrUtil;
import com.dradatro.framework.dto.BaseLocaleDTO;
import com.dradatro.framework.dto.BaseUserDTO;
import com.dradatro.framework.security.dto.ServletConfigDTO;
import com.dradatro.framework.sql.BaseSQLProducer;

import java.sql.Connection;

/**
 * <p>Title: 应用系统中基础数据访问类。</p>
 * <p>Description: 该类对业务对象的常规的（根据主键取数据，保存、更新、删除
 * 增加删除唯一键记录）的数据库操作进行基础分装。本类取数据均返回一个业务对象，
 * 或者结果集事务对象。</p>
 */

public abstract class BaseDAO extends DTOQueryParent {

    /**
     * 业务对象操作的SQL语句模型引擎接口
     */
    protected BaseSQLProducer sqlProducer = null;
    /**
     * 数据库连接对象
     */
    protected Connection conn = null;

    /**
     * 数据访问参数、查询条件，如果有的话
     */
    protected DTO dtoParameter = null;

    /**
     * 数据访问时访问者的信息，如果有的话
     */
    protected BaseUserDTO userAccount = null;

    /**
     * 访问结果信息
     */
    protected Message message = null;

    /**
     * Servlet运行时参数，包括Servlet路径、Key字段等
     */
    protected ServletConfigDTO servletConfig = null;


    /**
     * 构造函数
     * @param userAccount BaseUserDTO：访问者信息
     * @param dtoParameter DTO：参数对象
     * @param conn Connection： 数据库连接对象
     */
    public BaseDAO(BaseUserDTO userAccount, DTO dtoParameter, Connection conn) {
        // These fields are assigned before initSQLProducer runs so an implementation can read
        // conn, userAccount and dtoParameter; that call runs inside this constructor, before any
        // subclass field initializers have executed.
        this.conn = conn;

        this.userAccount = userAccount;
        this.dtoParameter = dtoParameter;

        this.message = new Message();

        initSQLProducer(userAccount, dtoParameter);
        // This runs after initSQLProducer so the default config reaches the producer just created;
        // if the producer is still null, only the field is set.
        setServletConfig(new ServletConfigDTO());

    }

    /**
     * 设置与Servlet有关的参数，这些参数通常都是Servlet在运行时知道的
     * @param servletConfig ServletConfigDTO
     */
    public void setServletConfig(ServletConfigDTO servletConfig) {
        // A null argument is ignored and the current config is kept; the producer is given the
        // same object, so the DAO and the producer stay in step.
        if (servletConfig != null) {
            this.servletConfig = servletConfig;
            if (sqlProducer != null) {
                sqlProducer.setServletConfig(servletConfig);
            }
        }
    }


    /**
     * 初始化SQL模型生成引擎
     * @param userAccount BaseUserDTO：访问者
     * @param dtoParameter DTO：访问的参数对象
     */
    abstract protected void initSQLProducer(BaseUserDTO userAccount,
                                            DTO dtoParameter);


    /**
     * 功能：按照主键返回数据记录，结果集为一条记录。
     * @return Object
     * @throws QueryException
     */
    public Object getDataByPrimaryKey() throws QueryException {
        Object detailData = null;
        try {
            // The DAO passes no key itself; the key query comes entirely from the state held by
            // sqlProducer.
            SQLModel sqlModel = sqlProducer.getPrimaryKeyDataModel();
            SimpleQuery splq = new SimpleQuery(sqlModel, conn);
            splq.setCalPattern(getCalPattern());
            if (!StrUtil.isEmpty(dtoClassName)) {
                splq.setDTOClassName(dtoClassName);
            }
            splq.executeQuery();
            // Returns null when no row matches; with dtoClassName set, the first row is mapped to
            // that class, otherwise the first raw row is returned, and any further rows are
            // ignored.
            if (splq.hasResult()) {
                if (!StrUtil.isEmpty(dtoClassName)) {
                    detailData = splq.getFirstDTO();
                } // end of if
                else {
                    detailData = splq.getFirstRow();
                }
            }
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
        return detailData;
    }
    
    /**
     * @功能 按照传入的SQL模型获取第一条数据
     * @param sqlModel SQLModel
     * @return Object
     * @throws QueryException
     */
    public Object getDataBySQLModelKey(SQLModel sqlModel) throws
    		QueryException {
    	Object detailData = null;
    	try {
    		// Same flow as getDataByPrimaryKey but with a caller-built model, and any Exception,
    		// not just SQLModelException, is wrapped into QueryException without being logged.
    		SimpleQuery splq = new SimpleQuery(sqlModel, conn);
    		splq.setCalPattern(getCalPattern());
    		if (!StrUtil.isEmpty(dtoClassName)) {
    			splq.setDTOClassName(dtoClassName);
    		}
    		splq.executeQuery();
    		if (splq.hasResult()) {
    			if (!StrUtil.isEmpty(dtoClassName)) {
    				detailData = splq.getFirstDTO();
    			} // end of if
    			else {
    				detailData = splq.getFirstRow();
    			}
    		}
    	} catch (Exception ex) {
    		throw new QueryException(ex);
    	}
    	return detailData;
    }

    /**
     * 按照主键删除某一记录。
     * @throws DataHandleException
     */
    public void deleteByPrimaryKey() throws DataHandleException {
        try {
            SQLModel sqlModel = sqlProducer.getDeleteByPrimaryKeyModel();
            // Executes whatever delete model the producer builds; the affected row count is not
            // checked here.
            DBOperator.updateRecord(sqlModel, conn);
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
    }

    /**
     * 功能：根据定制的ForeignKey值得到DTO的集合。
     * @param foreignKey String：数据外键字符串
     * @return Object
     * @throws QueryException
     */
    public Object getDataByForeignKey(String foreignKey) throws QueryException {
        Object retDatas = null;
        try {
            SQLModel sqlModel = sqlProducer.getDataByForeignKeyModel(foreignKey);
            SimpleQuery splq = new SimpleQuery(sqlModel, conn);
            splq.setCalPattern(getCalPattern());
            if (!StrUtil.isEmpty(dtoClassName)) {
                splq.setDTOClassName(dtoClassName);
            }
            splq.executeQuery();
            // Unlike the single-row methods there is no hasResult check; the whole result is
            // returned, as a DTO set when dtoClassName is set, otherwise as the raw search result.
            if (!StrUtil.isEmpty(dtoClassName)) {
                retDatas = splq.getDTOSet();
            } else {
                retDatas = splq.getSearchResult();
            }
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
        return retDatas;
    }

    /**
     * 根据定制的ForeignKey删除记录。
     * @param foreignKey String：数据外键字符串
     * @throws DataHandleException
     */
    public void DeleteByForeignKey(String foreignKey) throws  DataHandleException  {
        try {
            // Mirrors deleteByPrimaryKey, with the key string handed to the producer to build the
            // model.
            SQLModel sqlModel = sqlProducer.getDeleteByForeignKeyModel(foreignKey);
            DBOperator.updateRecord(sqlModel, conn);
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
    }

    /**
    * 功能描述：对于String或者其他简单数据类型，如需要从后台得到下拉框中的数据，
    * 可以使用该方法。
    * @return Object
    * @throws QueryException
    */
    public Object getMuxData() throws QueryException {
        Object muxData = null;
        try {
            SQLModel sqlModel = sqlProducer.getMuxDataModel();
            SimpleQuery splq = new SimpleQuery(sqlModel, conn);
            splq.setCalPattern(getCalPattern());
            if (!StrUtil.isEmpty(dtoClassName)) {
                splq.setDTOClassName(dtoClassName);
            }
            splq.executeQuery();
            // The collection shape depends on dtoClassName, as in getDataByForeignKey.
            if (!StrUtil.isEmpty(dtoClassName)) {
                muxData = splq.getDTOSet();
            } else {
                muxData = splq.getSearchResult();
            }
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
        return muxData;
    }

    /**
     * 创建数据方法。当SQL模型为空时，不往数据库中执行SQL。
     * @throws DataHandleException
     */
    public void createData() throws  DataHandleException {
       // The boolean from processData is discarded, so callers cannot tell whether a statement
       // ran.
       processData("INSERT");
    }

    /**
     * 功能：创建数据方法，返回执行结果。
    */
    public String createData2() throws  DataHandleException {
        // Returns the string from DBOperator.updateRecord2, or an empty string when the create
        // model is null or empty.
        return processData2("INSERT");
    }

    /**
     * 更新数据方法。当SQL模型为空时，不往数据库中执行SQL。
     * @throws DataHandleException
     */
    public void updateData() throws  DataHandleException {
       processData("UPDATE");
    }

    /**
     * 删除数据方法。当SQL模型为空时，不往数据库中执行SQL。
     * @throws DataHandleException
     */
    public void deleteData() throws DataHandleException {
        processData("DELETE");
    }

    /**
     * 创建数据、更新数据、删除数据方法。该方法根据不同的数据库操作，生成
     * 不同引擎的SQLModel，然后执行该SQL模型。
     * @param DBAction String：数据库操作（创建、更新、删除）
     * @return boolean：false时表示未捕获任何异常，sqlModel为空或者SQL语句缺省
     * true时表示数据库操作被执行。
     * @throws DataHandleException
     */
    private boolean processData(String DBAction) throws DataHandleException{
        // Any action other than the three exact literals leaves sqlModel null, so nothing executes
        // and false is returned; the match is case-sensitive, so "insert" does nothing.
        boolean operateResult = false;
        SQLModel sqlModel = null;
        try {
            if (DBAction.equals("INSERT")) {
                sqlModel = sqlProducer.getDataCreateModel();
            } else if (DBAction.equals("UPDATE")) {
                sqlModel = sqlProducer.getDataUpdateModel();
            } else if (DBAction.equals("DELETE")) {
                sqlModel = sqlProducer.getDataDeleteModel();
            }
            // A null or empty model skips execution and returns false, so a producer can suppress
            // the statement by returning no SQL.
            if (sqlModel != null && !sqlModel.isEmpty()) {
                DBOperator.updateRecord(sqlModel, conn);
                operateResult = true;
            }
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
        return operateResult;
    }

    /**
    * 功能描述：创建、更新或删除数据，并返回执行结果
    * @param DBAction String
    * @return String：SQL模型为空时返回空字符串
    * @throws DataHandleException
    */
    private String processData2(String DBAction) throws DataHandleException{
        // Uses the same action dispatch as processData; result stays the empty string when no
        // statement runs.
        String result = "";
        SQLModel sqlModel = null;
        try {
            if (DBAction.equals("INSERT")) {
                sqlModel = sqlProducer.getDataCreateModel();
            } else if (DBAction.equals("UPDATE")) {
                sqlModel = sqlProducer.getDataUpdateModel();
            } else if (DBAction.equals("DELETE")) {
                sqlModel = sqlProducer.getDataDeleteModel();
            }
            if (sqlModel != null && !sqlModel.isEmpty()) {
                result = DBOperator.updateRecord2(sqlModel, conn);
            }
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
        return result;
    }

    public DTO getDTOParameter() {
        return dtoParameter;
    }

    public void setDTOParameter(DTO dtoParameter) {
        this.dtoParameter = dtoParameter;
        // The producer holds its own reference to the parameter, so assigning the field alone
        // would leave generated SQL using the old one; sqlProducer must already have been set by
        // initSQLProducer.
        sqlProducer.setDTOParameter(dtoParameter);
    }


    /**
     * 功能：生成Message对象，根据消息关键字Key值，找到消息本身。参数对象带有
     * 区域信息时按该区域取消息；找不到消息时使用未定义消息。
     * @param messageKey String：消息Key
     */
    protected void prodMessage(String messageKey) {
        // Any earlier message is replaced, so only the message for the latest key is kept.
        message = new Message();
        Message refMessage = null;
        // A parameter carrying a locale selects the localized message; any other DTO, or a null
        // parameter, uses the default lookup.
        if (dtoParameter instanceof BaseLocaleDTO) {
            BaseLocaleDTO localeDTO = (BaseLocaleDTO) dtoParameter;
            refMessage = MessageManager.getMessage(localeDTO.getLocale(), messageKey);
        }else {
            refMessage = MessageManager.getMessage(messageKey);
        }    
        if (refMessage != null) {
            // Builds a separate Message from the found one's key, value and parent rather than
            // reusing refMessage.
            message.setMessageKey(messageKey);
            message.setMessageValue(refMessage.getMessageValue(false));
            message.setParent(refMessage.getParent());
        } else {
            // An unknown key yields the undefined-message object rather than leaving message
            // unset.
            message = Message.getUndefinedMessage();
        }
    }

    public Message getMessage() {
        return message;
    }
}
