/*
 * Shows a splash layout edge to edge and, half a second later, picks the first screen from the
 * signed-in user and stored flags, then finishes itself. The delayed routing runs on a main-looper
 * Handler owned by the activity. onDestroy clears that handler so the routing cannot fire after
 * the activity is gone.
 */
package com.galrivan.melviza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galrivan.melviza.ui.onboarding.EmailVerificationActivity;
import com.galrivan.melviza.ui.onboarding.LandingActivity;
import com.galrivan.melviza.ui.onboarding.UserSignUpDetailsActivity;
import com.galrivan.melviza.utils.CustomerAuth;
import com.galrivan.melviza.utils.SharedPrefs;
import com.google.firebase.auth.FirebaseUser;

public class SplashActivity extends AppCompatActivity {
    Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Pads the root by the system-bar insets so content stays clear of the status and
        // navigation bars once the window draws behind them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.splash_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        activity = this;
        handler.postDelayed(() -> {
            // Auth info
            FirebaseUser user = CustomerAuth.INSTANCE.user();
            boolean isProfileIncomplete = SharedPrefs.getBoolean(this, "USER_PROFILE_INCOMPLETE");
            boolean isNewSignup = SharedPrefs.getBoolean(this, "USER_NEW_SIGNUP");
            int userId = SharedPrefs.getInt(this, "USER_ID");

            // MainActivity is the fallback, and the branches below are tried in order with the
            // first match winning. Example: a signed-in user with a verified email,
            // USER_NEW_SIGNUP true and USER_ID 0 goes to email verification, even if
            // USER_PROFILE_INCOMPLETE is also true.
            Intent intent = new Intent(this, MainActivity.class);
            // Landing screen
            if(SharedPrefs.getString(activity, "HEARING_AID_NAME").isEmpty() && user == null) {
                intent = new Intent(this, LandingActivity.class);
            }
            // Email verification (unverified or new signup)
            else if((user != null && !user.isEmailVerified()) || (user != null && isNewSignup && userId <= 0)) {
                intent = new Intent(this, EmailVerificationActivity.class);
                intent.putExtra("IS_FROM_SPLASH", true);
            }
            // Profile incomplete
            else if(user != null && isProfileIncomplete) {
                intent = new Intent(this, UserSignUpDetailsActivity.class);
            }
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending 500 ms routing if the activity is destroyed first, so no screen is
        // started from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
