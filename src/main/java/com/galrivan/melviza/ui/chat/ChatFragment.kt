/*
 * Shows the support chat page from AppConstant.chatURL() in a WebView. When the view is created,
 * it enables JavaScript and DOM storage and wipes stored web data before loading the page. It also
 * installs a client that shows the progress bar while a page loads and hands every link the page
 * navigates to off to an external app through ACTION_VIEW. The back button calls onBackClick if a
 * host has set it, and otherwise pops the navigation back stack.
 */
package com.galrivan.melviza.ui.chat

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.AppConstant
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.google.android.material.progressindicator.LinearProgressIndicator

class ChatFragment : Fragment() {
    private lateinit var backButton: CardView
    private lateinit var chatView: WebView
    private lateinit var progressBar: LinearProgressIndicator
    /**
     * Optional handler set by the host; when it is null, the back button pops the nav back stack
     * instead.
     */
    var onBackClick: (() -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per fragment creation, not each time the view is recreated.
        FirebaseEvents.logEvent(context, "customer_support_chat_pressed", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress_bar_load)
        chatView = view.findViewById(R.id.chat_web_view)
        backButton = view.findViewById(R.id.back_button_layout)

        chatView.run {
            val webSettings = settings

            webSettings.javaScriptEnabled = true
            webSettings.javaScriptCanOpenWindowsAutomatically = true

            // WebStorage is shared across the app, so this clears all stored web data and each
            // chat opens with no saved page state.
            WebStorage.getInstance().deleteAllData()
            webSettings.domStorageEnabled = true

            loadUrl(AppConstant.chatURL())

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    super.shouldOverrideUrlLoading(view, request)
                    // With no URL in the request, returning false lets the WebView handle the load
                    // itself.
                    request?.url ?: return false
                    // Every navigation that has a URL is sent to another app; returning true stops
                    // this WebView from loading it.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = request.url
                    startActivity(intent)
                    return true
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Shown at the start of each page load and hidden again in onPageFinished.
                    progressBar.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progressBar.visibility = View.GONE
                }
            }
        }

        backButton.setOnClickListener {
            // The host's handler replaces the default navigation entirely rather than running
            // alongside it.
            if (onBackClick!= null){
                onBackClick?.invoke()
            }else{
                findNavController().popBackStack()
            }

        }

    }

}
