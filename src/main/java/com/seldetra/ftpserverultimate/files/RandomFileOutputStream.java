/*
 * Exposes a RandomAccessFile as a FileOutputStream by writing through its FileDescriptor, so
 * callers can stream into a file at a chosen offset, and closing the stream also closes the
 * RandomAccessFile.
 */
package com.seldetra.ftpserverultimate.files;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

final class RandomFileOutputStream extends FileOutputStream {
    final FileManager fileManager;
    private final RandomAccessFile randomFile;

    RandomFileOutputStream(FileManager fileManager, FileDescriptor fileDescriptor, RandomAccessFile raf) {
        // Because the descriptor is shared with raf, writes land at raf's current file position.
        super(fileDescriptor);
        this.fileManager = fileManager;
        this.randomFile = raf;
    }

    /** Closes the stream and the underlying random access file. */
    @Override // java.io.FileOutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        super.close();
        // Runs only after super.close() returns normally.
        this.randomFile.close();
    }
}
