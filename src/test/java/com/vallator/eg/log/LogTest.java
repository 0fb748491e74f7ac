/*
 * Tests the file logger end to end: each test builds a Log on a file in a JUnit temporary folder,
 * writes through it, then reads the file back. The tests check the line layout and that a default
 * Log drops DEBUG lines. They also cover the message text filter, the calling-method filter,
 * renaming once the size limit is hit, and the date postfix on the file name.
 */
package com.vallator.eg.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogTest {
    /**
     * JUnit gives each test a fresh empty directory, so the file count in the size test starts
     * from zero.
     */
    @TempDir
    File folder;

    // the file must hold exactly one line: returns it
    private String onlyLine(File file) throws Exception {
        List lines = Files.readAllLines(file.toPath());
        // Fails the test unless the file holds exactly one line.
        assertEquals(1, lines.size());
        return (String) lines.get(0);
    }

    @Test
    void writesLevelTimestampThreadAndMessage() throws Exception {
        File file = new File(folder, "app.log");
        Log log = new Log(file.getPath());

        log.write("started", LogLevels.INFO);
        // A Log built with only a path is expected to drop this DEBUG line, so the file keeps just
        // the INFO line.
        log.write("details", LogLevels.DEBUG);

        String line = onlyLine(file);
        // The expected layout is the level, six two-digit date and time fields, the quoted thread
        // description holding the current thread's name, then the message, with " , " between the
        // first fields and ", " before the message.
        assertTrue(line.matches("INFO , \\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d , \"Thread\\[.*" + Thread.currentThread().getName() + ".*\\]\", started"), line);
    }

    @Test
    void dropsMessagesWithoutTheFilterText() throws Exception {
        File file = new File(folder, "filtered.log");
        Log log = new Log(file.getPath());
        log.setUseMsgFilter(true);
        // The filter only acts once switched on; "user logged in" lacks "order", so only the
        // second message should reach the file.
        log.setMsgFilter("order");

        log.write("user logged in", LogLevels.INFO);
        log.write("order 7 paid", LogLevels.INFO);

        assertTrue(onlyLine(file).endsWith("order 7 paid"));
    }

    @Test
    void keepsOnlyMessagesFromListedMethods() throws Exception {
        File file = new File(folder, "methods.log");
        Log log = new Log(file.getPath());
        log.setUseMethodNameFilter(true);
        // The filter is given this test's own name, since the check is on the method that calls
        // write.
        log.appendMethodNameFilter("keepsOnlyMessagesFromListedMethods");

        log.write("kept", LogLevels.INFO);
        writeFromAnotherMethod(log);

        assertTrue(onlyLine(file).endsWith("kept"));
    }

    /**
     * Has a different name from the listed method, so its message is expected to be dropped.
     */
    private void writeFromAnotherMethod(Log log) {
        log.write("dropped", LogLevels.INFO);
    }

    @Test
    void renamesAFileThatReachedTheMaximumSize() throws Exception {
        File file = new File(folder, "rolled.log");
        Log log = new Log(file.getPath());
        log.setMaxSizeUsed(true);
        // Each written line is longer than 10 characters, so the second write should find the file
        // at its limit and rename it first.
        log.setMaxSize(10);

        log.write("first line", LogLevels.INFO);
        log.write("second line", LogLevels.INFO);

        // The renamed file plus the new one holding only the second line.
        assertEquals(2, folder.list().length);
        assertTrue(onlyLine(file).endsWith("second line"));
    }

    @Test
    void postfixesTheFileNameWithTodaysDate() throws Exception {
        File file = new File(folder, "dated.log");
        Log log = new Log(file.getPath(), true, true);

        log.write("dated", LogLevels.INFO);

        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        assertTrue(new File(folder, "dated.log." + today).exists());
    }
}
