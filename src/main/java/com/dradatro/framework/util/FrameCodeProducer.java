/*
 * Runs the whole generation chain against one shared FrameProperty: DTO, SQL, DAO and servlet
 * producers in that order, then clears the property's data.
 */
package com.dradatro.framework.util;

import com.dradatro.base.exception.CodeProduceException;

public class FrameCodeProducer {
    private FrameProperty frmProp = null;
    public FrameCodeProducer(FrameProperty frmProp) {
        this.frmProp = frmProp;
    }
    /**
     * The DAO step reads the DTO class, table and comment lists the DTO step stores; any
     * CodeProduceException stops the chain, skipping later steps and clearData.
     */
    public void perform() throws CodeProduceException{
        DTOCodeProducer dtoProducer = new DTOCodeProducer(frmProp);
        dtoProducer.perform();

        SQLCodeProducer sqlProducer = new SQLCodeProducer(frmProp);
        sqlProducer.perform();

        DAOCodeProducer serviceProducer = new DAOCodeProducer(frmProp);
        serviceProducer.perform();

        ServletCodeProducer servletProducer = new ServletCodeProducer(frmProp);
        servletProducer.perform();

        frmProp.clearData();
    }
}
