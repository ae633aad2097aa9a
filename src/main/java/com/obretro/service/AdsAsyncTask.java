/*
 * Builds the ad URL in the background from AdService's static id, activity and messages. Back on
 * the main thread it builds a hidden full-screen white layout that holds a WebView and an X close
 * button, then loads the URL. The first time a page finishes while no in-view redirect is flagged,
 * the layout is attached and slides up into view. The close button slides it back down and hides
 * it, but leaves it attached.
 */
package com.obretro.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obretro.util.RequestUtil;

class AdsAsyncTask extends AsyncTask<Context, Void, String>
{
  final AdService adService;

  AdsAsyncTask(AdService adService)
  {
    this.adService = adService;
  }

  /**
   * params is ignored; the activity is read from AdService instead.
   */
  protected String doInBackground(Context[] params)
  {
    return RequestUtil.getRequestUrl(AdService.activity, AdService.gcId, 0, AdService.msg);
  }

  protected void onPostExecute(String result)
  {
    super.onPostExecute(result);
    // Only a ViewGroup content root can host the overlay; otherwise nothing is built or shown.
    View content = AdService.activity.findViewById(android.R.id.content);
    if (content instanceof ViewGroup)
    {
      this.adService.viewGroup = (ViewGroup) content;
      AdService.relativeLayoutAds = new RelativeLayout(AdService.activity);
      AdService.relativeLayoutAds.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      // Starts invisible so nothing appears before a page has finished loading.
      AdService.relativeLayoutAds.setVisibility(View.INVISIBLE);
      AdService.relativeLayoutAds.setBackgroundColor(Color.parseColor("#FFFFFF"));
      AdService.relativeLayoutAds.setPadding(10, 10, 10, 10);
      Button close = new Button(AdService.activity);
      close.setText("X");
      close.setTextSize(16.0F);
      GradientDrawable gd = new GradientDrawable();
      gd.setCornerRadius(16.0F);
      close.setBackgroundDrawable(gd);
      WebView webView = new WebView(AdService.activity);
      webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

      webView.loadUrl(result);
      close.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
          if (AdService.relativeLayoutAds != null) {
            // Moves from its own place (0) down by one parent height (1.0) over 500 ms, then is
            // made invisible.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);

            animation.setDuration(500L);
            AdService.relativeLayoutAds.startAnimation(animation);
            AdService.relativeLayoutAds.setVisibility(View.INVISIBLE);
          }
        }
      });
      // redirect is set when a link is loaded inside the view and cleared when a page starts;
      // onPageFinished shows the overlay only while it is clear.
      webView.setWebViewClient(new WebViewClient() {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          adService.redirect = false;
        }

        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          // isOpened stops a second addView, which would throw because a view can have only one
          // parent.
          if (!adService.redirect && !AdService.isOpened) {
            AdService.isOpened = true;
            
            adService.viewGroup.addView(AdService.relativeLayoutAds);

            // Slides in from one parent height below (1.0) to its place (0) over 500 ms.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);

            animation.setDuration(500L);
            AdService.relativeLayoutAds.startAnimation(animation);
            AdService.relativeLayoutAds.setVisibility(View.VISIBLE);
          }
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          Uri uri = Uri.parse(url);
          // store links are handed to the system, everything else stays in the web view
          if (uri.getScheme().equals("market")) {
            try {
              Intent intent = new Intent();
              intent.setData(uri);
              view.getContext().startActivity(intent);
            }
            catch (Exception ignored) {
            }
          }
          else {
            adService.redirect = true;
            view.loadUrl(url);
          }
          // Returning true means the WebView never follows a link by itself; each branch handles
          // the URL.
          return true;
        }
      });
      // The button is added after the WebView so it is drawn on top; with no layout rules both sit
      // at the top-left.
      AdService.relativeLayoutAds.addView(webView);
      AdService.relativeLayoutAds.addView(close);
    }
  }
}
