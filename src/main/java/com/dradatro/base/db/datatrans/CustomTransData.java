/*
 * Holds report decoration settings as plain get/set properties: a title, a unit name, start and
 * end times, the person filing the report, a measurement unit and a flag for whether a report date
 * is wanted. Every string starts empty and the flag starts false, so an unset value reads as an
 * empty string rather than null unless a setter is given null.
 */
package com.dradatro.base.db.datatrans;

import com.dradatro.base.SinoBaseObject;

/**
* Function:自定义数据转移属性
*/
public class CustomTransData extends SinoBaseObject{
	
	public CustomTransData(){}
	
	/**
	 * 用于在转换成文件时，定义的报表标题.
	 */
	private String reportTitle = "";
	
	/**
	 * 用于在转换时，报表中填写的报表单位名称.
	 */
	private String unitName  = "";
	
	/**
	 * 用于在转换时，报表中填写的报表起始时间.
	 */
	private String startTime = "";
	
	/**
	 * 用于在转换时，报表中填写的报表截止日期.
	 */
	private String endTime = ""; 
	
	/**
	 * 用于在转换时，报表中填写的填报人.
	 */
	private String reportPerson = ""; 
	
	/**
	 * 用于在转换时，报表中填写的计量单位.
	 */
	private String measureUnit = ""; 
	
	/**
	 * 用于在转换时，是否需要填写报表日期.
	 */
	private boolean needReportDate = false; 

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Only the flag is stored here; whether a date is actually written depends on the code that
	 * reads isNeedReportDate.
	 */
	public void setNeedReportDate(boolean needReportDate) {
		this.needReportDate = needReportDate;
	}

	public void setReportPerson(String reportPerson) {
		this.reportPerson = reportPerson;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setMeasureUnit(String measureUnit) {
		this.measureUnit = measureUnit;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public String getEndTime() {
		return endTime;
	}

	public boolean isNeedReportDate() {
		return needReportDate;
	}

	public String getReportPerson() {
		return reportPerson;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getMeasureUnit() {
		return measureUnit;
	}

	public String getReportTitle() {
		return reportTitle;
	}	
	 
}
