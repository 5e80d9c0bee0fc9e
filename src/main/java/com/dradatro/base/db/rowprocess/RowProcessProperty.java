/*
 * Adds to the shared database action settings the HTTP request a row operation comes from, plus a
 * flag that tells whether a segmented, paged query is still partway through.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.db.DBActionBase;

import javax.servlet.http.HttpServletRequest;

/**
 * @see DBActionBase
 *      <p/>
 *      功能：行处理属性封装类。该类主要增加了一个请求传参属性req <p>
 */
public class RowProcessProperty extends DBActionBase {

    /**
     * Null until setRequest is called.
     */
    private HttpServletRequest req;

    /**
     * splitQuery：标记分段分页查询当前位置<p>
     * true: 当前位置为数据分段分页查询<p>
     * false: 表示查询正常到达最后结果
     */
    private boolean splitQuery = false;

    public RowProcessProperty() {
        super();
    }

    public HttpServletRequest getRequest() {
        return req;
    }

    public void setRequest(HttpServletRequest req) {
        this.req = req;
    }

    public boolean isSplitQuery() {
        return splitQuery;
    }

    public void setSplitQuery(boolean splitQuery) {
        this.splitQuery = splitQuery;
    }
}
