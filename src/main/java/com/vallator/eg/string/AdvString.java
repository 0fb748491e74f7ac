/*
 * Holds one mutable string and offers helpers to build, test, clip, wrap and edit it, mostly in
 * pairs: an instance form acting on the field and a static form taking the text as an argument.
 * The in-place edits (replace, replaceAll, replaceLast, wrap, checkWrap) rebuild the field through
 * a StringBuffer copy. format joins a Dictionary into delimited key/value text, and formatHash
 * splits such text back into a Hashtable.
 */
package com.vallator.eg.string;

import com.vallator.eg.misc.AdvVoid;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class AdvString {
	protected String string;

	
	public AdvString() {
	}
	   
	/**
	 * Repeats c length times, e.g. ('-', 3) gives "---"; a length of zero or less leaves an empty
	 * string.
	 */
	public AdvString(char c, int length) {
		StringBuffer str = new StringBuffer();
		
		for(int i=0; i<length; i++) {
			str.append(c);
		}
		this.string = str.toString();
	}
	
	public AdvString(String string){
		this.string = string;
	}
	   
	/**
	 * Stops at the first character that Character.isLetterOrDigit rejects; an empty string has
	 * none and yields true.
	 */
	public static boolean checkAlphaNumeric(String str) {
	    boolean result = true;
	    
	    for(int i = 0; i <str.length(); i++){
		  char ch = str.charAt(i);
		  if(!Character.isLetterOrDigit(ch)){
		    result = false;
		    break;
		  }
	    }
		
	    return result;
	}
	
	/**
	 * Wraps the field only when it contains checkString, e.g. a,b checked for "," and wrapped with
	 * a double quote becomes "a,b".
	 */
	public void checkWrap(String checkString, String wrapString) {
	    if(string.indexOf(checkString) != -1) {
	        wrap(wrapString);
	    }
	}

	public static String checkWrap(String str, String checkString, String wrapString) {
	    if(str.indexOf(checkString) == -1) {
	        return str;
	    }
	    return wrap(str,wrapString);
    }

	public String clip(int length) {
		return clip(toString(),length);
    }

	/**
	 * Returns "" when length is zero or less or str is null or empty, otherwise at most the first
	 * length characters, e.g. ("hello", 3) gives "hel" and ("hi", 3) gives "hi".
	 */
	public static String clip(String str, int length) {
		String result = "";
		
		if(length > 0 && !AdvVoid.isNullOrEmpty(str)) {
		    result = (str.length() <= length) ?  str : str.substring(0,length);
		}
		return result;
	}
	
	public String getString(){
		return string;
	}

	public boolean isCharRepeated() {
		if(string == null) {
		    return false;
		}
		   
		char c = string.charAt(0);
		for(int i=0; i<string.length(); i++) {
		    if(c != string.charAt(i)) {
		      return false;
		    }
		}

		return true;
	}

	public static boolean isCharRepeated(String str) {
		if(str == null) {
		  return false;
		}
	    char c = str.charAt(0);
	    for(int i=0; i<str.length(); i++) {
	      if(c != str.charAt(i)) {
	          return false;
	      }
	    }
	    return true;
	}

	/**
	 * Rebuilds the field with characters start up to end (exclusive) swapped for newStr; the
	 * public replace methods pass the bounds of a found match.
	 */
	private void replace(int start, int end, String newStr) {
		StringBuffer stringBuffer = new StringBuffer(string);
		
		stringBuffer.replace(start, end, newStr);
		this.string = stringBuffer.toString();
	}

	public boolean replace(String oldStr, String newStr) {
	  int index = string.indexOf(oldStr);
	
	  if(index==-1){
	    return false;
	  }
	
	  replace(index,index+oldStr.length(),newStr);
	
	  return true;
	}

	/**
	 * Each search resumes just past the inserted text, so a newStr containing oldStr is not
	 * matched again: replacing ' with '' in a'b finds index 1, gives a''b, resumes at 3 and
	 * returns 1.
	 */
	public int replaceAll(String oldStr, String newStr) {
		int index = -1;
	    int occurrences = 0;
	
		for(int fromIndex=0; (index = string.indexOf(oldStr,fromIndex)) != -1; occurrences++ ) {
	      replace(index,index+oldStr.length(),newStr);
	      fromIndex = index+newStr.length();
	    }
	
	    return occurrences;
	}

	public boolean replaceLast(String oldStr, String newStr){
	  int index = string.lastIndexOf(oldStr);
	
	  if(index==-1){
	    return false;
	  }
	
	  replace(index,index+oldStr.length(),newStr);
	
	  return true;
	}

	
	/**
	 * Returns a trimmed copy with every '+' turned into a space; the field itself is not changed.
	 */
	public String replacePluses() {
		return string.trim().replace('+',' ');
	}
	
	/**
	 * Opposite of replacePluses: " a b " trims to "a b" and returns "a+b", leaving the field as it
	 * was.
	 */
	public String replaceSpaces() {
		return string.trim().replace(' ','+');
	}
	
	public void setString(String newString){
		string = newString;
	}
	
	/**
	 * Throws NumberFormatException when the field is not a decimal int.
	 */
	public int stringToint() {
		return Integer.parseInt(string);
	}
	
	public String toString(){
		return getString();
	}

	
	/**
	 * A null field counts as empty, so wrapping with "*" gives "**".
	 */
	public void wrap(String wrapString) {
	    StringBuffer str = new StringBuffer();
	    str.append(wrapString).append(string == null ? "" : string).append(wrapString);
	    string = str.toString();
	}

	public static String wrap(String s, String wrapString) {
		StringBuffer str = new StringBuffer();
	    str.append(wrapString).append(s == null ? "" : s).append(wrapString);
	    return str.toString();
	}	

	//both relation and separator can be more string not just one character e..g <=or>= or TO or < >
	public static String format(Dictionary dictionary, String relation, String separator) {
		// Writes key, relation, value, separator for each entry in dictionary.keys() order,
		// casting keys and values to String. A value containing the separator is double-quoted, so
		// {a=1, b=x,y} with the defaults gives a=1,b="x,y" in some order. A null dictionary
		// returns null; an empty one returns "".
		StringBuffer buffer = new StringBuffer();
		
		if(dictionary == null) {
		    return null;
		}

		if(AdvVoid.isNullOrEmpty(relation)) {
		    relation = "=";
		}

		if(AdvVoid.isNullOrEmpty(separator)) {
		    separator = ",";
		}

		Enumeration enumeration = dictionary.keys();
		String key = null;
		String value = null;

		while(enumeration.hasMoreElements()) {
		    key   = (String) enumeration.nextElement();
		    value = (String) dictionary.get(key);
		    
		    value = checkWrap(value,separator,"\"");
		    
		    buffer.append(key).append(relation).append(value)
		          .append(separator);
		}

		if(buffer.length() == 0) {
		    return "";
		}

		// Drops the single trailing separator left after the last pair.
		return buffer.substring(0,buffer.length()-separator.length());
	}


	//both relation and separator can be more string not just one character e..g <=or>= or TO or < >
	public static Hashtable formatHash(String params, String relation, String separator) {
		// Splits params on separator, then each piece on relation, trimming key and value; a piece
		// with no value part maps to "", a piece yielding no key is skipped, and a repeated key
		// keeps its last value. A null params returns an empty table, and only the first two
		// relation parts of a piece are read.
		Hashtable hash = new Hashtable();
				
		if(params == null) {
			return hash;
		}
		
		if(AdvVoid.isNullOrEmpty(relation)) {
			relation = "=";
		}

		if(AdvVoid.isNullOrEmpty(separator)) {
			separator = ",";
		}
		
		AdvStringTokenizer tokenizer = new AdvStringTokenizer(params,separator);
		AdvStringTokenizer paramTokenizer = null;
		String key = null;
		String value = null;
		String singleParam = null;

		while(tokenizer.hasMoreTokens()) {

			//try to parse for various exception
			try {
				singleParam = tokenizer.nextToken();//in a=b
				paramTokenizer = new AdvStringTokenizer(singleParam,relation);
			} catch (NoSuchElementException e) {
				continue;
			}
			
			try {
				key = paramTokenizer.nextToken();//a
			} catch (NoSuchElementException e) {
				continue;
			}
			
			key = (key!=null) ? key.trim() : key;
		    		    
		    try {
		    	value = paramTokenizer.nextToken();//b
			} catch (NoSuchElementException e) {
				value = "";
			}
			value = (value!=null) ? value.trim() : value;
			hash.put(key , value);
		}
   
		return hash;
	}

}
