/*
 * Runs the notification history as a standalone screen: it draws edge to edge, pads its root by
 * the system bar insets, and fills a vertical list with the sections from
 * NotificationSectionAdapter. The sections are read once in onCreate, so the list stays as it was
 * on opening while the screen is shown.
 */
package com.galrivan.melviza.ui.notification_history

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.ActivityNotificationsHistoryBinding

/**
 * The notifications of the last month, opened from the settings menu and from a tapped
 * notification. Opening it marks them all read, so the unread dot is gone on return.
 */
class NotificationsHistoryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityNotificationsHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // With edge-to-edge drawing the root takes the system bar sizes as padding, so the header
        // and list sit clear of the status and navigation bars; the insets are returned so they
        // still reach the child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.activityNotificationsHistory) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        findViewById<TextView>(R.id.header_text).setText(R.string.history)
        findViewById<ImageView>(R.id.back_button).setOnClickListener {
            finish()
        }

        binding.notificationsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.notificationsRecyclerView.adapter =
            NotificationSectionAdapter(NotificationSectionAdapter.loadSectionsAndMarkRead(this), this, this)
    }
}
