package com.dradatro.base.db.report;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.db.report.web.WebStyle;
import com.dradatro.base.db.report.xls.XLSTitleStyle;

public class ReportProperty extends SinoBaseObject {
    private String reportTitle = "";  /*报表标题*/
    private String measureUnit = "";  /*度量单位*/
    private CustomizedData customizedData = null;  /*自定义打印数据*/
    private XLSTitleStyle xlsStyle = null; /* Excel标题格式设置类 */
    private WebStyle webStyle = null;      /* Web标题格式设置类 */

    /**
     * 功能：构造函数
     * @param reportTitle String 报表标题
     */
    public ReportProperty(String reportTitle) {
        this.reportTitle = reportTitle;
        // Both styles get defaults here, and the setters ignore null, so getXlsStyle and
        // getWebStyle never return null.
        xlsStyle = new XLSTitleStyle();
        webStyle = new WebStyle();
    }
    /**
     * 功能：得到报表标题
     * @return String 报表标题
     */
    public String getReportTitle() {
        return reportTitle;
    }
    /**
     * 功能：设置度量单位
     * @param measureUnit String 度量单位
     */
    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }
    /**
     * 功能：得到度量单位
     * @return String 度量单位
     */
    public String getMeasureUnit() {
        return measureUnit;
    }
    /**
     * 功能：得到自定义数据对象
     * 简要说明：导出为Excel时，需要使用此数据对象
     */
    public CustomizedData getCustomizedData() {
        // Returns null until setCustomizedData is called, because no default is created, unlike
        // the two style objects.
        return this.customizedData;
    }
    /**
     * 方法功能：获取标题设置类
     * 功能详述：用以设置Excel标题的格式，比如字号、字体、字形、线型等。
     * @return XLSTitleStyle 返回设置类
     */
    public XLSTitleStyle getXlsStyle(){
    	return this.xlsStyle;
    }
    /**
     * 方法功能：获取Web标题设置类
     * 功能详述：用以设置Web显示标题的格式，比如字号、字体、字形、线型等。
     * @return WebStyle 返回设置类
     */
    public WebStyle getWebStyle(){
    	return this.webStyle;
    }
    /**
     * 方法功能：设置自定义数据
     * 功能详述：导出为Excel时，需要使用此数据对象
     * @param customizedData CustomizedData 自定义数据对象
     */
    public void setCustomizedData(CustomizedData customizedData) {
        this.customizedData = customizedData;
    }
    /**
     * 方法功能：设置Excel标题格式设置类
     * 功能详述：用以设置Excel标题的格式，比如字号、字体、字形、线型等。
     * @param xlsStyle XLSTitleStyle 标题设置类
     */
    public void setXlsStyle(XLSTitleStyle xlsStyle){
    	// A null argument keeps the current style, so the getter always has an object to return.
    	if(xlsStyle != null){
    		this.xlsStyle = xlsStyle;
    	}
    }
    /**
	 * 方法功能：设置Web标题格式设置类
	 * 功能详述：用以设置Web显示标题的格式，比如字号、字体、字形、线型等。
	 * @param webStyle WebStyle Web标题设置类
	 */
	public void setWebStyle(WebStyle webStyle) {
		// A null argument keeps the current style, as in setXlsStyle.
		if(webStyle != null){
			this.webStyle = webStyle;
		}
	}
}
