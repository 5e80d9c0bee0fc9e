/*
 * Holds a FrameProperty plus name, buffer and comment fields shaped like those of the DAO
 * producer; its constructor only stores the given FrameProperty.
 */
package com.dradatro.framework.util;

import java.util.List;

public class DetailJSPProducer {
    private FrameProperty frmProp = null;
    private String savePath = "";
    private List daoNames = null;
    private List dtoClassNames = null;
    private List sqlProducerNames = null;

    private String dtoClassName = "";
    private String sqlProducerName = "";
    private String daoName = "";

    private StringBuffer daoCode = null;
    private String privateProp = "";
    private ClassComment clsComment = null;
    public DetailJSPProducer(FrameProperty frmProp) {
        this.frmProp = frmProp;

    }



}
