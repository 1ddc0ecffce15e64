/*
 * Inflates or wraps the activity_user_sign_in layout and exposes its root ConstraintLayout plus
 * fourteen descendant views as final, typed fields. Both inflate overloads end in bind. bind casts
 * the root and resolves every id in a fixed sequence, and only if none is missing does it pass
 * them all to the private constructor. A missing id stops bind at that view and throws
 * NullPointerException with the resource name, so a binding with a null field is never returned.
 * Each call yields a new, independent binding.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityUserSignInBinding implements ViewBinding {
    /**
     * Refers to the same ConstraintLayout as activityUserSignIn; outside code reaches it through
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout activityUserSignIn;

    @NonNull
    public final AppCompatButton loginButton;

    @NonNull
    public final TextView loginForgotPasswordTitle;

    @NonNull
    public final TextInputEditText loginPasswordTextfield;

    @NonNull
    public final TextInputEditText loginTextfieldEmail;

    @NonNull
    public final LinearLayout relativeLayout;

    @NonNull
    public final TextView signinEmailErrorText;

    @NonNull
    public final TextInputLayout signinEmailTextInputLayout;

    @NonNull
    public final RelativeLayout signinEmailTextLayout;

    @NonNull
    public final ImageView signinForgotPasswordIcon;

    @NonNull
    public final RelativeLayout signinForgotPasswordLayout;

    @NonNull
    public final TextView signinPasswordErrorText;

    @NonNull
    public final TextInputLayout signinPasswordTextInputLayout;

    @NonNull
    public final RelativeLayout signinPasswordTextLayout;

    @NonNull
    public final TextView textView1;

    private ActivityUserSignInBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout activityUserSignIn, @NonNull AppCompatButton loginButton,
            @NonNull TextView loginForgotPasswordTitle,
            @NonNull TextInputEditText loginPasswordTextfield,
            @NonNull TextInputEditText loginTextfieldEmail, @NonNull LinearLayout relativeLayout,
            @NonNull TextView signinEmailErrorText,
            @NonNull TextInputLayout signinEmailTextInputLayout,
            @NonNull RelativeLayout signinEmailTextLayout,
            @NonNull ImageView signinForgotPasswordIcon,
            @NonNull RelativeLayout signinForgotPasswordLayout,
            @NonNull TextView signinPasswordErrorText,
            @NonNull TextInputLayout signinPasswordTextInputLayout,
            @NonNull RelativeLayout signinPasswordTextLayout, @NonNull TextView textView1) {
        this.rootView = rootView;
        this.activityUserSignIn = activityUserSignIn;
        this.loginButton = loginButton;
        this.loginForgotPasswordTitle = loginForgotPasswordTitle;
        this.loginPasswordTextfield = loginPasswordTextfield;
        this.loginTextfieldEmail = loginTextfieldEmail;
        this.relativeLayout = relativeLayout;
        this.signinEmailErrorText = signinEmailErrorText;
        this.signinEmailTextInputLayout = signinEmailTextInputLayout;
        this.signinEmailTextLayout = signinEmailTextLayout;
        this.signinForgotPasswordIcon = signinForgotPasswordIcon;
        this.signinForgotPasswordLayout = signinForgotPasswordLayout;
        this.signinPasswordErrorText = signinPasswordErrorText;
        this.signinPasswordTextInputLayout = signinPasswordTextInputLayout;
        this.signinPasswordTextLayout = signinPasswordTextLayout;
        this.textView1 = textView1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserSignInBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the inflater has no container from
        // which to build the root's layout params, and the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserSignInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only to build matching layout params. attachToRoot is false so
        // the returned view is the layout's own root, which bind needs to cast to
        // ConstraintLayout; with attaching, the inflater would return parent instead.
        View root = inflater.inflate(R.layout.activity_user_sign_in, parent, false);
        // With attachToParent true and a null parent, addView is called on null and throws
        // NullPointerException before any binding is made.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind searches below the inflated root rather than parent, so views with these ids
        // elsewhere in parent cannot satisfy the lookups.
        return bind(root);
    }

    @NonNull
    public static ActivityUserSignInBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // This block exits either through the return at its end or through a break when a lookup
        // yields null. The statements after the block therefore run only on failure, with id
        // naming the view that failed.
        missingId: {
            // The root is cast rather than looked up, so a root that is not a ConstraintLayout
            // throws ClassCastException ahead of every id check.
            ConstraintLayout activityUserSignIn = (ConstraintLayout) rootView;

            id = R.id.login_button;
            // The assignment casts the generic result to AppCompatButton, so a view with this id
            // but another class throws ClassCastException, not the missing-view error.
            AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.login_forgot_password_title;
            TextView loginForgotPasswordTitle = ViewBindings.findChildViewById(rootView, id);
            if (loginForgotPasswordTitle == null) {
                break missingId;
            }

            id = R.id.login_password_textfield;
            TextInputEditText loginPasswordTextfield = ViewBindings.findChildViewById(rootView, id);
            if (loginPasswordTextfield == null) {
                break missingId;
            }

            id = R.id.login_textfield_email;
            TextInputEditText loginTextfieldEmail = ViewBindings.findChildViewById(rootView, id);
            if (loginTextfieldEmail == null) {
                break missingId;
            }

            // Example: if login_button through login_textfield_email are present but
            // relativeLayout is absent, id stays R.id.relativeLayout at the break and the message
            // names that resource. The nine later lookups are skipped.
            id = R.id.relativeLayout;
            LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.signin_email_error_text;
            TextView signinEmailErrorText = ViewBindings.findChildViewById(rootView, id);
            if (signinEmailErrorText == null) {
                break missingId;
            }

            id = R.id.signin_email_text_input_layout;
            TextInputLayout signinEmailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (signinEmailTextInputLayout == null) {
                break missingId;
            }

            id = R.id.signin_email_text_layout;
            RelativeLayout signinEmailTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (signinEmailTextLayout == null) {
                break missingId;
            }

            id = R.id.signin_forgot_password_icon;
            ImageView signinForgotPasswordIcon = ViewBindings.findChildViewById(rootView, id);
            if (signinForgotPasswordIcon == null) {
                break missingId;
            }

            id = R.id.signin_forgot_password_layout;
            RelativeLayout signinForgotPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (signinForgotPasswordLayout == null) {
                break missingId;
            }

            id = R.id.signin_password_error_text;
            TextView signinPasswordErrorText = ViewBindings.findChildViewById(rootView, id);
            if (signinPasswordErrorText == null) {
                break missingId;
            }

            id = R.id.signin_password_text_input_layout;
            TextInputLayout signinPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (signinPasswordTextInputLayout == null) {
                break missingId;
            }

            id = R.id.signin_password_text_layout;
            RelativeLayout signinPasswordTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (signinPasswordTextLayout == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups found views; the cast root fills both
            // rootView and activityUserSignIn.
            return new ActivityUserSignInBinding((ConstraintLayout) rootView, activityUserSignIn,
                    loginButton, loginForgotPasswordTitle, loginPasswordTextfield,
                    loginTextfieldEmail, relativeLayout, signinEmailErrorText,
                    signinEmailTextInputLayout, signinEmailTextLayout, signinForgotPasswordIcon,
                    signinForgotPasswordLayout, signinPasswordErrorText,
                    signinPasswordTextInputLayout, signinPasswordTextLayout, textView1);
        }
        // getResourceName maps the int id to its full name in package:type/entry form, so the
        // error shows the id's name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers of inflate or bind need no throws clause. It
        // fires only for the first missing id in the lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
