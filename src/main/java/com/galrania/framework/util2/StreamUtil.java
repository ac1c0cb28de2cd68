/*
 * Stream helpers that read all text from a stream, read all bytes, or close a stream while
 * swallowing errors.
 */
package com.galrania.framework.util2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtil {

	public static String readString(InputStream is) {
		return readString(is, "UTF-8");
	}

	public static String readString(InputStream is,
			String charsetName) {
		// A null stream returns null rather than an empty string.
		if (is == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, charsetName));
			String buffer = "";
			while ((buffer = reader.readLine()) != null) {
				// Every line gets "\n", including the last one, so "a\r\nb" becomes "a\nb\n".
				sb.append(buffer + "\n");
			}
		} catch (Exception e) {
			// Errors are printed, and the text read so far is returned.
			e.printStackTrace();
		} finally {
			// 确保 InputStream 一定被关闭
			closeQuietly(is);
		}
		return sb.toString();
	}

	/**
	 * 安全地关闭流
	 */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				// The three arguments go to the varargs overload and are joined into one message.
				LogUtil.error("StreamUtil", "Could not close stream", e);
			}
		}
	}

	/**
	 * 读字节流
	 */
	public static byte[] readBytes(InputStream inStream) throws IOException {

		// Reads one byte at a time until -1. The caller keeps ownership of inStream, which is left
		// open, and read errors propagate.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int b = -1;
		while ((b = inStream.read()) != -1) {
			outStream.write(b);
		}
		byte[] data = outStream.toByteArray();
		StreamUtil.closeQuietly(outStream);
		return data;
	}
}
