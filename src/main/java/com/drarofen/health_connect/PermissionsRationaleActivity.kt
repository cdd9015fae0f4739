/*
 * Shows a web page in a full-screen WebView with a close button below it. The button is drawn as a
 * rounded rectangle in the app's primary color. Tapping it finishes the activity.
 */
package com.drarofen.health_connect

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.drarofen.R

class PermissionsRationaleActivity : AppCompatActivity() {
  @SuppressLint("SetJavaScriptEnabled")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_permissions_rationale)

    val webView = findViewById<WebView>(R.id.web_view)
    val webSettings = webView.settings
    val closeButton: Button  = findViewById<Button>(R.id.close_button)

    webView.webViewClient = object : WebViewClient() {
      // Returning false makes the WebView load every link itself, so navigation never leaves this
      // screen for another app.
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
      }
    }

    val buttonColor = ContextCompat.getColor(this, R.color.PrimaryColor)

    // JavaScript is enabled for the loaded page; the annotation above silences the lint warning
    // about it.
    webSettings.javaScriptEnabled = true
    // This fixed string replaces the WebView's default user agent on every request the page makes.
    webSettings.userAgentString =
      "Mozilla/5.0 (Linux; Android 10; Mobile; rv:68.0) Gecko/68.0 Firefox/68.0"
    webView.loadUrl("https://company.example/super-app-privacy-policy/")


    val shape = GradientDrawable().apply {
      this.shape = GradientDrawable.RECTANGLE
      // The radius is 10 dp converted to pixels, so a screen density of 3.0 gives a 30 px radius.
      cornerRadius = 10 * resources.displayMetrics.density
      setColor(buttonColor)
    }

    closeButton.background = shape

    closeButton.setOnClickListener {
      // This closes the screen without setting a result.
      finish()
    }
  }
}
