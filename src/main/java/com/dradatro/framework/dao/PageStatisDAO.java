/*
 * Produces list data for a web request from a BaseSQLProducer's page-query model using
 * WebQuickQuery. WebQuickQuery receives only the model and the request, and no Connection is held
 * here. Unlike PageQueryDAO, it sets no DTO class, page-count flag or calculation pattern; only an
 * optional page size is passed on.
 */
package com.dradatro.framework.dao;

import com.dradatro.base.db.query.WebQuickQuery;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.framework.security.dto.ServletConfigDTO;
import com.dradatro.framework.sql.BaseSQLProducer;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: 分页显示（或者称之为列表显示）数据代理类</p>
 * <p>Description:
 * 该类使用WebQuickQuery得到列表数据。
 * </p>
 */

public class PageStatisDAO {

    /**
     * HTTP Servlet请求对象，通过该对象，我们可以很轻松地取得HTTP请求参数，
     * 该对象会帮助我们获得页面的请求的数据。
     */
    private HttpServletRequest req = null;

    /**
     * SQL语句的模型生成引擎，由具体的子类实现，父类只管调用
     */
    private BaseSQLProducer sqlProducer = null;

    /**
     * 当前的请求页面每页显示记录条数，由业务代码决定，如果设置该值，且大于0，
     * 则每页显示的记录条数就是该值，否则由系统代码决定。
     */
    private int pageSize = -1;

    /**
     * 构造函数，该构造函数的目的是在实例化该类时直接对私有变量进行初始化。
     * @param sqlProducer BaseSQLProducer：SQL语句模型引擎（对于不同的
     * DBMS可以引入不同的引擎）
     * @param req HttpServletRequest：Web运行空间容器
     */
    public PageStatisDAO(BaseSQLProducer sqlProducer,
                         HttpServletRequest req) {
        this.sqlProducer = sqlProducer;
        this.req = req;
    }


    /**
     * 设置与Servlet有关的参数，这些参数通常都是Servlet在运行时知道的
     * @param servletConfig ServletConfigDTO
     */
    public void setServletConfig(ServletConfigDTO servletConfig) {
        if (servletConfig != null) {
            sqlProducer.setServletConfig(servletConfig);
        }
    }


    /**
     * 设置当前的请求页面每页显示记录条数，由业务代码决定，如果设置该值，
     * 且大于0，则每页最多显示的记录条数就是该值，否则由系统代码决定。
     * @param pageSize int
     */
    public void setPageSize(int pageSize){
        // Non-positive sizes are ignored and the -1 default is kept, in which case no size is
        // passed to WebQuickQuery.
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    /**
     * 功能：生成分页显示的Web数据集合。
     */
    public void produceWebData() throws QueryException {
        try {
            SQLModel sqlModel = sqlProducer.getPageQueryModel();
            // The model goes into the constructor here, whereas WebPageView takes it in
            // produceWebData.
            WebQuickQuery pageView = new WebQuickQuery(sqlModel, req);
            if(pageSize > 0) {
                pageView.setPageSize(pageSize);
            }
            pageView.produceWebData();
        } catch (SQLModelException ex) {
            // Model-building failures are logged and rethrown as QueryException; any other
            // exception from WebQuickQuery is not caught here.
            ex.printLog();
            throw new QueryException(ex);
        }
    }
}
