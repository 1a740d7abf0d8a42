/*
 * Body of an FtpServer's listen thread. It builds a plain or TLS server socket from the owner's
 * settings, binds it to the owner's port, and accepts connections until accept fails. Each
 * accepted socket becomes a SessionThread rooted at "/", which is started and then registered with
 * the owner. When the loop ends, the task closes every registered session, reports that listening
 * stopped and, when restarting was set, calls owner.start() to launch a fresh listen thread. Any
 * failure outside the accept loop ends in notifyErrorAndStop.
 */
package com.seldetra.ftpserverultimate;

import android.os.Vibrator;

import com.seldetra.ftpserverultimate.ftpserver.NormalDataSocketFactory;
import com.seldetra.ftpserverultimate.ftpserver.SessionThread;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Iterator;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

final class ServerListenTask
  implements Runnable
{
  final FtpServer owner;

  ServerListenTask(FtpServer paramFtpServer)
  {
	  this.owner = paramFtpServer;
  }

  @Override
  public final void run()
  {
	  try {  
			  if (this.owner.settings.useSsl)  {
				    
				  this.owner.notifyUpdate("Preparing SSL connection...", null);  
				  // Keys come from the KeyManagerFactory filled below. Passing null trust managers
				  // and a null random source to init selects the platform defaults for those.
				  SSLContext localSSLContext = SSLContext.getInstance("TLS");
				  KeyManagerFactory localKeyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				  
				  // The built-in keystore is a BKS raw resource that uses one fixed password for
				  // both the store and the key. A user keystore is read from keystorePath with
				  // separate store and key passwords; keystoreType 1 selects PKCS12 and any other
				  // value selects BKS.
				  if (this.owner.settings.useBuiltInKeystore) {
					  char[] password = "KEYSTORE_PASSWORD".toCharArray();
					  KeyStore keyStore = KeyStore.getInstance("BKS");
					  keyStore.load(this.owner.context.getResources().openRawResource(R.raw.wsukeystore), password);
					  localKeyManagerFactory.init(keyStore, password);  
				  } 
				  else {
					  char[] keystorePassword = this.owner.settings.keystorePassword.toCharArray();
					  char[] keyPassword = this.owner.settings.keyPassword.toCharArray();
					  KeyStore keyStore = KeyStore.getInstance(this.owner.settings.keystoreType == 1 ? "PKCS12" : "BKS");
					  // A missing file or a wrong password throws here, and the outer catch
					  // reports it and stops the server.
					  keyStore.load(new FileInputStream(this.owner.settings.keystorePath), keystorePassword);
					  localKeyManagerFactory.init(keyStore, keyPassword);
				  }
				  
				  localSSLContext.init(localKeyManagerFactory.getKeyManagers(), null, null);
				  SSLServerSocketFactory factory = localSSLContext.getServerSocketFactory();
				  SSLServerSocket localSSLServerSocket = (SSLServerSocket)factory.createServerSocket();
				  // Enables the context's default cipher suites and keeps the socket in server
				  // mode for the handshake.
				  localSSLServerSocket.setEnabledCipherSuites(localSSLContext.getDefaultSSLParameters().getCipherSuites());
				  localSSLServerSocket.setUseClientMode(false);
				  this.owner.serverSocket = localSSLServerSocket;
				   
			} else {
				this.owner.serverSocket = new ServerSocket();  
			}
		  	try {
		  		// Lets a respawn bind the same port while connections from the previous socket
		  		// still linger; failing to set it is ignored.
		  		this.owner.serverSocket.setReuseAddress(true);
		  	} catch (Exception e) { }
	  		// Binds on all local addresses. A port already in use throws, and the outer catch
	  		// stops the server.
	  		this.owner.serverSocket.bind(new InetSocketAddress(this.owner.port));
	  		
	  		try {
	  			Thread.sleep(200L);
	  		} catch (Exception localException1) { }
	  		
	  		this.owner.notifyUpdate("Listening for connections...", null);
	  		// running is checked only between accepts, so stop() takes effect through the socket
	  		// close, which wakes the blocked accept.
	  		while (this.owner.running)
	  		try {
				Socket socket = this.owner.serverSocket.accept();
				  // Vibrates for 300 ms on each accepted connection.
				  if (this.owner.settings.vibrateOnConnect) {
					  ((Vibrator)this.owner.context.getSystemService("vibrator")).vibrate(300L);
				  }
				// Every session field is set before start(), so the session thread sees all of
				// them from its first step.
				SessionThread session = new SessionThread(socket, new NormalDataSocketFactory(this.owner), SessionThread.Source.LOCAL);	
				session.chrootDir = new File("/");
				session.workingDir = new File("/");
				session.settings = this.owner.settings;
				session.username = "";
				session.server = this.owner;
				session.start();
				// Registered after it has started; addSession also drops and closes sessions that
				// have already finished.
				this.owner.addSession(session);
				
				  
				} catch (Exception e) {  
					// A stop() also lands here, because closing the socket makes accept throw, so
					// an intended stop is reported as an error too.
					this.owner.notifyError("Error accepting/binding socket: " + e.toString(), null); 
					// The listening socket failed: leave the loop, so the server stops or respawns.
					break;
				}
	  		
	  		// Respawns only when the loop ended while running was still true, meaning an accept
	  		// failure that stop() or notifyErrorAndStop did not cause, and only if allowAnonymous
	  		// is set.
	  		if ((this.owner.running) && (this.owner.settings.allowAnonymous)) {
	  			this.owner.restarting = true;
	  		}
	  		this.owner.running = false;
	  		// Holds the owner's lock so addSession cannot change the list while it is walked.
	  		synchronized (this.owner)
	  		{
	  			Iterator localIterator = this.owner.sessions.iterator();
	  			while (localIterator.hasNext()) {
	  				SessionThread localSessionThread = (SessionThread)localIterator.next();
	  				if (localSessionThread != null)
	  				{
	  					localSessionThread.closeDataSocket();
	  					localSessionThread.closeSocket();
	  				}
	  			}
	  		}
	  		
	  		this.owner.notifyError("Listening stopped...", null);
	  		// start() resets running and restarting and starts a new listen thread; this thread
	  		// then finishes.
	  		if (this.owner.restarting) {
	  			this.owner.notifyUpdate("Respawning...", null);
	  			this.owner.start();
	  		}
	  		
	} catch (Exception e) {
		this.owner.notifyErrorAndStop("Error: " + e.toString(), null);  
	}  
    
  }
}
