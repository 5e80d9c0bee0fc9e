package com.dradatro.base.treeview;

import com.dradatro.base.constant.TreeConstant;
import com.dradatro.base.util.ArrUtil;

/**
 * 功能：树结构风格属性<br>
 *
 */

public class StyleProperty {

	private boolean canDrag = false;
	private String verticalScroll = "auto";
	private String horizontalScroll = "auto";
	private boolean showParURL = false;
	/**
	 * RelateWebTree sets this to true on its own when the root has exactly one child.
	 */
	private boolean initExpand = false;
	/**
	 * When true, the tree is wrapped in an absolutely positioned div that holds the scroll
	 * settings and the drag handlers.
	 */
	private boolean prodLayer = true;
	/**
	 * Nodes at a level above this start hidden unless initExpand is set.
	 */
	private int hideLevel = 2;

	public StyleProperty() {
	}

	/**
	 * 功能：设定是否可以拖动树节点
	 * @return boolean 是否可以拖动树节点
	 */
	public boolean isCanDrag() {
		return canDrag;
	}

	/**
	 * 功能：设定是否指定垂直卷轴
	 * @return String 垂直卷轴是否启用
	 */
	public String getVerticalScroll() {
		return verticalScroll;
	}

    /**
     * 功能：设定是否指定水平滚轴
     * @return String 水平滚轴是否启用
     */
    public String getHorizontalScroll() {
		return horizontalScroll;
	}

    /**
     * 功能：设定是否可以拖到树节点
     * @param canDrag boolean 是否可以拖动树节点
     */
    public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

    /**
     * 设定是否指定垂直卷轴
     * @param verticalScroll String 垂直卷轴是否启用
     */
    public void setVerticalScroll(String verticalScroll) {
		// A value not in LIMIT_SCROLL_TYPE is ignored and the previous value, "auto" by default,
		// is kept; the value is written into the CSS overflow-y property.
		if( ArrUtil.isInArr(TreeConstant.LIMIT_SCROLL_TYPE,verticalScroll)){
			this.verticalScroll = verticalScroll;
		}
	}

    /**
     * 功能：设定是否指定水平滚轴
     * @param horizontalScroll String 水平滚轴是否启用
     */
    public void setHorizontalScroll(String horizontalScroll) {
		// The same rule applies here, for overflow-x.
		if( ArrUtil.isInArr(TreeConstant.LIMIT_SCROLL_TYPE,horizontalScroll)){
			this.horizontalScroll = horizontalScroll;
		}
	}

    /**
     * 功能：设置树节点初始化时是否展开
     * @param initExpand type boolean 是否初始展开
     */
    public void setInitExpand(boolean initExpand) {
		this.initExpand = initExpand;
	}

    /**
     * 功能：获取树节点初始化时是否展开
     * @return initExpand type boolean 是否初始展开
     */
    public boolean getInitExpand() {
		return initExpand;
	}

    /**
     * 功能：查看是否要建立在标准层
     * @param prodLayer type boolean 查看是否要建立在标准层
     */
    public void setProdLayer(boolean prodLayer) {
		this.prodLayer = prodLayer;
	}

    /**
     * 功能：连接是否显示在父节点(非树叶）上
     * @param showParURL  node show on the parent(unleaved) or not
     */
    public void setShowParURL(boolean showParURL) {
		this.showParURL = showParURL;
	}

    /**
     * 功能：查看是否要建立在标准层
     * @return boolean 查看是否要建立在标准层
     */
    public boolean isProdLayer() {
		return prodLayer;
	}

    /**
     * 功能：连接是否显示在父节点(非树叶）上
     * @return boolean 连接是否显示在父节点
     */
    public boolean isShowParURL() {
		return showParURL;
	}

	public int getHideLevel() {
		return hideLevel;
	}

	public void setHideLevel(int hideLevel) {
		this.hideLevel = hideLevel;
	}
}
