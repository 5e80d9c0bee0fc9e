/*
 * Turns an SQL-based transfer rule into a row-based one. It runs the rule's SQL on the source
 * connection and puts the resulting rows in place of the SQL as the rule's data source. It then
 * hands the same rule to the row transfer logic of the superclass.
 */
package com.dradatro.base.db.datatrans;

import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.query.SimpleQuery;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.DataTransException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.validate.TransferValidator;

/**
 * <p>Description: 本类主要负责SQL类型的数据转移类</p>
 * <p>在来源连接上执行SQL，查询结果作为行集合按RowTransfer的方式转移</p>
 */
class SQLTransfer extends RowTransfer {

    SQLTransfer(TransRule transRule) throws DataTransException {
        // The query runs in a static helper because the superclass constructor call must come
        // first; the rule passed up already carries rows.
        super(queryRows(transRule));
    }

    /**
     * 功能：执行规则中的来源SQL，并以查询所得的行集合替换规则的数据来源。
     *
     * @param transRule TransRule 数据来源为SQLModel的转移规则
     * @return TransRule 数据来源为行集合的同一规则
     * @throws DataTransException 查询出错或查询结果为空时抛出
     */
    private static TransRule queryRows(TransRule transRule) throws DataTransException {
        try {
            // The data source must be an SQLModel at this point; any other type fails the cast.
            SimpleQuery query = new SimpleQuery((SQLModel) transRule.getDataSource(), transRule.getSourceConn());
            query.setCalPattern(transRule.getCalPattern());
            query.executeQuery();
            RowSet rows = query.getSearchResult();
            TransferValidator.validateEmptyRow(rows);
            transRule.setDataSource(rows);
        } catch (QueryException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
        return transRule;
    }
}
