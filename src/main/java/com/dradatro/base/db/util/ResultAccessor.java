/*
 * Wraps a JDBC ResultSet and returns column values by 1-based index or by name, converting each
 * value according to the column type in its Field description. The field list is read lazily from
 * the result set through StructureParser on the first getValue call and kept, unless setFields has
 * already supplied one. DATETIME columns become time, date or date-time values depending on the
 * pattern inherited from CalPatternBase. BLOB, CLOB, LONG, LONG RAW and IMAGE columns are read
 * fully into byte arrays, and any other type is read as a string passed through
 * StrUtil.nullToString.
 */
package com.dradatro.base.db.util;

import com.dradatro.base.calen.CalPatternBase;
import com.dradatro.base.calen.SimpleCalendar;
import com.dradatro.base.db.structure.Field;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.exception.DateException;
import com.dradatro.base.exception.TimeException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.CalendarUtil;
import com.dradatro.base.util.StrUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * <p>Title: 访问结果集(java/db/) </p>
 */

public class ResultAccessor extends CalPatternBase{

    /**
     * Stays null if the constructor receives null, in which case next reports no rows.
     */
    private ResultSet rs = null;
    /**
     * Column descriptions matched by exact name in getValue; filled from rs on first use when
     * still null.
     */
    private Field[] fields = null;

    public ResultAccessor(ResultSet rs) {
        if(rs != null){
            this.rs = rs;
        }
    }

    /**
     * A null argument is ignored, so a list already set or parsed is never cleared.
     */
    public void setFields(Field[] fields){
        if(fields != null){
            this.fields = fields;
        }
    }

    /**
     * Returns false without touching JDBC when there is no result set; SQL errors are logged and
     * then rethrown unchanged.
     */
    public boolean next() throws SQLException{
        boolean retVal = false;
        try {
            retVal = ((rs != null) && rs.next());
        }catch (SQLException ex){
            Logger.logError(ex);
            throw ex;
        }
        return retVal;
    }

    public int getRow() throws SQLException {
        return rs.getRow();
    }
    /**
     * Maps a 1-based index onto the field list and delegates to the name lookup, so conversion is
     * identical for both access paths; returns null when no field list can be obtained.
     */
    public Object getValue(int fieldIndex) throws SQLException {
        Object fieldValue = null;
	if(this.fields == null){
	    this.fields = StructureParser.getFields(this.rs);
	}
	if(this.fields != null){
	    // With five fields, index 5 reads fields[4], while 0 or 6 raises an SQLException.
	    if((fieldIndex < 1) || (fieldIndex > this.fields.length) ){
                String errorMsg = "传入了非法字段索引“"+fieldIndex+"”，索引必须在“1”和“"+fields.length+"”之间(含端点值)。";
		throw new SQLException(errorMsg);
	    }
	    Field field = fields[fieldIndex - 1];
	    fieldValue = getValue(field.getName());
	}
	return fieldValue;
    }

    /**
     * Field names are compared with case-sensitive equals, and type names are compared as exact
     * upper-case strings.
     */
    public Object getValue(String fieldName) throws SQLException{
        Object fieldValue = null;
        try{
	    if(this.fields == null){
		this.fields = StructureParser.getFields(this.rs);
            }
	    if(this.fields != null){
                Field field = null;
                //查询字段中是否有指定的字段
                for(int i = 0;i < this.fields.length;i++){
                    field = this.fields[i];
                    if(field.getName().equals(fieldName)){
			break;
		    }
                }
		//如果没有字段，则抛出异常
                if(field == null){
                    throw new SQLException("传入了非法字段名。");
                }
		String fieldType = field.getType();
                if(fieldType.equals("DATETIME")){
                    //如果是时间型字段，使用TimeStamp类型以免丢失精度
                    Timestamp tmpVal = rs.getTimestamp(fieldName);
                    //根据日期时间格式，获取相应的日期时间型数据
                    if(tmpVal != null){
                        // The timestamp's millisecond value is kept whole, and the pattern decides
                        // which part of it is returned.
                        SimpleCalendar calendar = new SimpleCalendar();
			String calPattern = getCalPattern();
                        calendar.setCalendarValue(tmpVal.getTime());
			calendar.setCalPattern(calPattern);
			// Patterns are tested in order time, then date, then full date-time; if none of them
			// is valid, fieldValue stays null.
			if(CalendarUtil.isValidTimePattern(calPattern)){    //如果是时间格式
                            fieldValue = (calendar.getSimpleTime()).getTimeValue();
			}else if(CalendarUtil.isValidDatePattern(calPattern)){  //如果是日期格式
                            fieldValue = (calendar.getSimpleDate()).getDateValue();
			}else if(CalendarUtil.isValidCalenderPattern(calPattern)){  //如果是日期时间格式
                            fieldValue = calendar.getCalendarValue();
			}
                    }else{
                        // A SQL NULL date-time goes through StrUtil.nullToString, the same
                        // treatment as the string branch.
                        fieldValue = StrUtil.nullToString(fieldValue);
		    }
                }else if(fieldType.equals("BLOB")){
                    // BLOB and IMAGE share the binary reader used for LONG RAW, and CLOB shares
                    // the ASCII reader used for LONG.
                    fieldValue = readBLOB2ByteArr(fieldName);
                }else if(fieldType.equals("CLOB")){
                    fieldValue = readCLOB2ByteArr(fieldName);
                }else if(fieldType.equals("LONG")){
                    fieldValue = readLong2ByteArr(fieldName);
                }else if(fieldType.equals("LONG RAW")){
                    fieldValue = readLongRaw2ByteArr(fieldName);
                }else if(fieldType.equals("IMAGE")){
                    fieldValue = readLongRaw2ByteArr(fieldName);
                }else{
                    // Any type not listed above, numbers included, is returned as the driver's
                    // string form.
                    fieldValue = rs.getString(fieldName);
		    fieldValue = StrUtil.nullToString(fieldValue);
                }
            }
        }catch (DateException ex){
                // Each calendar-related exception is logged through printLog and rewrapped with
                // only its message, so callers see only SQLException.
                ex.printLog();
		throw new SQLException(ex.getMessage());
            }catch(CalendarException ex){
                ex.printLog();
		throw new SQLException(ex.getMessage());
            }catch(TimeException ex){
                ex.printLog();
		throw new SQLException(ex.getMessage());
            }
        return fieldValue;
    }
    private byte[] readBLOB2ByteArr(String fieldName) throws SQLException {
        return readLongRaw2ByteArr(fieldName);
    }
    private byte[] readCLOB2ByteArr(String fieldName) throws SQLException{
        return readLong2ByteArr(fieldName);
    }
    /**
     * Copies the column's ASCII stream into memory in 4096-byte chunks until read returns -1; a
     * SQL NULL gives a null stream and therefore a null array.
     */
    private byte[] readLong2ByteArr(String fieldName) throws SQLException {
        byte[] byteArr = null;
        InputStream in = null;
        try {
            in = rs.getAsciiStream(fieldName);
            if (in == null) {
                return byteArr;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int returnBytes = -1;
            while ((returnBytes = in.read(buf)) != -1) {
                out.write(buf, 0, returnBytes);
            }
            byteArr = out.toByteArray();
            in.close();
        } catch (IOException ex) {
            Logger.logError(ex);
            // IOException is logged and converted to SQLException, keeping only the message.
            throw new SQLException(ex.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (IOException ex1) {
                Logger.logError(ex1);
                throw new SQLException(ex1.getMessage());
            }
        }
        return byteArr;
    }

    /**
     * Same copy loop as the ASCII reader, but over the raw binary stream.
     */
    private byte[] readLongRaw2ByteArr(String fieldName) throws SQLException {
        byte[] byteArr = null;
        InputStream in = null;
        try {
            in = rs.getBinaryStream(fieldName);
            if (in == null) {
                return byteArr;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int returnBytes = -1;
            while ((returnBytes = in.read(buf)) != -1) {
                out.write(buf, 0, returnBytes);
            }
            byteArr = out.toByteArray();
            in.close();
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new SQLException(ex.getMessage());
        } finally {
            try{
                if(in != null){
                    in.close();
                    in = null;
                }
            }catch(IOException ex){
                Logger.logError(ex);
                throw new SQLException(ex.getMessage());
            }
        }
        return byteArr;
    }
}
