package com.galrivan.melviza.utils.signinInterrupt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.DialogSigninInterruptBinding
import com.galrivan.melviza.ui.onboarding.UserSignUpActivity

/**
 * Asks a signed-out user to create an account. The state says which prompt it is: 1 the first, 2
 * a later reminder, 3 the final one that repeats. SignInInterrupt calls setState right after show,
 * before the view exists, so the state is kept and applied once the view is created.
 */
class SignInInterruptDialog : DialogFragment() {

    private var binding: DialogSigninInterruptBinding? = null
    private var state = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogSigninInterruptBinding.inflate(inflater, container, false)
        this.binding = binding

        // Creating an account starts at the sign-up email screen.
        binding.interruptButtonSecureAccount.setOnClickListener {
            startActivity(Intent(requireContext(), UserSignUpActivity::class.java))
            dismissAllowingStateLoss()
        }
        binding.interruptButtonSignupLater.setOnClickListener {
            dismissAllowingStateLoss()
        }
        showState()
        return binding.root
    }

    // The dialog's window would wrap its match_parent views narrowly: it takes the screen's width.
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun setState(state: Int) {
        this.state = state
        showState()
    }

    private fun showState() {
        val binding = binding ?: return
        when (state) {
            2 -> {
                binding.interruptTitle.setText(R.string.interrupt_welcome_title2)
                binding.interruptText.setText(R.string.interrupt_welcome_message2)
            }
            3 -> {
                binding.interruptTitle.setText(R.string.interrupt_welcome_title3)
                binding.interruptText.setText(R.string.interrupt_welcome_message3)
            }
            else -> {
                binding.interruptTitle.setText(R.string.interrupt_welcome_title1)
                binding.interruptText.setText(R.string.interrupt_welcome_message1)
            }
        }
    }
}
