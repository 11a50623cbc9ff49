/*
 * Shows a list of transfer applications. It inflates and scales transfer_orders_list_screen, fills
 * the teacher info line with HTML from getTeachersInfoText and places an
 * OthersTransferApplicationsFragment in fragmentContainerLayout. As in EtransferSurveyActivity,
 * the dashboard menu item and navigation are hidden.
 */
package pk.gov.valletia.msis.views.teachers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class MySchoolApplicantsListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View viewRoot = View.inflate(this, R.layout.transfer_orders_list_screen, null);

        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(viewRoot);

        setContentView(viewRoot);

        TextView teacherInfoTextView = (TextView) findViewById(R.id.teacherInfoTextView);
        // Html.fromHtml turns the markup into styled text, so the tags are rendered rather than
        // shown literally.
        teacherInfoTextView.setText(Html.fromHtml(getTeachersInfoText()));

        OthersTransferApplicationsFragment fragment = new OthersTransferApplicationsFragment();
        // On recreation the fragment manager restores the earlier fragment itself, so adding only
        // on a fresh start avoids two stacked copies. commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainerLayout, fragment).commitAllowingStateLoss();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {

        if (super.onCreateOptionsMenu(menu))
            item_dashboard.setVisible(false);

        // Returning true keeps the menu shown, whatever the base method returned.
        return true;
    }

    @Override public boolean isNavigationShow() {
        return false;
    }
}
