/*
 * Checked exception carrying an optional message text.
 */
package com.vallator.eg.log;

public class LogException extends Exception {
    public LogException() {}

    public LogException(String s) {
        super(s);
    }
}
