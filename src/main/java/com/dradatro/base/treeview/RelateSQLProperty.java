/*
 * Extends the SQL settings with the column names for a node's id, parent id and description, plus
 * a separator string. Column names are stored in upper case, and a null name throws
 * NullPointerException from toUpperCase. The separator is kept exactly as given.
 */
package com.dradatro.base.treeview;

public class RelateSQLProperty extends SQLProperty {
    public void setIdField(String idField) {
        this.idField = idField.toUpperCase();
    }

    public void setPidField(String pidField) {
        this.pidField = pidField.toUpperCase();
    }

    public void setDescField(String descField) {
        this.descField = descField.toUpperCase();
    }

    public void setSplitor(String splitor) {
        this.splitor = splitor;
    }

    public String getIdField() {
        return idField;
    }

    public String getPidField() {
        return pidField;
    }

    public String getDescField() {
        return descField;
    }

    public String getSplitor() {
        return splitor;
    }

    private String idField = "";

    private String pidField = "";

    private String descField = "";

    private String splitor = "";

}
