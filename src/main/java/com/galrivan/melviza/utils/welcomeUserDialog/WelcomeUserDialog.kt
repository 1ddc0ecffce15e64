package com.galrivan.melviza.utils.welcomeUserDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.DialogWelcomeUserBinding

/**
 * Greets a user whose sign-up or sign-in just finished, while the screen behind it moves on to the
 * app. Callers pass the user's first name as the dialog's tag: show(manager, firstName).
 */
class WelcomeUserDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogWelcomeUserBinding.inflate(inflater, container, false)
        val name = tag.orEmpty().trim()
        binding.welcomeDialogName.text =
            if (name.isEmpty()) getString(R.string.welcome_dialog_description)
            else "${getString(R.string.welcome)}, $name!"
        return binding.root
    }
}
