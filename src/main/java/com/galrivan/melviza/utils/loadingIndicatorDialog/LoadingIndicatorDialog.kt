package com.galrivan.melviza.utils.loadingIndicatorDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galrivan.melviza.databinding.DialogLoadingIndicatorBinding

/**
 * A busy indicator shown while a request runs. The user can't dismiss it; the screen that showed
 * it calls cancel() when the request ends.
 */
class LoadingIndicatorDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogLoadingIndicatorBinding.inflate(inflater, container, false).root

    fun cancel() {
        dismissAllowingStateLoss()
    }
}
