/*
 * Orders files by last-modified time, oldest first, and CrashHandler uses it when pruning its log
 * directory.
 */
package com.galrania.framework.util2;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {

	final CrashHandler crashHandler;

	// 按格式化后的最后修改时间比较
	public int compareFiles(File file1, File file2) {
		int retval = 0;
		try {
			// Zero-padded "yyyy-MM-dd HH:mm:ss" strings compare lexicographically in time order.
			// Files modified within the same second compare as equal, and so does a formatting
			// failure, since both give 0.
			retval = FileUtil.formatModifiedTime(file1).compareTo(
					FileUtil.formatModifiedTime(file2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
	}

	FileModifiedComparator(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareFiles((File) lhs, (File) rhs);
	}
}
