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

  LogMailer(String paramString1, int paramInt, String paramString2, String paramString3) {
    this.host = paramString1;
    this.port = paramInt;
    this.username = paramString2;
    this.password = paramString3;
  }

  /** Returns "ok" when the server took the mail, else the error text. */
  final String send(String paramString1, String paramString2, String paramString3, String paramString4) {
    Properties localProperties = new Properties();
    localProperties.put("mail.smtp.auth", "true");
    localProperties.put("mail.smtp.starttls.enable", "true");
    localProperties.put("mail.smtp.ssl.enable", String.valueOf(this.port == 465));
    try {
      Session localSession = Session.getInstance(localProperties);
      MimeMessage localMimeMessage = new MimeMessage(localSession);
      localMimeMessage.setFrom(new InternetAddress(paramString3));
      localMimeMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(paramString4));
      localMimeMessage.setSubject(paramString1);
      localMimeMessage.setText(paramString2, "UTF-8");
      Transport localTransport = localSession.getTransport("smtp");
      try {
        localTransport.connect(this.host, this.port, this.username, this.password);
        localTransport.sendMessage(localMimeMessage, localMimeMessage.getAllRecipients());
      } finally {
        localTransport.close();
      }
      return "ok";
    } catch (Exception e) {
      return e.getMessage() != null ? e.getMessage() : e.toString();
    }
  }
}
