/*
 * Appends lines of text to a fixed file on shared external storage, creating the file first when
 * it is absent.
 */
package com.soltetia.cartoon.common.utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 设备强制打印txt文件  /storage/emulated/0/xflog.txt
 */
public class LogWriter {

	public static boolean ensureLogFileExists() {
		File logFile = new File("/storage/emulated/0/xflog.txt");
		try {
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Opens the file in append mode and writes the text plus a CRLF in GBK encoding. Returns true
	 * only if the write and close both succeed; any failure is swallowed and gives false.
	 */
	public static boolean appendToLogFile(String content) {
		boolean result = false;
		content = content + "\r\n";
		FileOutputStream outputStream = null;
		ensureLogFileExists();
		File logFile = new File("/storage/emulated/0/xflog.txt");
		try {
			outputStream = new FileOutputStream(logFile, Boolean.TRUE);
			byte[] bytes = content.getBytes("GBK");
			outputStream.write(bytes);
			outputStream.close();
			outputStream = null;
			result = true;
			
		} catch (final Exception e) {
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (final Exception ex) {
			}
		}
		return result;
	}
}
