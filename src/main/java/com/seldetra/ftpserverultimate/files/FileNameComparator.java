/*
 * Orders File objects alphabetically by their bare name using String.compareTo, which is
 * case-sensitive, so "B.txt" sorts before "a.txt"; the stored FileManager is not consulted.
 */
package com.seldetra.ftpserverultimate.files;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator
{
	FileNameComparator(FileManager fileManager)
	{
		m_fileManager = fileManager;
	}

	public final int compare(Object obj1, Object obj2)
	{
		// Both arguments must be File instances, or the cast throws ClassCastException.
		File file1 = (File)obj1;
		File file2 = (File)obj2;
		return file1.getName().compareTo(file2.getName());
	}

	final FileManager m_fileManager;
}
