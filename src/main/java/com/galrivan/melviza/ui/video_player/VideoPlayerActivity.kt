/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript and gesture-free
 * media playback enabled, and a back button that finishes the activity. The WebView is paused,
 * resumed and destroyed along with the activity. The nested chrome client swaps the WebView for
 * the page's own fullscreen view when the page asks for one.
 */
package com.galrivan.melviza.ui.video_player

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.galrivan.melviza.R

class VideoPlayerActivity : AppCompatActivity() {

  private var webViewVideo: WebView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_video_player)

    enableEdgeToEdge()

    WindowCompat.setDecorFitsSystemWindows(window, false)
    // Pads the root view by the system bar insets so the content stays clear of the status and
    // navigation bars once edge-to-edge drawing is on.
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_video_player)) { v, insets ->
      val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
      insets
    }

    val extras = intent.extras
    // A missing extras bundle or a missing "url" both fall back to an empty string, which is still
    // passed to loadUrl.
    val url = if (extras != null) {
      intent.getStringExtra("url") ?: ""
    } else {
      ""
    }

    webViewVideo = findViewById(R.id.web_view_video)
    webViewVideo?.settings?.javaScriptEnabled = true
    webViewVideo?.settings?.javaScriptCanOpenWindowsAutomatically = false
    webViewVideo?.settings?.mediaPlaybackRequiresUserGesture = false
    webViewVideo?.webChromeClient = MyChrome(webViewVideo!!, window)
    webViewVideo?.loadUrl(url)
    webViewVideo?.webViewClient = object: WebViewClient() {
      // Returning true cancels every navigation the page starts after the first load, so links and
      // redirects never leave the loaded URL.
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        super.shouldOverrideUrlLoading(view, request)
        return true
      }
    }

    findViewById<ImageView>(R.id.video_back_button).setOnClickListener {
      finish()
    }
  }

  override fun onPause() {
    webViewVideo?.onPause()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    webViewVideo?.onResume()
  }

  override fun onDestroy() {
    // The field is cleared after destroy so later lifecycle calls skip the destroyed view.
    webViewVideo?.destroy()
    webViewVideo = null
    super.onDestroy()
  }

  private class MyChrome(val webView: WebView, val window: Window) : WebChromeClient() {
    var fullscreen: View? = null

    /**
     * Hides the fullscreen view but keeps it attached to the decor view until the next
     * onShowCustomView removes it.
     */
    override fun onHideCustomView() {
      fullscreen!!.visibility = View.GONE
      webView.visibility = View.VISIBLE
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
      webView.visibility = View.GONE

      // remove a previously shown fullscreen view before adding the new one
      if (fullscreen != null) {
        (window.decorView as FrameLayout).removeView(fullscreen)
      }

      fullscreen = view

      (window.decorView as FrameLayout).addView(fullscreen, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
      fullscreen!!.visibility = View.VISIBLE
    }
  }
}
