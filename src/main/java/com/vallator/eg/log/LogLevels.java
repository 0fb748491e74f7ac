package com.vallator.eg.log;

/**
 * Lower numbers are more severe; Log writes a message when its number is at or below the
 * configured level.
 */
public interface LogLevels {
    int CRITICAL = 0;    // Critical is the most severe level
    int ERROR = 1;
    int WARNING = 2;
    int INFO = 3;
    int DEBUG = 4;       // Debug is the most detailed on the message level
}
