/*
 * Shows titled Material alert dialogs with a rounded white background. Both methods do nothing
 * when the message or the context is null. If building or showing the dialog throws, they log the
 * message instead.
 */
package com.galrivan.melviza.utils

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import com.galrivan.melviza.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object AppErrors {

  fun showAlert(context: Context?, error: String?) {
    error?.let { message ->
      context?.let { ctx ->
        try {
          val builder = MaterialAlertDialogBuilder(ctx, R.style.AlertDialogTheme)
          builder.setBackground(ContextCompat.getDrawable(ctx, R.drawable.view_bg_white_round_corner))
          builder.setTitle(R.string.lucid_hearing)
          builder.setMessage(message)
          // This Ok button only dismisses the dialog, because no callback is given.
          builder.setPositiveButton("Ok") { _, _ ->
          }
          builder.create().show()
        } catch (e: Exception) {
          // Logs with an empty tag: the alert text, then the exception's message.
          Log.d("", message + "\n" + (e.message ?: ""))
        }
      }
    }
  }

  fun showAlertWithResponse(
    context: Context?,
    error: String?,
    isCancel: Boolean = false,
    onResponse: ((isOk: Boolean) -> Unit)?
  ) {
    error?.let { message ->
      context?.let { ctx ->
        try {
          val builder = MaterialAlertDialogBuilder(ctx, R.style.AlertDialogTheme)
          builder.setBackground(ContextCompat.getDrawable(ctx, R.drawable.view_bg_white_round_corner))
          builder.setTitle(R.string.lucid_hearing)
          builder.setMessage(message)
          builder.setPositiveButton(R.string.ok) { _, _ ->
            onResponse?.invoke(true)
          }

          // Only with isCancel does the dialog get a Cancel button that reports false and become
          // non-dismissable. Otherwise back or an outside tap closes it without calling
          // onResponse.
          if (isCancel) {
            builder.setNegativeButton(R.string.cancel) { _, _ ->
              onResponse?.invoke(false)
            }
            builder.setCancelable(false)
          }

          builder.create().show()
        } catch (e: Exception) {
          Log.d("", message + "\n" + (e.message ?: ""))
        }
      }
    }
  }

}
