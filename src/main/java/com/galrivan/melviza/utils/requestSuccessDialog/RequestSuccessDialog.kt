package com.galrivan.melviza.utils.requestSuccessDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.DialogRequestFailureBinding
import com.galrivan.melviza.databinding.DialogRequestSuccessBinding

/**
 * Shows the outcome of a request. The tag given to show() is the title shown: the request_success
 * string gives the success layout, any other tag the failure layout. The link below the text
 * closes the dialog.
 */
class RequestSuccessDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val title = tag ?: ""
        return if (title == getString(R.string.request_success)) {
            val binding = DialogRequestSuccessBinding.inflate(inflater, container, false)
            binding.requestTitle.text = title
            binding.requestIndicator.playAnimation()
            binding.requestRetry.setOnClickListener { dismissAllowingStateLoss() }
            binding.root
        } else {
            val binding = DialogRequestFailureBinding.inflate(inflater, container, false)
            binding.requestSmallTitle.text = title
            binding.requestIndicator.playAnimation()
            binding.requestRetry.setOnClickListener { dismissAllowingStateLoss() }
            binding.root
        }
    }
}
