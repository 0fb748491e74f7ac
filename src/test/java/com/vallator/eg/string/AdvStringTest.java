/*
 * Exercises AdvString's in-place replacing, its static clip and checkWrap helpers, and the
 * formatHash and format pair. That pair turns "key relation value separator" text into a Hashtable
 * and back.
 */
package com.vallator.eg.string;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class AdvStringTest {

	@Test
	void replacesAndCountsReplacements() {
		AdvString string = new AdvString("a-b-c");
		// Each of the two dashes becomes two, and the count of replacements is returned.
		assertEquals(2, string.replaceAll("-", "--"));
		assertEquals("a--b--c", string.toString());
		// Only the last "--" changes; the result says whether the target was found.
		assertTrue(string.replaceLast("--", "+"));
		assertEquals("a--b+c", string.toString());
		assertFalse(string.replaceLast("x", "y"));
	}

	@Test
	void clipsAndWraps() {
		assertEquals("abc", AdvString.clip("abcdef", 3));
		assertEquals("ab", AdvString.clip("ab", 3));
		// Clipping to a longer length leaves the text as is; length 0 gives an empty string.
		assertEquals("", AdvString.clip("abc", 0));
		// The quote is added only when the value holds the separator.
		assertEquals("\"a,b\"", AdvString.checkWrap("a,b", ",", "\""));
		assertEquals("ab", AdvString.checkWrap("ab", ",", "\""));
	}

	@Test
	void readsParametersWithSeveralCharacterRelationAndSeparator() {
		// "c<=" gives c an empty value, a bare "<=" has an empty key and is left out, ",," adds
		// nothing, and "d" with no relation maps to an empty value.
		Hashtable hash = AdvString.formatHash("a<=1,b<=2,c<=,<=,,d", "<=", ",");
		Hashtable expected = new Hashtable();
		expected.put("a", "1");
		expected.put("b", "2");
		expected.put("c", "");
		expected.put("d", "");
		assertEquals(expected, hash);

		hash = AdvString.formatHash("a=1 AND b=2", "=", " AND ");
		expected = new Hashtable();
		expected.put("a", "1");
		expected.put("b", "2");
		assertEquals(expected, hash);

		// Null input is expected to give an empty table, not an exception.
		assertTrue(AdvString.formatHash(null, "=", ",").isEmpty());
	}

	@Test
	void formatsADictionaryWrappingValuesThatHoldTheSeparator() {
		Hashtable params = new Hashtable();
		params.put("k", "x,y");
		assertEquals("k=\"x,y\"", AdvString.format(params, "=", ","));
	}
}
