/*
 * Inflates or wraps the activity_user_create_password layout and exposes its root ConstraintLayout
 * plus sixteen descendant views as final, typed fields. Callers get an instance only through
 * inflate or bind. Both inflate overloads end in bind, which casts the root, resolves each id in a
 * fixed order and passes every result to the private constructor. If any lookup returns null, bind
 * stops at that view and throws a NullPointerException naming its resource, so a returned binding
 * never holds a null field. Instances share no state, and each call builds a new binding over the
 * views it is given.
 */
package com.galrivan.melviza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrivan.melviza.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds references only and never changes the views; every field is final and set once in the
 * constructor, so a binding stays tied to the tree it was built from.
 */
public final class ActivityUserCreatePasswordBinding implements ViewBinding {
    /**
     * Refers to the same object as activityUserCreatePassword, since bind passes the cast root for
     * both; outside code reaches it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout activityUserCreatePassword;

    @NonNull
    public final RelativeLayout confirmCreatePasswordTextLayout;

    @NonNull
    public final AppCompatButton confirmPasswordNextButton;

    @NonNull
    public final TextView createPasswordErrorText;

    @NonNull
    public final ScrollView createPasswordScrollview;

    @NonNull
    public final RelativeLayout createPasswordTextLayout;

    @NonNull
    public final TextView createPasswordTnc;

    @NonNull
    public final TextView passwordHint;

    @NonNull
    public final LinearLayout relativeLayout;

    @NonNull
    public final LinearLayout relativeLayout1;

    @NonNull
    public final TextInputEditText signupConfirmPasswordEdittext;

    @NonNull
    public final TextView signupConfirmPasswordErrorText;

    @NonNull
    public final TextInputLayout signupConfirmPasswordTextInputLayout;

    @NonNull
    public final TextInputEditText signupPasswordEdittext;

    @NonNull
    public final TextInputLayout signupPasswordTextInputLayout;

    @NonNull
    public final AppCompatCheckBox signupPromoEmailCheckbox;

    @NonNull
    public final TextView textView1;

    private ActivityUserCreatePasswordBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout activityUserCreatePassword,
            @NonNull RelativeLayout confirmCreatePasswordTextLayout,
            @NonNull AppCompatButton confirmPasswordNextButton,
            @NonNull TextView createPasswordErrorText,
            @NonNull ScrollView createPasswordScrollview,
            @NonNull RelativeLayout createPasswordTextLayout,
            @NonNull TextView createPasswordTnc, @NonNull TextView passwordHint,
            @NonNull LinearLayout relativeLayout, @NonNull LinearLayout relativeLayout1,
            @NonNull TextInputEditText signupConfirmPasswordEdittext,
            @NonNull TextView signupConfirmPasswordErrorText,
            @NonNull TextInputLayout signupConfirmPasswordTextInputLayout,
            @NonNull TextInputEditText signupPasswordEdittext,
            @NonNull TextInputLayout signupPasswordTextInputLayout,
            @NonNull AppCompatCheckBox signupPromoEmailCheckbox, @NonNull TextView textView1) {
        this.rootView = rootView;
        this.activityUserCreatePassword = activityUserCreatePassword;
        this.confirmCreatePasswordTextLayout = confirmCreatePasswordTextLayout;
        this.confirmPasswordNextButton = confirmPasswordNextButton;
        this.createPasswordErrorText = createPasswordErrorText;
        this.createPasswordScrollview = createPasswordScrollview;
        this.createPasswordTextLayout = createPasswordTextLayout;
        this.createPasswordTnc = createPasswordTnc;
        this.passwordHint = passwordHint;
        this.relativeLayout = relativeLayout;
        this.relativeLayout1 = relativeLayout1;
        this.signupConfirmPasswordEdittext = signupConfirmPasswordEdittext;
        this.signupConfirmPasswordErrorText = signupConfirmPasswordErrorText;
        this.signupConfirmPasswordTextInputLayout = signupConfirmPasswordTextInputLayout;
        this.signupPasswordEdittext = signupPasswordEdittext;
        this.signupPasswordTextInputLayout = signupPasswordTextInputLayout;
        this.signupPromoEmailCheckbox = signupPromoEmailCheckbox;
        this.textView1 = textView1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserCreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the inflater has no container to build
        // the root's layout params from, and the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserCreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but forcing attachToRoot to false lets the inflater build layout params
        // suited to parent without adding the view. The returned view is then always the layout's
        // own root, which bind casts to ConstraintLayout; if the inflater attached, it would
        // return parent instead.
        View root = inflater.inflate(R.layout.activity_user_create_password, parent, false);
        // When attachToParent is true, parent must be non-null; with null, the addView call throws
        // NullPointerException before any binding is made.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the inflated root, not on parent, so the lookups stay within this layout
        // even when parent holds other views with the same ids.
        return bind(root);
    }

    @NonNull
    public static ActivityUserCreatePasswordBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The labeled block is left in only two ways: the return at its end, or a break from a
        // failed lookup. The code after the block therefore runs only on failure, with id still
        // holding the id that failed.
        missingId: {
            // The root is cast directly instead of being looked up by id, so a root of any other
            // type throws ClassCastException before a single lookup runs.
            ConstraintLayout activityUserCreatePassword = (ConstraintLayout) rootView;

            id = R.id.confirm_create_password_text_layout;
            // findChildViewById searches the views below rootView, not rootView itself. Its
            // generic result is cast to the declared type on assignment, so a view with this id
            // but a different class throws ClassCastException instead of reaching the null check.
            RelativeLayout confirmCreatePasswordTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmCreatePasswordTextLayout == null) {
                // Lookups run in this order and stop at the first null, so when several views are
                // missing only the earliest one in this sequence is reported.
                break missingId;
            }

            id = R.id.confirm_password_next_button;
            AppCompatButton confirmPasswordNextButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordNextButton == null) {
                break missingId;
            }

            id = R.id.create_password_error_text;
            TextView createPasswordErrorText = ViewBindings.findChildViewById(rootView, id);
            if (createPasswordErrorText == null) {
                break missingId;
            }

            id = R.id.create_password_scrollview;
            ScrollView createPasswordScrollview = ViewBindings.findChildViewById(rootView, id);
            if (createPasswordScrollview == null) {
                break missingId;
            }

            id = R.id.create_password_text_layout;
            RelativeLayout createPasswordTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (createPasswordTextLayout == null) {
                break missingId;
            }

            id = R.id.create_password_tnc;
            TextView createPasswordTnc = ViewBindings.findChildViewById(rootView, id);
            if (createPasswordTnc == null) {
                break missingId;
            }

            // Example: if the layout lacks password_hint, the six lookups above succeed and id is
            // left at R.id.password_hint when the break happens. bind then throws with that
            // resource's name, and none of the views after it are looked up.
            id = R.id.password_hint;
            TextView passwordHint = ViewBindings.findChildViewById(rootView, id);
            if (passwordHint == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            // The view under R.id.relativeLayout must be a LinearLayout or a subclass of it for
            // the cast on this assignment to pass.
            LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.relativeLayout1;
            LinearLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout1 == null) {
                break missingId;
            }

            id = R.id.signup_confirm_password_edittext;
            TextInputEditText signupConfirmPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
            if (signupConfirmPasswordEdittext == null) {
                break missingId;
            }

            id = R.id.signup_confirm_password_error_text;
            TextView signupConfirmPasswordErrorText = ViewBindings.findChildViewById(rootView, id);
            if (signupConfirmPasswordErrorText == null) {
                break missingId;
            }

            id = R.id.signup_confirm_password_text_input_layout;
            TextInputLayout signupConfirmPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (signupConfirmPasswordTextInputLayout == null) {
                break missingId;
            }

            id = R.id.signup_password_edittext;
            TextInputEditText signupPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
            if (signupPasswordEdittext == null) {
                break missingId;
            }

            id = R.id.signup_password_text_input_layout;
            TextInputLayout signupPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (signupPasswordTextInputLayout == null) {
                break missingId;
            }

            id = R.id.signup_promo_email_checkbox;
            AppCompatCheckBox signupPromoEmailCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (signupPromoEmailCheckbox == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned non-null, so the constructor never
            // receives a null argument.
            return new ActivityUserCreatePasswordBinding((ConstraintLayout) rootView,
                    activityUserCreatePassword, confirmCreatePasswordTextLayout,
                    confirmPasswordNextButton, createPasswordErrorText, createPasswordScrollview,
                    createPasswordTextLayout, createPasswordTnc, passwordHint, relativeLayout,
                    relativeLayout1, signupConfirmPasswordEdittext, signupConfirmPasswordErrorText,
                    signupConfirmPasswordTextInputLayout, signupPasswordEdittext,
                    signupPasswordTextInputLayout, signupPromoEmailCheckbox, textView1);
        }
        // Reached only through a break. getResourceName turns the int id into its full resource
        // name in package:type/entry form, so the message shows a readable name rather than a raw
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as an unchecked NullPointerException, so neither inflate nor bind
        // declares it. Any inflate call on a layout missing one of these ids fails here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
