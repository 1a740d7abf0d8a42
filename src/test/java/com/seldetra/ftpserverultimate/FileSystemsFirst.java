/*
 * Runs once as a JUnit listener at the start of the run; installedProviders loads the providers
 * then, before any test.
 */
package com.seldetra.ftpserverultimate;

import java.nio.file.spi.FileSystemProvider;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Loads the JVM's file system providers (sshd-sftp registers one) before Robolectric's sandbox does, so that
 * they are made by the class loader they belong to.
 */
public class FileSystemsFirst extends RunListener {
  @Override
  public void testRunStarted(Description description) {
    FileSystemProvider.installedProviders();
  }
}
