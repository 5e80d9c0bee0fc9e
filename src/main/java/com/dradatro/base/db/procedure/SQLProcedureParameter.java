/*
 * Holds one stored-procedure argument or result: a type code, a direction code, an optional name,
 * and a value kept either as text or as an object, depending on which constructor or setter was
 * used. SQLStoreProcedure reads the type and direction to choose its JDBC binding calls, and it
 * builds new instances of this class for output values.
 */
package com.dradatro.base.db.procedure;

public class SQLProcedureParameter {
	/**
	 * Type codes; SQLStoreProcedure switches on their literal values rather than on these fields.
	 */
	public static int OBJECT = 0;
	public static int STRING = 1;
	public static int DOUBLE = 2;
	public static int FLOAT = 3;
	public static int INTEGER = 4;
	public static int LONG = 5;
	public static int SHORT = 6;
	public static int BOOLEAN = 7;

	/**
	 * Direction codes; SQLStoreProcedure registers and reads back only OUT, and binds both IN and
	 * INOUT as inputs.
	 */
	public static int IN = 0;
	public static int OUT = 1;
	public static int INOUT = 2;

	private int type;
	private int io;
	private String sName;
	/**
	 * A parameter normally carries only one of sValue and oValue; setValue is overloaded, so the
	 * static type of the argument decides which field is written.
	 */
	private String sValue;
	private Object oValue;

	public SQLProcedureParameter(int _type, String _value, int _io) {
		type = _type;
		sValue = _value;
		io = _io;
	}

	public SQLProcedureParameter(int _type, Object _value, int _io) {
		type = _type;
		oValue = _value;
		io = _io;
	}

	public SQLProcedureParameter(int _type, String _name, String _value, int _io) {
		type = _type;
		sValue = _value;
		sName = _name;
		io = _io;
	}

	public SQLProcedureParameter(int _type, String _name, Object _value, int _io) {
		type = _type;
		oValue = _value;
		sName = _name;
		io = _io;
	}

	// type
	public int getType() {
		return type;
	}

	public void setType(int _type) {
		type = _type;
	}

	// name
	public String getName() {
		return sName;
	}

	public void setName(String _name) {
		sName = _name;
	}

	// value
	public String getValue() {
		return sValue;
	}

	public void setValue(String _value) {
		sValue = _value;
	}

	public Object getOValue() {
		return oValue;
	}

	public void setValue(Object _value) {
		oValue = _value;
	}

	// input/output
	public int getIO() {
		return io;
	}

	public void setIO(int _io) {
		io = _io;
	}

}
