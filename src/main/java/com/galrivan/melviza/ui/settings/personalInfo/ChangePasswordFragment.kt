/*
 * Keeps the form state in a view binding that is set in onCreateView and cleared in onDestroyView.
 * Every reader goes through that nullable field, so a call made after the view is gone reads empty
 * strings and changes nothing. Focus listeners show field errors, one shared text watcher keeps
 * submit enabled only while isFormValid holds, and a press runs changePassword. That call
 * reauthenticates first and, only on success, updates the password, with one loader dialog open
 * across both tasks.
 */
package com.galrivan.melviza.ui.settings.personalInfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentChangePasswordBinding
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuthException
import com.melviza.lucidquickscreen.utils.AppUtils

/**
 * Changes the signed-in user's password: the current one is checked again on the sign-in service,
 * then the new one is set. The new password follows the sign-up rules: at least 6 characters, and
 * the confirmation must match it exactly.
 */
class ChangePasswordFragment : Fragment() {

    /**
     * Nullable so the fragment drops its view references after onDestroyView; the asynchronous
     * callbacks check it before touching views.
     */
    private var binding: FragmentChangePasswordBinding? = null

    /**
     * Created lazily and reused, so showLoader and hideLoader test isAdded on the same instance.
     */
    private val loadingIndicatorDialog: LoadingIndicatorDialog by lazy {
        LoadingIndicatorDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        view.findViewById<TextView>(R.id.header_text).setText(R.string.personal_info_change_password)
        // Back pops the back stack of the nav controller found from the parent fragment.
        view.findViewById<ImageView>(R.id.back_button)?.setOnClickListener {
            NavHostFragment.findNavController(requireParentFragment()).popBackStack()
        }

        // As on sign-up, an error shows when a field loses focus and is cleared while it is edited.
        binding.textfieldCurrentPasswordInput.setOnFocusChangeListener { _, hasFocus ->
            showError(binding.textfieldCurrentPassword, if (!hasFocus && !validatePassword(currentPassword())) getString(R.string.invalid_password) else null)
        }
        binding.textfieldNewPasswordInput.setOnFocusChangeListener { _, hasFocus ->
            showError(binding.textfieldNewPassword, if (!hasFocus && !validatePassword(newPassword())) getString(R.string.invalid_password) else null)
            // The confirmation is checked again once it has text, as the new password changed.
            if (!hasFocus && confirmPassword().isNotEmpty()) {
                showError(binding.textfieldConfirmPassword, if (!validateConfirmPassword(newPassword(), confirmPassword())) getString(R.string.invalid_confirm_password) else null)
            }
        }
        binding.textfieldConfirmPasswordInput.setOnFocusChangeListener { _, hasFocus ->
            showError(binding.textfieldConfirmPassword, if (!hasFocus && !validateConfirmPassword(newPassword(), confirmPassword())) getString(R.string.invalid_confirm_password) else null)
        }

        // One watcher serves all three fields, since an edit to any of them can change whether the
        // whole form is valid; only afterTextChanged is used.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        }
        binding.textfieldCurrentPasswordInput.addTextChangedListener(watcher)
        binding.textfieldNewPasswordInput.addTextChangedListener(watcher)
        binding.textfieldConfirmPasswordInput.addTextChangedListener(watcher)
        // Sets the starting state: with all fields empty, each length is 0, which is below 6, so
        // the button starts disabled.
        updateSubmitButton()

        binding.changePasswordButtonSubmit.setOnClickListener {
            // The form is checked again on press, not taken from the button's enabled state.
            if (isFormValid()) {
                changePassword(currentPassword(), newPassword())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each reader returns an empty string once the view is gone, which fails every length check.
     */
    private fun currentPassword() = binding?.textfieldCurrentPasswordInput?.text?.toString() ?: ""

    private fun newPassword() = binding?.textfieldNewPasswordInput?.text?.toString() ?: ""

    private fun confirmPassword() = binding?.textfieldConfirmPasswordInput?.text?.toString() ?: ""

    // The sign-up rules (UserCreatePasswordActivity).
    private fun validatePassword(password: String): Boolean = password.length >= 6

    /**
     * Exact equality, so case and spaces count: "abc123" against "abc123 " fails.
     */
    private fun validateConfirmPassword(password: String, confirmPassword: String): Boolean = password == confirmPassword

    /**
     * The current password is only length-checked here; whether it is right is decided by the
     * reauthentication. Example: current "abcdef", new "123456", confirm "123456" passes all three
     * checks.
     */
    private fun isFormValid(): Boolean =
        validatePassword(currentPassword()) && validatePassword(newPassword()) &&
            validateConfirmPassword(newPassword(), confirmPassword())

    private fun updateSubmitButton() {
        binding?.changePasswordButtonSubmit?.isEnabled = isFormValid()
    }

    /**
     * The error area is enabled only while there is a message, so clearing the error also removes
     * its space.
     */
    private fun showError(field: TextInputLayout, error: String?) {
        field.error = error
        field.isErrorEnabled = error != null
    }

    private fun changePassword(current: String, new: String) {
        val user = CustomerAuth.user()
        val email = user?.email
        // Reauthentication needs the signed-in user's email, so without a user or an email the
        // change cannot start.
        if (user == null || email == null) {
            AppErrors.showAlert(context, getString(R.string.server_error))
            return
        }
        // Checked before the loader is shown, so a missing connection never leaves a dialog open.
        if (!AppUtils.isNetworkAvailable(context)) {
            AppErrors.showAlert(context, getString(R.string.connection_error))
            return
        }
        showLoader()
        // The listeners are scoped to the activity, and each one checks isAdded because the
        // fragment can be gone when the task finishes.
        user.reauthenticate(EmailAuthProvider.getCredential(email, current))
            .addOnCompleteListener(requireActivity()) { check ->
                if (!isAdded) {
                    // The loader is hidden even when the fragment has left, so it is not left
                    // open.
                    hideLoader()
                    return@addOnCompleteListener
                }
                if (!check.isSuccessful) {
                    hideLoader()
                    // A wrong current password is shown on its field; any other failure as an alert.
                    if ((check.exception as? FirebaseAuthException)?.errorCode == "ERROR_WRONG_PASSWORD") {
                        // The field error is set only while the view still exists.
                        binding?.let { showError(it.textfieldCurrentPassword, getString(R.string.please_enter_correct_password)) }
                    } else {
                        AppErrors.showAlert(context, getString(R.string.server_error))
                    }
                    return@addOnCompleteListener
                }
                // The new password is set only after reauthentication succeeds; the loader stays
                // open until this second task finishes.
                user.updatePassword(new).addOnCompleteListener(requireActivity()) { update ->
                    hideLoader()
                    // The loader is hidden before this check, so it closes even when the fragment
                    // has left.
                    if (!isAdded) return@addOnCompleteListener
                    if (update.isSuccessful) {
                        Toast.makeText(context, R.string.saved, Toast.LENGTH_SHORT).show()
                        // Navigates back only while the view exists.
                        if (binding != null) {
                            NavHostFragment.findNavController(requireParentFragment()).popBackStack()
                        }
                    } else {
                        // Shows the service's own message when there is one, or else the generic
                        // server error.
                        AppErrors.showAlert(context, update.exception?.message ?: getString(R.string.server_error))
                    }
                }
            }
    }

    private fun showLoader() {
        // Guarded so that a second call does not add the same dialog again.
        if (!loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.show(parentFragmentManager, "loading")
        }
    }

    private fun hideLoader() {
        if (loadingIndicatorDialog.isAdded) {
            // Only a dialog that is shown is cancelled.
            loadingIndicatorDialog.cancel()
        }
    }
}
