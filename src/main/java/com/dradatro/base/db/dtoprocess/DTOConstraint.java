/*
 * Pairs the main-table and sub-table constraints for one DTO operation. Both start as fresh
 * default instances and their setters ignore null, so the getters never return null.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.SinoBaseObject;

public class DTOConstraint extends SinoBaseObject {
    private MainConstraint mainConstraint = new MainConstraint();
    private SubConstraint subConstraint = new SubConstraint();

    public void setMainConstraint(MainConstraint mainConstraint) {
        if (mainConstraint != null) {
            this.mainConstraint = mainConstraint;
        }
    }

    public void setSubConstraint(SubConstraint subConstraint) {
        if (subConstraint != null) {
            this.subConstraint = subConstraint;
        }
    }

    public MainConstraint getMainConstraint() {
        return mainConstraint;
    }

    public SubConstraint getSubConstraint() {
        return subConstraint;
    }
}
