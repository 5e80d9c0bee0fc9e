/*
 * Adds a report file reference to CustomTransData; the no-argument constructor also switches on
 * the parent's report-date flag, so every instance starts with that flag set to true.
 */
package com.dradatro.base.db.report;

import com.dradatro.base.db.datatrans.CustomTransData;

import java.io.File;

public class CustomizedData extends CustomTransData {
    private File reportFile = null;/*打印的文件*/
	public CustomizedData() {
		super();
		setNeedReportDate(true);
	}
    /**
     * 方法功能：设置打印文件
     * 入口参数：File reportFile 打印文件
     */
    public void setReportFile(File reportFile) {
    	this.reportFile = reportFile;
    }
    /**
     * 方法功能：获取打印文件
     * @return File 打印文件
     */
    public File getReportFile() {
    	return this.reportFile;
    }
}
