/*
 * Builds a fresh JavaMail session on each send() and delivers the stored fields as one message to
 * every address in the recipient array. The setters only store values, so setTo must be called
 * before send(), whose to.length throws on a null array.
 */
package com.dalvotra.hisnulmumin.reporting;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain-text message over SMTP, authenticated as the given user. The server is the
 * sender's mail service unless the system properties mail.smtp.host and mail.smtp.port name
 * another one.
 */
public class Mail {

    private final String user;
    private final String password;
    private String[] to;
    private String from;
    private String subject;
    private String body;

    public Mail(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Each call reads the host and port again, so system properties changed between calls take
     * effect on the next send. STARTTLS is requested, so the login can run over an upgraded
     * connection when the server offers it.
     */
    public void send() throws MessagingException {
        Properties properties = new Properties();
        properties.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.mail.example"));
        properties.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        properties.setProperty("mail.smtp.auth", "true");
        properties.setProperty("mail.smtp.starttls.enable", "true");
        // Because mail.smtp.auth is true, the session asks this authenticator for the stored user
        // and password when it logs in.
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        // Addresses are parsed one by one. A malformed one throws AddressException, which is a
        // MessagingException, before anything is sent.
        InternetAddress[] recipients = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            recipients[i] = new InternetAddress(to[i]);
        }
        message.setRecipients(Message.RecipientType.TO, recipients);
        message.setSubject(subject);
        message.setText(body);
        Transport.send(message);
    }
}
