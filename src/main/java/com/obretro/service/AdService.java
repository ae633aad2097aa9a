/*
 * Holds the state for showing one web ad over an activity. Callers set an id with setAppIp, add
 * key/value pairs with addMessage, then call showAdsAsync. Most state is static, so AdsAsyncTask
 * reads the activity, id and message map straight from this class. Once both id and activity are
 * set, a background thread only posts the task to the main looper.
 */
package com.obretro.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class AdService
{
  /**
   * Extra pairs sent in the request URL; getInstance creates the map, or addMessage creates it if
   * it is still missing.
   */
  static HashMap msg = null;
  static Activity activity = null;
  static RelativeLayout relativeLayoutAds = null;
  static Thread thread = null;
  /**
   * Set on the first finished page so the overlay is attached to the view tree once.
   */
  static boolean isOpened = false;
  static AdService instance = null;
  static String gcId = null;
  ViewGroup viewGroup = null;
  boolean loadingFinished = true;
  boolean redirect = false;

  public static AdService getInstance()
  {
    if (instance == null)
    {
      instance = new AdService();
      msg = new HashMap();
    }
    return instance;
  }

  private synchronized void doShowAdsAsync()
  {
    if (gcId != null && activity != null)
    {
      // The thread field is set once, so later calls start no new task.
      if (thread == null) {
        thread = new Thread()
        {
          public void run() {
            super.run();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
              public void run() { new AdsAsyncTask(AdService.this).execute(AdService.activity); } } );
          }
        };
        thread.start();
      }
    }
  }

  public void addMessage(String key, String value)
  {
    if (msg == null)
      msg = new HashMap();
    msg.put(key, value);
  }

  public void setAppIp(String gcId) {
    AdService.gcId = gcId;
  }

  public synchronized void showAdsAsync(Activity ac)
  {
    AdService.activity = ac;
    doShowAdsAsync();
  }
}
