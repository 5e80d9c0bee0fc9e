/*
 * Reads sequence numbers and GUIDs from the database over a connection supplied by the caller,
 * which these methods never close. Each query is prepared, executed, and reads the first column of
 * the first row; its result set and statement are then closed in a finally block and the SQL text
 * is logged. Integer lookups return -1 when no row comes back.
 */
package com.dradatro.base.db.util;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Title: 序列生成器(db/util) </p>
 * <p>Description: 生成数据库表的主键及其它需要排序的字段值 </p>
 */

public class SeqProducer{
    private int width = -1;
    private Connection conn = null;

    public SeqProducer(Connection conn){
	this.conn = conn;
    }

    /**
     * Values outside 1..100 fall back to 10: 0 or 150 become 10, while 25 is kept.
     */
    public void setWidth(int width){
	if(width <= 0 || width > 100){
	    width = 10;
	}
	this.width = width;
    }

    /**
     * Both next-value methods end here, so the string and numeric variants return the same number.
     */
    public int getStrNextSeq(String seqName) throws SQLException{
	return getSeqValue(seqName,true);
    }
    public int getNumNextSeq(String seqName) throws SQLException{
	return getStrNextSeq(seqName);
    }
    private int getSeqValue(String seqName,boolean nextOrCurr) throws SQLException{
	int seqValue = -1;
	String sqlStr = "";
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	try{
            // Advancing the sequence is left to the database-side function getNextSeq.
            sqlStr = "SELECT getNextSeq(?)";
            pstmt = conn.prepareStatement(sqlStr);
            pstmt.setString(1,seqName);
            rs = pstmt.executeQuery();
            if(rs.next()){
                seqValue = rs.getInt(1);
            }
        }finally{
	    DBManager.closeDBResultSet(rs);
	    DBManager.closeDBStatement(pstmt);
	    // Logging sits in the finally block, so the SQL is logged even when the query throws; the
	    // SQLException still propagates.
	    Logger.logInfo(sqlStr);
	}
	return seqValue;
    }

    /**
     * Reads the stored value from SF_SEQUENCE without advancing it; returns -1 when no row has
     * that name.
     */
    public int getCurSeqValue(String seqName,boolean nextOrCurr) throws SQLException{
	int seqValue = -1;
	String sqlStr = "";
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	try{
            sqlStr = "SELECT SEQ_VALUE FROM SF_SEQUENCE WHERE SEQ_NAME = ?";
            pstmt = conn.prepareStatement(sqlStr);
            pstmt.setString(1,seqName);
            rs = pstmt.executeQuery();
            if(rs.next()){
                seqValue = rs.getInt(1);
            }
        }finally{
	    DBManager.closeDBResultSet(rs);
	    DBManager.closeDBStatement(pstmt);
	    Logger.logInfo(sqlStr);
	}
	return seqValue;
    }

    /**
     * Any failure is logged and swallowed, so callers receive the initial empty string rather than
     * an exception.
     */
    public String getGUID(){
        String guid="";
        String sqlStr = "";
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            sqlStr = "SELECT NEWID()";
            pstmt = conn.prepareStatement(sqlStr);
            rs = pstmt.executeQuery();
            if(rs.next()){
                guid = rs.getString(1);

            }
        } catch (Exception e) {
          Logger.logError(e);
        }finally{
	    DBManager.closeDBResultSet(rs);
	    DBManager.closeDBStatement(pstmt);
	    Logger.logInfo(sqlStr);
	}
		return guid;
    }
}
