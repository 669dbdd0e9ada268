/*
 * Collects log records in caller-owned lists, appends them to three files in the app files
 * directory as one JSON line per record, and later uploads each file in chunks. Callers add
 * records through the logX methods, which drop records when logging is off and write a batch once
 * a list passes 20 entries; flush writes the rest. Writes run on new threads, and a shared lock
 * orders them against file trimming. uploadAllLogs reads up to 51 lines per file and posts them
 * gzipped as a JSON array. When the post succeeds, those lines are removed from the file.
 */
package com.soltetia.cartoon.module.log;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.save.AppSettings;
import com.johnny.http.util.FastJsonTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public class LogManager {
    static final String UTF8_CHARSET = "UTF-8";
    static final String GZIP_ENCODING = "gzip";
    static final String KEEP_ALIVE = "Keep-Alive";
    /**
     * addEntry writes a batch once the list holds more than this, so the 21st entry triggers a
     * write.
     */
    private static final int MAX_BATCH_SIZE = 20;
    /**
     * uploadFile stops once count exceeds this, so one upload sends at most 51 lines.
     */
    private static final int MAX_READ_LINES = 50;
    private static LogManager instance;
    private static final String READ_ERROR_FILE = "readError.log";
    private static final String ADS_ERROR_FILE = "adsError.log";
    private static final String ADS_REQUEST_FILE = "adsRequest.log";
    /**
     * Static, so it reflects the global config read when the instance was built. Writer threads
     * check it again before touching a file.
     */
    private static boolean enabled;
    private static final String JSON_OPEN = "[";
    private static final String JSON_CLOSE = "]";
    private static final String JSON_SEPARATOR = ",";
    /**
     * Serializes the appends in writeToFile with the rewrite in trimFirstLines, so no line is
     * appended to a file while it is being replaced.
     */
    private static Object lock = new Object();

    public LogManager() {
        GlobalConfigBean config = (GlobalConfigBean) AppSettings.getGlobalConfig();
        // Logging is on only when the config and its log section exist and enableLog is exactly 1.
        // Anything else, including a missing config, turns it off.
        enabled = config != null && config.getLogConfig() != null && config.getLogConfig().getEnableLog() == 1;
    }

    public static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public <T> void logReadError(T entry, List<T> entries) {
        // When logging is disabled the entry is discarded rather than queued, so a later flush has
        // nothing to write for it.
        if (enabled) {
            addEntry(LogType.READING_PIC_ERROR, entry, entries);
        }
    }

    public <T> void logAdsError(T entry, List<T> entries) {
        if (enabled) {
            addEntry(LogType.ADS_ERROR, entry, entries);
        }
    }

    public <T> void logAdsRequest(T entry, List<T> entries) {
        if (enabled) {
            addEntry(LogType.ADS_REQUEST, entry, entries);
        }
    }

    public <T> void flush(LogType logType, List<T> entries) {
        // Locking the list itself, as addEntry does, stops an entry from being added between the
        // copy and the clear. writeToFile only starts a thread, so the lock is held briefly.
        synchronized (entries) {
            List<T> snapshot;
            if (entries.size() > 0) {
                snapshot = new ArrayList();
                snapshot.addAll(entries);
                entries.clear();
                writeToFile(logType, snapshot);
            }
        }
    }

    private <T> void addEntry(LogType logType, T entry, List<T> entries) {
        synchronized (entries) {
            List<T> snapshot;
            entries.add(entry);
            // Example: with 20 entries queued, adding the 21st makes size 21 > 20. All 21 move to
            // a snapshot and the shared list is emptied.
            if (entries.size() > MAX_BATCH_SIZE) {
                snapshot = new ArrayList();
                snapshot.addAll(entries);
                entries.clear();
            } else {
                snapshot = null;
            }
            if (snapshot != null) {
                writeToFile(logType, snapshot);
            }
        }
    }

    private <T> void writeToFile(LogType logType, List<T> entries) {
        if (entries != null && entries.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the writer thread; if logging is off by now, the snapshot
                    // is dropped.
                    if (!LogManager.enabled) {
                        return;
                    }
                    // Serves as the default for any LogType not matched below.
                    String fileName = LogManager.READ_ERROR_FILE;
                    switch (logType) {
                        case READING_PIC_ERROR:
                            fileName = LogManager.READ_ERROR_FILE;
                            break;
                        case ADS_ERROR:
                            fileName = LogManager.ADS_ERROR_FILE;
                            break;
                        case ADS_REQUEST:
                            fileName = LogManager.ADS_REQUEST_FILE;
                            break;
                    }
                    File targetFile = new File(ManhuarenApplication.getInstance().getFilesDir(), fileName);
                    synchronized (lock) {
                    BufferedWriter writer = null;
                    // An IOException ends the write silently, and the snapshot is not re-queued.
                    try {
                        // Append mode. Each record becomes one JSON line, which is the format
                        // uploadFile later joins with commas into an array.
                        writer = new BufferedWriter(new FileWriter(targetFile, true));
                        for (T entry : entries) {
                            // Null entries and entries whose JSON comes back null are skipped
                            // without failing the rest of the batch.
                            if (entry != null) {
                                String json = FastJsonTools.toJson(entry);
                                if (json != null) {
                                    writer.write(json);
                                    writer.newLine();
                                }
                            }
                        }
                        writer.flush();
                    } catch (IOException ignored) {
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    }
                }
            }).start();
        }
    }

    public static boolean postLog(String urlString, String jsonData) {
        // Returns true only when the server answers with a code from 200 to 300 inclusive. Any
        // exception, such as a bad URL or a network failure, is printed and yields false.
        boolean success = false;
        HttpURLConnection connection = null;
        GZIPOutputStream gzipOutput = null;
        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            // Each post carries a fresh random UUID as its request id.
            connection.setRequestProperty("x-request-id", StringUtils.toStringOrEmpty(UUID.randomUUID()));
            connection.setRequestProperty("Connection", KEEP_ALIVE);
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.setRequestProperty("Content-Encoding", GZIP_ENCODING);
            connection.setRequestProperty("Charset", UTF8_CHARSET);
            connection.setRequestProperty("Content-Type", "application/json");
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            InputStream inputStream = new ByteArrayInputStream(jsonData.getBytes(UTF8_CHARSET));
            byte[] buffer = new byte[1024];
            // The copy loop below feeds the UTF-8 bytes through this compressor in chunks of up to
            // 1024 bytes.
            gzipOutput = new GZIPOutputStream(outputStream);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                gzipOutput.write(buffer, 0, read);
            }
            inputStream.close();
            // Closing writes the gzip trailer. This must happen before getResponseCode, which
            // completes the request.
            gzipOutput.close();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (200 <= responseCode && responseCode <= 300) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gzipOutput != null) {
                try { gzipOutput.close(); } catch (IOException ignored) { }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }

    public void clearLogFiles() {
        // The files are deleted only when logging is disabled; with logging on, this returns at
        // once and keeps them.
        if (enabled) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each delete is tried on its own, so one failure does not stop the others. A
                    // false return from delete is ignored.
                    new File(ManhuarenApplication.getInstance().getFilesDir(), READ_ERROR_FILE).delete();
                } catch (Exception ignored) {
                }
                try {
                    new File(ManhuarenApplication.getInstance().getFilesDir(), ADS_ERROR_FILE).delete();
                } catch (Exception ignored) {
                }
                try {
                    new File(ManhuarenApplication.getInstance().getFilesDir(), ADS_REQUEST_FILE).delete();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    public void uploadAllLogs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The config is read fresh here instead of using enabled, so uploads follow the
                // current setting.
                GlobalConfigBean config = (GlobalConfigBean) AppSettings.getGlobalConfig();
                if (config != null && config.getLogConfig() != null && config.getLogConfig().getEnableLog() == 1) {
                    try {
                        // A missing file throws FileNotFoundException, which is ignored so the
                        // remaining files are still uploaded.
                        uploadFile(READ_ERROR_FILE, ApiUrls.logBaseUrl + "batch");
                    } catch (IOException ignored) {
                    }
                    try {
                        uploadFile(ADS_ERROR_FILE, ApiUrls.logBaseUrl + "action_log/ads_error/android");
                    } catch (IOException ignored) {
                    }
                    try {
                        uploadFile(ADS_REQUEST_FILE, ApiUrls.logBaseUrl + "action_log/ads_request/android");
                    } catch (IOException ignored) {
                    }
                }
            }
        }).start();
    }

    private void uploadFile(String fileName, String apiUrl) throws IOException {
        int count = 0;
        BufferedReader reader = null;
        File logFile = new File(ManhuarenApplication.getInstance().getFilesDir(), fileName);
        reader = new BufferedReader(new FileReader(logFile));
        StringBuffer jsonBuilder = new StringBuffer(JSON_OPEN);
        // Lines are joined with commas inside brackets, which turns one JSON object per line into
        // a JSON array. Trace: count reaches 51 before the loop test fails, so at most 51 lines
        // are read.
        do {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            if (count != 0) {
                jsonBuilder.append(JSON_SEPARATOR);
            }
            count++;
            jsonBuilder.append(line);
        } while (count <= MAX_READ_LINES);
        jsonBuilder.append(JSON_CLOSE);
        String json = jsonBuilder.toString();
        Logger.info(json);
        reader.close();
        // An empty file gives "[]" and nothing is posted. Sent lines are removed only after a
        // successful post, so after a failed upload the same lines are sent again next time.
        if (!"[]".equals(json) && postLog(apiUrl, json)) {
            // Holding the lock keeps writer threads from appending while the file is replaced.
            // Lines appended after the read survive, because only the first count lines are
            // dropped.
            synchronized (lock) {
                trimFirstLines(logFile, count);
            }
        }
    }

    // Rewrites the file without its first linesToSkip lines, via a ".temp" copy.
    public static boolean trimFirstLines(File file, int linesToSkip) {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            File tempFile = new File(file.getAbsoluteFile() + ".temp");
            reader = new BufferedReader(new FileReader(file));
            writer = new BufferedWriter(new FileWriter(tempFile));
            int lineNumber = 0;
                while (true) {
                    String line = reader.readLine();
                    if (line == null) break;
                    lineNumber++;
                    if (lineNumber > linesToSkip) {
                        writer.write(line);
                        writer.newLine();
                    }
                }
                writer.flush();
                // The writer is closed before the rename so all data reaches the temp file. The
                // result is renameTo's success flag, and if the rename fails the original file
                // stays unchanged.
                writer.close();
                return tempFile.renameTo(file);
        } catch (IOException ignored) {
            return false;
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (IOException ex) { ex.printStackTrace(); }
            }
            if (writer != null) {
                try { writer.close(); } catch (IOException ex) { ex.printStackTrace(); }
            }
        }
    }
}
