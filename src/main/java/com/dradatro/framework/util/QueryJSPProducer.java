/*
 * Builds JSP page text in a buffer from settings read out of a FrameProperty. The constructor
 * copies its class comment and DTO class name list. perform walks that list, giving each name a
 * fresh buffer and storing the current name in a field. defineImport appends page directives to
 * whichever buffer is current.
 */
package com.dradatro.framework.util;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.CodeProduceException;
import com.dradatro.base.log.Logger;

import java.util.List;

public class QueryJSPProducer {
    private FrameProperty frmProp = null;

    private String savePath = "";
    private List dtoClassNames = null;
    private String dtoClassName = "";
    private StringBuffer jspCode = null;

    private ClassComment clsComment = null;

    public QueryJSPProducer(FrameProperty frmProp) {
        this.frmProp = frmProp;
        clsComment = frmProp.getClassComment();
        dtoClassNames = frmProp.getDtoClassNames();
    }

    /**
     * Any failure in the loop, such as a null list or an element that is not a String, is logged
     * and rethrown wrapped in CodeProduceException.
     */
    void perform() throws CodeProduceException {
        try {
            for (int i = 0; i < dtoClassNames.size(); i++) {
                // Each name starts from an empty buffer, so text from the previous name does not
                // carry over.
                jspCode = new StringBuffer();
                dtoClassName = (String) dtoClassNames.get(i);
            }
        } catch (Exception ex) {
            Logger.logError(ex);
            throw new CodeProduceException(ex);
        }
    }

    /**
     * jspCode starts as null, so this needs a buffer set up first, as perform does; otherwise
     * append throws NullPointerException.
     */
    private void defineImport() {
        jspCode.append(
                "<%@ page contentType=\"text/html; charset=GBK\" language=\"java\" %>");
        // No line break follows the first directive, so it and this one share one output line.
        jspCode.append("<%@ page import=\"com.dradatro.base.constant.db.QueryConstant\" errorPage=\"\" %>");
        jspCode.append(WorldConstant.ENTER_CHAR);
        jspCode.append(
                "<%@ page import=\"com.dradatro.base.data.Row\" %>");
        jspCode.append(WorldConstant.ENTER_CHAR);
        jspCode.append(
                "<%@ page import=\"com.dradatro.base.data.RowSet\" %>");
        jspCode.append(WorldConstant.ENTER_CHAR);
        jspCode.append(
                "<%@ page import=\"com.dradatro.base.web.request.upload.RequestParser\" %>");
        jspCode.append(WorldConstant.ENTER_CHAR);
        jspCode.append(
                "<%@ page import=\"com.dradatro.ies.constant.WebConstant\" %>");
    }

}
