/*
 * Runs a stored procedure or an SQL statement on a pooled connection and keeps the rows as a
 * generic RowSet rather than typed DTOs. Each constructor borrows a connection, runs the call,
 * keeps the result and returns the connection in finally, logging and rethrowing any error;
 * getSize and getRow then read only the stored set.
 */
package com.dradatro.base.objects;

import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.procedure.SQLProcedureParameterList;
import com.dradatro.base.db.procedure.SQLStoreProcedure;
import com.dradatro.base.db.query.SimpleQuery;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.sql.Connection;

public class ObjectRowSet {
	/**
	 * Starts empty and is replaced by the query result when a constructor succeeds.
	 */
	private RowSet rs = new RowSet();

	/**
	 * 功能：该Construcotr运行用户调用一个存储过程 联系后台取得一个RowSet
	 * 
	 * @param dbPoolName
	 *            数据库连接池的名称
	 * @param procdureName
	 *            存储过程的名称
	 * @param parameterList
	 *            存储过程的参数
	 */
	public ObjectRowSet(String dbPoolName, 
						String procdureName, 
						SQLProcedureParameterList parameterList) throws Exception {
		Connection conn = null;
		try {
			if (StrUtil.isEmpty(dbPoolName))
				conn = DBManager.getDBConnection();
			else
				conn = DBManager.getDBConnection(dbPoolName);

			SQLStoreProcedure execProc = new SQLStoreProcedure(conn);
			// No DTO class is passed, and the first cursor is read back as a RowSet instead of a
			// DTOSet.
			execProc.execProcedure(procdureName, parameterList, null);
			rs = execProc.getFirstCursorRowSet();
		} catch (Exception e) {
			Logger.logError(e);
			throw e;
		} finally {
			DBManager.closeDBConnection(conn);
		}
	}

	/**
	 * 功能：该Construcotr运行用户执行一个sql语句联系后台取得一个RowSet
	 * 
	 * @param dbPoolName
	 *            数据库连接池的名称
	 * @param sqlModel
	 *            sql语句
	 */
	public ObjectRowSet(String dbPoolName, 
						SQLModel sqlModel) throws Exception {
		Connection conn = null;
		try {
			if (StrUtil.isEmpty(dbPoolName)) {
				conn = DBManager.getDBConnection();
			} else {
				conn = DBManager.getDBConnection(dbPoolName);
			}
			SimpleQuery query = new SimpleQuery(sqlModel, conn);
			query.executeQuery();
			// No DTO class is set on the query, so the result is taken through getSearchResult as
			// rows.
			rs = query.getSearchResult();
		} catch (Exception e) {
			Logger.logError(e);
			throw e;
		} finally {
			DBManager.closeDBConnection(conn);
		}
	}

	/**
	 * 功能：该方法用于取得查询结果集的大小
	 * 
	 * @return 返回查询结果的大小
	 */
	public int getSize() {
		return rs.getSize();
	}

	/**
	 * 功能：该方法用于取得查询结果集中某一行的值
	 * 
	 * @param index
	 *            取得查询结果集index行的内容,index 取值范围0~getSize()-1
	 * @return 返回查询结果集的index行，如果查询结果集不在正确的范围或者查询结果集为空，则返回null
	 */
	public Row getRow(int index) {
		Row row = null;
		// Indexes outside 0 to getSize()-1 return null; an empty set returns null for every index.
		if (index < getSize() && index > -1)
			row = rs.getRow(index);

		return row;
	}
}
