/*
 * Runs one stored-procedure call on a caller-supplied connection and keeps its output values for
 * later lookup. execProcedure binds each parameter from an SQLProcedureParameterList by type and
 * direction, executes the call, then turns each OUT value into a new entry in retParaList. Cursor
 * outputs become a DTOSet when a DTO class name is given, or a RowSet otherwise; all other outputs
 * become strings. The getters then search retParaList by name or position, and the cursor getters
 * answer only when cursorType matches the form execProcedure produced. setConnection or the
 * connection constructor must be used first, because execProcedure does nothing without a
 * connection.
 */
package com.dradatro.base.db.procedure;

import com.dradatro.base.calen.CalPatternBase;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.data.DataProducer;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.dto.ResultSet2DTO;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class SQLStoreProcedure {

	private Connection conn = null;
	/** 表示是dtoc还是RowSet */
	private String cursorType = "dtoc";

	/**
	 * Collects results across calls: execProcedure appends and never clears, so a second call on
	 * the same instance adds after the first call's outputs, and name lookups find the earlier
	 * entry first.
	 */
	private SQLProcedureParameterList retParaList = new SQLProcedureParameterList();

	public SQLStoreProcedure() {
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	public SQLStoreProcedure(Connection conn) {
		this.conn = conn;
	}

	public void execProcedure(String _procedure,
			SQLProcedureParameterList parameterList, String dtoClassName)
			throws Exception {
		String sql = "";
		// Only this line changes cursorType, and it never sets it back to dtoc, so an instance
		// once used without a DTO class keeps answering in RowSet form.
		if (StrUtil.isEmpty(dtoClassName)) {
			cursorType = "RowSet";
		}
		// A call that is null or already starts with BEGIN in any case is used as it is; otherwise
		// it is wrapped, e.g. "p(?,?)" becomes "begin p(?,?); end;".
		if (_procedure == null || _procedure.toUpperCase().startsWith("BEGIN"))
			sql = _procedure;
		else
			sql = "begin " + _procedure + "; end;";

		// Without a connection the method returns silently, after cursorType may already have
		// changed.
		if (conn == null) {
			return;
		}
		CallableStatement funcin = null;
		try {
			// Parameters are bound below by position j + 1, because JDBC parameter indexes start
			// at 1.
			funcin = conn.prepareCall(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			int iParaType = 0;
			int iParaIO = 0;
			String paraValue = "";
			String paraName = "";

			if (parameterList != null) {
				for (int j = 0; j < parameterList.size(); j++) {

					SQLProcedureParameter parameter = parameterList
							.getParameter(j);

					iParaType = parameter.getType();
					paraValue = parameter.getValue();
					iParaIO = parameter.getIO();

					// Switches on the literal type codes. A code with no case binds nothing, and
					// an input whose text is null or empty is bound as SQL NULL of the matching
					// type.
					switch (iParaType) {

					case 0: // object, prepare for cursor (-10: Oracle cursor type)
						// The object value wins over the text value; NULL is bound only when the
						// object is null and the text is null or empty.
						if (iParaIO == SQLProcedureParameter.OUT) {
							funcin.registerOutParameter(j + 1, -10);
						} else if (parameter.getOValue() == null
								&& (parameter.getValue() == null
								|| parameter.getValue().equals("")))
							funcin.setNull(j + 1, -10);
						else {
							funcin.setObject(j + 1,
									parameter.getOValue() != null ? parameter
											.getOValue() : parameter.getValue());
						}
						break;
					case 1: // string
						if (iParaIO == SQLProcedureParameter.OUT) {
							funcin.registerOutParameter(j + 1, Types.VARCHAR);
						} else if (paraValue == null || paraValue.equals(""))
							funcin.setNull(j + 1, Types.VARCHAR);
						else
							funcin.setString(j + 1, paraValue);
						break;
					// Text is parsed with the Double constructor, so non-numeric text throws
					// NumberFormatException. That is not an SQLException, so it passes the catch
					// below, and the finally still closes the statement.
					case 2: // double
						if (iParaIO == SQLProcedureParameter.OUT) {
							funcin.registerOutParameter(j + 1, Types.DOUBLE);
						} else if (paraValue == null || paraValue.equals(""))
							funcin.setNull(j + 1, Types.DOUBLE);
						else
							funcin
									.setDouble(j + 1,
											(new Double(paraValue))
													.doubleValue());
						break;
					case 3: // float
						if (iParaIO == SQLProcedureParameter.OUT) {
							funcin.registerOutParameter(j + 1, Types.FLOAT);
						} else if (paraValue == null || paraValue.equals(""))
							funcin.setNull(j + 1, Types.FLOAT);
						else
							funcin.setFloat(j + 1, (new Float(paraValue))
									.floatValue());
						break;
					// Example: "12" binds 12, while "12.5" throws NumberFormatException from the
					// Integer constructor.
					case 4: // int
						if (iParaIO == SQLProcedureParameter.OUT) {
							funcin.registerOutParameter(j + 1, Types.INTEGER);
						} else if (paraValue == null || paraValue.equals(""))
							funcin.setNull(j + 1, Types.INTEGER);
						else
							funcin.setInt(j + 1, (new Integer(paraValue))
									.intValue());
						break;
					// Boolean.valueOf gives true only for "true" ignoring case, so any other
					// non-empty text, such as "1", binds false.
					case 7: // Boolean
						if (iParaIO == SQLProcedureParameter.OUT) {
							funcin.registerOutParameter(j + 1, Types.BOOLEAN);
						} else if (paraValue == null || paraValue.equals(""))
							funcin.setNull(j + 1, Types.BOOLEAN);
						else
							funcin.setBoolean(j + 1, Boolean.valueOf(paraValue)
									.booleanValue());
						break;
					default:
						break;

					} // end switch
				}
			} // end if

			// All bindings must be done before execution, and OUT values can be read only after
			// it.
			funcin.execute();

			// 处理各个输出变量
			if (parameterList != null) {
				SQLProcedureParameter retPara = null;
				for (int j = 0; j < parameterList.size(); j++) {
					SQLProcedureParameter parameter = parameterList
							.getParameter(j);
					iParaIO = parameter.getIO();
					// Only OUT entries are read back, each one appending a single retParaList
					// entry in parameter order.
					if (iParaIO == SQLProcedureParameter.OUT) {
						iParaType = parameter.getType();
						paraName = parameter.getName();

						try {
							if (iParaType == 0) {
								ResultSet _rs = null;

								try {
									_rs = (ResultSet) funcin.getObject(j + 1);

									// Without a DTO class name, the rows are copied into a RowSet
									// through DataProducer, using the result set's fields and a
									// CalPatternBase pattern; otherwise ResultSet2DTO maps them
									// into a DTOSet of the named class.
									if (StrUtil.isEmpty(dtoClassName)) {
										DataProducer dataProducer = new DataProducer();
										dataProducer.setResultData(_rs);
										dataProducer
												.setFields(StructureParser
														.getFields(_rs));
										dataProducer.setCalPattern(new CalPatternBase()
												.getCalPattern());
										RowSet rs = dataProducer.getRows();
										retPara = new SQLProcedureParameter(
												SQLProcedureParameter.OBJECT,
												paraName, rs,
												SQLProcedureParameter.OUT);
									} else {
										ResultSet2DTO rsDTO = new ResultSet2DTO(
												_rs);
										rsDTO.setDTOClassName(dtoClassName);
										DTOSet ds = rsDTO.getDTOSet();
										retPara = new SQLProcedureParameter(
												SQLProcedureParameter.OBJECT,
												paraName, ds,
												SQLProcedureParameter.OUT);
									}
								} catch (Exception ex) {
									// A conversion failure is logged, and null is appended for
									// this output.
									Logger.logError("SQLStoreProcedure:execProcedure():"
											+ ex.getMessage());
									retPara = null;
								} finally {
									_rs.close();
								}
							}

							else {
								// Non-cursor outputs are read as text whatever their type code.
								// Each line feed becomes the two characters backslash and n, e.g.
								// "a", a line feed, then "b" becomes the four characters a,
								// backslash, n, b.
								String retValue = funcin.getString(j + 1);
								if (retValue != null) {
									while (retValue.indexOf("\n") != -1) {
										retValue = retValue.substring(0,
												retValue.indexOf("\n"))
												+ "\\n"
												+ retValue
														.substring(retValue
																.indexOf("\n")
																+ "\n".length());
									}
								}
								// A missing name is stored as an empty string, so such an output
								// can be fetched only by index.
								if (paraName != null && !paraName.equals("")) {
									retPara = new SQLProcedureParameter(
											SQLProcedureParameter.STRING,
											paraName, retValue,
											SQLProcedureParameter.OUT);
								} else {
									retPara = new SQLProcedureParameter(
											SQLProcedureParameter.STRING, "",
											retValue,
											SQLProcedureParameter.OUT);
								}
							}
						} catch (Exception e0) {
							Logger.logError("SQLStoreProcedure:execProcedure():"
									+ e0.getMessage());
						}
						retParaList.setParameter(retPara);
					}
				}
			}
		} catch (SQLException e) {
			Logger.logError("SQLStoreProcedure:execProcedure():"
					+ e.getMessage());
			// SQL errors are logged and rethrown, and the finally closes the statement in every
			// case.
			throw e;
		} finally {
			if (funcin != null) {
				funcin.close();
			}
		}
	}

	// used
	public String getParaValue(String paraName) {
		// Returns the first non-cursor output whose name matches ignoring case; a cursor with that
		// name is skipped and the search goes on.
		if (paraName == null || paraName.equals("")) {
			return null;
		}
		for (int i = 0; i < retParaList.size(); i++) {
			SQLProcedureParameter para = retParaList.getParameter(i);
			if (para.getName() != null
					&& para.getName().equalsIgnoreCase(paraName)) {
				if (para.getType() != SQLProcedureParameter.OBJECT) {
					return para.getValue();
				}
			}
		}

		return null;
	}

	/**
	 * The index counts OUT parameters in the order they were read, not positions in the call. E.g.
	 * for a call whose OUT parameters sit at positions 1 and 3, index 1 is the one at position 3.
	 */
	public String getParaValue(int index) {
		if (index < 0 || index >= retParaList.size()) {
			return null;
		} else {
			SQLProcedureParameter para = retParaList.getParameter(index);
			if (para.getType() == SQLProcedureParameter.OBJECT) {
				return null;
			} else {
				return para.getValue();
			}
		}
	}

	/**
	 * Returns a matching cursor only while cursorType is RowSet; otherwise the result is null even
	 * when the name matches.
	 */
	public RowSet getCursorRowSet(String paraName) {
		if (paraName == null || paraName.equals("")) {
			return null;
		}
		for (int i = 0; i < retParaList.size(); i++) {
			SQLProcedureParameter para = retParaList.getParameter(i);
			if (para.getName() != null
					&& para.getName().equalsIgnoreCase(paraName)) {
				if (para.getType() == SQLProcedureParameter.OBJECT) {
					if (cursorType.equals("RowSet")) {
						return (RowSet) para.getOValue();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same cursorType rule by index; a non-cursor entry gives null.
	 */
	public RowSet getCursorRowSet(int index) throws Exception {
		if (index >= retParaList.size() || index < 0) {
			return null;
		} else {
			SQLProcedureParameter para = retParaList.getParameter(index);
			if (para.getType() == SQLProcedureParameter.OBJECT) {
				if (cursorType.equals("RowSet")) {
					return (RowSet) para.getOValue();
				}

			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * DTOSet counterpart of getCursorRowSet, answering only while cursorType is still dtoc.
	 */
	public DTOSet getCursor(String paraName) {
		if (paraName == null || paraName.equals("")) {
			return null;
		}
		for (int i = 0; i < retParaList.size(); i++) {
			SQLProcedureParameter para = retParaList.getParameter(i);
			if (para.getName() != null
					&& para.getName().equalsIgnoreCase(paraName)) {
				if (para.getType() == SQLProcedureParameter.OBJECT) {
					if (cursorType.equals("dtoc"))
						return (DTOSet) para.getOValue();
				}
			}
		}
		return null;
	}

	public DTOSet getCursor(int index) throws Exception {
		if (index >= retParaList.size() || index < 0) {
			return null;
		} else {
			SQLProcedureParameter para = retParaList.getParameter(index);
			if (para.getType() == SQLProcedureParameter.OBJECT) {
				if (cursorType.equals("dtoc"))
					return (DTOSet) para.getOValue();
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * 取第一个dtoc
	 * 
	 * @return
	 * @throws Exception
	 */
	public DTOSet getFirstCursor() throws Exception {
		// Returns the first cursor entry in output order when cursorType is dtoc, and null in
		// every other case.
		for (int i = 0; i < retParaList.size(); i++) {
			SQLProcedureParameter para = retParaList.getParameter(i);
			if (para.getType() == SQLProcedureParameter.OBJECT) {
				if (cursorType.equals("dtoc"))
					return (DTOSet) para.getOValue();
			} else
				continue;
		}
		return null;
	}

	/**
	 * 取第一个Rowset
	 * 
	 * @return
	 * @throws Exception
	 */
	public RowSet getFirstCursorRowSet() throws Exception {
		// Returns the first cursor entry in output order when cursorType is RowSet, and null in
		// every other case.
		for (int i = 0; i < retParaList.size(); i++) {
			SQLProcedureParameter para = retParaList.getParameter(i);
			if (para.getType() == SQLProcedureParameter.OBJECT) {
				if (cursorType.equals("RowSet"))
					return (RowSet) para.getOValue();
			} else
				continue;
		}
		return null;
	}

	/**
	 * Demonstration: binds an OUT string at placeholder 1 and an IN integer given as text at
	 * placeholder 2, runs the call on the default connection and prints the output by name. On an
	 * exception the connection is closed through DBManager.
	 */
	public static void main(String[] args) {
		String sqlProcedure = "BEGIN ? :=ies_inv_public.GET_COMPANY_CODE(?); END;";
		Connection conn = null;

		try {
			conn = DBManager.getDBConnection();

			SQLProcedureParameterList paraList = new SQLProcedureParameterList();
			paraList.setParameter(SQLProcedureParameter.STRING, "CompanyCode",
					null, SQLProcedureParameter.OUT);

			paraList.setParameter(SQLProcedureParameter.INTEGER, "org_id", "86",
					SQLProcedureParameter.IN);

			SQLStoreProcedure proc = new SQLStoreProcedure();
			proc.setConnection(conn);
			proc.execProcedure(sqlProcedure, paraList, null);
			System.out.println("CompanyCode=" + proc.getParaValue("CompanyCode"));

		} catch (Exception e) {
			DBManager.closeDBConnection(conn);
		}
	}

}
