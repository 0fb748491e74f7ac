package com.vallator.eg.string;

import java.util.NoSuchElementException;

//like java.util.StringTokenizer, but the delimiter is a whole string e..g <= or TO, not a set of characters
public class AdvStringTokenizer {
	protected String string;
	protected String delimiter;
	protected int position = 0;

	public AdvStringTokenizer(String str, String delimiter) {
		this.string = str;
		this.delimiter = delimiter;
	}

	//moves the position past the delimiters that follow it
	private void skipDelimiters() {
		while(string.startsWith(delimiter,position)) {
		    position += delimiter.length();
		}
	}

	public boolean hasMoreTokens() {
		skipDelimiters();
		return position < string.length();
	}

	public String nextToken() {
		if(!hasMoreTokens()) {
		    throw new NoSuchElementException();
		}
		int end = string.indexOf(delimiter,position);
		if(end == -1) {
		    end = string.length();
		}
		String token = string.substring(position,end);
		position = end;
		return token;
	}
}
