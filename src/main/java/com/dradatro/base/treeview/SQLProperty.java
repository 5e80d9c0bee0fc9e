/*
 * Holds the SQL model used to build a tree, together with the names of the database fields that
 * hold each node's URL, its popup flag and its popup window script. The field names default to
 * empty and the model to null until their setters are called.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.db.sql.model.SQLModel;

/**
 * 功能：树结构SQL相关属性定义<br>
 *
 */

public abstract class SQLProperty extends SinoBaseObject{
    private SQLModel sqlModel = null;
    private String urlField = "";
    private String popupField = "";
    private String popscriptField = "";
    /**
     * Defaults to true; setRelateTree switches it to the other tree kind.
     */
    private boolean relateTree = true;  //默认是关联树

    public SQLProperty() {
    }

    /**
     * 功能：得到树结构中URL弹出窗口脚本的对应数据库字段
     * @return String 弹出窗口脚本字段
     */
    public String getPopscriptField() {
        return popscriptField;
    }

    public SQLModel getSqlModel() {
        return sqlModel;
    }

    public String getUrlField() {
        return urlField;
    }

    public String getPopupField() {
        return popupField;
    }

    public boolean isRelateTree() {
        return relateTree;
    }

    /**
     * 功能：设置树结构中URL地点弹出窗口的对应数据库字段
     * @param popscriptField type String 树结构中链接点是包含URL的
     */
    public void setPopscriptField(String popscriptField) {
        this.popscriptField = popscriptField;
    }

    /**
     * 功能：设置生成树结构的SQLModel
     * @param sqlModel type SQLModel 用来生成树结构的数据库SQL对象
     */
    public void setSqlModel(SQLModel sqlModel) {
        this.sqlModel = sqlModel;
    }

    /**
     * 功能：设置树结构中链接点是包含URL的字段名
     * @param urlField type String 树结构中链接点是包含URL的
     */
    public void setUrlField(String urlField) {
        this.urlField = urlField;
    }

    /**
     * 功能：设置树结构中包含弹出窗口URL的字段
     * @param popupField type String 树结构中包含弹出URL的字段
     */
    public void setPopupField(String popupField) {
        this.popupField = popupField;
    }

    public void setRelateTree(boolean relateTree) {
        this.relateTree = relateTree;
    }
}
