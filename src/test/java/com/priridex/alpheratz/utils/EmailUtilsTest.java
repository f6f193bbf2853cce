/*
 * Runs EmailUtils against an in-process GreenMail IMAPS server holding one user, whose login and
 * address are both ADDRESS. Before every test all mailboxes are purged and three multipart
 * messages are delivered again, so each test starts with exactly three. The tests read bodies by
 * subject, pull URLs out of messages, delete one or all messages and fail on a wrong password.
 * They check the inbox size through GreenMail's IMAP host manager, independently of EmailUtils.
 */
package com.priridex.alpheratz.utils;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 * EmailUtils against GreenMail serving IMAPS on this machine; the hosts file of the test JVM maps
 * the host name EmailUtils connects to onto 127.0.0.1.
 */
public class EmailUtilsTest {

	private static final String ADDRESS = "tester@example.com";
	private static final String PASSWORD = "secret";

	private GreenMail greenMail;
	private GreenMailUser user;

	@BeforeClass
	public void startMailServer() {
		// IMAPS on the loopback address at port 3993.
		ServerSetup imaps = new ServerSetup(3993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS);
		Properties properties = new Properties();
		properties.put("mail.imaps.port", String.valueOf(imaps.getPort()));
		properties.put("mail.imaps.ssl.trust", "*");
		// JavaMail keeps the first default Session of the JVM and ignores the properties of later
		// getDefaultInstance calls. Creating it here, before any test runs, gives code that later
		// takes the default session port 3993 and trust in every host's certificate, which
		// GreenMail's self-signed certificate needs.
		Session.getDefaultInstance(properties);
		greenMail = new GreenMail(imaps);
		greenMail.start();
		// The login and the address are the same string, so EmailUtils logs in with the address
		// itself.
		user = greenMail.setUser(ADDRESS, ADDRESS, PASSWORD);
	}

	@AfterClass(alwaysRun = true)
	public void stopMailServer() {
		greenMail.stop();
	}

	@BeforeMethod
	public void deliverMail() throws Exception {
		// Purging first keeps deliveries from earlier tests out of the counts of 3 and 2 the tests
		// assert.
		greenMail.purgeEmailFromAllMailboxes();
		deliver("Welcome aboard", "Hello");
		// The first message lists a non-verify URL before the one containing "verify", so the
		// lookup must filter by the fragment rather than take the first link.
		deliver("Verify your account", "Open https://example.com/help or https://example.com/verify?token=1 now.");
		deliver("Verify your account again", "Open https://example.com/verify?token=2 or http://www.example.com/last");
	}

	private void deliver(String subject, String text) throws Exception {
		MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
		message.setFrom(new InternetAddress("sender@example.com"));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(ADDRESS));
		message.setSubject(subject);
		MimeBodyPart part = new MimeBodyPart();
		part.setText(text);
		// A multipart body with one text part. The plain message in
		// readsTheFirstMessageWithTheSubject covers the non-multipart case.
		message.setContent(new MimeMultipart(part));
		user.deliver(message);
	}

	private int inboxSize() throws Exception {
		return greenMail.getManagers().getImapHostManager().getInbox(user).getMessageCount();
	}

	@Test
	public void readsTheFirstMessageWithTheSubject() throws Exception {
		// "Welcome" is only part of the subject "Welcome aboard", yet it matches, and a subject
		// that matches nothing gives null.
		Assert.assertEquals(EmailUtils.getMessageBySubjectAndRecipient(ADDRESS, PASSWORD, "Welcome", ADDRESS), "Hello");
		Assert.assertNull(EmailUtils.getMessageBySubjectAndRecipient(ADDRESS, PASSWORD, "Invoice", ADDRESS));

		// This message has no sender and no To header, yet the test expects it to be found for
		// ADDRESS.
		MimeMessage plain = new MimeMessage(Session.getInstance(new Properties()));
		plain.setSubject("Plain note");
		plain.setText("Just text");
		user.deliver(plain);
		Assert.assertEquals(EmailUtils.getMessageBySubjectAndRecipient(ADDRESS, PASSWORD, "Plain", ADDRESS), "Just text");
	}

	@Test
	public void findsTheVerificationUrl() {
		Assert.assertEquals(EmailUtils.getVerificationUrlFromMessage(ADDRESS, PASSWORD, "Verify", ADDRESS, "verify"),
				"https://example.com/verify?token=1");
		// No URL in the "again" message contains "confirm", and the expected answer is then its
		// http www link.
		Assert.assertEquals(EmailUtils.getVerificationUrlFromMessage(ADDRESS, PASSWORD, "again", ADDRESS, "confirm"),
				"http://www.example.com/last");
		Assert.assertNull(EmailUtils.getVerificationUrlFromMessage(ADDRESS, PASSWORD, "Invoice", ADDRESS, "verify"));
	}

	@Test
	public void deletesTheFirstMessageWithTheSubject() throws Exception {
		// Two subjects contain "Verify", and only the first is deleted, so the inbox drops from 3
		// to 2 and the next "Verify" lookup reaches the "again" message.
		Assert.assertTrue(EmailUtils.deleteMessageMatchingSubjectAndRecipient(ADDRESS, PASSWORD, "Verify", ADDRESS));
		Assert.assertEquals(inboxSize(), 2);
		Assert.assertEquals(EmailUtils.getMessageBySubjectAndRecipient(ADDRESS, PASSWORD, "Verify", ADDRESS),
				"Open https://example.com/verify?token=2 or http://www.example.com/last");
		// A subject with no match gives false and deletes nothing.
		Assert.assertFalse(EmailUtils.deleteMessageMatchingSubjectAndRecipient(ADDRESS, PASSWORD, "Invoice", ADDRESS));
		Assert.assertEquals(inboxSize(), 2);
	}

	@Test
	public void deletesAllMessages() throws Exception {
		EmailUtils.deleteAllMailsFromInbox(ADDRESS, PASSWORD);
		Assert.assertEquals(inboxSize(), 0);
	}

	@Test
	public void failsOnAWrongPassword() throws Exception {
		// Both calls must fail with the same message. Assert.fail throws an AssertionError too,
		// but its message "no failure" then fails the assertEquals, so a call that succeeds is
		// still caught.
		for (int call = 0; call < 2; call++) {
			try {
				if (call == 0) {
					EmailUtils.getMessageBySubjectAndRecipient(ADDRESS, "wrong", "Welcome", ADDRESS);
				} else {
					EmailUtils.deleteAllMailsFromInbox(ADDRESS, "wrong");
				}
				Assert.fail("no failure");
			} catch (AssertionError expected) {
				Assert.assertEquals(expected.getMessage(), "Unable to connect to the mail store!");
			}
		}
		// Neither failed call may have removed any of the three messages.
		Assert.assertEquals(inboxSize(), 3);
	}
}
