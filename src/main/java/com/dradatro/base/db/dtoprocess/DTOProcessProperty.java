/*
 * Adds an HTTP request reference and a split-query flag to the database action settings it
 * inherits from DBActionBase. It carries options for DTO processing and has no logic of its own.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.db.DBActionBase;

import javax.servlet.http.HttpServletRequest;

public class DTOProcessProperty extends DBActionBase {
    private HttpServletRequest req = null;
    /**
     * Defaults to false until setSplitQuery is called.
     */
    private boolean splitQuery = false;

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
