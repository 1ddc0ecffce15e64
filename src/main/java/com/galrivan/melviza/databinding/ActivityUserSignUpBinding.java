/*
 * Inflates or wraps the activity_user_sign_up layout and exposes its root ConstraintLayout plus
 * ten descendant views as final, typed fields. Both inflate overloads reach bind. bind casts the
 * root, looks up the ten ids in a fixed order and builds the binding through the private
 * constructor only when all are found. Otherwise it throws NullPointerException naming the first
 * absent id, so a returned binding has no null fields.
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

public final class ActivityUserSignUpBinding implements ViewBinding {
    /**
     * Refers to the same object as activityUserSignUp; it is exposed through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout activityUserSignUp;

    @NonNull
    public final LinearLayout relativeLayout;

    @NonNull
    public final TextInputEditText signupEdittextEmail;

    @NonNull
    public final TextView signupEmailErrorText;

    @NonNull
    public final TextInputLayout signupEmailTextInputLayout;

    @NonNull
    public final RelativeLayout signupEmailTextLayout;

    @NonNull
    public final AppCompatButton signupNextButton;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView welcomeGetAssistance;

    @NonNull
    public final ImageView welcomeGetAssistanceIcon;

    @NonNull
    public final RelativeLayout welcomeGetAssistanceLayout;

    /**
     * Called only from bind once every lookup has succeeded, which keeps all eleven public fields
     * non-null.
     */
    private ActivityUserSignUpBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout activityUserSignUp, @NonNull LinearLayout relativeLayout,
            @NonNull TextInputEditText signupEdittextEmail,
            @NonNull TextView signupEmailErrorText,
            @NonNull TextInputLayout signupEmailTextInputLayout,
            @NonNull RelativeLayout signupEmailTextLayout,
            @NonNull AppCompatButton signupNextButton, @NonNull TextView textView1,
            @NonNull TextView welcomeGetAssistance,
            @NonNull ImageView welcomeGetAssistanceIcon,
            @NonNull RelativeLayout welcomeGetAssistanceLayout) {
        this.rootView = rootView;
        this.activityUserSignUp = activityUserSignUp;
        this.relativeLayout = relativeLayout;
        this.signupEdittextEmail = signupEdittextEmail;
        this.signupEmailErrorText = signupEmailErrorText;
        this.signupEmailTextInputLayout = signupEmailTextInputLayout;
        this.signupEmailTextLayout = signupEmailTextLayout;
        this.signupNextButton = signupNextButton;
        this.textView1 = textView1;
        this.welcomeGetAssistance = welcomeGetAssistance;
        this.welcomeGetAssistanceIcon = welcomeGetAssistanceIcon;
        this.welcomeGetAssistanceLayout = welcomeGetAssistanceLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserSignUpBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching means the root comes back detached, with no container
        // from which to derive its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserSignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root, not parent. bind casts
        // that view to ConstraintLayout, which would fail if the inflater had returned a parent of
        // another type.
        View root = inflater.inflate(R.layout.activity_user_sign_up, parent, false);
        // This path requires a non-null parent; a null parent with attachToParent true throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserSignUpBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The code below this block runs only after a break, since success returns inside it; id
        // then holds the id whose lookup failed.
        missingId: {
            // A root that is not a ConstraintLayout throws ClassCastException here, before any
            // lookup runs.
            ConstraintLayout activityUserSignUp = (ConstraintLayout) rootView;

            id = R.id.relativeLayout;
            // findChildViewById looks below rootView, never at rootView itself. A found view of
            // the wrong class throws ClassCastException on this assignment.
            LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.signup_edittext_email;
            TextInputEditText signupEdittextEmail = ViewBindings.findChildViewById(rootView, id);
            if (signupEdittextEmail == null) {
                break missingId;
            }

            id = R.id.signup_email_error_text;
            TextView signupEmailErrorText = ViewBindings.findChildViewById(rootView, id);
            if (signupEmailErrorText == null) {
                break missingId;
            }

            id = R.id.signup_email_text_input_layout;
            TextInputLayout signupEmailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (signupEmailTextInputLayout == null) {
                break missingId;
            }

            id = R.id.signup_email_text_layout;
            RelativeLayout signupEmailTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (signupEmailTextLayout == null) {
                break missingId;
            }

            id = R.id.signup_next_button;
            AppCompatButton signupNextButton = ViewBindings.findChildViewById(rootView, id);
            if (signupNextButton == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            // Example: if only welcome_get_assistance is absent, the seven lookups above succeed
            // and the break leaves id at R.id.welcome_get_assistance. The icon and layout lookups
            // after it never run.
            id = R.id.welcome_get_assistance;
            TextView welcomeGetAssistance = ViewBindings.findChildViewById(rootView, id);
            if (welcomeGetAssistance == null) {
                break missingId;
            }

            id = R.id.welcome_get_assistance_icon;
            ImageView welcomeGetAssistanceIcon = ViewBindings.findChildViewById(rootView, id);
            if (welcomeGetAssistanceIcon == null) {
                break missingId;
            }

            id = R.id.welcome_get_assistance_layout;
            RelativeLayout welcomeGetAssistanceLayout = ViewBindings.findChildViewById(rootView, id);
            if (welcomeGetAssistanceLayout == null) {
                break missingId;
            }

            // Reached only with all ten views found; the cast root is passed for both rootView and
            // activityUserSignUp.
            return new ActivityUserSignUpBinding((ConstraintLayout) rootView, activityUserSignUp,
                    relativeLayout, signupEdittextEmail, signupEmailErrorText,
                    signupEmailTextInputLayout, signupEmailTextLayout, signupNextButton, textView1,
                    welcomeGetAssistance, welcomeGetAssistanceIcon, welcomeGetAssistanceLayout);
        }
        // getResourceName gives the full package:type/entry name for id, so the message names the
        // view instead of showing a number.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so no throws clause is needed anywhere along the inflate
        // path. Only the first missing id is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
