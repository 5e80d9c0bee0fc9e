/*
 * Holds the inputs for one lookup, namely the user account, the DTO parameter and the LookUpProp
 * settings. An optional servlet config is set after construction. Subclasses build the query by
 * implementing produceSQLModel, which has to assign the protected sqlModel field. getSQLModel
 * calls it each time before returning that field.
 */
package com.dradatro.base.lookup;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.dto.DTO;
import com.dradatro.framework.dto.BaseUserDTO;
import com.dradatro.framework.security.dto.ServletConfigDTO;

/**
 * <p>
 * 抽象的LOOKUP数据模型
 * </p>
 */
public abstract class LookUpModel {

    protected BaseUserDTO userAccount = null;
    protected DTO dtoParameter = null;
    protected LookUpProp lookProp = null;
    protected SQLModel sqlModel = null;
    protected ServletConfigDTO servletConfig = null;

    public LookUpModel(BaseUserDTO userAccount, DTO dtoParameter, LookUpProp lookProp) {
        this.userAccount = userAccount;
        this.dtoParameter = dtoParameter;
        this.lookProp = lookProp;
    }

    public void setServletConfig(ServletConfigDTO servletConfig) {
        this.servletConfig = servletConfig;
    }

    public final DTO getDTOParameter() {
        return this.dtoParameter;
    }

    /**
     * DESCRIPTION: 获得DTO参数的类名
     *
     * @return String
     */
    public final String getDTOClassName() {
        // Throws NullPointerException when the model was built with a null DTO parameter.
        String dtoClass = dtoParameter.getClass().getName();
        return dtoClass;
    }

    public final SQLModel getSQLModel() {
        // The SQL model is rebuilt on every call, so any parameter changes made in between show up
        // in it.
        produceSQLModel();
        return this.sqlModel;
    }

    /**
     * Must set sqlModel; otherwise getSQLModel returns null, the field's initial value.
     */
    protected abstract void produceSQLModel();


    public final LookUpProp getLookProp() {
        return this.lookProp;
    }
    

}
