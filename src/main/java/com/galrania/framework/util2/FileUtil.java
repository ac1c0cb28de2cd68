/*
 * Static file helpers that write a byte range, delete a directory tree, check existence, create
 * directories and test for an empty directory. They also format a modified time and prune a
 * directory to its newest files using a caller-supplied ordering.
 */
package com.galrania.framework.util2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FileUtil {

	/**
	 * Overwrites the file; an IOException is printed and not rethrown.
	 */
	public static void writeBytes(File file, byte[] data, int begin, int len) {
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(data, begin, len);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false for null, a missing path or a plain file, and a plain file is not deleted. For
	 * an existing directory it returns true even when some deletes fail.
	 */
	public static boolean deleteRecursively(File path) {
		if (path != null && path.exists() && !path.isFile()) {
			File[] files = path.listFiles();
			for (File file : files != null ? files : new File[0]) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					deleteRecursively(file);
				}
			}
			path.delete();
			return true;
		}

		return false;
	}

	public static boolean exists(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Returns true only when pruning ran. For example, 7 files with maxFileCount 5 and an
	 * oldest-first comparator lose the first two after sorting. Subdirectories count as entries
	 * too.
	 */
	public static boolean keepNewestFiles(String dirName, long maxFileCount,
			Comparator<File> comparator) {
		boolean deleteOccured = false;
		File dir = new File(dirName);
		if (isEmptyDir(dir)) {
			return deleteOccured;
		}

		File[] files = dir.listFiles();
		if (files == null || files.length <= maxFileCount) {
			return deleteOccured;
		}

		List<File> list = new ArrayList<File>(Arrays.asList(files));
		Collections.sort(list, comparator);

		// Removing from the front assumes the comparator puts the files to discard first.
		while (list.size() > maxFileCount) {
			File file = list.remove(0);
			file.delete();
		}

		deleteOccured = true;

		return deleteOccured;
	}

	public static String formatModifiedTime(File file) {
		// A missing file reports 0, which formats as the epoch in the local zone.
		Long lastTime = file.lastModified();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lastTime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		return format.format(cal.getTime());
	}

	/**
	 * Returns false when the path already exists, even if it is a plain file.
	 */
	public static boolean createDirectory(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			return dir.mkdirs();
		}
		return false;
	}

	/**
	 * Missing paths and non-directories count as empty, so keepNewestFiles skips them.
	 */
	public static boolean isEmptyDir(File dir) {
		if (dir.exists() && dir.isDirectory()) {
			String[] list = dir.list();
			return list.length <= 0;
		}
		return true;
	}

	/**
	 * 删除指定目录下的文件(包括子目录文件)
	 */
	public static boolean deleteDirectory(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		return deleteRecursively(dir);
	}

}
