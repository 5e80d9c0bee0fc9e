/*
 * Builds an HTML report string from an SQLModel, a DataField and a ReportProperty, using the
 * connection held by the inherited ConnBase. getWebReport puts the SQL, the connection, the field
 * definition and the zero-empty option into a DataProperty. A report DataProducer then transforms
 * that data, and WebReport renders it with the report properties.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.db.ConnBase;
import com.dradatro.base.db.report.ReportProperty;
import com.dradatro.base.db.report.data.DataField;
import com.dradatro.base.db.report.data.DataProducer;
import com.dradatro.base.db.report.data.DataProperty;
import com.dradatro.base.db.report.web.WebReport;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.ReportException;

public class SimpleWebReport extends ConnBase {

    private SQLModel sqlModel = null;
    private DataField dataField = null;
    private ReportProperty reportProp = null;

    public SimpleWebReport(SQLModel sqlModel, DataField dataField, ReportProperty
                           reportProp) {
        // Only stores the three inputs, and no query runs until getWebReport.
        setReportCondition(sqlModel, dataField, reportProp);
    }

    public void setReportCondition(SQLModel sqlModel, DataField dataField,
                                   ReportProperty reportProp) {
        this.sqlModel = sqlModel;
        this.dataField = dataField;
        this.reportProp = reportProp;
    }

    public String getWebReport(boolean zeroEmpty) throws ReportException {
        String htmlReport = "";
        // 将SQLModel，DataField等信息转换入各个类
        try {
            DataProperty dataProp = new DataProperty();
            dataProp.setDataSource(this.sqlModel, this.getDBConnection());
            dataProp.setDataField(this.dataField);
            dataProp.setZeroEmpty(zeroEmpty);

            DataProducer dataProducer = new DataProducer();
            dataProducer.transData(dataProp);

            WebReport webReport = new WebReport();
            webReport.produceReport(this.reportProp, dataProducer);
            htmlReport = webReport.getWebReport();
        } catch (ConnException ex) {
            // A connection failure is logged and rethrown as ReportException with its cause kept.
            ex.printLog();
            throw new ReportException(ex);
        }
        return htmlReport;
    }

}
