/*
 * Holds the font, colour and alignment settings that XLSReport applies to its merged title cell,
 * plus the number of rows that title takes. Every property starts with a default, so a caller sets
 * only what it wants to change. The short values are passed as given to the POI font and
 * cell-style setters.
 */
package com.dradatro.base.db.report.xls;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.util.StrUtil;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;

/**
 * 功能： Excel报表的样式设置，包括标题行高、标题样式、水平对齐等基本设置。<p>
 * 设置注意点： （1）所有属性均有默认的设置，如采用默认，可省略初始化<p>
 * （2）传入参数直接采用POI中HSSFCellStyle相关属性常量。<p>
 */
public class XLSTitleStyle extends SinoBaseObject {

   /**
    * 字体类型名
    */
   private String fontName = "黑体";

   /**
    *  标题行度-----默认为3
    */
   private int titleRowSpan = 3;

   /**
    * 标题字体大小-------默认为18号
    */
   private short titleFontHeight = 18;

   /**
    * 标题是否粗体-----默认粗体为true
    */
   private boolean titleBold = true;

   /**
    * 标题颜色--------默认为普通颜色
    */
   private short titleColor = HSSFFont.COLOR_NORMAL;

   /**
    * 标题水平居中对齐
    */
   private short titleHAlignment = HSSFCellStyle.ALIGN_CENTER;

   /**
    *  标题垂直居中对齐
    */
   private short titleVAlignment = HSSFCellStyle.VERTICAL_CENTER;

   public XLSTitleStyle() {
      super();
   }

    public boolean isTitleBold() {
        return titleBold;
    }

    public short getTitleColor() {
        return titleColor;
    }

    public short getTitleFontHeight() {
        return titleFontHeight;
    }

    public int getTitleRowSpan() {
        return titleRowSpan;
    }

    public short getTitleVAlignment() {
        return titleVAlignment;
    }

    public String getFontName() {
        return fontName;
    }

    public short getTitleHAlignment() {
        return titleHAlignment;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }

    public void setTitleColor(short titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleFontHeight(short titleFontHeight) {
        this.titleFontHeight = titleFontHeight;
    }

    /**
     * XLSReport creates and merges this many rows for the title and starts the comment or data
     * directly below. For example, the default of 3 puts the next content at row 3. The value is
     * stored as given.
     */
    public void setTitleRowSpan(int titleRowSpan) {
        this.titleRowSpan = titleRowSpan;
    }

    public void setTitleVAlignment(short titleVAlignment) {
        this.titleVAlignment = titleVAlignment;
    }

    /**
     * Names that StrUtil reports as empty are ignored, so the current font name, first the
     * default, stays in place.
     */
    public void setFontName(String fontName) {
        if (!StrUtil.isEmpty(fontName))
            this.fontName = fontName;
    }

    public void setTitleHAlignment(short titleHAlignment) {
        this.titleHAlignment = titleHAlignment;
    }
}
