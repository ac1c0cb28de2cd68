/*
 * Reads and writes objects with Java serialization, to files or from streams. Every failure turns
 * into a null result or a no-op, after a log line.
 */
package com.galrania.framework.util2;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {
	private static final String TAG = SerializeUtil.class.getSimpleName();

	/**
	 * Returns null on any failure, and the finally block closes the passed stream whether reading
	 * succeeded or not.
	 */
	public static Object readObjectFromStream(InputStream is) {
		Object readObj = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(is);
			readObj = ois.readObject();
			ois.close();
			LogUtil.error(TAG, "read object success!");
		} catch (Exception e) {
			LogUtil.error(TAG, "read object failed");
		} finally {
			StreamUtil.closeQuietly(is);
		}
		return readObj;
	}

	public static Object readObjectFromFile(String fileName) {
		Object readedObj = null;
		// A null or empty name, or a missing file, yields null.
		if (!TextUtils.isEmpty(fileName)) {
			try {
				File file = new File(fileName);
				InputStream is = new FileInputStream(file);
				readedObj = readObjectFromStream(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return readedObj;
	}

	/**
	 * Does nothing for a null object or an empty file name, and overwrites any existing file.
	 */
	public static void writeObjectToFile(Object obj, String fileName) {
		if (obj != null) {
			if (TextUtils.isEmpty(fileName)) {
				return;
			}
			File file = new File(fileName);
			// try-with-resources closes the file stream even when writing the object throws.
			try (FileOutputStream out = new FileOutputStream(file)) {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(obj);
				objOut.flush();
				objOut.close();
				LogUtil.error(TAG, "write object success!");
			} catch (IOException e) {
				// IOExceptions, including NotSerializableException, are logged, not thrown.
				LogUtil.error(TAG, "write object failed");
			}
		}
	}
}
