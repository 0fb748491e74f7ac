/*
 * Checks DBString.format, which turns a value and a java.sql.Types code into SQL literal text.
 * Strings are quoted with inner quotes doubled, numbers stay bare, null becomes NULL, and dates,
 * times and timestamps become to_date calls.
 */
package com.vallator.eg.string;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Types;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DBStringTest {

	@Test
	void formatsSqlLiterals() {
		// The single quote inside the name is doubled before the whole value is wrapped in quotes.
		assertEquals("'O''Brien'", DBString.format("O'Brien", Types.VARCHAR));
		assertEquals("12.5", DBString.format("12.5", Types.NUMERIC));
		assertEquals("NULL", DBString.format(null, Types.INTEGER));
	}

	@Test
	void quotesTypesWithoutAFormOfTheirOwn() {
		assertEquals("'O''Brien'", DBString.format("O'Brien", Types.NVARCHAR));
		// Every quote in the input is doubled, so the whole input stays one string literal.
		assertEquals("'x'' OR ''1''=''1'", DBString.format("x' OR '1'='1", Types.CLOB));
	}

	@Test
	void refusesANumericThatIsNoNumber() {
		// "12a" does not parse as a number, so a NUMERIC format is expected to fail.
		assertThrows(RuntimeException.class, () -> DBString.format("12a", Types.NUMERIC));
	}

	@Test
	void formatsDatesTimesAndTimestampsAsToDate() {
		// Calendar months count from zero, so 0 is January; hour 13 shows as 01 PM in the HH:MI:SS
		// AM form.
		Date date = new GregorianCalendar(2024, 0, 31, 13, 5, 9).getTime();
		assertEquals("to_date('01/31/2024','MM/DD/YYYY')", DBString.format("01/31/2024", Types.DATE));
		// A Date and its already formatted string are expected to produce the same literal.
		assertEquals("to_date('01/31/2024','MM/DD/YYYY')", DBString.format(date, Types.DATE));
		assertEquals("to_date('01:05:09 PM','HH:MI:SS AM')", DBString.format("01:05:09 PM", Types.TIME));
		assertEquals("to_date('01:05:09 PM','HH:MI:SS AM')", DBString.format(date, Types.TIME));
		assertEquals("to_date('01/31/2024 01:05:09 PM','MM/DD/YYYY HH:MI:SS AM')",
				DBString.format("01/31/2024 01:05:09 PM", Types.TIMESTAMP));
		assertEquals("to_date('01/31/2024 01:05:09 PM','MM/DD/YYYY HH:MI:SS AM')",
				DBString.format(date, Types.TIMESTAMP));
	}
}
