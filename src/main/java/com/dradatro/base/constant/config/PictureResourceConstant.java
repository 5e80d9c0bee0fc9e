package com.dradatro.base.constant.config;

/**
 * <p>Title: com.dradatro.base.constant.config.PictureResourceConstant</p>
 * <p>Description:pictureConfig.xml的key常量类
 * 与之对应的xml为:
 * <pre>
 *<pictureResourceConfig>
 * <loadPictures>NOT_NEED</loadPictures>
 * <closePic>YES</closePic>
 * <openPic>YES</openPic>
 * <docPic>YES</docPic>
 * <rootOpenPic>YES</rootOpenPic>
 * <rootClosePic>YES</rootClosePic>
 * <plusStartPic>YES</plusStartPic>
 * <plusPic>YES</plusPic>
 * <plusEndPic>YES</plusEndPic>
 * <minusStartPic>YES</minusStartPic>
 * <minusPic>YES</minusPic>
 * <minusEndPic>YES</minusEndPic>
 * <listPic>YES</listPic>
 * <linePic>YES</linePic>
 * <lineEndPic>YES</lineEndPic>
 * <noPriviledge>YES</noPriviledge>
 * </pictureResourceConfig>
 * </pre>
 * </p>
 * <p>参数使用:</p> pictureResourceConfig.xml的<loadPictures>节点内容
 * <pre>
 * String loadPrivilege = config.getSub(pictureResourceConfig.LOAD_PICTURES);
 * if(loadPrivilege.equalsIgnoreCase("YES"))
 * </pre>
 * @version 1.0
 */

public interface PictureResourceConstant {
	/**  多样图标路径设置*/
	static final String CLOSE_PIC = "/images/closePic.gif";
	/**
	 * These hold image paths starting with "/". The element names for the same pictures are the
	 * matching _NAME constants below, and only those are config keys.
	 */
	static final String OPEN_PIC = "/images/openPic.gif";
	static final String DOC_PIC = "/images/docPic.gif";

	/**
	 * This one is a .jpg while the folder icons above are .gif. A replacement file must keep the
	 * extension, or this path must change with it. The spelling "Priviledge" matches
	 * NO_PRIVILEDGE_NAME and the noPriviledge element.
	 */
	static final String NO_PRIVILEDGE = "/images/noPriviledge.jpg";
	/**
	 * The four page-navigation images have no _NAME key in this interface. Their paths are fixed
	 * here.
	 */
	static final String FIRST_PAGE = "/images/firstPage.jpg";
	static final String PREVI_PAGE = "/images/previPage.jpg";
	static final String NEXT_PAGE = "/images/nextPage.jpg";
	static final String LAST_PAGE = "/images/lastPage.jpg";

	/** <loadPictures> 加载内部图片或使用Internet图片 "YES"/"NO" */

	static final String LOAD_PICTURES = "loadPictures";

	/** <closePic> 关闭目录 */
	static final String CLOSE_PIC_NAME = "closePic";

	/** <openPic> 打开目录 */
	static final String OPEN_PIC_NAME = "openPic";

	/** <docPic> 结尾 */
	static final String DOC_PIC_NAME = "docPic";

	/** <rootOpenPic> 根打开目录 */
	static final String ROOT_OPE_NPIC = "rootOpenPic";

	/** <rootClosePic> 根关闭目录 */
	static final String ROOT_CLOSE_PIC = "rootClosePic";

	/** <plusStartPic> 加号开头 */
	static final String PLUS_START_PIC = "plusStartPic";

	/** <plusPic> 加号 */
	static final String PLUS_PIC = "plusPic";

	/** <plusEndPic> 加号结尾 */
	static final String PLUS_END_PIC = "plusEndPic";

	/** <minusStartPic> 减号开头 */
	static final String MINUS_START_PIC = "minusStartPic";

	/** <minusPic> 减号 */
	static final String MINUS_PIC = "minusPic";

	/** <minusEndPic> 减号结尾 */
	static final String MINUS_END_PIC = "minusEndPic";

	/** <listPic> 某项 */
	static final String LIST_PIC = "listPic";

	/** <linePic> 根线 */
	static final String LINE_PIC = "linePic";

	/** <lineEndPic> 某项结尾 */
	static final String LINE_END_PIC = "lineEndPic";

	/** <noPriviledge> 无权限图片 */
	static final String NO_PRIVILEDGE_NAME = "noPriviledge";
}
