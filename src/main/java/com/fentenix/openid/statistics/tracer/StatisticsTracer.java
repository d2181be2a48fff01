package com.fentenix.openid.statistics.tracer;

import android.os.Build;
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
import com.fentenix.openid.service.logs.FileTracer;
import com.fentenix.openid.service.logs.StatisticsUpload;
import com.fentenix.openid.service.logs.UncaughtExceptionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileLock;
import java.util.Map;

public final class StatisticsTracer
  implements Handler.Callback
{
  public static String logDirName = "fentenix" + File.separator + "statistics";
  private static int maxLogSize = 8388608;
  public static long minFreeSpace = 16777216L;
  private static boolean useExternalStorage = false;
  private static long uploadInterval = 300000L;
  private FileOutputStream outputStream;
  private File currentFile;
  private volatile boolean flushing = false;
  private boolean uploading = false;
  private int bufferSize = 4096;
  private boolean checkSoftList = true;
  private long flushInterval = 10000L;
  private volatile LogBuffer bufferA;
  private volatile LogBuffer bufferB;
  private volatile LogBuffer currentBuffer;
  private volatile LogBuffer writeBuffer;
  private String category;
  private String fileName;
  private HandlerThread logThread;
  private Handler logHandler;

  public StatisticsTracer(int bufferSize, String threadName, String category, String fileName)
  {
    this.bufferSize = bufferSize;
    this.bufferA = new LogBuffer();
    this.bufferB = new LogBuffer();
    this.currentBuffer = this.bufferA;
    this.writeBuffer = this.bufferB;
    this.category = category;
    this.fileName = fileName;
    openLogStream();
    this.logThread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
    if (this.logThread != null)
      this.logThread.start();
    if (this.logThread.isAlive())
      this.logHandler = new Handler(this.logThread.getLooper(), this);
    scheduleFlush();
    this.checkSoftList = "event".equals(category);
  }

  private static File ensureDirectory(File dir)
  {
    if (dir != null)
      dir.mkdirs();
    return dir;
  }

  private void scheduleFlush()
  {
    if (this.logHandler.hasMessages(FileTracer.MSG_FLUSH))
      this.logHandler.removeMessages(FileTracer.MSG_FLUSH);
    this.logHandler.sendEmptyMessage(FileTracer.MSG_FLUSH);
  }

  // Picks external storage if it has enough free space, else internal storage; null if neither has.
  private File resolveLogDirectory()
  {
    File dir = null;
    AppConfig config = AppConfig.getInstance();
    String relativePath = logDirName + File.separator + config.getPackageName() + File.separator + this.category;
    StorageInfo externalInfo = ExternalStorageProbe.getExternalStorageInfo();
    StorageInfo internalInfo = StorageInfo.forPath(Environment.getDataDirectory());
    boolean external;
    if (externalInfo != null)
    {
      if (externalInfo.getAvailableBytes() > minFreeSpace)
      {
        useExternalStorage = true;
        external = true;
      }
      else
      {
        if ((internalInfo == null) || (internalInfo.getAvailableBytes() <= minFreeSpace))
          return dir;
        useExternalStorage = false;
        external = false;
      }
    }
    else if (internalInfo != null)
    {
      if (internalInfo.getAvailableBytes() <= minFreeSpace)
        return dir;
      useExternalStorage = false;
      external = false;
    }
    else
    {
      external = false;
    }
    dir = external ? new File(Environment.getExternalStorageDirectory(), relativePath) : new File(config.getFilesDir(), relativePath);
    return dir;
  }

  private void flushBuffers()
  {
    if ((Thread.currentThread() == this.logThread) && (!this.flushing))
    {
      this.flushing = true;
      FileLock fileLock = null;
      // swap buffers so new lines go to the other one while this one is written
      synchronized (this)
      {
        if (this.currentBuffer == this.bufferA)
        {
          this.currentBuffer = this.bufferB;
          this.writeBuffer = this.bufferA;
        }
        else
        {
          this.currentBuffer = this.bufferA;
          this.writeBuffer = this.bufferB;
        }
      }
      try
      {
        FileOutputStream stream = openLogStream();
        if (stream != null)
        {
          fileLock = stream.getChannel().lock();
          OutputStreamWriter writer = new OutputStreamWriter(stream);
          this.writeBuffer.writeTo(writer, this.bufferSize);
        }
      }
      catch (Exception e)
      {
        Log.e("FileTracer", "flushBuffer fail!", e);
      }
      finally
      {
        if (fileLock != null)
        {
          try
          {
            fileLock.release();
          }
          catch (Exception e)
          {
          }
        }
        this.writeBuffer.clear();
      }
      this.flushing = false;
    }
  }

  private FileOutputStream openLogStream()
  {
    FileOutputStream stream = null;
    File logFile = getLogFile();
    if ((this.currentFile == null) || (this.currentFile.length() <= maxLogSize))
    {
      if (useExternalStorage)
      {
        StorageInfo storageInfo = ExternalStorageProbe.getExternalStorageInfo();
        if ((storageInfo != null) && (storageInfo.getAvailableBytes() < minFreeSpace))
          return stream;
      }
      else
      {
        StorageInfo storageInfo = StorageInfo.forPath(Environment.getDataDirectory());
        if ((storageInfo != null) && (storageInfo.getAvailableBytes() < minFreeSpace))
          return stream;
      }
      if ((logFile != null) && (!logFile.equals(this.currentFile)))
      {
        // the log file changed: close the old stream and append to the new file
        this.currentFile = logFile;
        try
        {
          if (this.outputStream != null)
          {
            this.outputStream.flush();
            this.outputStream.close();
          }
        }
        catch (Exception e)
        {
        }
        try
        {
          this.outputStream = new FileOutputStream(this.currentFile, true);
        }
        catch (IOException e)
        {
          return stream;
        }
      }
      stream = this.outputStream;
    }
    return stream;
  }

  public final File getLogFile()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      AppConfig.getInstance().getContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    File dir = ensureDirectory(resolveLogDirectory());
    return dir != null ? new File(dir, this.fileName + ".log") : null;
  }

  public final void scheduleUpload(long delay)
  {
    this.logHandler.sendEmptyMessageDelayed(FileTracer.MSG_UPLOAD_STATISTICS, delay);
  }

  protected final synchronized void appendLine(String line)
  {
    this.currentBuffer.appendChunk(line);
    scheduleFlush();
  }

  protected final synchronized void appendEvent(String eventId, String groupId, Map values)
  {
    String json = new EventEntry(eventId, groupId, values).toJsonString();
    this.currentBuffer.appendChunk(json);
    scheduleFlush();
  }

  public final File getLogDirectory()
  {
    return ensureDirectory(resolveLogDirectory());
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    case FileTracer.MSG_FLUSH:
      // periodic flush
      if (!this.uploading)
      {
        if (this.checkSoftList)
        {
          AppConfig config = AppConfig.getInstance();
          long lastSoftListTime = config.getSoftListTime();
          // 30 days
          if (System.currentTimeMillis() - lastSoftListTime >= 2592000000L)
          {
            AppListCache.getInstance().collectInstalledApps();
            config.recordSoftListTime();
          }
        }
        flushBuffers();
        this.logHandler.sendEmptyMessageDelayed(FileTracer.MSG_FLUSH, this.flushInterval);
      }
      break;
    case FileTracer.MSG_UPLOAD_STATISTICS:
    {
      // upload request
      if (this.uploading)
      {
        Log.i("FileTracer", "uploading the statistics log");
        break;
      }
      this.uploading = true;
      flushBuffers();
      if (AppListCache.getInstance().size() > 0)
      {
        StatisticsUpload.send(this.logHandler);
        scheduleUpload(uploadInterval);
        break;
      }
      File crashFile = UncaughtExceptionManager.getInstance().getCrashFile();
      if (((this.currentFile != null) && (this.currentFile.length() > 0L)) || ((crashFile != null) && (crashFile.length() > 0L)))
        StatisticsUpload.send(this.logHandler);
      else
        this.uploading = false;
      scheduleUpload(uploadInterval);
      break;
    }
    case FileTracer.MSG_STATISTICS_SUCCESS:
    {
      // upload succeeded
      this.uploading = false;
      if (message.getData().getString(FileTracer.WHAT_DATA_SUCCESS).equals(FileTracer.SOFT_LIST_DATA))
      {
        this.logHandler.removeMessages(FileTracer.MSG_UPLOAD_STATISTICS);
        scheduleUpload(0L);
        break;
      }
      if (this.currentFile != null)
      {
        this.currentFile.delete();
        this.currentFile = null;
      }
      File crashFile = UncaughtExceptionManager.getInstance().getCrashFile();
      if (crashFile != null)
        crashFile.delete();
      break;
    }
    case FileTracer.MSG_STATISTICS_FAIL:
    {
      Log.e("FileTracer", "upload the statistics fail!!!");
      this.uploading = false;
      break;
    }
    case FileTracer.MSG_NOSEND_SUCCESS:
    {
      // upload succeeded for the files tagged with the given value
      this.uploading = false;
      String tag = message.getData().getString(FileTracer.WHAT_DATA_SUCCESS);
      if (!TextUtils.isEmpty(tag))
      {
        StatisticsManager.clearHeaderFiles(tag);
        StatisticsManager.clearEventFiles(tag);
      }
      break;
    }
    default:
      break;
    }
    return true;
  }
}
