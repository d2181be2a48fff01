package com.fentenix.openid.statistics.tracer;

// Started once by StatisticsManager.start: asks the event tracer for the first upload,
// which also sends what earlier sessions left; the tracer re-arms it after that.
public final class StatisticsUploadTask
  implements Runnable
{
  @Override
  public final void run()
  {
    StatisticsManager.flushEvents();
  }
}
