/*
 * Hosts the transfer survey screen. It inflates transfer_survey_layout, scales it with
 * ScalingUtil, sets it as the content view and binds ButterKnife views. The dashboard menu item
 * and navigation are hidden.
 */
package pk.gov.valletia.msis.views.teachers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;

import butterknife.ButterKnife;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class EtransferSurveyActivity extends BaseActivity {

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View viewRoot = View.inflate(this, R.layout.transfer_survey_layout, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        // Scaling runs on the detached view tree before it becomes the content view.
        scalingUtil.scaleRootView(viewRoot);

        setContentView(viewRoot);

        // Binding has to follow setContentView, since ButterKnife looks views up in the activity's
        // content.
        ButterKnife.bind(EtransferSurveyActivity.this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {

        // The dashboard item is hidden only when the base method reports that the menu was
        // created.
        if (super.onCreateOptionsMenu(menu))
            item_dashboard.setVisible(false);

        return true;
    }

    @Override public boolean isNavigationShow() {
        return false;
    }

}
