/*
 * Turns a Java value into the text of an SQL literal for a java.sql.Types code. Character types
 * and unlisted codes become single-quoted strings with embedded quotes doubled, numbers pass
 * through after a validity check, and timestamps, dates and times become to_date(...) calls that
 * pair a normalized Java-formatted value with the matching database-side pattern declared here.
 */
package com.vallator.eg.string;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/********************************************************************
 *
 * @decription A String class with some addtional DB functions
 *
 ********************************************************************/

public  class DBString extends AdvString {
	/**
	 * Patterns in the database function's syntax, not SimpleDateFormat syntax; format pairs each
	 * with a Java pattern of the same field order, e.g. "MM/dd/yyyy" with DATE_FORMAT.
	 */
	public static final String DATE_FORMAT = "MM/DD/YYYY";
	public static final String TIMESTAMP_FORMAT = DATE_FORMAT+" HH:MI:SS AM";
	public static final String TIME_FORMAT = "HH:MI:SS AM";

	public DBString() {
	}

    public DBString(String string){
		super(string);
	}
  
    public static String format(Object value,int type) {
		// Null becomes the unquoted keyword NULL whatever the type.
		if(value == null){
			return "NULL";
		}
		String newValue = value.toString();

		if(type == Types.CHAR || type == Types.LONGVARCHAR || type == Types.VARCHAR) {
			newValue = toSQLString(value.toString());
		} else if(isNumericType(type)) {
			// A value that is not a Number must parse as a BigDecimal once trimmed, or a
			// RuntimeException is thrown; either way the returned text is value.toString().
			if(!(value instanceof Number)) {
				try {
					new BigDecimal(newValue.trim());
				} catch (NumberFormatException e) {
					throw new RuntimeException("Invalid numeric value: " + newValue);
				}
			}
		} else if(type == Types.TIMESTAMP) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
			
			
			// A String is parsed and reformatted, e.g. 1/5/2020 3:04:05 PM becomes 01/05/2020
			// 03:04:05 PM, and a parse failure is rethrown as a RuntimeException carrying only its
			// message. Other values go straight to DateFormat.format, which accepts a Date or a
			// Number of milliseconds.
			if(value instanceof String) {
				try {
					newValue = new StringBuffer("to_date('").
								    append(formatter.format(formatter.parse((String)value)))
								    .append("','").append(TIMESTAMP_FORMAT)
								    .append("')").toString();
				} catch (ParseException e) {
					throw new RuntimeException(e.getMessage());
				}
			} else {
				newValue = new StringBuffer("to_date('").append(formatter.format(value))
							       .append("','").append(TIMESTAMP_FORMAT)
		                           .append("')").toString(); 
			}
		} else if(type == Types.DATE) {
		    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

			if(value instanceof String) {
				try {
					newValue = new StringBuffer("to_date('").append(formatter.format(formatter.parse((String)value)))
													  .append("','")
													  .append(DATE_FORMAT)
			                                          .append("')").toString();
				} catch (ParseException e) {
					throw new RuntimeException(e.getMessage());
				}
			} else {
			    newValue = new StringBuffer("to_date('").append(formatter.format(value)) 
													  .append("','")
													  .append(DATE_FORMAT)
			                                          .append("')").toString();
			}
		} else if(type == Types.TIME) {
			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss a");

			if(value instanceof String) {
				try {
					newValue = new StringBuffer("to_date('").append(formatter.format(formatter.parse((String)value)))
													  .append("','")
													  .append(TIME_FORMAT)
			                                          .append("')").toString();
				} catch (ParseException e) {
					throw new RuntimeException(e.getMessage());
				}
			} else {
			    newValue = new StringBuffer("to_date('").append(formatter.format(value)) 
													  .append("','")
													  .append(TIME_FORMAT)
			                                          .append("')").toString();
			}

		} else {
			// Any type code not handled above is quoted as text.
			newValue = toSQLString(newValue);
		}

		return newValue;
    }

	private static boolean isNumericType(int type) {
		return type == Types.TINYINT || type == Types.SMALLINT || type == Types.INTEGER
			|| type == Types.BIGINT || type == Types.FLOAT || type == Types.REAL
			|| type == Types.DOUBLE || type == Types.NUMERIC || type == Types.DECIMAL;
	}

	/**
	 * Doubles each single quote and wraps the result in quotes, e.g. O'Neil gives 'O''Neil'; null
	 * returns null rather than "NULL".
	 */
	public final static String toSQLString(String oldStr) {

	    if(oldStr == null){ return null; }

	    AdvString string = new AdvString(oldStr);
	    string.replaceAll("'","''");

	    return new StringBuffer("'").append(string.toString()).append("'").toString();
  }
}
