/*
 * Drives AdService under Robolectric: show() gives the service an app id and a message, waits for
 * its background thread and the main looper, and the WebView client then decides when the overlay
 * joins the activity's content view. The tests cover first and repeated page loads, a missing app
 * id, the close button, and the two ways links are handled.
 */
package com.obretro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest
{
  Activity activity;
  ViewGroup content;

  @Before
  public void setUp()
  {
    // AdService keeps its singleton and its state in static fields, so each test clears them or
    // the previous test's overlay, thread and flags would carry over.
    AdService.instance = null;
    AdService.msg = null;
    AdService.activity = null;
    AdService.relativeLayoutAds = null;
    AdService.thread = null;
    AdService.isOpened = false;
    AdService.gcId = null;
    // Runs AsyncTask work inline on the calling thread, so that work is finished by the time
    // show() waits on the looper.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    content = (ViewGroup) activity.findViewById(android.R.id.content);
  }

  /**
   * A null appId skips setAppIp, which leaves the service with no id. The join waits for any
   * request thread the service started, and idling the main looper then runs whatever that thread
   * posted to the UI.
   */
  private void show(String appId) throws InterruptedException
  {
    AdService ads = AdService.getInstance();
    if (appId != null)
      ads.setAppIp(appId);
    ads.addMessage("level", "3");
    ads.showAdsAsync(activity);
    if (AdService.thread != null)
      AdService.thread.join();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private WebView webView()
  {
    // The WebView is the overlay's first child; the close button is the second.
    return (WebView) AdService.relativeLayoutAds.getChildAt(0);
  }

  private WebViewClient client()
  {
    return shadowOf(webView()).getWebViewClient();
  }

  /**
   * Gives the client a started-then-finished pair, as a real page load would.
   */
  private void loadPage(String url)
  {
    client().onPageStarted(webView(), url, null);
    client().onPageFinished(webView(), url);
  }

  @Test
  public void showsAdOnceWhenItsPageHasLoaded() throws Exception
  {
    show("G1");
    String url = shadowOf(webView()).getLastLoadedUrl();
    // The request goes out with gcid G1 and type 0, and it carries an et segment because show()
    // added a message.
    assertTrue(url, url.startsWith("https://ads.example/tracking/gcid/G1/uid/"));
    assertTrue(url, url.contains("/type/0/") && url.contains("/et/"));
    // Nothing is attached yet, because the overlay is added only once its page has finished
    // loading.
    assertEquals(0, content.getChildCount());

    loadPage(url);
    View overlay = AdService.relativeLayoutAds;
    assertSame(overlay, content.getChildAt(0));
    assertEquals(View.VISIBLE, overlay.getVisibility());
    // A second load of the page must not attach the overlay a second time.
    loadPage(url);
    assertEquals(1, content.getChildCount());

    // Showing again reuses the same overlay and leaves it visible, still as the only child.
    show("G1");
    assertSame(overlay, AdService.relativeLayoutAds);
    assertEquals(1, content.getChildCount());
    assertEquals(View.VISIBLE, overlay.getVisibility());
  }

  @Test
  public void showsNothingWithoutAppId() throws Exception
  {
    show(null);
    assertNull(AdService.relativeLayoutAds);
    assertEquals(0, content.getChildCount());
  }

  @Test
  public void closeButtonHidesAd() throws Exception
  {
    show("G1");
    loadPage("http://ads.example/page");
    // The close button hides the overlay but leaves it attached.
    AdService.relativeLayoutAds.getChildAt(1).performClick();
    assertEquals(View.INVISIBLE, AdService.relativeLayoutAds.getVisibility());
  }

  @Test
  public void marketLinkGoesToSystem() throws Exception
  {
    show("G1");
    // A true result means the client handled the market link itself, by starting an activity with
    // that Uri.
    assertTrue(client().shouldOverrideUrlLoading(webView(), "market://details?id=x"));
    assertEquals(Uri.parse("market://details?id=x"), shadowOf(activity).getNextStartedActivity().getData());
  }

  @Test
  public void otherLinkLoadsInPlaceAndItsRedirectDoesNotOpenAd() throws Exception
  {
    show("G1");
    assertTrue(client().shouldOverrideUrlLoading(webView(), "http://ads.example/next"));
    assertEquals("http://ads.example/next", shadowOf(webView()).getLastLoadedUrl());
    // A finish with no matching start, as the in-place load gives here, leaves the overlay
    // detached, while the full pair below attaches it.
    client().onPageFinished(webView(), "http://ads.example/next");
    assertEquals(0, content.getChildCount());

    loadPage("http://ads.example/next");
    assertSame(AdService.relativeLayoutAds, content.getChildAt(0));
  }
}
