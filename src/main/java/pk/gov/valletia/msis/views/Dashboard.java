/*
 * Main dashboard screen. It inflates the layout, then picks an action area from the stored r_level
 * preference: the watch-list button for non-school levels, or the central layout for school level.
 * It also sizes the heading banner to the screen and fills a grid from AppDataManager's dashboard
 * items. Tapping a grid cell launches that item's activity with its screen type, class number,
 * position and layout id as extras. An automatic sync runs on creation, and Back asks for
 * confirmation before closing.
 */
package pk.gov.valletia.msis.views;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.scalified.fab.ActionButton;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.manager.AppDataManager;
import pk.gov.valletia.msis.models.GridItem;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.aeos.WatchlistActivity;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;
import pk.gov.valletia.msis.views.school_info.TreePlantationActivity;
import pk.gov.valletia.msis.widgets.DashboardAdapter;

public class Dashboard extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = getLayoutInflater().inflate(R.layout.dashboard, null);
        setContentView(v);
        ActionButton aeoWatchListActionButton = (ActionButton) findViewById(R.id.aeoWatchListActionButton);
        RelativeLayout schoolCentralActionLayout = (RelativeLayout) findViewById(R.id.schoolCentralActionLayout);

        // Setup level wise main Screen Button for Dashboard
        if (!AppPreferences.getString("r_level", "").equals(Constants.school)) {
            // Any level other than school, including an unset preference that defaults to an empty
            // string, gets the watch-list button.
            aeoWatchListActionButton.setVisibility(View.VISIBLE);
            aeoWatchListActionButton.setOnClickListener(this);

            schoolCentralActionLayout.setVisibility(View.GONE);

        } else {
            aeoWatchListActionButton.setVisibility(View.GONE);
            // Both the central button and its caption route to onClick, so tapping either opens
            // tree plantation.
            schoolCentralActionLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.centralActionButton).setOnClickListener(this);
            findViewById(R.id.centralTextView).setOnClickListener(this);

        }



        // Banner height is 5% of the screen height
        EditText danger_level = (EditText) findViewById(R.id.et_school_heading);

        Point size = AppUtil.getScreenSize(this);
        // For example, a 1920 px tall screen gives 96 px; the int cast drops any fraction.
        int height = (int) (size.y * 0.05);


        RelativeLayout.LayoutParams levelparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        danger_level.setLayoutParams(levelparams);

        danger_level.setText(AppUtil.getBannerText());

        GridView gridview = (GridView) findViewById(R.id.gridview);
        // A new list is filled, so the adapter never holds the manager's own list object.
        final ArrayList<GridItem> dashboardGridItems = new ArrayList<GridItem>();

        final DashboardAdapter adapter;
        AppDataManager datamanager = AppDataManager.getInstance();
        dashboardGridItems.addAll(datamanager.getDashboard());


        adapter = new DashboardAdapter(this, dashboardGridItems);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                GridItem gi = adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(Dashboard.this, gi.getGrid_class());
                // The screen type is sent as an ordinal, so reordering the ScreenType constants
                // would change what receivers decode.
                intent.putExtra(Constants.screen_type, gi.getScreenType().ordinal());
                intent.putExtra(Constants.class_number, gi.getClass_number());
                // The grid position is passed along so the launched screen knows which dashboard
                // cell opened it.
                intent.putExtra(Constants.dashboard_position, position);
                intent.putExtra(Constants.layout_id, gi.getLayout_id());
                startActivity(intent);
            }
        });

        // This runs on every onCreate, so the sync repeats whenever the activity is recreated.
        handleFirstAutomaticSync();
    }

    private void handleFirstAutomaticSync() {
        performSync();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour. Exit dismisses the dialog and finishes the
        // activity, while Cancel only dismisses the dialog.
        AppUtil.showDialog(
                Dashboard.this,
                getString(R.string.exit_app),
                getString(R.string.confirm),
                getString(R.string.exit),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                                Dashboard.this.finish();
                    }
                },
                getString(R.string.dialog_cancel),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }, SweetAlertDialog.WARNING_TYPE
        );

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // item_dashboard is hidden only when the base class created the menu; returning true still
        // shows the menu either way.
        if (super.onCreateOptionsMenu(menu)) {
            item_dashboard.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean isNavigationShow() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Then every click that is not the watch-list
        // button, such as the central button or its caption, falls through to tree plantation.
        super.onClick(v);
        if (v.getId() == R.id.aeoWatchListActionButton) {
            openWatchListScreen();
        }else{
            openTreePlantationScreen();
        }
    }

    private void openWatchListScreen() {
        Intent intent = new Intent();
        intent.setClass(this, WatchlistActivity.class);
        // Only the screen type is sent here; no class number, position or layout id accompanies
        // it.
        intent.putExtra(Constants.screen_type, Constants.ScreenType.WATCH_LIST.ordinal());
        startActivity(intent);
    }

    private void openTreePlantationScreen() {
        Intent intent = new Intent(this, TreePlantationActivity.class);
        startActivity(intent);
    }
}
