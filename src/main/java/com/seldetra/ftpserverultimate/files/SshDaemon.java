/*
 * Builds and runs an Apache SSHD server from one SshServer's settings. start configures the port,
 * host key, authenticators, SFTP and command factories, then starts listening; stop shuts the
 * server down. The daemon itself is the authenticator, the file-system factory and the session
 * listener. A successful login stores the UserAccount on the session under USER, and
 * getUserHomeDir, createFileSystem and FileManager read it back later. stop relies on the sshd
 * field that start creates.
 */
package com.seldetra.ftpserverultimate.files;

import com.seldetra.ftpserverultimate.AllowedIpConfig;
import com.seldetra.ftpserverultimate.ServerSettings;
import com.seldetra.ftpserverultimate.SshServer;
import com.seldetra.ftpserverultimate.UserAccount;

import org.apache.sshd.common.AttributeRepository;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.file.FileSystemFactory;
import org.apache.sshd.common.file.root.RootedFileSystemProvider;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionContext;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.apache.sshd.server.auth.pubkey.PublickeyAuthenticator;
import org.apache.sshd.server.command.CommandFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.FileSystem;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.PublicKey;
import java.util.Collections;

/**
 * The SSH daemon of one SshServer (Apache SSHD): password and public key login of the server's
 * users, SFTP and SCP through FileManager, shell and exec commands, the IP filter, and its log
 * lines through the SshServer.
 */
public final class SshDaemon
  implements PasswordAuthenticator, PublickeyAuthenticator, FileSystemFactory, SessionListener
{
  /** The account a session logged in as. */
  static final AttributeRepository.AttributeKey<UserAccount> USER = new AttributeRepository.AttributeKey<UserAccount>();

  final SshServer server;
  final ServerSettings settings;
  /**
   * Set at the start of start; stop's catch absorbs any failure, so calling stop after a failed
   * start logs nothing.
   */
  org.apache.sshd.server.SshServer sshd;

  public SshDaemon(SshServer paramSshServer)
  {
    this.server = paramSshServer;
    this.settings = paramSshServer.settings;
  }

  public final void start()
  {
    try
    {
      this.sshd = org.apache.sshd.server.SshServer.setUpDefaultServer();
      this.sshd.setPort(this.settings.port);
      // The host key is kept in the app's private files folder and reused on later starts, so
      // clients see the same host key across restarts.
      this.sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(this.server.context.getFilesDir(), "ssh_host_key").toPath()));
      // With an option off, its authenticator is null and this daemon never checks that kind of
      // credential.
      this.sshd.setPasswordAuthenticator(this.settings.allowPasswordLogin ? this : null);
      this.sshd.setPublickeyAuthenticator(this.settings.allowKeyLogin ? this : null);
      this.sshd.setKeyboardInteractiveAuthenticator(null);
      this.sshd.setFileSystemFactory(this);
      this.sshd.addSessionListener(this);
      // One FileManager serves both SFTP and SCP, so both protocols follow the same write rule.
      FileManager localFileManager = new FileManager();
      if (this.settings.allowSftp)
        this.sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory.Builder().withFileSystemAccessor(localFileManager).build()));
      // exec runs the command through the shell program: shellPath -c command
      CommandFactory localCommandFactory = this.settings.allowExec ? (channel, command) -> new ProcessShellFactory(command, this.settings.shellPath, "-c", command).createShell(channel) : null;
      // SCP commands go to FileManager, and everything else is handed to the exec delegate, which
      // is null when exec is off. With both off, no command factory is set.
      if (this.settings.allowScp)
        this.sshd.setCommandFactory(new ScpCommandFactory.Builder().withFileOpener(localFileManager).withDelegate(localCommandFactory).build());
      else
        this.sshd.setCommandFactory(localCommandFactory);
      if (this.settings.useShell)
        this.sshd.setShellFactory(new ProcessShellFactory(this.settings.shellPath, (this.settings.shellPath + " " + this.settings.shellArgs).trim().split(" +")));
      this.sshd.start();
      // Reached only after sshd.start returns; a failure in any step above, binding the port
      // included, goes to notifyErrorAndStop instead.
      this.server.notifyUpdate("Listening for connections on port " + this.settings.port + "...", "");
    }
    catch (Exception localException)
    {
      this.server.notifyErrorAndStop("Error: " + localException.toString(), "");
    }
  }

  public final void stop()
  {
    try
    {
      // true asks for an immediate close instead of waiting for open sessions to finish.
      this.sshd.stop(true);
      this.server.notifyError("Listening stopped...", "");
    }
    catch (Exception localException)
    {
    }
  }

  static String peer(Session paramSession)
  {
    return paramSession.getIoSession().getRemoteAddress().toString();
  }

  final UserAccount findUser(String paramString)
  {
    // Scans settings.ipList and compares each entry's password field with the given string. The
    // first match wins, so duplicate values resolve to the earliest entry; no match returns null.
    for (Object entry : this.settings.ipList)
      if (((UserAccount)entry).password.equals(paramString))
        return (UserAccount)entry;
    return null;
  }

  final boolean login(boolean paramBoolean, UserAccount paramUserAccount, ServerSession paramServerSession, String paramString)
  {
    // On success the account is stored on the session, where getUserHomeDir and FileManager later
    // read it. On failure only the message and the peer are logged. The flag is returned
    // unchanged, so both authenticators can return this result directly.
    if (paramBoolean)
      paramServerSession.setAttribute(USER, paramUserAccount);
    else
      this.server.notifyError(paramString, peer(paramServerSession));
    return paramBoolean;
  }

  @Override
  public final boolean authenticate(String paramUsername, String paramPassword, ServerSession paramServerSession)
  {
    UserAccount localUserAccount = findUser(paramUsername);
    // A null account short-circuits before any field is read. Otherwise the account must be
    // enabled and its homeDirectory field must equal the password given.
    return login(localUserAccount != null && localUserAccount.enabled && localUserAccount.homeDirectory.equals(paramPassword), localUserAccount, paramServerSession, "Password login refused for user " + paramUsername);
  }

  @Override
  public final boolean authenticate(String paramUsername, PublicKey paramPublicKey, ServerSession paramServerSession)
  {
    UserAccount localUserAccount = findUser(paramUsername);
    boolean bool = false;
    try
    {
      // The key file path comes from the group field; quota 1 asks for "DSA", and any other value
      // asks for "RSA". Any exception, such as an unreadable file or a type mismatch, leaves bool
      // false, so the key is refused rather than the error reported.
      bool = localUserAccount != null && localUserAccount.isAdmin && KeyUtils.compareKeys(paramPublicKey, new PublicKeyLoader().loadPublicKey(localUserAccount.group, localUserAccount.quota == 1 ? "DSA" : "RSA"));
    }
    catch (Exception localException)
    {
    }
    // The offered key's fingerprint goes into the message, so different refused keys can be told
    // apart in the log.
    return login(bool, localUserAccount, paramServerSession, "Public key " + KeyUtils.getFingerPrint(paramPublicKey) + " refused for user " + paramUsername);
  }

  /** The session's file system: the user's document root when forced to stay in it, else "/". */
  @Override
  public final FileSystem createFileSystem(SessionContext paramSessionContext) throws IOException
  {
    // The directory from getUserHomeDir becomes the root, so "/" inside the session maps to that
    // directory.
    return new RootedFileSystemProvider().newFileSystem(getUserHomeDir(paramSessionContext), Collections.emptyMap());
  }

  @Override
  public final Path getUserHomeDir(SessionContext paramSessionContext)
  {
    UserAccount localUserAccount = paramSessionContext.getAttribute(USER);
    // Reads the account that login stored: canRead true gives its rootDirectory, and false gives
    // the device's "/".
    return Paths.get(localUserAccount.canRead ? localUserAccount.rootDirectory : "/");
  }

  /** With the filter on, only an address that an entry allows and none disallows may connect. */
  @Override
  public final void sessionCreated(Session paramSession)
  {
    if (!this.settings.acceptAll && !AllowedIpConfig.admits(this.settings.userList, ((InetSocketAddress)paramSession.getIoSession().getRemoteAddress()).getAddress().getHostAddress()))
    {
      this.server.notifyError("Connection refused, IP not allowed", peer(paramSession));
      // The session is closed immediately, and the return skips the "New connection" line.
      paramSession.close(true);
      return;
    }
    this.server.notifyUpdate("New connection", peer(paramSession));
  }

  @Override
  public final void sessionEvent(Session paramSession, SessionListener.Event paramEvent)
  {
    // Authenticated is the only event logged; every other event is ignored.
    if (paramEvent == SessionListener.Event.Authenticated)
      this.server.notifyUpdate("User " + paramSession.getUsername() + " logged in", peer(paramSession));
  }

  @Override
  public final void sessionClosed(Session paramSession)
  {
    this.server.notifyUpdate("Connection closed", peer(paramSession));
  }
}
