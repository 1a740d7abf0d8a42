/*
 * Holds one SMTP account and sends plain text mails through JavaMail. send builds a Session from
 * properties, then a MimeMessage and an smtp Transport. Every outcome becomes a string, and
 * callers such as LogManager test it against "ok".
 */
package com.seldetra.ftpserverultimate;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a text mail through an SMTP server with login: SSL from the start on port 465, otherwise
 * STARTTLS when the server offers it.
 */
final class LogMailer {
  final String host;
  final int port;
  final String username;
  final String password;

  LogMailer(String host, int port, String username, String password) {
    this.host = host;
    this.port = port;
    this.username = username;
    this.password = password;
  }

  /** Returns "ok" when the server took the mail, else the error text. */
  final String send(String subject, String text, String from, String to) {
    Properties localProperties = new Properties();
    localProperties.put("mail.smtp.auth", "true");
    localProperties.put("mail.smtp.starttls.enable", "true");
    // Port 465 uses SSL from the first byte. Any other port, say 587, connects in plain text and
    // needs STARTTLS, enabled above, to upgrade.
    localProperties.put("mail.smtp.ssl.enable", String.valueOf(this.port == 465));
    try {
      Session localSession = Session.getInstance(localProperties);
      MimeMessage localMimeMessage = new MimeMessage(localSession);
      localMimeMessage.setFrom(new InternetAddress(from));
      // parse takes a comma separated list, so "to" may name several recipients.
      localMimeMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
      localMimeMessage.setSubject(subject);
      localMimeMessage.setText(text, "UTF-8");
      Transport localTransport = localSession.getTransport("smtp");
      try {
        localTransport.connect(this.host, this.port, this.username, this.password);
        localTransport.sendMessage(localMimeMessage, localMimeMessage.getAllRecipients());
      } finally {
        localTransport.close();
      }
      return "ok";
    } catch (Exception e) {
      // Some exceptions carry no message; toString still gives at least the class name.
      return e.getMessage() != null ? e.getMessage() : e.toString();
    }
  }
}
