/*
 * Exposes a RandomAccessFile as a FileInputStream by reading through its FileDescriptor, so
 * closing the stream also closes the RandomAccessFile.
 */
package com.seldetra.ftpserverultimate.files;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

final class RandomFileInputStream extends FileInputStream
{
	RandomFileInputStream(FileManager fileManager, FileDescriptor fileDescriptor, RandomAccessFile raf)
	{
		// The descriptor is shared with raf, so reads begin at whatever position raf was seeked
		// to.
		super(fileDescriptor);
		this.fileManager = fileManager;
		randomFile = raf;
	}

	// Closes the stream and the underlying random access file.
	public final void close() throws IOException
	{
		// randomFile.close() is reached only if super.close() returns without throwing.
		super.close();
		randomFile.close();
	}

	final FileManager fileManager;
	private final RandomAccessFile randomFile;

}
