/*
 * Binds each tutorial record to an inflated row. onCreateViewHolder makes the row's binding,
 * onBindViewHolder fills the text, loads the thumbnail through Glide and sets the tap handler, and
 * getItemCount sizes the list from the given items. The context and the activity are both nullable
 * and are checked separately: a null context only skips the images, and a null activity only makes
 * taps do nothing.
 */
package com.galrivan.melviza.ui.settings.getHelp.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrivan.melviza.R
import com.galrivan.melviza.TutorialsQuery
import com.galrivan.melviza.databinding.FragmentVideoTutorialHelpBinding
import com.galrivan.melviza.ui.video_player.VideoPlayerActivity

/**
 * One row per tutorial video: thumbnail, title and description. A tap plays the video in
 * VideoPlayerActivity, which reads its address from the "url" extra.
 */
class VideoTutorialRecyclerViewAdapter(
    private val items: List<TutorialsQuery.Tutorial>,
    private val context: Context?,
    private val activity: Activity?
) : RecyclerView.Adapter<VideoTutorialRecyclerViewAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: FragmentVideoTutorialHelpBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(FragmentVideoTutorialHelpBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        /**
         * A missing title or description is shown as empty text, so a recycled row never keeps the
         * text of the item it showed before.
         */
        holder.binding.videoTitle.text = item.title ?: ""
        holder.binding.videoDescription.text = item.description ?: ""
        // The thumbnail is only loaded when a context is set; the placeholder shows until then.
        context?.let {
            Glide.with(it)
                .load(item.thumbnailImageURL)
                .centerCrop()
                .placeholder(R.drawable.video_placeholder_icon)
                .into(holder.binding.videoThumbImage)
        }
        /**
         * The listener is set again on each bind, so it captures the item now bound to this
         * holder.
         */
        holder.binding.videoTutorialLayout.setOnClickListener {
            // Without an activity the tap is ignored.
            val host = activity ?: return@setOnClickListener
            val intent = Intent(host, VideoPlayerActivity::class.java)
            intent.putExtra("url", item.videoURL ?: "")
            host.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = items.size
}
