package com.priridex.alpheratz.utils;

import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Assert;

/**
 * Utility class to handle Email using IMAP mail receive protocol.
 */
public class EmailUtils {

  private static final Logger LOGGER = LoggerFactory.getLogger(EmailUtils.class.getName());
  /**
   * Connection state is static, so only one mailbox connection is live at a time and concurrent
   * callers replace each other's store.
   */
  private static Properties props;
  private static Session session;
  private static Store store;

  /**
   * Method to connect to the Gmail mail server over IMAPS using correct credentials.
   *
   * @param gmailAddress        : Gmail Address
   * @param gmailPassword       : Gmail Password
   */
  public static void connectToStore(String gmailAddress, String gmailPassword) {
    props = new Properties();
    // getDefaultInstance returns the JVM-wide shared session; after the first call, later property
    // sets passed here have no effect.
    session = Session.getDefaultInstance(props, null);
    
    try {
      store = session.getStore("imaps");
      // IMAPS is used with this host name; a connection failure fails the caller with its cause.
      store.connect("smtp.gmail.com", gmailAddress, gmailPassword);
    } catch (NoSuchProviderException realCause) {
      LOGGER.debug(realCause.getMessage());
      Assert.fail("Unable to connect to the mail store!", realCause);
    } catch (MessagingException realCause) {
      LOGGER.debug(realCause.getMessage());
      Assert.fail("Unable to connect to the mail store!", realCause);
    }
    
  }
  
  /**
   * Method to disconnect from store object after retrieving email from inbox.
   */
  public static void disconnectFromStore() {
    // Guards only against never having connected; a store that failed to connect is still closed,
    // and close on an unconnected store is handled by the mail library.
    if (store != null) {
      try {
        store.close();
      } catch (MessagingException realCause) {
        LOGGER.error("Caught Exception while trying to close store object!", realCause);
      }
    }
  }
  
  /**
   * Method to delete all emails from the inbox.
   *
   * @param gmailAddress        : Gmail Address
   * @param gmailPassword       : Gmail Password
   */
  public static void deleteAllMailsFromInbox(String gmailAddress, String gmailPassword) {
    // Marks every inbox message as deleted; removal takes effect only when the folder is closed
    // with expunge.
    Folder inboxFolder = null;
    Message[] messages;
    Message message;
    
    connectToStore(gmailAddress, gmailPassword);
    
    try {
      /*
       * Opening the inbox folder in read-write mode to be able to set the flag for delete to be true.
       */
      inboxFolder = store.getFolder("INBOX");
      // Read-write mode is required; flags cannot be changed on a folder opened read-only.
      inboxFolder.open(Folder.READ_WRITE);
      messages = inboxFolder.getMessages();
      // An empty inbox gives a zero-length array and nothing is flagged.
      for (int i = 0; i < messages.length; i++) {
        message = messages[i];
        message.setFlag(Flags.Flag.DELETED, true);
      }
    } catch (MessagingException realCause) {
      LOGGER.error("Caught Exception while trying to get message by subject!", realCause);
    } finally {
      try {
        // Closing with true expunges the flagged messages; skipping this close would leave them
        // only marked, not removed.
        if (inboxFolder != null && inboxFolder.isOpen()) {
          /*
           * Make sure to pass true to the expunge method to make effect of setFlag of true
           */
          inboxFolder.close(true);
        }
      } catch (MessagingException realCause) {
        LOGGER.error("Caught Exception while trying to close inbox folder!", realCause);
      }
      // Runs even after a failure so the static store is not left open for the next call.
      disconnectFromStore();
    }
  }

  /**
   * Method to delete the first email from the inbox whose subject contains the given text.
   *
   * @param gmailAddress        : Gmail Address
   * @param gmailPassword       : Gmail Password
   * @param emailSubject        : Email Subject to be searched in Subject line received in email
   * @param recipientEmail      : Recipient email address (not used for matching)
   * @return                    : boolean value, true if required email found else false
   */
  public static boolean deleteMessageMatchingSubjectAndRecipient(String gmailAddress, String
    gmailPassword, String emailSubject, String recipientEmail) {
    Folder inboxFolder = null;
    Message[] messages;
    Message message;
    boolean isEmailRead = false;
    
    connectToStore(gmailAddress, gmailPassword);
    
    try {
      /*
       * Opening the inbox folder in read-write mode to be able to set the flag for delete to be true.
       */
      inboxFolder = store.getFolder("INBOX");
      inboxFolder.open(Folder.READ_WRITE);
      messages = inboxFolder.getMessages();
      for (int i = 0; i < messages.length; i++) {
        message = messages[i];
        // A message with no subject is skipped. Matching is a case-sensitive substring test, and
        // only the first match is deleted.
        if (message.getSubject() != null && message.getSubject().contains(emailSubject)) {
          message.setFlag(Flags.Flag.DELETED, true);
          // The returned flag means a match was flagged, not that expunge succeeded; a close
          // failure is only logged.
          isEmailRead = true;
          break; // No further need to loop messages
        }
      }
    } catch (MessagingException realCause) {
      LOGGER.error("Caught Exception while trying to get message by subject!", realCause);
    } finally {
      try {
        if (inboxFolder != null && inboxFolder.isOpen()) {
          /*
           * Make sure to pass true to the expunge method to make effect of setFlag of true
           */
          inboxFolder.close(true);
        }
      } catch (MessagingException realCause) {
        LOGGER.error("Caught Exception while trying to close inbox folder!", realCause);
      }
      disconnectFromStore();
    }
    return isEmailRead;
  }

  /**
   * Function to get a message in the inbox by its subject.
   *
   * @param gmailAddress        : Gmail Address
   * @param gmailPassword       : Gmail Password
   * @param emailSubject        : Email Subject to be searched in the subject line of inbox emails
   * @param recipientEmail      : Recipient email address (not used for matching)
   * @return                    : Content of the first body part of the email, or null if not found
   */
  public static String getMessageBySubjectAndRecipient(String gmailAddress, String
    gmailPassword, String emailSubject, String recipientEmail) {
    Folder inboxFolder = null;
    Message[] messages;
    Message message;
    String emailBody = null;
    // Always true, so the recipient argument never affects which message is chosen.
    boolean isRecipientIncludedInMail = true;

    connectToStore(gmailAddress, gmailPassword);
    
    try {
      // Opening the inbox folder in read only mode
      inboxFolder = store.getFolder("INBOX");
      inboxFolder.open(Folder.READ_ONLY);
      messages = inboxFolder.getMessages();
      for (int i = 0; i < messages.length; i++) {
        message = messages[i];
        if (message.getSubject() != null && message.getSubject().contains(emailSubject)) {
          if (isRecipientIncludedInMail ) {
            // A plain-text message is read whole.
            Object content = message.getContent();
            if (!(content instanceof Multipart)) {
              emailBody = content.toString();
              break;
            }
            Multipart multiPart = (Multipart) content;
            // Only the first body part is read, which for multipart/alternative is usually the
            // plain-text version.
            BodyPart bodyPart=multiPart.getBodyPart( 0 );
            emailBody = bodyPart.getContent().toString();
            break;
          }
        }
      }
    } catch (MessagingException realCause) {
      LOGGER.error("Caught Exception while trying to get message by subject!", realCause);
    } catch (IOException realCause) {
      LOGGER.error("Caught Exception while trying to get message by subject!", realCause);
    } finally {
      try {
        if (inboxFolder != null && inboxFolder.isOpen()) {
          // Folder is read-only, so the expunge flag here removes nothing.
          inboxFolder.close(true);
        }
      } catch (MessagingException realCause) {
        LOGGER.error("Caught Exception while trying to close store object!", realCause);
      }
      disconnectFromStore();
    }
    return emailBody;
  }

  /**
   * Function to get verification URL from an inbox message found by its subject.
   *
   * @param gmailAddress                : Gmail Address
   * @param gmailPassword               : Gmail Password
   * @param emailSubject                : Email Subject to be searched in the subject line of inbox emails
   * @param recipientEmail              : Recipient email address (not used for matching)
   * @param verificationUrlContent      : Verification URL content which should be present in the email
   * @return                            : First URL containing the given content, else the last URL found
   */
  public static String getVerificationUrlFromMessage(String gmailAddress, String gmailPassword,
                                                     String emailSubject, String recipientEmail, String verificationUrlContent) {
    String urlLocation = null;
    String messageBody = getMessageBySubjectAndRecipient(gmailAddress, gmailPassword,
    		emailSubject, recipientEmail);
    if (messageBody == null) {
      // No matching email, or a mail error after connecting, yields null rather than a URL.
      return null;
    }
    
    String regex = "\\(?\\b(https?://|www[.])[-A-Za-z0-9+&amp;@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&amp;@#/%=~_()|]";
    Pattern p = Pattern.compile(regex);
    Matcher m = p.matcher(messageBody);
    
    while(m.find()) {
      urlLocation = m.group();
      if(urlLocation.startsWith("(") && urlLocation.endsWith(")")) {
        urlLocation = urlLocation.substring(1, urlLocation.length() - 1);
      }
      // Stops at the first URL containing the given text; if none contains it, the loop ends with
      // the last URL found, and with no URL at all the result is null.
      if (urlLocation.contains(verificationUrlContent)) {
        break;
      }
    }
    return urlLocation;
  }
}
