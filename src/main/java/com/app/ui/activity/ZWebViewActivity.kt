/*
 * Shows either a web page or an inline data string in a full-screen WebView, chosen by extras that
 * the Launcher companion puts on the starting intent. onResume reads the "Z_WEBVIEW_CONTENT" extra
 * once and loads a URL or a data string, and it finishes the activity when the extra is missing or
 * unrecognised. Links followed inside the page are handed to other apps instead of being loaded
 * here, and the close image simply finishes the activity.
 */
package com.app.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import solnoto.net.huawei.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ZWebViewActivity : AppCompatActivity() {
    private lateinit var webview: WebView
    private lateinit var closeImage: ImageView
    /**
     * Set once content is loaded, so later onResume calls after the user returns to the screen do
     * not reload it.
     */
    private var contentLoaded = false

    private fun hideSystemUi() {
        val decorView = window.decorView
        val flags = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        decorView.systemUiVisibility = flags
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.solnoto_webview)
        closeImage = findViewById(R.id.webview_close)
        webview = findViewById(R.id.webview)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onResume() {
        super.onResume()
        closeImage.setOnClickListener { finish() }
        webview.setBackgroundColor(Color.BLACK)
        webview.settings.javaScriptEnabled = true
        webview.webViewClient = object : WebViewClient() {
            // Every navigation the page starts becomes an ACTION_VIEW intent and true is returned,
            // so the WebView itself never follows it; if no app can handle the URL the exception
            // is swallowed and nothing happens.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
        }
        // The click listener and client above are set again on every resume, but content loads
        // only on the first.
        if (contentLoaded) return
        val contentType = intent.getStringExtra("Z_WEBVIEW_CONTENT")
        if (contentType != null) {
            when (contentType) {
                "url" -> {
                    // The "url" branch requires the Z_WEBVIEW_URL extra; if it is missing, the !!
                    // throws here.
                    webview.loadUrl(intent.getStringExtra("Z_WEBVIEW_URL")!!)
                    contentLoaded = true
                    return
                }
                "data" -> {
                    webview.loadData(intent.getStringExtra("ZINTERSTITIAL_DATA")!!,
                            intent.getStringExtra("ZINTERSTITIAL_MIME"),
                            intent.getStringExtra("ZINTERSTITIAL_ENCODING"))
                    contentLoaded = true
                    return
                }
            }
        }
        // Reached when the content extra is absent or is neither "url" nor "data", so the screen
        // is not left open empty.
        finish()
    }

    /**
     * The full-screen flags are applied again on every focus change, whether focus is gained or
     * lost.
     */
    override fun onWindowFocusChanged(focus: Boolean) {
        super.onWindowFocusChanged(focus)
        hideSystemUi()
    }

    companion object Launcher {
        fun openUrl(activity: Activity, url: String) {
            val intent = Intent(activity, ZWebViewActivity::class.java)
            intent.putExtra("Z_WEBVIEW_CONTENT", "url")
            intent.putExtra("Z_WEBVIEW_URL", url)
            activity.startActivity(intent)
        }

        @Throws(UnsupportedEncodingException::class)
        fun openHtml(activity: Activity, url: String) {
            openData(activity, url, "text/html", "en_US")
        }

        @Throws(UnsupportedEncodingException::class)
        fun openData(activity: Activity, url: String, mimeType: String, encoding: String) {
            val intent = Intent(activity, ZWebViewActivity::class.java)
            intent.putExtra("Z_WEBVIEW_CONTENT", "data")
            // URLEncoder writes a space as "+" and a literal "+" as "%2B", so replacing "+" with a
            // space restores only the spaces: "a b+c" becomes "a+b%2Bc" and then "a b%2Bc".
            intent.putExtra("ZINTERSTITIAL_DATA", URLEncoder.encode(url, "utf-8")
                    .replace("\\+".toRegex(), " "))
            intent.putExtra("ZINTERSTITIAL_MIME", mimeType)
            intent.putExtra("ZINTERSTITIAL_ENCODING", encoding)
            activity.startActivity(intent)
        }
    }
}
