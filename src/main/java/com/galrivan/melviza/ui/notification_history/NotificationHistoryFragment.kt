package com.galrivan.melviza.ui.notification_history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentNotificationHistoryBinding

/**
 * The notification history as a destination of the main navigation graph: the same list as
 * NotificationsHistoryActivity. Showing it marks the notifications read, and the host then updates
 * its unread indicator.
 */
class NotificationHistoryFragment : Fragment() {

    /**
     * What the hosting activity does for this screen.
     */
    interface OnFragmentInteractionListener {
        fun updateUnreadNotifications()
    }

    private var listener: OnFragmentInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnFragmentInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentNotificationHistoryBinding.inflate(inflater, container, false)

        binding.root.findViewById<TextView>(R.id.header_text).setText(R.string.history)
        binding.root.findViewById<ImageView>(R.id.back_button).setOnClickListener {
            NavHostFragment.findNavController(this).popBackStack()
        }

        binding.notificationRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.notificationRecyclerView.adapter = NotificationSectionAdapter(
            NotificationSectionAdapter.loadSectionsAndMarkRead(requireContext()), requireContext(), requireActivity()
        )
        listener?.updateUnreadNotifications()
        return binding.root
    }
}
