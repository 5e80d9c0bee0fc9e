package com.dradatro.base.treeview;

import com.dradatro.base.exception.NodeException;

abstract class WebTree {

    protected String tarFrame = "";
    protected Tree tree = null;
    protected StringBuffer treeData = null;
    protected StringBuffer pageJs = null;
    /**
     * updateFlag always keeps these two flags opposite.
     */
    private boolean treeProduced = false;
    private boolean treeModified = false;

    protected String urlPrefix = ""; //url前缀
    protected StyleProperty styleProperty = null; //树的风格属性

    /**
     * 功能：默认构造方法
     * @param tree type Tree
     */
    WebTree(Tree tree) throws NodeException {
        this.tree = tree;
        treeData = new StringBuffer();
        pageJs = new StringBuffer();
        styleProperty = new StyleProperty();
        updateFlag(true);
    }

    /**
     * 功能：获取树的HTML数据
     * 在得到结果时，应该一下子都得到数据保证树结构不变化
     * @return Stringbuffer HTML trace
     * @throws com.dradatro.base.exception.NodeException
     */
    public StringBuffer getTreeDataHtml() throws NodeException {
        // Both buffers are regenerated together, so the HTML and the script always come from the
        // same state.
        if ( !treeProduced || treeModified) {
            produceTreeData();
            producePageJs();
            updateFlag(false);
        }
        return treeData;
    }


    /**
     * 功能：获取Java Script
     * 在得到结果时，应该一下子都得到数据保证树结构不变化
     * @return StringBuffer JavaScript
     * @throws com.dradatro.base.exception.NodeException
     */
    public StringBuffer getPageJs() throws NodeException {
        // This is the same check as in getTreeDataHtml; whichever getter runs first produces both
        // buffers.
        if ( !treeProduced || treeModified) {
            produceTreeData();
            producePageJs();
            updateFlag(false);
        }
        return pageJs;
    }

    /**
     * 功能：设置风格属性
     * @param styleProperty 树的风格属性
     */
    public void setStyleProperty(StyleProperty styleProperty) {
        if (styleProperty != null) {
            // A null argument is ignored and the current properties are kept.
            this.styleProperty = styleProperty;
        }
    }

    /**
     * 功能：产生节点树数据
     */
    protected abstract void produceTreeData() throws NodeException;

    /**
     * 功能：输出 javaScript 输出给页面
     */
    protected abstract void producePageJs();

    /**
     * 功能：设置树的目标Frame
     * @param tarFrame target frame name
     */
    public void setTarFrame(String tarFrame) {
        this.tarFrame = tarFrame;
        // The frame name is written into goURL, so changing it forces the output to be
        // regenerated.
        updateFlag(true);
    }

    /**
     * 功能：重置树数据与JS的生成标志
     * @param flag order whether having to reset flags
     */
    protected void updateFlag(boolean flag) {
        // true marks the output stale; false marks it produced and up to date.
        treeModified = flag;
        treeProduced = !flag;
    }

    /**
     * 功能：设置统一的URL前缀
     * @param urlPrefix type String url 的前缀
     */
    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }
}
