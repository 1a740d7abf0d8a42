/*
 * Gives Apache SSHD's SCP and SFTP layers their file access. Both protocols share three helpers:
 * openInput and openOutput wrap a RandomAccessFile and its descriptor in this manager's stream
 * classes, and list takes a sorted snapshot of a folder. Every method that changes the file system
 * calls checkWrite before doing anything, and checkWrite reads the UserAccount that SshDaemon
 * stores on the session at login. So a session has to be authenticated through SshDaemon before
 * any of these methods run.
 */
package com.seldetra.ftpserverultimate.files;

import com.seldetra.ftpserverultimate.UserAccount;

import org.apache.sshd.common.session.Session;
import org.apache.sshd.scp.common.helpers.DefaultScpFileOpener;
import org.apache.sshd.sftp.server.DirectoryHandle;
import org.apache.sshd.sftp.server.FileHandle;
import org.apache.sshd.sftp.server.SftpFileSystemAccessor;
import org.apache.sshd.sftp.server.SftpSubsystemProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.AccessDeniedException;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.NotDirectoryException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The daemon's file access for SFTP and SCP: files are read and written through
 * RandomFileInputStream / RandomFileOutputStream, folders are listed sorted by FileNameComparator,
 * and every change is refused for a user without write access.
 */
final class FileManager extends DefaultScpFileOpener implements SftpFileSystemAccessor
{
  /**
   * The path goes only into the exception message; the decision rests solely on the session
   * account's canWrite flag, the same for every path.
   */
  final void checkWrite(Session paramSession, Path paramPath) throws IOException
  {
    if (!((UserAccount)paramSession.getAttribute(SshDaemon.USER)).canWrite)
      throw new AccessDeniedException(paramPath.toString(), null, "no write access");
  }

  final InputStream openInput(Path paramPath) throws IOException
  {
    // Mode "r" never creates a file, so a missing file fails here. openFile casts the result back
    // to RandomFileInputStream to get its channel, so this method must keep returning that type.
    RandomAccessFile localRandomAccessFile = new RandomAccessFile(paramPath.toFile(), "r");
    return new RandomFileInputStream(this, localRandomAccessFile.getFD(), localRandomAccessFile);
  }

  final RandomFileOutputStream openOutput(Path paramPath, boolean paramTruncate) throws IOException
  {
    // Mode "rw" creates a missing file and keeps an existing file's bytes. Without truncation,
    // writing 10 bytes over a 100-byte file leaves bytes 10 to 99 of the old content after the new
    // data.
    RandomAccessFile localRandomAccessFile = new RandomAccessFile(paramPath.toFile(), "rw");
    if (paramTruncate)
      localRandomAccessFile.setLength(0L);
    return new RandomFileOutputStream(this, localRandomAccessFile.getFD(), localRandomAccessFile);
  }

  final DirectoryStream<Path> list(Path paramPath) throws IOException
  {
    // listFiles returns null both for a path that is not a directory and on an I/O error, so both
    // cases end in NotDirectoryException.
    File[] arrayOfFile = paramPath.toFile().listFiles();
    if (arrayOfFile == null)
      throw new NotDirectoryException(paramPath.toString());
    Arrays.sort(arrayOfFile, new FileNameComparator(this));
    final ArrayList<Path> localArrayList = new ArrayList<Path>();
    for (File localFile : arrayOfFile)
      localArrayList.add(paramPath.resolve(localFile.getName()));
    return new DirectoryStream<Path>()
    {
      // Every call returns a new iterator over the same snapshot; files created after list ran
      // never appear.
      public Iterator<Path> iterator() { return localArrayList.iterator(); }
      public void close() {}
    };
  }

  // SCP
  @Override
  public final InputStream openRead(Session paramSession, Path paramPath, long paramLong, Set<PosixFilePermission> paramSet, OpenOption... paramOptions) throws IOException
  {
    // Size, permissions and options are ignored, and the file is always read from its start.
    return openInput(paramPath);
  }

  @Override
  public final Path resolveIncomingReceiveLocation(Session paramSession, Path paramPath, boolean recursive, boolean shouldBeDir, boolean preserve) throws IOException
  {
    // checkWrite throws before the default resolution runs, so a user without write access never
    // gets an upload location.
    checkWrite(paramSession, paramPath);
    return super.resolveIncomingReceiveLocation(paramSession, paramPath, recursive, shouldBeDir, preserve);
  }

  @Override
  public final OutputStream openWrite(Session paramSession, Path paramPath, long paramLong, Set<PosixFilePermission> paramSet, OpenOption... paramOptions) throws IOException
  {
    // Always truncates, so an SCP upload replaces the whole file: sending 10 bytes over a 100-byte
    // file leaves a 10-byte file.
    return openOutput(paramPath, true);
  }

  @Override
  public final DirectoryStream<Path> getLocalFolderChildren(Session paramSession, Path paramPath) throws IOException
  {
    // SCP recursion sees the same name-sorted snapshot that SFTP directory reads get.
    return list(paramPath);
  }

  // SFTP
  @Override
  public final SeekableByteChannel openFile(SftpSubsystemProxy paramProxy, FileHandle paramFileHandle, Path paramPath, String paramHandle, Set<? extends OpenOption> paramSet, FileAttribute<?>... paramAttributes) throws IOException
  {
    // Without WRITE or APPEND the open counts as a read and needs no write access; READ does not
    // have to be in the set.
    if (!paramSet.contains(StandardOpenOption.WRITE) && !paramSet.contains(StandardOpenOption.APPEND))
      return ((RandomFileInputStream)openInput(paramPath)).getChannel();
    // The write check comes before the existence tests, so a user without write access is refused
    // even for a file that does not exist.
    checkWrite(paramProxy.getServerSession(), paramPath);
    boolean bool = paramPath.toFile().exists();
    // An existing file with CREATE_NEW fails. A missing file without CREATE or CREATE_NEW fails.
    // Every other case opens "rw": {WRITE, CREATE} on a missing file creates it empty, and {WRITE}
    // on a missing file throws NoSuchFileException.
    if (bool && paramSet.contains(StandardOpenOption.CREATE_NEW))
      throw new FileAlreadyExistsException(paramPath.toString());
    if (!bool && !paramSet.contains(StandardOpenOption.CREATE) && !paramSet.contains(StandardOpenOption.CREATE_NEW))
      throw new NoSuchFileException(paramPath.toString());
    // The old content is cleared only when TRUNCATE_EXISTING is present; otherwise writes land
    // over it from the channel's position.
    return openOutput(paramPath, paramSet.contains(StandardOpenOption.TRUNCATE_EXISTING)).getChannel();
  }

  @Override
  public final DirectoryStream<Path> openDirectory(SftpSubsystemProxy paramProxy, DirectoryHandle paramDirectoryHandle, Path paramPath, String paramHandle, LinkOption... paramOptions) throws IOException
  {
    return list(paramPath);
  }

  @Override
  public final void createDirectory(SftpSubsystemProxy paramProxy, Path paramPath) throws IOException
  {
    // Each mutating override follows one pattern: checkWrite, then the interface default. The
    // exception stops the call before the default runs.
    checkWrite(paramProxy.getServerSession(), paramPath);
    SftpFileSystemAccessor.super.createDirectory(paramProxy, paramPath);
  }

  @Override
  public final void removeFile(SftpSubsystemProxy paramProxy, Path paramPath, boolean paramBoolean) throws IOException
  {
    checkWrite(paramProxy.getServerSession(), paramPath);
    SftpFileSystemAccessor.super.removeFile(paramProxy, paramPath, paramBoolean);
  }

  @Override
  public final void renameFile(SftpSubsystemProxy paramProxy, Path oldPath, Path newPath, Collection<CopyOption> paramCollection) throws IOException
  {
    // Only oldPath is passed to checkWrite; since the check ignores the path, a rename is allowed
    // or refused as a whole.
    checkWrite(paramProxy.getServerSession(), oldPath);
    SftpFileSystemAccessor.super.renameFile(paramProxy, oldPath, newPath, paramCollection);
  }

  @Override
  public final void copyFile(SftpSubsystemProxy paramProxy, Path source, Path target, Collection<CopyOption> paramCollection) throws IOException
  {
    // A copy is checked against its target, because only the target changes.
    checkWrite(paramProxy.getServerSession(), target);
    SftpFileSystemAccessor.super.copyFile(paramProxy, source, target, paramCollection);
  }

  @Override
  public final void createLink(SftpSubsystemProxy paramProxy, Path link, Path existing, boolean paramBoolean) throws IOException
  {
    checkWrite(paramProxy.getServerSession(), link);
    SftpFileSystemAccessor.super.createLink(paramProxy, link, existing, paramBoolean);
  }

  @Override
  public final void setFileAttribute(SftpSubsystemProxy paramProxy, Path paramPath, String paramView, String paramName, Object paramObject, LinkOption... paramOptions) throws IOException
  {
    // All the attribute setters are gated the same way, so even a timestamp change from a client
    // needs write access.
    checkWrite(paramProxy.getServerSession(), paramPath);
    SftpFileSystemAccessor.super.setFileAttribute(paramProxy, paramPath, paramView, paramName, paramObject, paramOptions);
  }

  @Override
  public final void setFilePermissions(SftpSubsystemProxy paramProxy, Path paramPath, Set<PosixFilePermission> paramSet, LinkOption... paramOptions) throws IOException
  {
    checkWrite(paramProxy.getServerSession(), paramPath);
    SftpFileSystemAccessor.super.setFilePermissions(paramProxy, paramPath, paramSet, paramOptions);
  }

  @Override
  public final void setFileOwner(SftpSubsystemProxy paramProxy, Path paramPath, Principal paramPrincipal, LinkOption... paramOptions) throws IOException
  {
    checkWrite(paramProxy.getServerSession(), paramPath);
    SftpFileSystemAccessor.super.setFileOwner(paramProxy, paramPath, paramPrincipal, paramOptions);
  }

  @Override
  public final void setGroupOwner(SftpSubsystemProxy paramProxy, Path paramPath, Principal paramPrincipal, LinkOption... paramOptions) throws IOException
  {
    checkWrite(paramProxy.getServerSession(), paramPath);
    SftpFileSystemAccessor.super.setGroupOwner(paramProxy, paramPath, paramPrincipal, paramOptions);
  }

  @Override
  public final void setFileAccessControl(SftpSubsystemProxy paramProxy, Path paramPath, List<AclEntry> paramList, LinkOption... paramOptions) throws IOException
  {
    checkWrite(paramProxy.getServerSession(), paramPath);
    SftpFileSystemAccessor.super.setFileAccessControl(paramProxy, paramPath, paramList, paramOptions);
  }
}
