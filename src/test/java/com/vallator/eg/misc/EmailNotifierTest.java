/*
 * Sends one mail through EmailNotifier to a GreenMail SMTP server started by the JUnit extension.
 * It checks that each address in the comma separated To value gets its own copy with the given
 * subject and body.
 */
package com.vallator.eg.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class EmailNotifierTest {
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    @Test
    void sendsOneMessageToEachRecipient() throws Exception {
        EmailNotifier notifier = new EmailNotifier();
        notifier.setSmtpServer("127.0.0.1");
        notifier.setFrom("appuser@localhost");
        notifier.setTo("appuser@alpha.test, jdoe@beta.test");
        notifier.setSubject("Disk almost full");
        notifier.setDate("Thu, 10 Dec 2026 12:00:00 +0000");
        notifier.setBody("Only 5% left");

        // run is called directly and the checks follow at once, so the test relies on delivery
        // finishing inside run.
        notifier.run();

        // Two addresses, so two received messages in total.
        assertEquals(2, greenMail.getReceivedMessages().length);
        for (String recipient : new String[] {"appuser@alpha.test", "jdoe@beta.test"}) {
            GreenMailUser user = greenMail.getUserManager().getUser(recipient);
            // One message per recipient's inbox shows neither address got both copies.
            assertEquals(1, greenMail.getManagers().getImapHostManager().getInbox(user).getMessageCount());
        }
        for (MimeMessage message : greenMail.getReceivedMessages()) {
            assertEquals("Disk almost full", message.getSubject());
            // Trimmed because the body text can come back with a trailing line break.
            assertEquals("Only 5% left", GreenMailUtil.getBody(message).trim());
        }
    }
}
