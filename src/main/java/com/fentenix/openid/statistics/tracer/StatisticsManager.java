package com.fentenix.openid.statistics.tracer;

import android.app.Activity;

import com.fentenix.openid.core.AppConfig;
import com.fentenix.openid.info.AppInfo;
import com.fentenix.openid.info.DeviceInfo;
import com.fentenix.openid.info.UserInfo;
import com.fentenix.openid.info.Header;
import com.fentenix.openid.service.logs.StatisticsUpload;
import com.fentenix.openid.service.logs.UncaughtExceptionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsManager
{
  public static String fileTag;
  public static Header headerProvider = null;
  public static AppInfo appInfoProvider = null;
  public static UserInfo userInfoProvider = null;
  private static StatisticsTracer eventTracer;
  private static StatisticsTracer headerTracer;
  private static volatile StatisticsManager instance = null;
  private static int bufferSize = 4096;

  public static String readFile(File file)
  {
    String content;
    if ((file != null) && (file.length() != 0L))
    {
      try
      {
        FileReader fileReader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        StringBuffer buffer = new StringBuffer();
        while (true)
        {
          String line = bufferedReader.readLine();
          if (line == null)
          {
            content = buffer.toString();
            fileReader.close();
            bufferedReader.close();
            return content;
          }
          buffer.append(line);
        }
      }
      catch (IOException e)
      {
        content = "";
      }
    }
    else
    {
      content = "";
    }
    return content;
  }

  // Deletes header files that do not belong to the current session.
  public static void deleteStaleHeaderFiles()
  {
    File dir = getHeaderDirectory();
    if ((dir != null) && (dir.exists()) && (dir.listFiles().length > 1))
    {
      for (File file : dir.listFiles())
      {
        if ((file.exists()) && (!file.getName().contains(fileTag)))
          file.delete();
      }
    }
  }

  public static void start(Activity activity, Header header, AppInfo appInfo, UserInfo userInfo, String uploadUrl, String backupUrl)
  {
    AppConfig config = AppConfig.getInstance();
    if (!config.isInitialized())
    {
      config.init(activity);
      StatisticsUpload.UPLOAD_IP = uploadUrl;
      StatisticsUpload.UPLOAD_DOMAIN = uploadUrl;
      StatisticsUpload.DEBUG_SERVER_1 = uploadUrl;
      StatisticsUpload.DEBUG_SERVER_2 = backupUrl;
      fileTag = String.valueOf(System.currentTimeMillis());
      eventTracer = new StatisticsTracer(bufferSize, "fentenix.statistcs.Tracer", "event", fileTag);
      headerTracer = new StatisticsTracer(bufferSize, "fentenix.statistcs.Tracer.header", "header", fileTag);
      UncaughtExceptionManager.getInstance().install();
      headerProvider = header;
      appInfoProvider = appInfo;
      userInfoProvider = userInfo;
      AppConfig.getInstance().getLastLocation();
      writeHeader();
      new Thread(new StatisticsUploadTask()).start();
    }
  }

  // Empties the header files whose name contains the tag; deletes them unless the tag is the current session's.
  public static void clearHeaderFiles(String tag)
  {
    File dir = getHeaderDirectory();
    if ((dir != null) && (dir.exists()) && (dir.listFiles().length > 0))
    {
      File[] files = dir.listFiles();
      for (File file : files)
      {
        if ((file.exists()) && (file.getName().contains(tag)))
        {
          FileWriter writer = null;
          try
          {
            writer = new FileWriter(file);
            writer.write("");
            writer.flush();
          }
          catch (IOException e)
          {
          }
          finally
          {
            if (writer != null)
            {
              try
              {
                writer.close();
              }
              catch (IOException e)
              {
              }
            }
          }
          if (!tag.contains(fileTag))
            file.delete();
        }
      }
    }
  }

  public static void logEvent(String eventId, String groupId, Map values)
  {
    if ((AppConfig.getInstance().isInitialized()) && (eventTracer != null))
      eventTracer.appendEvent(eventId, groupId, values);
  }

  // Deletes event files that do not belong to the current session.
  public static void deleteStaleEventFiles()
  {
    File dir = getEventDirectory();
    if ((dir != null) && (dir.exists()) && (dir.listFiles().length > 1))
    {
      for (File file : dir.listFiles())
      {
        if ((file.exists()) && (!file.getName().contains(fileTag)))
          file.delete();
      }
    }
  }

  // Empties and deletes the event files whose name contains the tag.
  protected static void clearEventFiles(String tag)
  {
    File dir = getEventDirectory();
    if ((dir != null) && (dir.exists()) && (dir.listFiles().length > 0))
    {
      File[] files = dir.listFiles();
      for (File file : files)
      {
        if ((file.exists()) && (file.getName().contains(tag)))
        {
          FileWriter writer = null;
          try
          {
            writer = new FileWriter(file);
            writer.write("");
            writer.flush();
          }
          catch (IOException e)
          {
          }
          finally
          {
            if (writer != null)
            {
              try
              {
                writer.close();
              }
              catch (IOException e)
              {
              }
            }
          }
          file.delete();
        }
      }
    }
  }

  public static void flushEvents()
  {
    if ((AppConfig.getInstance().isInitialized()) && (eventTracer != null))
      eventTracer.scheduleUpload(500L);
  }

  public static File getEventFile()
  {
    return (AppConfig.getInstance().isInitialized()) && (eventTracer != null) ? eventTracer.getLogFile() : null;
  }

  public static File getEventDirectory()
  {
    return (AppConfig.getInstance().isInitialized()) && (eventTracer != null) ? eventTracer.getLogDirectory() : null;
  }

  public static File getHeaderDirectory()
  {
    return (AppConfig.getInstance().isInitialized()) && (headerTracer != null) ? headerTracer.getLogDirectory() : null;
  }

  public static void writeHeader()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("header", headerProvider.toJsonObject());
      json.put("DeviceInfo", DeviceInfo.buildInfo());
      json.put("AppInfo", appInfoProvider.toJsonObject());
      json.put("UserInfo", userInfoProvider.toJsonObject());
    }
    catch (JSONException e)
    {
    }
    String content = json.toString();
    if ((AppConfig.getInstance().isInitialized()) && (headerTracer != null))
      headerTracer.appendLine(content);
  }

  public static String readHeaderContent()
  {
    File dir = getHeaderDirectory();
    if ((dir != null) && (dir.exists()))
    {
      File[] files = dir.listFiles();
      for (int i = 0; i < files.length; i++)
        if ((files[i] != null) && (files[i].exists()) && (files[i].length() != 0L) && (files[i].getName().contains(fileTag)))
          return readFile(files[i]);
    }
    return "";
  }
}
