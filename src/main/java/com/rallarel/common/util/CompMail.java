/*
 * Sends email through JavaMail as plain text or HTML, optionally with file attachments, to one or
 * more TO recipients. String recipient lists are split on ';' by Util.splitString and passed to
 * the array overloads, and a single file is wrapped in a one-element Vector before delegating.
 * When the host equals smtp.gmail.com, ignoring case, the Gmail methods do the sending: they
 * require the sender to match the login name, open an smtps transport and connect with the
 * credentials directly. Any other host goes through prepareHeader, which returns an addressed
 * message without a body; the caller adds the body and Transport.send delivers it.
 */
package com.rallarel.common.util;

import com.rallarel.common.messagecatalog.CommonMessageCatalog;
import com.selnenia.dsm.services.localization.MessageDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Declared abstract and holds only static methods, so callers use it without creating instances.
 */
public abstract class CompMail {

	/**
	 * Builds a message with recipients, sender and a UTF-8 subject but no body, so callers must
	 * set the content before sending. The port is set only when smtpPort > 0; 0 or a negative
	 * value leaves the JavaMail default port. An Authenticator is attached, and SMTP login turned on,
	 * only when both username and password are non-null.
	 */
	private static Message prepareHeader(String smtp_host, int smtpPort, String from, String[] tAddr, String subject,
                                  final String iUserName, final String iAuthPassword) throws AddressException, MessagingException {

    	Properties props = new Properties();
	  	props.put("mail.smtp.host", smtp_host);
	  	if (smtpPort > 0)
	  		props.put("mail.smtp.port", Integer.toString(smtpPort));

	  	Authenticator auth = null;

	  	if(iAuthPassword!=null&&iUserName!=null) {
	  		props.put("mail.smtp.auth", "true");
	  		auth = new Authenticator() {
	  			protected PasswordAuthentication getPasswordAuthentication() {
	  				return new PasswordAuthentication(iUserName, iAuthPassword);
	  			}
	  		};

	  	}

	  	// Session.getInstance builds a new session for each message, so host, port and
	  	// authenticator settings never carry over from an earlier call.
	  	Session session = Session.getInstance(props, auth);

	    MimeMessage msg = new MimeMessage(session);

		InternetAddress addr;
		// Each address is parsed on its own, so one malformed entry throws AddressException before
		// any mail is sent; an empty array leaves the message with no TO recipients.
		for (String element : tAddr) {
			addr = new InternetAddress(element);

			msg.addRecipients(Message.RecipientType.TO, new InternetAddress[] {addr});
		} //for

		InternetAddress from_addr = new InternetAddress(from);
	    msg.setFrom(from_addr);
	    // Giving the charset lets JavaMail encode a non-ASCII subject as UTF-8 instead of the
	    // platform default.
	    msg.setSubject(subject, "UTF-8");

	    return msg;
	}

	/**
	 * Sending the mail
	 */
	public static void sendMail (String smtp_host, int smtpPort, String from, String to, String subject, String message, boolean iHTML, final String iUserName, final String iAuthPassword)
	   	throws CmlException, AddressException, MessagingException, IOException {

     	// The ';'-separated string becomes an array of addresses for the overload below.
     	sendMail (smtp_host, smtpPort, from, Util.splitString(to, ';'), subject, message, iHTML, iUserName, iAuthPassword);
	}

  	public static void sendMail (String smtp_host, int smtpPort, String from, String[] tAddr, String subject, String message, boolean iHTML, final String iUserName, final String iAuthPassword)
	  	throws CmlException, AddressException, MessagingException, IOException {

    	// The host match is exact apart from case, so any other name for the same server takes the
    	// generic path; a null host throws NullPointerException here.
    	if (smtp_host.equalsIgnoreCase("smtp.gmail.com")) {
    		sendGmailMail(smtp_host, smtpPort, from, tAddr, subject, message, iHTML, iUserName, iAuthPassword);
    	}
    	else {
	    	Message msg = prepareHeader(smtp_host, smtpPort, from, tAddr, subject, iUserName, iAuthPassword);

   			if (iHTML) {
	   			msg.setContent(message,"text/html; charset=utf-8");
   			} else {
	   			msg.setContent(message,"text/plain; charset=utf-8");
   			}

    	    // Transport.send connects with the session's host, port and authenticator, sends to
    	    // every recipient, and closes the connection itself.
    	    Transport.send(msg);
    	}

    } //sendMail

	public static void sendGmailMail (String smtp_host, int smtpPort, String from, String[] tAddr, String subject, String messageStr, boolean iHTML, final String iUserName, final String iAuthPassword)
	    	throws CmlException, AddressException, MessagingException {

		// The sender is compared with the login name ignoring case; a null iUserName never matches
		// and ends in CmlException, while a null from throws NullPointerException.
		if (!(from.equalsIgnoreCase(iUserName)))
			throw new CmlException(new MessageDescriptor("CommonMessageCatalog", "Exception_SendToGmail"));

		  // Zero or a negative port becomes -1, which JavaMail's connect treats as the protocol's
		  // default port.
		  int port = smtpPort > 0 ? smtpPort : -1;
		  Properties props = new Properties();
		  // With the protocol set to smtps, the argument-less getTransport below returns an
		  // SMTP-over-SSL transport, and the host and auth keys must use the smtps prefix to be
		  // read.
		  props.put("mail.transport.protocol", "smtps");
		  props.put("mail.smtps.host", smtp_host);
		  props.put("mail.smtps.auth", "true");
		  Session mailSession = Session.getDefaultInstance(props);

		  Transport transport = mailSession.getTransport();
		  MimeMessage message = new MimeMessage(mailSession);
		  message.setSubject(subject, "UTF-8");
		  if (iHTML) {
		    	message.setContent(messageStr,"text/html; charset=utf-8");
 	 		} else {
		    	message.setContent(messageStr,"text/plain; charset=utf-8");
	  		}

	  		for(String addr: tAddr) {
	  			message.addRecipient(Message.RecipientType.TO, new InternetAddress(addr));
	  		}
		  // Credentials go straight to connect, so no Authenticator is needed for this session.
		  transport.connect(smtp_host, port, iUserName, iAuthPassword);

		  // Sending to the recipients read back from the message keeps the delivery list equal to
		  // the TO header built above.
		  transport.sendMessage(message,
		        message.getRecipients(Message.RecipientType.TO));
		  transport.close();

	} //sendGmailMail


   /**
	* Sending the mail with an attachment
	*/
    public static void sendWithAttachments (String smtp_host, int smtpPort, String from, String to, String subject, String message, String file, boolean iHTML, final String iUserName, final String iAuthPassword )
    	throws AddressException, MessagingException, CmlException {

    	// A Vector of capacity one holds the single path so the multi-attachment overload can do
    	// all the work.
    	Vector<String> attachments = new Vector<String>(1);
    	attachments.add(file);

    	sendWithAttachments (smtp_host, smtpPort, from, Util.splitString(to, ';'), subject, message, attachments, iHTML, iUserName, iAuthPassword);
 }

    /**
	* Sending the mail with multiple attachments
	*/
    public static void sendWithAttachments (String smtp_host, int smtpPort, String from, String to, String subject, String message, Vector<String> attach, boolean iHTML, final String iUserName, final String iAuthPassword )
		  throws IOException, AddressException, MessagingException, CmlException {

    	sendWithAttachments (smtp_host, smtpPort, from, Util.splitString(to, ';'), subject, message, attach, iHTML, iUserName, iAuthPassword );

    }

    /**
	* Sending the mail with an attachment
	*/
    public static void sendWithAttachments (String smtp_host, int smtpPort, String from, String[] tAddr, String subject, String message, String file, boolean iHTML, final String iUserName, final String iAuthPassword  )
 	throws CmlException, AddressException, MessagingException {
    	// Same wrapping as the string-recipient variant, but the recipients are already split.
    	Vector<String> attachments = new Vector<String>(1); attachments.add(file);
    	sendWithAttachments (smtp_host, smtpPort, from, tAddr, subject, message, attachments, iHTML, iUserName, iAuthPassword );
    }


    /**
	* Sending the mail with multiple attachments
	*/
    public static void sendWithAttachments (String smtp_host, int smtpPort, String from, String[] tAddr, String subject, String message, Vector<String> attach, boolean iHTML, final String iUserName, final String iAuthPassword  )
     	throws CmlException, AddressException, MessagingException {

     	if (smtp_host.equalsIgnoreCase("smtp.gmail.com")) {
     		sendGmailWithAttachments(smtp_host, smtpPort, from, tAddr, subject, message, attach, iHTML, iUserName, iAuthPassword);
     	}
     	else {
	     	Message msg = prepareHeader(smtp_host, smtpPort, from, tAddr, subject, iUserName, iAuthPassword);

	   		// The multipart holds the body first and then one part per file, so mail clients show
	   		// the text and list the files as attachments.
	   		MimeMultipart mp = new MimeMultipart();

	   		MimeBodyPart text = new MimeBodyPart();
	   		// INLINE marks the text part for display in the message rather than as a downloadable
	   		// file.
	   		text.setDisposition(MimeBodyPart.INLINE);
	   		if (iHTML) {
	   			text.setContent(message,"text/html; charset=utf-8");
	   		} else {
	   			text.setContent(message, "text/plain; charset=utf-8");
	   		} //if
	   		mp.addBodyPart(text);

	   		// An empty Vector sends only the body part inside the multipart.
	   		for (String attachment : attach) {
			   	MimeBodyPart file_part = new MimeBodyPart();

			   	File file = new File(attachment);
			   	// FileDataSource does not read the file here; it is read when the message is
			   	// written during sending, so a missing path fails at send time.
			   	FileDataSource fds = new FileDataSource(file);
			   	DataHandler dh = new DataHandler(fds);
		   		// Only the last path segment is used as the attachment name, for example
		   		// "/tmp/out/report.pdf" attaches as "report.pdf".
		   		file_part.setFileName(file.getName());
		   		file_part.setDisposition(MimeBodyPart.ATTACHMENT);
		   		// The part description is looked up in the message catalog under Util_AttachedFile
		   		// with the file name as its argument.
		   		file_part.setDescription(CommonMessageCatalog.getMessage("Util_AttachedFile", file.getName() ));
		   		file_part.setDataHandler(dh);
		   		mp.addBodyPart(file_part);
			} //for

	    	// Setting the multipart as content replaces any earlier body; Transport.send then
	    	// updates the MIME headers before sending.
	    	msg.setContent(mp);
	    	Transport.send(msg);
     	} //if
    }

    /**
     * This has the same sender precondition as sendGmailMail. The body text is the first part,
     * followed by the attachments.
     */
    public static void sendGmailWithAttachments (String smtp_host, int smtpPort, String from, String[] tAddr, String subject, String messageStr, Vector<String> attach, boolean iHTML, final String iUserName, final String iAuthPassword )
			throws CmlException, AddressException, MessagingException {

		if (!(from.equalsIgnoreCase(iUserName)))
			throw new CmlException(new MessageDescriptor("CommonMessageCatalog", "Exception_SendToGmail"));

		// As in sendGmailMail, a port of 0 or less means the smtps default.
		int port = smtpPort > 0 ? smtpPort : -1;
		Properties props = new Properties();
		props.put("mail.transport.protocol", "smtps");
		props.put("mail.smtps.host", smtp_host);
		props.put("mail.smtps.auth", "true");
		Session mailSession = Session.getDefaultInstance(props);

		Transport transport = mailSession.getTransport();
		MimeMessage message = new MimeMessage(mailSession);
		message.setSubject(subject, "UTF-8");
		MimeMultipart mp = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setDisposition(MimeBodyPart.INLINE);
		if (iHTML) {
		  	text.setContent(messageStr,"text/html; charset=utf-8");
	 	} else {
		  	text.setContent(messageStr,"text/plain; charset=utf-8");
 		}
		// The text part is added before the loop over files, which keeps it first in the
		// multipart.
		mp.addBodyPart(text);

   		for(String addr: tAddr) {
   			message.addRecipient(Message.RecipientType.TO, new InternetAddress(addr));
   		}

	   		for (String attachment : attach) {
			   	MimeBodyPart file_part = new MimeBodyPart();
			   	File file = new File(attachment);
			   	FileDataSource fds = new FileDataSource(file);
			   	DataHandler dh = new DataHandler(fds);
		   		file_part.setFileName(file.getName());
		   		file_part.setDisposition(MimeBodyPart.ATTACHMENT);
		   		file_part.setDescription(CommonMessageCatalog.getMessage("Util_AttachedFile", file.getName() ));
		   		file_part.setDataHandler(dh);
		   		mp.addBodyPart(file_part);
			} //for
	   		// Content is set only after every part is added, so the message carries the complete
	   		// multipart when it is sent.
	   		message.setContent(mp);

		// Connecting comes after the message is fully built, so address errors surface before any
		// network connection is opened.
		transport.connect(smtp_host, port, iUserName, iAuthPassword);

		transport.sendMessage(message,
		    message.getRecipients(Message.RecipientType.TO));
		transport.close();

	} //sendGmailWithAttachments

}
