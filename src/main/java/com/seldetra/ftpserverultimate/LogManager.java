/*
 * Connects the service's log to LogMailer. The log file and the mail_* settings are read again on
 * each call, not cached.
 */
package com.seldetra.ftpserverultimate;

/**
 * Mails the service's log with the mail settings saved on viewSettingsLog.
 */
public final class LogManager {
  /** Sends the log now; true when it went. */
  public boolean sendLogByEmail() {
    try {
      return send(DialogUtils.readLogFile(DataAccess.getInstance().service.logFile));
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Called when the log reaches "maxlogitems". With "mail_autosend" on, the log is cleared and its
   * text mailed in the background (true); otherwise false, and the service trims the log itself.
   */
  public boolean logFull() {
    final BroadcastService service = DataAccess.getInstance().service;
    // With autosend off nothing is read or cleared; the caller trims the log.
    if (!new ActivityHelper(service).get("mail_autosend", false))
      return false;
    final String log;
    try {
      log = DialogUtils.readLogFile(service.logFile);
    } catch (Exception e) {
      return false;
    }
    // The text is read before clearing, so a failed read keeps the log and returns false.
    service.clearLog();
    // The mail goes on its own thread so the SMTP exchange does not block the caller; its result
    // is not checked.
    new Thread(() -> send(log)).start();
    return true;
  }

  final boolean send(String paramString) {
    BroadcastService service = DataAccess.getInstance().service;
    ActivityHelper settings = new ActivityHelper(service);
    // The login name also serves as the sender address.
    String username = settings.get("mail_username", "youremail@gmail.com");
    LogMailer localLogMailer = new LogMailer(settings.get("mail_host", "smtp.gmail.com"), settings.get("mail_port", 465), username, settings.get("mail_password", ""));
    return localLogMailer.send(service.getResources().getString(R.string.app_name) + " - LOG", paramString, username, settings.get("mail_to", "")).equals("ok");
  }
}
