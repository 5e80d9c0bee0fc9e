/*
 * Holds the column names that a cross-tab report is built from: one dimension per axis, one
 * measure, and an optional link column per axis. The setters store values as given. isEnough
 * checks only that the three core names are non-empty and ignores the link columns, which
 * DataProducer replaces with the matching dimension column when they are empty.
 */
package com.dradatro.base.db.report.data;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.util.StrUtil;

public class DataField extends SinoBaseObject {

    private String horizontalField = "";/*横向维度字段*/
    private String verticalField = "";/*纵向维度字段*/
    private String measureField = "";/*度量字段*/
    /**
     * Optional; when empty, DataProducer uses horizontalField in its place, and the same holds for
     * vLinkField and verticalField.
     */
    private String hLinkField = ""; /* 链接字段（在横向字段对应的数据不唯一时使用，可以选择一个相对唯一的链接字段） */
    private String vLinkField = ""; /* 纵向链接字段（在纵向字段对应的数据不唯一时使用，可以选择一个相对唯一的链接字段） */

    /**
     * 功能：构造函数
     */
    public DataField() {
        super();
    }
    /**
     * 功能：设置横向维度字段
     */
    public void setHorizontalField(String horizontalField) {
        this.horizontalField = horizontalField;
    }
    /**
     * 功能：设置纵向维度字段
     */
    public void setVerticalField(String verticalField) {
        this.verticalField = verticalField;
    }
    /**
     * 功能：设置度量字段
     */
    public void setMeasureField(String measureField) {
        this.measureField = measureField;
    }
    /**
     * 功能：链接字段（在横向字段对应的数据不唯一时使用，可以选择一个相对唯一的链接字段）
     * @param hLinkField String
     */
    public void setHLinkField(String hLinkField) {
        this.hLinkField = hLinkField;
    }
    /**
     * 功能：纵向链接字段（在纵向字段对应的数据不唯一时使用，可以选择一个相对唯一的链接字段）
     * @param vLinkField String
     */
    public void setVLinkField(String vLinkField) {
        this.vLinkField = vLinkField;
    }
    /**
     * 功能：获取横向维度字段
     * @return String 横向维度字段
     */
    public String getHorizontalField() {
        return horizontalField;
    }
    /**
     * 功能：获取纵向维度字段
     * @return String 纵向维度字段
     */
    public String getVerticalField() {
        return verticalField;
    }
    /**
     * 功能：获取度量字段
     * @return String 度量字段
     */
    public String getMeasureField() {
        return measureField;
    }
    /**
     * 功能：链接字段（在横向字段对应的数据不唯一时使用，可以选择一个相对唯一的链接字段）
     * @return String hLinkField
     */
    public String getHLinkField() {
        return hLinkField;
    }
    /**
     * 功能：纵向链接字段（在纵向字段对应的数据不唯一时使用，可以选择一个相对唯一的链接字段）
     * @return String vLinkField
     */
    public String getVLinkField() {
        return vLinkField;
    }
    /**
     * 功能：判断信息是否充足
     * 并非判断这些值是否正确，而是要求在数据源和报表属性中，凡是需要此对象来进行处理的类
     * 能够使用此方法确认此对象是否真的包括足够的信息。
     */
    boolean isEnough(){
        // Returns false as soon as horizontal, vertical or measure is empty by StrUtil.isEmpty,
        // checked in that order; link fields never affect the result. Example: horizontal "A",
        // vertical "", measure "M" gives false.
        boolean isEnough = true;
        /***********************************************************************
         * 下面是判断是否提供了报表和数据所必需的信息
         **********************************************************************/
        if(StrUtil.isEmpty(horizontalField)){
            isEnough = false;
        }
        else if(StrUtil.isEmpty(verticalField)){
            isEnough = false;
        }
        else if(StrUtil.isEmpty(measureField)){
            isEnough = false;
        }
        return isEnough;
    }
}
