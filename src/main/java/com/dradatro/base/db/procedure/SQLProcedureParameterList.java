/*
 * Keeps stored-procedure parameters in the order they are added, which is the order
 * SQLStoreProcedure binds them to placeholders 1, 2, 3 and so on. Each setParameter overload
 * appends one new entry, built from the same arguments as the matching SQLProcedureParameter
 * constructor; no overload replaces an existing entry.
 */
package com.dradatro.base.db.procedure;

import java.util.Vector;

public class SQLProcedureParameterList {

	private Vector parameterList = new Vector();

	public int size() {
		return parameterList.size();
	}

	public void setParameter(SQLProcedureParameter para) {
		parameterList.add(para);
	}

	public void setParameter(int _type, String _value, int _io) throws Exception {
		SQLProcedureParameter parameter = new SQLProcedureParameter(_type,
				_value, _io);
		parameterList.add(parameter);
	}

	public void setParameter(int _type, Object _value, int _io) throws Exception {
		SQLProcedureParameter parameter = new SQLProcedureParameter(_type,
				_value, _io);
		parameterList.add(parameter);
	}

	public void setParameter(int _type, String _name, String _value, int _io)
			throws Exception {
		SQLProcedureParameter parameter = new SQLProcedureParameter(_type,
				_name, _value, _io);
		parameterList.add(parameter);
	}

	public void setParameter(int _type, String _name, Object _value, int _io)
			throws Exception {
		SQLProcedureParameter parameter = new SQLProcedureParameter(_type,
				_name, _value, _io);
		parameterList.add(parameter);
	}

	/**
	 * An index outside the list gives null instead of throwing.
	 */
	public SQLProcedureParameter getParameter(int index) {
		if (index < 0) {
			return null;
		}
		if (index >= parameterList.size()) {
			return null;
		}
		return (SQLProcedureParameter) parameterList.get(index);
	}

	/**
	 * 得到形如?,?,?,?,?,?,?这样的字符串
	 * 
	 * @return
	 */
	public String getQuestionStr() {
		// Example: three parameters build "?,?,?," and the trailing comma is then cut, giving
		// "?,?,?"; an empty list gives an empty string.
		String s = "";
		if (parameterList != null && parameterList.size() > 0) {
			for (int i = 0; i < parameterList.size(); i++) {
				s += "?,";
			}
			s = s.substring(0, s.length() - 1);
		}

		return s;
	}
}
