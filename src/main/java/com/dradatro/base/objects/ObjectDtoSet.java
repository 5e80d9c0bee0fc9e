/*
 * Runs either a stored procedure or an SQL statement on a pooled connection and keeps the rows as
 * a DTOSet of the given DTO class. Each constructor borrows a connection, executes, stores the
 * result and returns the connection in finally. After construction, getSize and getDTO only read
 * the stored set.
 */
package com.dradatro.base.objects;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.procedure.SQLProcedureParameterList;
import com.dradatro.base.db.procedure.SQLStoreProcedure;
import com.dradatro.base.db.query.SimpleQuery;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.sql.Connection;

/**
 * <p>
 * Title: HRDB
 * </p>
 * <p>
 * Description:为对象提供取得结果集的功能。这里是利用一个SQLStoreProcedure执行一个存储过程，
 * 或者执行一个sql语句，取得一个DTOSet；提供一个getDTO函数用来取得其中的一行
 * </p>
 */
public class ObjectDtoSet {

	/**
	 * 调用结束后的返回参数
	 */
	private DTOSet dtoResult = new DTOSet();

	/**
	 * 功能：该Construcotr运行用户调用一个存储过程 联系后台取得一个DTOSet
	 * 
	 * @param dbPoolName
	 *            数据库连接池的名称
	 * @param procdureName
	 *            存储过程的名称
	 * @param parameterList
	 *            存储过程的参数
	 * @param dtoClassName
	 *            dto的名称
	 */
	public ObjectDtoSet(String dbPoolName, String procdureName, 
						SQLProcedureParameterList parameterList,
						String dtoClassName) throws Exception {
		Connection conn = null;
		try {
			// A null or empty pool name selects the default pool.
			if (StrUtil.isEmpty(dbPoolName)) {
				conn = DBManager.getDBConnection();
			} else {
				conn = DBManager.getDBConnection(dbPoolName);
			}
			SQLStoreProcedure execProc = new SQLStoreProcedure(conn);
			execProc.execProcedure(procdureName, parameterList, dtoClassName);
			// Only the first cursor of the procedure result is read here.
			dtoResult = execProc.getFirstCursor();
		} catch (Exception e) {
			Logger.logError(e);
			// Errors are logged and rethrown, so a failed constructor never yields an object.
			throw e;
		} finally {
			// Runs on success and failure alike; conn is still null here if getDBConnection itself
			// threw.
			DBManager.closeDBConnection(conn);
		}
	}

	/**
	 * 功能：该Construcotr运行用户执行一个sql语句联系后台取得一个DTOSet
	 * 
	 * @param dbPoolName
	 *            数据库连接池的名称
	 * @param sqlModel
	 *            sql语句
	 * @param dtoClassName
	 *            dto的名称
	 */
	public ObjectDtoSet(String dbPoolName, 
						SQLModel sqlModel, 
						String dtoClassName) throws Exception {
		Connection conn = null;
		try {
			// Unlike the procedure constructor, only null picks the default pool; an empty name is
			// passed to getDBConnection(dbPoolName).
			if (dbPoolName == null)
				conn = DBManager.getDBConnection();
			else
				conn = DBManager.getDBConnection(dbPoolName);

			SimpleQuery query = new SimpleQuery(sqlModel, conn);
			query.setDTOClassName(dtoClassName);
			query.executeQuery();
			this.dtoResult = query.getDTOSet();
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
		return dtoResult.getSize();
	}

	/**
	 * 功能：该方法用于取得查询结果集中某一行DTO
	 * 
	 * @param index
	 *            取得查询结果集index行的内容,index 取值范围0~getSize()-1
	 * @return 返回查询结果集的index行，如果查询结果集不在正确的范围或者查询结果集为空，则返回null
	 */
	public DTO getDTO(int index) {
		DTO dto = null;
		// Out-of-range indexes give null rather than an exception: with 3 rows, indexes 0 to 2
		// return rows while 3 or -1 return null.
		if (index < getSize() && index > -1)
			dto = dtoResult.getDTO(index);

		return dto;
	}
}
