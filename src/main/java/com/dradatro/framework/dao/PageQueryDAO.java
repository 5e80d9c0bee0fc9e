/*
 * Runs a paged query for a web request: the caller-supplied BaseSQLProducer builds the query
 * model, and produceWebData hands it to a WebPageView built from the request and connection. The
 * setters for servlet config, page size and page counting must be called before produceWebData to
 * take effect. On each call, the settings held here, together with dtoClassName, the web check
 * property and the calculation pattern from DTOQueryParent, are copied onto the WebPageView.
 */
package com.dradatro.framework.dao;

import com.dradatro.base.db.query.DTOQueryParent;
import com.dradatro.base.db.query.WebPageView;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.util.StrUtil;
import com.dradatro.framework.security.dto.ServletConfigDTO;
import com.dradatro.framework.sql.BaseSQLProducer;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: </p>
 * <p>Description:
 * 分页查询数据访问类。
 * 这一层次的主要职责为：
 * 1、通过SQL语句模型引擎生成查询SQL语句模型；
 * 2、设置每页显示的记录数；
 * 3、调用WebPageView类来取得返回结果集；
 * 4、设置是否计算总页数。
 * 默认如果该类不设置的话，就表示使用系统的每页记录数并计算总页数。</p>
 */

public class PageQueryDAO extends DTOQueryParent {

    private HttpServletRequest req = null;
    private Connection conn = null;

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
     * 是否计算总页数，默认设置为true。
     */
    private boolean countPages = true;

    /**
     * 构造函数，不能使用空构造函数
     * @param req HttpServletRequest：Web运行空间容器
     * @param conn Connection：数据库连接
     * @param sqlProducer BaseSQLProducer： SQL语句模型引擎（对于不同的
     * DBMS可以引入不同的引擎）
     */
    public PageQueryDAO(HttpServletRequest req,
                        Connection conn,
                        BaseSQLProducer sqlProducer) {
        this.req = req;
        this.conn = conn;
        this.sqlProducer = sqlProducer;
    }

    /**
     * 设置与Servlet有关的参数，这些参数通常都是Servlet在运行时知道的
     * @param servletConfig ServletConfigDTO
     */
    public void setServletConfig(ServletConfigDTO servletConfig) {
        if (servletConfig != null) {
            // The config is only forwarded to the producer; this class keeps no copy.
            sqlProducer.setServletConfig(servletConfig);
        }
    }

    /**
     * 设置当前的请求页面每页显示记录条数，由业务代码决定，如果设置该值，
     * 且大于0，则每页最多显示的记录条数就是该值，否则由系统代码决定。
     * @param pageSize int
     */
    public void setPageSize(int pageSize){
        // Zero or negative values are ignored, so once a positive size is set it cannot be
        // returned to the -1 system default.
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    /**
     * 设置当前的请求页面是否计算总页数，默认值为true。
     * @param countPages boolean： 是否计算总页数（适用于分页查询）
     */
    public void setCountPages(boolean countPages){
        this.countPages = countPages;
    }

    /**
     * 功能：生成分页查询的Web数据集合。
     */
    public void produceWebData() throws QueryException {
        try {
            SQLModel sqlModel = sqlProducer.getPageQueryModel();
            // A new view is built on every call, so all settings are applied fresh each time.
            WebPageView pageView = new WebPageView(req, conn);
            if(!StrUtil.isEmpty(dtoClassName)){
                pageView.setDTOClassName(dtoClassName);
            }
            // While pageSize is still the -1 default, the view keeps its own page size.
            if(pageSize > 0) {
                pageView.setPageSize(pageSize);
            }
            pageView.setCountPages(countPages);
            pageView.setWebCheckProp(this.getWebCheckProp());
            pageView.setCalPattern(getCalPattern());
            // The model is passed here rather than to the constructor; what is done with the
            // resulting data is decided by WebPageView.
            pageView.produceWebData(sqlModel);
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
    }
}
