/*
 * Holds the parts of one plain-text mail message set through setters, and sends it over SMTP when
 * run executes. Because it is a Runnable, the sending can happen on a separate thread, as the demo
 * main does. run connects to the server, declares the sender, and declares each comma-separated
 * recipient. It then writes Date, Subject and To headers, a blank line and the body. I/O failures
 * are printed to standard error, not thrown, and the stream and connection are closed in all
 * cases.
 */
package com.vallator.eg.misc;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.StringTokenizer;

import sun.net.smtp.SmtpClient;

public class EmailNotifier implements Runnable {
    private String smtpServer = null;
    private String to = null;
    private String from = null;
    private String body = null;
    private String date = null;
    private String subject = null;

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public String getSmtpServer() {
        return smtpServer;
    }

    public String getSubject() {
        return subject;
    }

    public String getTo() {
        return to;
    }

    public static void main(String[] args) {
        EmailNotifier notifier = new EmailNotifier();

        // The mail.host system property overrides the default server when set.
        notifier.setSmtpServer(System.getProperty("mail.host", "203.0.113.10"));
        notifier.setFrom("appuser");
        notifier.setTo("appuser, jdoe");
        notifier.setSubject("Trying to solve a problem");
        notifier.setDate(new Date().toString());
        notifier.setBody("How can you do it like this");
        new Thread(notifier).start();
    }

    public void run() {
        SmtpClient  smtpClient = null;
        PrintStream msg = null;

        try {
            smtpClient = new SmtpClient(getSmtpServer());

            smtpClient.from(getFrom());

            // StringTokenizer skips empty tokens, so "a,,b" declares two recipients, and trimming
            // turns " b" into "b".
            StringTokenizer tokenizer = new StringTokenizer(getTo(), ",");
            String          token = null;

            while (tokenizer.hasMoreTokens()) {
                token = tokenizer.nextToken();

                if (token != null) {
                    smtpClient.to(token.trim());
                }
            }

            // The fields are written verbatim: Date is a preformatted string, and the To header
            // repeats the raw recipient string; the blank line separates the headers from the
            // body.
            msg = smtpClient.startMessage();
            msg.println(new StringBuffer("Date: ").append(getDate()).toString());
            msg.println(new StringBuffer("Subject: ").append(getSubject()).toString());
            msg.println(new StringBuffer("To: ").append(getTo()).toString());
            msg.println();
            msg.println(getBody());
        } catch (IOException e) {
            System.err.println(e);
        } finally {
            // Closing the message stream finishes the message before the connection to the server
            // is closed.
            try {
                if (msg != null) {
                    msg.close();
                }

                if (smtpClient != null) {
                    smtpClient.closeServer();
                }
            } catch (IOException e) {
                System.err.println(e);
            }
        }
    }

    public void setBody(String newBody) {
        body = newBody;
    }

    public void setDate(String newDate) {
        date = newDate;
    }

    public void setFrom(String newFrom) {
        from = newFrom;
    }

    public void setSmtpServer(String newSmtpServer) {
        smtpServer = newSmtpServer;
    }

    public void setSubject(String newSubject) {
        subject = newSubject;
    }

    public void setTo(String newTo) {
        to = newTo;
    }
}
