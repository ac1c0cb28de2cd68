/*
 * Records uncaught exceptions to a log file before the process ends. getInstance yields one shared
 * handler, and install must be called before it takes effect; install replaces the thread default
 * handler and remembers the previous one. On a crash, uncaughtException writes the report through
 * saveCrashLog, which then trims the log directory to the five newest files. After that, control
 * passes to the remembered handler, or the process is killed if there was none.
 */
package com.galrania.framework.util2;

import android.os.Environment;
import android.os.Process;

import com.galrania.api.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class CrashHandler implements UncaughtExceptionHandler {

	private static CrashHandler instance;
	private UncaughtExceptionHandler defaultHandler;
	/**
	 * Each entry becomes a key=value line at the top of every report.
	 */
	private Map<String, String> customInfo = new HashMap<String, String>();

	private CrashHandler() {
	}

	/**
	 * 获取单实例
	 */
	public synchronized static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	private void saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Entry<String, String> entry : customInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Each cause in the chain is printed again as its own full trace after the top-level one.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);

		try {
			long dateLong = System.currentTimeMillis();
			String dateString = TimeUtil.formatDate("yyyy-MM-dd-HH-mm-ss");
			// The millisecond suffix keeps two crashes within the same second from sharing a file
			// name.
			String fileName = "crash-" + dateString + "-" + dateLong + ".log";
			// Nothing is written when external storage is not mounted, but the trimming below
			// still runs.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = new File(AppPaths.logDir);
				if (!dir.exists())
					dir.mkdirs();
				FileOutputStream fos = new FileOutputStream(AppPaths.logDir
						+ File.separator + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			// With three arguments the varargs overload is chosen, so they are joined into one
			// message under the default tag.
			LogUtil.error("CrashHandler",
					"an error occured while writing file...", e);
		}

		// Files are sorted oldest first by modified time, so the oldest logs are deleted until
		// five remain.
		FileUtil.keepNewestFiles(AppPaths.logDir, 5,
				new FileModifiedComparator(this));
	}

	public void install() {
		// The previous handler is captured before being replaced, so it can still run after the
		// log is saved.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(ex);

		// Delegating lets the previous handler finish the crash; without one, the process ends
		// itself.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}
}
