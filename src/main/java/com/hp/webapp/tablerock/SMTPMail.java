package com.hp.webapp.tablerock;

import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends an alert e-mail with its attachments to the SMTP server the user set (JavaMail; the
 * server's port is the system property mail.smtp.port, 25 without it).
 */
public class SMTPMail
{
    /**
     * Host name or address of the SMTP server. It may be null; sendMail then uses an empty host.
     */
    private final String m_server;

    public SMTPMail(String server)
    {
        m_server = server;
    }

    /**
     * @param returnAddress the sender's address
     * @param destinations  Integer (from 1) -> e-mail address
     * @param subject       the mail's subject
     * @param message       the mail's text
     * @param attachments   "fileName" and "fileContent": Integer (from 1) -> the name and the HTML text of each file; or null
     * @param deviceAddress the device the mail is about
     */
    public void sendMail(String returnAddress, HashMap destinations, String subject, String message,
                         HashMap attachments, String deviceAddress) throws SMTPException
    {
        Properties props = new Properties();
        // Properties is a Hashtable and rejects null values. A null server is therefore passed as
        // an empty host, and the failure arrives at send time as an SMTPException.
        props.put("mail.smtp.host", (m_server == null) ? "" : m_server);
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
        // Both values are in milliseconds: 20 seconds to connect and 20 seconds per read. An
        // unreachable server fails the send instead of blocking the caller.
        props.put("mail.smtp.connectiontimeout", "20000");
        props.put("mail.smtp.timeout", "20000");
        try
        {
            MimeMessage mail = new MimeMessage(Session.getInstance(props));
            // An address is used as sender only if some text comes before its '@'. Otherwise
            // setFrom() takes the session's default sender.
            if (returnAddress != null && returnAddress.indexOf('@') > 0)
                mail.setFrom(new InternetAddress(returnAddress));
            else
                mail.setFrom();
            // Recipients are read by keys 1 to size(), so the keys must run from 1 with no gaps. A
            // key larger than size() is never read.
            for (int i = 1; i <= destinations.size(); i++)
                mail.addRecipient(Message.RecipientType.TO, new InternetAddress((String) destinations.get(new Integer(i))));
            mail.setSubject(subject, "UTF-8");
            mail.setSentDate(new Date());
            mail.setHeader("X-Device-Address", deviceAddress);

            Multipart parts = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText((message == null) ? "" : message, "UTF-8");
            parts.addBodyPart(text);
            HashMap names = (attachments == null) ? null : (HashMap) attachments.get("fileName");
            HashMap contents = (attachments == null) ? null : (HashMap) attachments.get("fileContent");
            // The names map drives the loop. Each name under key i needs its content under the
            // same key i in "fileContent". A name ending in ".xml" is sent as text/xml and any
            // other as text/html, both in UTF-8.
            for (int i = 1; names != null && i <= names.size(); i++)
            {
                MimeBodyPart file = new MimeBodyPart();
                String name = (String) names.get(new Integer(i));
                file.setText((String) contents.get(new Integer(i)), "UTF-8", name.endsWith(".xml") ? "xml" : "html");
                file.setFileName(name);
                parts.addBodyPart(file);
            }
            // The text part comes first, then the attachments in key order.
            mail.setContent(parts);
            Transport.send(mail);
        }
        catch (MessagingException e)
        {
            throw new SMTPException("The mail could not be sent through " + m_server + ": " + e.getMessage(), e);
        }
    }
}
