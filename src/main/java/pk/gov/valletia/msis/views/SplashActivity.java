/*
 * Shows a splash screen and, after 3 seconds, opens the dashboard if a saved user id and the
 * tablet-registered flag are both present, or the login screen otherwise. The delayed task is
 * removed in onStop and posted again in onRestart, so leaving the screen stops navigation and
 * coming back starts a full new wait. It finishes itself after choosing a screen.
 */
package pk.gov.valletia.msis.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.teachers.TeachersDashboardActivity;

public class SplashActivity extends Activity {

    private final Handler handler = new Handler();

    /**
     * Held in a field so the same instance can be removed in onStop and posted again in onRestart.
     */
    private final Runnable nextScreenRunnable = new Runnable() {
        @Override
        public void run() {
            goToNextScreen();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.layout_splash, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(view);
        setContentView(view);

        ButterKnife.bind(this);
        getActionBar().hide();

        // Delay in milliseconds before moving to the next screen.
        handler.postDelayed(nextScreenRunnable, 3000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(nextScreenRunnable, 3000);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(nextScreenRunnable);
        super.onStop();
    }


    private void goToNextScreen() {
        //if login is saved and the tablet is registered open the dashboard
        //otherwise go to login screen
        int userId = AppPreferences.getInt("u_id", 0);
        boolean isTabRegistered = AppPreferences.getBoolean(Constants.IS_TABLET_REGISTERED, false);

        // A u_id of 0 (the default when none is saved) or a false registration flag leads to
        // login.
        if (userId != 0 && isTabRegistered) {
            openMainDashboardScreen();
        } else
            launchLoginScreen();

        // Finishing here keeps the splash screen off the back stack on either path.
        finish();

    }

    private void openMainDashboardScreen() {
        Intent intent = new Intent();

        // A missing r_level counts as school; only teacher opens the teacher dashboard, and the
        // login screen makes the same choice.
        String role = AppPreferences.getString("r_level", Constants.school);

        if (role.contentEquals(Constants.teacher))
            intent.setClass(this, TeachersDashboardActivity.class);
        else
            intent.setClass(this, Dashboard.class);

        startActivity(intent);
    }

    private void launchLoginScreen() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);

    }


}
