/*
 * Appends leveled text messages to a file, one line per write call, reopening and closing the file
 * each time. write drops a message when its level number is above the configured threshold, since
 * lower numbers are more severe. It also drops a message when an enabled method-name filter or
 * message-substring filter rejects it. It then formats the line and resolves the target file,
 * which may carry a date postfix and may first be rolled aside when it has grown past a size
 * limit. write is synchronized, so callers sharing one instance write whole lines one at a time.
 */
package com.vallator.eg.log;

import com.vallator.eg.misc.AdvVoid;
import com.vallator.eg.string.AdvString;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public class Log implements LogLevels {
    private String logFileName;
    private boolean appending = true;
    private boolean useTimestampAsPostfix = false;
    private String timestampPostFixPattern = "yyyy.MM.dd";
    private boolean writeWithTimestamp = true;
    private String writeWithTimestampPattern = "dd-MM-yy HH:mm:ss";
    /**
     * Limit in bytes, compared with File.length(); it is consulted only while maxSizeUsed is true.
     */
    private int maxSize;
    private boolean maxSizeUsed = false;
    /**
     * Threshold: a message passes when its level is less than or equal to this, so the default
     * INFO keeps CRITICAL through INFO and drops DEBUG.
     */
    private int logLevel = LogLevels.INFO;
    private boolean useMethodName = false;
    private boolean useMsgFilter = false;
    private String msgFilter = "";
    private boolean useMethodNameFilter = false;
    /**
     * Holds bare method names such as "bar", with no class or arguments, matching what write
     * extracts from the caller frame.
     */
    private HashSet methodNamesFilterList = null;

    /**
     * Leaves logFileName null, so setLogFileName must be called before write can open a file.
     */
    public Log() {
    }

    public Log(String fileName) {
        this(fileName, true);
    }

    public Log(String fileName, boolean append) {
        this(fileName, append, false);
    }

    public Log(String fileName, boolean append, boolean useTimestampAsPostfix) {
        setUseTimestampAsPostfix(useTimestampAsPostfix);
        setLogFileName(fileName);
        setAppending(append);
    }

    /**
     * Creates the set on first use; adding a name twice keeps one entry.
     */
    public void appendMethodNameFilter(String methodName) {
        if (methodNamesFilterList == null) {
            methodNamesFilterList = new HashSet();
        }
        methodNamesFilterList.add(methodName);
    }

    // Reads the current stack trace and returns the frame that follows Log.write, i.e. the caller.
    private String getCallingMethodName() {
        String line = "";
        try {
            // The trace is taken here, so its frames run from this method through Log.write to the
            // caller of write.
            Throwable    t = new Throwable();
            StringWriter sw = new StringWriter();
            PrintWriter  pw = new PrintWriter(sw);

            t.printStackTrace(pw);
            String input = sw.getBuffer().toString();

            StringReader  sr = new StringReader(input);
            BufferedReader br = new BufferedReader(sr);

            // Skips frames until the first one naming Log.write; the next line read is therefore
            // the frame of whoever called write.
            while ((line = br.readLine()) != null && line.indexOf("com.vallator.eg.log.Log.write") == -1) {
                ;
            }
            line = br.readLine();
            // A frame line reads like "at com.x.Foo.bar(Foo.java:10)" after its leading tab, so
            // cutting after the first space leaves "com.x.Foo.bar(Foo.java:10)".
            line = line.substring(line.indexOf(' ') + 1, line.length());
        } catch (Exception e) {
            System.err.println(e);
        }
        return line.trim();
    }

    public String getLogFileName() {
        return logFileName;
    }

    /**
     * Works out the name for this write and, when the size limit is on, rolls an oversized file
     * aside before the writer opens it.
     */
    private String getLogFileNameToBeUsed() {
        String fileToBeUsed = null;
        if (useTimestampAsPostfix) {
            SimpleDateFormat formatter = new SimpleDateFormat(timestampPostFixPattern);

            // With logFileName "app.log", this yields "app.log." plus today's date in yyyy.MM.dd
            // form, so each day writes to its own file.
            fileToBeUsed = new StringBuffer(String.valueOf(getLogFileName())).append(".").append(formatter.format(new java.util.Date())).toString();
        } else {
            fileToBeUsed = getLogFileName();
        }

        if (isMaxSizeUsed()) {
            File file = new File(fileToBeUsed);

            // A file that does not exist yet has length 0, so it is rolled only when the limit
            // itself is 0 or less.
            if (file.length() >= getMaxSize()) {
                SimpleDateFormat formatter = new SimpleDateFormat("hh_mm_ss");
                String           rolledLogFileName = new StringBuffer(fileToBeUsed).append("-").append(formatter.format(new java.util.Date())).toString();

                // Renames the full file to, for example, "app.log-" plus the time in hh_mm_ss on a
                // 12-hour clock; the original name is returned, so FileWriter starts a fresh empty
                // file there.
                file.renameTo(new File(rolledLogFileName));
            }
        }
        return fileToBeUsed;
    }

    public int getLogLevel() {
        return logLevel;
    }

    private BufferedWriter getLogWriter() throws IOException {
        // With appending off, every call truncates the file, so only the most recent line remains.
        return (new BufferedWriter(new FileWriter(getLogFileNameToBeUsed(), isAppending())));
    }

    public int getMaxSize() {
        return maxSize;
    }

    public HashSet getMethodNamesFilterList() {
        return methodNamesFilterList;
    }

    public String getMsgFilter() {
        return msgFilter;
    }

    /**
     * A null or blank pattern falls back to Date.toString() instead of SimpleDateFormat.
     */
    private String getTimestampFormatted(String pattern, java.util.Date date) {
        if (AdvVoid.isNullOrEmpty(pattern)) {
            return date.toString();
        } else {
            return new SimpleDateFormat(pattern).format(date);
        }
    }

    private String getTimestampPostFixPattern() {
        return timestampPostFixPattern;
    }

    private String getWriteWithTimestampPattern() {
        return writeWithTimestampPattern;
    }

    public boolean isAppending() {
        return appending;
    }

    public boolean isMaxSizeUsed() {
        return maxSizeUsed;
    }

    public boolean isUseMethodName() {
        return useMethodName;
    }

    public boolean isUseMethodNameFilter() {
        return useMethodNameFilter;
    }

    public boolean isUseMsgFilter() {
        return useMsgFilter;
    }

    public boolean isUseTimestampAsPostfix() {
        return useTimestampAsPostfix;
    }

    public boolean isWriteWithTimestamp() {
        return writeWithTimestamp;
    }

    public void setAppending(boolean newAppending) {
        appending = newAppending;
    }

    public void setLogFileName(String newLogFileName) {
        logFileName = newLogFileName;
    }

    public void setLogLevel(int newLogLevel) {
        logLevel = newLogLevel;
    }

    public void setMaxSize(int newMaxSize) {
        maxSize = newMaxSize;
    }

    public void setMaxSizeUsed(boolean newMaxSizeUsed) {
        maxSizeUsed = newMaxSizeUsed;
    }

    public void setMethodNamesFilterList(HashSet newMethodNamesFilterList) {
        methodNamesFilterList = newMethodNamesFilterList;
    }

    public void setMsgFilter(String newMsgFilter) {
        msgFilter = newMsgFilter;
    }

    private void setTimestampPostFixPattern(String newTimestampPostFixPattern) {
        timestampPostFixPattern = newTimestampPostFixPattern;
    }

    public void setUseMethodName(boolean newUseMethodName) {
        useMethodName = newUseMethodName;
    }

    public void setUseMethodNameFilter(boolean newUseMethodNameFilter) {
        useMethodNameFilter = newUseMethodNameFilter;
    }

    public void setUseMsgFilter(boolean newUseMsgFilter) {
        useMsgFilter = newUseMsgFilter;
    }

    public void setUseTimestampAsPostfix(boolean newUseTimestampAsPostfix) {
        useTimestampAsPostfix = newUseTimestampAsPostfix;
    }

    public void setWriteWithTimestamp(boolean newWriteWithTimestamp) {
        writeWithTimestamp = newWriteWithTimestamp;
    }

    private void setWriteWithTimestampPattern(String newWriteWithTimestampPattern) {
        writeWithTimestampPattern = newWriteWithTimestampPattern;
    }

    public final synchronized void write(Object message, int logLevel) {
        String logLevelText = null;

        // Example: with the default threshold 3 (INFO), WARNING (2) passes and DEBUG (4) returns
        // at once. A negative level also passes and reaches the default branch.
        if (logLevel <= this.logLevel) {
            switch (logLevel) {
                case LogLevels.CRITICAL : {
                    logLevelText = "CRITICAL";

                    break;
                }

                case LogLevels.ERROR : {
                    logLevelText = "ERROR";

                    break;
                }

                case LogLevels.WARNING : {
                    logLevelText = "WARN";

                    break;
                }

                case LogLevels.INFO : {
                    logLevelText = "INFO";

                    break;
                }

                case LogLevels.DEBUG : {
                    logLevelText = "DEBUG";

                    break;
                }

                default : {
                    logLevelText = "Unknown Type";
                }
            }

            try {
                // Resolved on every accepted call, even when no filter uses it.
                String methodName = getCallingMethodName();

                // For "com.x.Foo.bar(Foo.java:10)", the text between the last dot before '(' and
                // the '(' is "bar", which must be in the set. An enabled but empty set rejects
                // every message.
                if (isUseMethodNameFilter() && (getMethodNamesFilterList() != null) &&!getMethodNamesFilterList().contains(methodName.substring(methodName.lastIndexOf('.', methodName.indexOf('(')) + 1, methodName.indexOf('(')))) {
                    return;
                }

                // Case-sensitive substring test; it applies only when the filter is enabled and
                // non-blank, and a null message always passes.
                if (isUseMsgFilter() &&!AdvVoid.isNullOrEmpty(getMsgFilter()) && (message != null) && (message.toString().indexOf(getMsgFilter()) == -1)) {
                    return;
                }

                BufferedWriter writer = getLogWriter();

                // Line layout: level text, an optional formatted timestamp, the thread's toString
                // passed through AdvString.checkWrap with "," and a quote, the optional caller
                // frame, then the message, separated by commas.
                writer.write(new StringBuffer(logLevelText).append(" , ").append(isWriteWithTimestamp()
                                ? new StringBuffer(getTimestampFormatted(getWriteWithTimestampPattern(),
                                        new Date())).append(" , ").toString()
                                : "").append(AdvString.checkWrap(Thread.currentThread().toString(), ",", "\"")).append(", ").append(isUseMethodName()
                                            ? new StringBuffer(getCallingMethodName()).append(" , ").toString()
                                            : "").append(message).toString());
                writer.newLine();
                // Closing flushes the buffered line to disk and releases the file until the next
                // call.
                writer.close();
            } catch (IOException e) {
                System.err.println(e);
            }
        }
    }
}
