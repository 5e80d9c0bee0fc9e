package com.dradatro.framework.sql;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.framework.dto.BaseUserDTO;
import com.dradatro.framework.security.dto.ServletConfigDTO;

/**
 * <p>Title: BaseSQLProducer</p>
 * <p>Description: 业务对象SQL语句模型引擎的基类。子类（框架为每个表生成）覆盖需要的
 * 取SQL模型方法；未覆盖的方法被调用时抛出SQLModelException</p>
 */

public abstract class BaseSQLProducer {

    /**
     * 数据访问时访问者的信息
     */
    protected BaseUserDTO userAccount = null;

    /**
     * 本次操作的数据
     */
    protected DTO dtoParameter = null;

    /**
     * Servlet运行时参数
     */
    protected ServletConfigDTO servletConfig = null;

    /**
     * 构造函数
     * @param userAccount BaseUserDTO：访问者信息
     * @param dtoParameter DTO：本次操作的数据
     */
    public BaseSQLProducer(BaseUserDTO userAccount, DTO dtoParameter) {
        this.userAccount = userAccount;
        this.dtoParameter = dtoParameter;
    }

    public void setDTOParameter(DTO dtoParameter) {
        this.dtoParameter = dtoParameter;
    }

    public void setServletConfig(ServletConfigDTO servletConfig) {
        this.servletConfig = servletConfig;
    }

    /**
     * 功能：数据插入SQLModel
     * @return SQLModel
     * @throws SQLModelException
     */
    public SQLModel getDataCreateModel() throws SQLModelException {
        throw undefinedModel("数据插入");
    }

    /**
     * 功能：数据更新SQLModel
     * @return SQLModel
     * @throws SQLModelException
     */
    public SQLModel getDataUpdateModel() throws SQLModelException {
        throw undefinedModel("数据更新");
    }

    /**
     * 功能：数据删除（按主键）SQLModel
     * @return SQLModel
     * @throws SQLModelException
     */
    public SQLModel getDataDeleteModel() throws SQLModelException {
        throw undefinedModel("数据删除");
    }

    /**
     * 功能：按主键删除数据的SQLModel，即数据删除SQLModel
     * @return SQLModel
     * @throws SQLModelException
     */
    public SQLModel getDeleteByPrimaryKeyModel() throws SQLModelException {
        return getDataDeleteModel();
    }

    /**
     * 功能：按主键查询数据详细信息的SQLModel
     * @return SQLModel
     * @throws SQLModelException
     */
    public SQLModel getPrimaryKeyDataModel() throws SQLModelException {
        throw undefinedModel("数据详细信息查询");
    }

    /**
     * 功能：多条数据信息查询SQLModel
     * @return SQLModel
     * @throws SQLModelException
     */
    public SQLModel getMuxDataModel() throws SQLModelException {
        throw undefinedModel("多条数据信息查询");
    }

    /**
     * 功能：页面翻页查询SQLModel
     * @return SQLModel
     * @throws SQLModelException
     */
    public SQLModel getPageQueryModel() throws SQLModelException {
        throw undefinedModel("页面翻页查询");
    }

    /**
     * 功能：根据外键查询数据的SQLModel
     * @param foreignKey String：外键字段名称
     * @return SQLModel
     * @throws SQLModelException
     */
    public SQLModel getDataByForeignKeyModel(String foreignKey) throws SQLModelException {
        throw undefinedModel("根据外键“" + foreignKey + "”查询数据");
    }

    /**
     * 功能：根据外键删除数据的SQLModel
     * @param foreignKey String：外键字段名称
     * @return SQLModel
     * @throws SQLModelException
     */
    public SQLModel getDeleteByForeignKeyModel(String foreignKey) throws SQLModelException {
        throw undefinedModel("根据外键“" + foreignKey + "”删除数据");
    }

    private SQLModelException undefinedModel(String modelName) {
        return new SQLModelException("SQL语句模型引擎“" + getClass().getName() + "”没有定义" + modelName + "的SQLModel。");
    }
}
