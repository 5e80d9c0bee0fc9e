/*
 * Delegates DTO class generation to a DTOClassProducer configured from FrameProperty settings,
 * then copies the producer's DTO class names, table names, table comments and property maps back
 * into the FrameProperty, where later generation steps read them as parallel lists.
 */
package com.dradatro.framework.util;

import com.dradatro.base.dto.DTOClassProducer;
import com.dradatro.base.exception.CodeProduceException;
import com.dradatro.base.exception.ConnException;

class DTOCodeProducer {

    private DTOClassProducer prd = null;
    private FrameProperty frmProp = null;

    DTOCodeProducer(FrameProperty frmProp) {
        prd = new DTOClassProducer();
        this.frmProp = frmProp;
    }

    void perform() throws CodeProduceException {
        try {
            prd.setTableName(frmProp.getTableName());
            prd.setPackageName(frmProp.getDtoPackage());
            prd.setSvaePath(frmProp.getSavePath());
            prd.setSupportCheck(frmProp.isSupportCheck());
            prd.setDBConnection(frmProp.getDBConnection());
            prd.produceDTOClass();
            frmProp.setDtoClassNames(prd.getDTOClassNames());
            frmProp.setTableNames(prd.getTableNames());
            frmProp.setTableComments(prd.getTableComments());
            frmProp.setCalPropMaps(prd.getCalPropMaps());
            frmProp.setNumPropMaps(prd.getNumPropMaps());

        } catch (ConnException ex) {
            ex.printLog();
            throw new CodeProduceException(ex);
        }
    }
}
