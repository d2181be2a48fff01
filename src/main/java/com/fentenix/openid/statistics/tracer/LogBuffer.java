package com.fentenix.openid.statistics.tracer;

import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogBuffer
  implements Iterable<String>
{
  private ConcurrentLinkedQueue<String> chunks = null;
  private AtomicInteger totalLength = null;

  public LogBuffer()
  {
    this.chunks = new ConcurrentLinkedQueue();
    this.totalLength = new AtomicInteger(0);
  }

  public final int appendChunk(String chunk)
  {
    int length = chunk.length();
    this.chunks.add(chunk);
    return this.totalLength.addAndGet(length);
  }

  public final void clear()
  {
    this.chunks.clear();
    this.totalLength.set(0);
  }

  // Writes all chunks through a char buffer of the given size.
  public final void writeTo(Writer writer, int size)
  {
    if (writer != null)
    {
      char[] buffer = new char[size];
      try
      {
        Iterator<String> iterator = iterator();
        int used = 0;
        int free = size;
        while (iterator.hasNext())
        {
          String chunk = iterator.next();
          int remaining = chunk.length();
          int offset = 0;
          while (remaining > 0)
          {
            int count;
            if (free > remaining)
              count = remaining;
            else
              count = free;
            chunk.getChars(offset, offset + count, buffer, used);
            free -= count;
            used += count;
            remaining -= count;
            offset += count;
            if (free == 0)
            {
              writer.write(buffer, 0, size);
              used = 0;
              free = size;
            }
          }
        }
        if (used > 0)
          writer.write(buffer, 0, used);
        writer.flush();
      }
      catch (Exception e)
      {
      }
    }
  }

  @Override
  public final Iterator<String> iterator()
  {
    return this.chunks.iterator();
  }
}
