/*
 * Allowed scroll settings and tree rendering types, each with a LIMIT_ array listing every
 * accepted value.
 */
package com.dradatro.base.constant;

public interface TreeConstant {

    String SCROLL_AUTO = "auto";
    String SCROLL_YES = "yes";
    String SCROLL_NO = "no";

    /**
     * Holds exactly the three SCROLL_ values. LIMIT_TREE_TYPE likewise holds all four tree types.
     */
    String[] LIMIT_SCROLL_TYPE = {SCROLL_AUTO, SCROLL_YES, SCROLL_NO};

    String TABLE_TREE = "TABLE_TREE";

    String SIMPLE_TABLE_TREE = "SIMPLE_TABLE_TREE";

    String DIV_TREE = "DIV_TREE";

    String SIMPLE_DIV_TREE = "SIMPLE_DIV_TREE";

    String[] LIMIT_TREE_TYPE = {TABLE_TREE, SIMPLE_TABLE_TREE, DIV_TREE, SIMPLE_DIV_TREE};
}
