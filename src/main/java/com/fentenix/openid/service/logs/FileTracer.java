package com.fentenix.openid.service.logs;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.openid.core.AppConfig;
import com.fentenix.openid.core.ExternalStorageProbe;
import com.fentenix.openid.core.StorageInfo;
import com.fentenix.openid.info.AppListCache;
import com.fentenix.openid.info.EventEntry;
import com.fentenix.openid.info.ExceptionInfo;
import com.fentenix.openid.statistics.tracer.LogBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Map;

public class FileTracer implements Handler.Callback {
    public static final String TAG = "FileTracer";

    public static final int MSG_FLUSH = 1024;
    public static final int MSG_UPLOAD_STATISTICS = 1025;
    public static final int MSG_STATISTICS_SUCCESS = 1026;
    public static final int MSG_STATISTICS_FAIL = 1027;
    public static final int MSG_NOSEND_SUCCESS = 1028;

    public static final String WHAT_DATA_SUCCESS = "what_data_success";
    public static final String WHAT_LAST_DATA_SUCCESS = "what_last_data_success";

    private volatile boolean flushing = false;
    public static final String SOFT_LIST_DATA = "soft_list_data";
    public static final String EVENT_DATA = "event_data";
    public static final String EXCEPTION_DATA = "exception_data";

    private Handler handler;
    private FileOutputStream outputStream;
    private int bufferSize = 4 * 1024;
    private HandlerThread handlerThread;

    private File currentFile;
    private volatile LogBuffer primaryBuffer;
    private volatile LogBuffer secondaryBuffer;
    private volatile LogBuffer activeBuffer;
    private volatile LogBuffer pendingBuffer;
    public static String FileRoot = "fentenix" + File.separator + "statistics";
    private String folderName;
    private String fileBaseName;
    private boolean uploading = false;
    private static int maxLogSize = 8 * 1024 * 1024;
    private boolean checkSoftList = true;
    private long flushIntervalMillis = 10 * 1000;
    private static long uploadDelayMillis = 5 * 60 * 1000;

    public static long MinSpaceRequired = 16 * 1024 * 1024;

    private static boolean useExternalStorage = false;

    public FileTracer(int bufferSize, String threadName, boolean checkSoftList, String folderName, String file_name) {
        this.bufferSize = bufferSize;
        this.primaryBuffer = new LogBuffer();
        this.secondaryBuffer = new LogBuffer();
        this.activeBuffer = this.primaryBuffer;
        this.pendingBuffer = this.secondaryBuffer;
        this.folderName = folderName;
        this.fileBaseName = file_name;

        this.openStream();

        this.handlerThread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);

        if (this.handlerThread != null) {
            this.handlerThread.start();
        }
        if (this.handlerThread.isAlive()) {
            this.handler = new Handler(this.handlerThread.getLooper(), this);
        }

        this.flush();

        this.checkSoftList = checkSoftList;

    }


    private File resolveLogDir() {
        File logDir = null;

        AppConfig global = AppConfig.getInstance();

        String filePath = FileRoot + File.separator
                + global.getPackageName() + File.separator + folderName;

        StorageInfo extraInfo = ExternalStorageProbe.getExternalStorageInfo();
        StorageInfo innerInfo = StorageInfo.forPath(Environment.getDataDirectory());
        // chosen for this call only; falls back to internal storage when no storage info is available
        boolean external = false;
        if (extraInfo != null) {
            if (extraInfo.getAvailableBytes() > MinSpaceRequired) {
                useExternalStorage = true;
                external = true;
            } else if (innerInfo != null
                    && innerInfo.getAvailableBytes() > MinSpaceRequired) {
                useExternalStorage = false;
            } else {
                return logDir;
            }
        } else if (innerInfo != null) {
            if (innerInfo.getAvailableBytes() > MinSpaceRequired) {
                useExternalStorage = false;
            } else {
                return logDir;
            }
        }

        if (external) {
            logDir = new File(Environment.getExternalStorageDirectory(),
                    filePath);
        } else {
            logDir = new File(global.getFilesDir(), filePath);
        }

        return logDir;
    }


    private FileOutputStream openStream() {
        FileOutputStream stream = null;

        File fileDir = this.getCurrFile();
        if (currentFile != null && currentFile.length() > maxLogSize) {
            return stream;
        } else {

            if (useExternalStorage) {
                StorageInfo extraInfo = ExternalStorageProbe.getExternalStorageInfo();
                if (extraInfo != null
                        && extraInfo.getAvailableBytes() < MinSpaceRequired) {
                    return stream;
                }
            } else {
                StorageInfo innerInfo = StorageInfo.forPath(Environment.getDataDirectory());
                if (innerInfo != null
                        && innerInfo.getAvailableBytes() < MinSpaceRequired) {
                    return stream;
                }
            }
            if (fileDir != null && !fileDir.equals(currentFile)) {
                currentFile = fileDir;
                closeStream();
                try {
                    outputStream = new FileOutputStream(currentFile, true);
                } catch (IOException ie) {
                    return stream;
                }
            }
            stream = outputStream;
        }

        return stream;
    }

    private void closeStream() {
        try {
            if (this.outputStream != null) {
                this.outputStream.flush();
                this.outputStream.close();
            }
        } catch (Exception e) {
        }
    }


    protected void doTrace (ExceptionInfo exceptionInfo) {

        this.doTrace(exceptionInfo.toJsonString());
        this.flush();
    }

    //事件
    protected synchronized void doTrace(String eventJason) {
        activeBuffer.appendChunk(eventJason);
        flush();
    }

    protected void doTrace(String eventId,String groupId,Map<String,String> attributes)
    {
        EventEntry entry = new EventEntry(eventId, groupId, attributes);
        this.doTrace(entry.toJsonString());
    }


    //头信息
    protected synchronized void doTraceHeadInfo(String headJason)
    {
        activeBuffer.appendChunk(headJason);
        flush();
    }



    public void flush() {
        if (this.handler.hasMessages(MSG_FLUSH))
            this.handler.removeMessages(MSG_FLUSH);
        this.handler.sendEmptyMessage(MSG_FLUSH);
    }


    private void flushBuffer() {

        if (Thread.currentThread() != this.handlerThread) {
            return;
        }

        if (flushing) {
            return;
        }

        // begin flush
        this.flushing = true;

        FileLock locker = null;

        // swap buffers

        synchronized (this) {
            if (this.activeBuffer == this.primaryBuffer) {
                this.activeBuffer = this.secondaryBuffer;
                this.pendingBuffer = this.primaryBuffer;
            } else {
                this.activeBuffer = this.primaryBuffer;
                this.pendingBuffer = this.secondaryBuffer;
            }
        }

        try {
            FileOutputStream outStream = this.openStream();
            if (outStream != null) {
                FileChannel chan = outStream.getChannel();
                locker = chan.lock();

                Writer writer = new OutputStreamWriter(outStream);
                this.pendingBuffer.writeTo(writer, this.bufferSize);
            }
        } catch (Exception ie) {
            Log.e(TAG, "flushBuffer fail!", ie);
        } finally {
            if (locker != null) {
                try {
                    locker.release();
                } catch (Exception e) {
                }
            }

            this.pendingBuffer.clear();
        }

        // flush complete
        this.flushing = false;
    }


    public void quit() {
        this.closeStream();
        this.handlerThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FLUSH:
                if (uploading) {
                    break;
                }

                if (checkSoftList) {
                    AppConfig global = AppConfig.getInstance();
                    long lastSoftTime = global.getSoftListTime();
                    long currentTime = System.currentTimeMillis();
                    // refresh the installed software list every 30 days
                    if (currentTime - lastSoftTime >= 2592000000L) {
                        AppListCache softListInfo = AppListCache.getInstance();
                        softListInfo.collectInstalledApps();
                        global.recordSoftListTime();
                    }
                }

                this.flushBuffer();

                this.handler.sendEmptyMessageDelayed(MSG_FLUSH,
                        flushIntervalMillis);
                break;
            case MSG_UPLOAD_STATISTICS: {
                if (uploading) {
                    Log.i(TAG, "uploading the statistics log");
                    break;
                }

                uploading = true;

                this.flushBuffer();

                AppListCache softListInfo = AppListCache.getInstance();
                int softListSize = softListInfo.size();
                if (softListSize > 0) {
                    // have soft list to upload
                    StatisticsUpload.send(this.handler);
                    this.prepareNextSend(uploadDelayMillis);
                    break;
                }

                UncaughtExceptionManager exManager = UncaughtExceptionManager
                        .getInstance();
                File crashFile = exManager.getCrashFile();

                if ((currentFile != null && currentFile.length() > 0)
                        || (crashFile != null && crashFile.length() > 0)) {
                    // upload the statistics log
                    StatisticsUpload.send(this.handler);
                } else {
                    uploading = false;
                }

                this.prepareNextSend(uploadDelayMillis);
                break;
            }
            case MSG_STATISTICS_SUCCESS: {
                uploading = false;
                Bundle bundle = msg.getData();

                String result = bundle.getString(WHAT_DATA_SUCCESS);
                if (SOFT_LIST_DATA.equals(result)) {
                    this.sendStatisticsLog();
                } else {
                    if (this.currentFile != null) {
                        this.currentFile.delete();
                        this.currentFile = null;
                    }

                    // delete crash file
                    UncaughtExceptionManager exManager = UncaughtExceptionManager
                            .getInstance();
                    File crashFile = exManager.getCrashFile();
                    if (crashFile != null) {
                        crashFile.delete();
                    }
                }

                break;
            }
            case MSG_NOSEND_SUCCESS:
                uploading = false;
                Bundle messageBundle = msg.getData();
                String messageResult = messageBundle.getString(WHAT_DATA_SUCCESS);

                if (!TextUtils.isEmpty(messageResult)) {

                    PayLog.delHeadFile(messageResult);
                    PayLog.delEventFile(messageResult);
                }

                break;
            case MSG_STATISTICS_FAIL:
                Log.e(TAG, "upload the statistics fail!!!");
                uploading = false;
                break;
            default:
                break;
        }

        return true;
    }

    public void sendStatisticsLog() {
        if (this.handler.hasMessages(MSG_UPLOAD_STATISTICS))
            this.handler.removeMessages(MSG_UPLOAD_STATISTICS);
        this.handler.sendEmptyMessage(MSG_UPLOAD_STATISTICS);
    }

    public void sendStatisticsSuccess() {
        if (this.handler.hasMessages(MSG_STATISTICS_SUCCESS))
            this.handler.removeMessages(MSG_STATISTICS_SUCCESS);
        this.handler.sendEmptyMessage(MSG_STATISTICS_SUCCESS);
    }

    public void prepareNextSend(long delayMillis) {
        this.handler.sendEmptyMessageDelayed(MSG_UPLOAD_STATISTICS,
                delayMillis);
    }


    public File getCurrFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppConfig.getInstance().getContext()
                    .checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        File folder = this.resolveLogDir();
        folder = this.mkdirsFolder(folder);

        File file;
        if (folder == null) {
            file = null;
        } else {
            file = new File(folder, fileBaseName + ".log");
        }
        return file;
    }

    public File getCurrFolder() {
        File folder = this.resolveLogDir();
        folder = this.mkdirsFolder(folder);
        return folder;
    }

    public File mkdirsFolder(File folder) {
        if (folder != null) {
            folder.mkdirs();
        }
        return folder;
    }

}
