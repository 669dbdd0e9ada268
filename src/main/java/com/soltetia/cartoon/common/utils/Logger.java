/*
 * Wraps android.util.Log in a singleton and drops every message unless the static debugEnabled
 * flag was set through setEnabled. The static helpers forward to the one instance. Each message
 * gets a prefix naming the thread and the first stack frame outside Thread and Logger, giving
 * "[main(1): Foo.java:42] - text". The tag is shared by all calls and is empty until setTag
 * changes it; verbose(...) are instance methods that still route to the singleton.
 */
package com.soltetia.cartoon.common.utils;

import android.util.Log;

public class Logger {
	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance.
	 */
	private static Logger instance = new Logger();

	public static Logger getInstance() {
		return instance;
	}

	private String tag = "";

	private Logger() {

	}

	public static boolean debugEnabled;

	public static void setEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	/**
	 * Walks the current stack and skips native frames, Thread frames such as getStackTrace itself,
	 * and Logger's own frames. The first frame left is the caller outside the logger. Returns null
	 * when every frame is skipped.
	 */
	private String getCallerLocation() {
		StackTraceElement stackTraces[] = Thread.currentThread()
				.getStackTrace();

		if (stackTraces == null) {
			return null;
		}
		for (StackTraceElement stackTrace : stackTraces) {
			if (!stackTrace.isNativeMethod()
					&& !stackTrace.getClassName().equals(
							Thread.class.getName())
					&& !stackTrace.getClassName().equals(
							getClass().getName())) {
				return "[" + Thread.currentThread().getName() + "("
						+ Thread.currentThread().getId() + "): "
						+ stackTrace.getFileName() + ":"
						+ stackTrace.getLineNumber() + "]";
			}
		}
		return null;
	}

	private String withLocation(String logStr) {
		String location = getCallerLocation();
		// Without a caller location the message is logged unchanged, with no prefix.
		if (location == null) {
			return logStr;
		} else {
			return location + " - " + logStr;
		}
	}

	public void logInfo(String logStr) {
		if (debugEnabled) {
			logStr = withLocation(logStr);
			Log.i(tag, logStr);
		}
	}

	public static void info(String str) {
		instance.logInfo(str);
	}

	public static void info(Exception e) {
		instance.logInfo(e != null ? e.toString() : "null");
	}

	public void logVerbose(String logStr) {
		if (debugEnabled) {
			logStr = withLocation(logStr);
			Log.v(tag, logStr);
		}
	}

	/**
	 * Instance methods, yet they log through the singleton, which is the same object because the
	 * constructor is private.
	 */
	public void verbose(String str) {
		instance.logVerbose(str);
	}

	public void verbose(Exception e) {
		instance.logVerbose(e != null ? e.toString() : "null");
	}

	public void logDebug(String logStr) {
		if (debugEnabled) {
			logStr = withLocation(logStr);
			Log.d(tag, logStr);
		}
	}

	public static void debug(String str) {
		instance.logDebug(str);
	}
	

	public static void debug(Exception e) {
		instance.logDebug(e != null ? e.toString() : "null");
	}

	public void logError(String logStr) {
		if (debugEnabled) {
			logStr = withLocation(logStr);
			Log.e(tag, logStr);
		}
	}

	public static void error(String str) {
		instance.logError(str);
	}

	/**
	 * Builds one Log.e entry: first the location (when found) and the exception text, then one "[
	 * File:line ]" line per stack frame, all separated by CRLF.
	 */
	public void logException(Exception e) {
		if (debugEnabled) {
			StringBuffer sb = new StringBuffer();
			String name = getCallerLocation();
			StackTraceElement[] arr = e.getStackTrace();
			if (name != null) {
				sb.append(name + " - " + e + "\r\n");
			} else {
				sb.append(e + "\r\n");
			}

			if (arr != null && arr.length > 0) {

				for (StackTraceElement temp : arr) {
					if (temp != null) {
						sb.append("[ " + temp.getFileName() + ":"
								+ temp.getLineNumber() + " ]\r\n");
					}
				}
			}
			Log.e(tag, sb.toString());
		}
	}

	public static void logException2(Exception e){
		instance.logException(e);
	}

	public void logWarn(String logStr) {
		if (debugEnabled) {
			logStr = withLocation(logStr);
			Log.w(tag, logStr);
		}
	}

	public static void warn(String str) {
		instance.logWarn(str);
	}

	public static void warn(Exception e) {
		instance.logWarn(e != null ? e.toString() : "null");
	}

	/**
	 * The tag is stored on the single instance, so the change applies to every later message from
	 * any caller.
	 */
	public void setTag(String t) {
		tag = t;
	}

	/**
	 * Checks debugEnabled before walking frames, then logs one error line per frame with class,
	 * file, method and line number.
	 */
	public static void logStackTrace(Throwable e) {
		if (!debugEnabled) {
			return;
		}
		if (e == null || e.getStackTrace() == null) {
			return;
		}
		StackTraceElement[] elements = e.getStackTrace();
		if (elements != null) {
			for (StackTraceElement element : elements) {
				if (element != null) {
					instance.logError("ClassName:" + element.getClassName()
							+ ",FileName:" + element.getFileName()
							+ ",MethodName:" + element.getMethodName()
							+ ",LineNumber:" + element.getLineNumber());
				}
			}
		}
	}
}
