/*
 * Shows a per-tree-type summary of planted tree counts for the selected school and lets the user
 * record a new plantation entry. On creation, when a connection is available, it posts two
 * requests in sequence: tree types, then tree details. Each response goes to a task, and only
 * after both report does onDataPrepared read types and details from DbHelper and sum the counts
 * per type into treeSummaryList, which the nested adapter displays. Adding a tree runs through a
 * form dialog, then validation, then a confirmation dialog. The entry is then either saved locally
 * and queued offline, or posted to the server and stored locally once the server confirms it.
 */
package pk.gov.valletia.msis.views.school_info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessTreeDetailsTask;
import pk.gov.valletia.msis.asynctasks.ProcessTreeTypesTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.TreeDetails;
import pk.gov.valletia.msis.models.TreeSummaryModel;
import pk.gov.valletia.msis.models.TreeType;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinner;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinnerItem;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

public class TreePlantationActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView (R.id.contentLayout) RelativeLayout contentLayout;
    @BindView (R.id.treeDashboardRecyclerView) RecyclerView treeDashboardRecyclerView;
    /**
     * Loaded from DbHelper in onDataPrepared; it also feeds the type spinner, so the add-tree form
     * depends on it having been loaded.
     */
    private List<TreeType> treeTypes;
    /**
     * The adapter receives this same list instance, so clearing it, refilling it or changing
     * counts in place shows up on the next adapter refresh.
     */
    private ArrayList<TreeSummaryModel> treeSummaryList = new ArrayList<>();
    private TreeDashboardAdapter treeDashboardAdapter;
    /**
     * Becomes false at the first pause, so onResume rebuilds from local data only on later
     * resumes; the first resume is left to the fetch started in onCreate.
     */
    private boolean isFromOnCreate = true;
    /**
     * Kept so that hideAddDialog can close the form after a successful save; it is null while no
     * form is open.
     */
    private SweetAlertDialog addTreeDialog;

    @Override
    public boolean isNavigationShow() {
        return false;
    }

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is inflated by hand so ScalingUtil can scale it before it becomes the content
        // view. ButterKnife.bind must come after setContentView, because it looks views up in the
        // activity's content.
        View view = LayoutInflater.from(this).inflate(R.layout.tree_plantation_dashboard, null);
        new ScalingUtil(this).scaleRootView(view);
        setContentView(view);
        ButterKnife.bind(this);

        // The ImageLoader singleton must be initialised before the adapter's displayImage calls,
        // which happen once rows bind.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);

        prepareData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes, for example after returning from the details screen, counts are
        // rebuilt from the database. Passing true skips the error dialog even if nothing is
        // stored.
        if (!isFromOnCreate) {
            onDataPrepared(true, "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFromOnCreate = false;
    }

    private void prepareData() {
        // The content stays hidden until onDataPrepared has a summary to show.
        contentLayout.setVisibility(View.GONE);
        if (Connectivity.isConnected(this)) {
            fetchEnrollTargetDataFromServer();
        } else {
            // With no connection, any stored tree types are still shown; only an empty database
            // leads to the closing error dialog.
            onDataPrepared(false, getString(R.string.connection_error));
        }
    }

    private void onDataPrepared(boolean isSuccessful, String msg) {
        // Cleared first, because this method runs on every later resume and would otherwise append
        // duplicate rows.
        treeSummaryList.clear();

        treeTypes = DbHelper.getInstance().getTreeTypes();
        ArrayList<TreeDetails> treeDetailsList = DbHelper.getInstance().getPlantationDetails();

        // The summary is built when the fetch succeeded, or when it failed but the database still
        // holds types. For example, offline with three stored types builds three rows and ignores
        // msg.
        if (isSuccessful || (treeTypes != null && treeTypes.size() != 0)) {
            for (TreeType treeType : treeTypes) {
                TreeSummaryModel treeSummaryModel = new TreeSummaryModel();
                treeSummaryModel.setType(treeType);
                // Sums the stored counts for this type. Example: two details of type "5" with
                // counts "10" and "4" give 14, and details of other types add nothing.
                int count = 0;
                if (treeDetailsList != null && treeDetailsList.size() > 0) {
                    for (TreeDetails treeDetails : treeDetailsList) {
                        // Ids are compared as strings by content.
                        if (treeDetails.getTreeTypeId().contentEquals(treeType.getItem_id())) {
                            count = count + AppUtil.getIntValue(treeDetails.getCount());
                        }
                    }
                }
                treeSummaryModel.setCount(count);

                treeSummaryList.add(treeSummaryModel);
            }

            // A new adapter is built over the current list each time, and the content is then
            // shown.
            bindAdapterWithRecyclerView();
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            showActivityClosureDialog("Error", msg, 1);
        }
    }

    /**
     * The only button dismisses the dialog and finishes the activity, since the screen has nothing
     * to show without data.
     */
    private void showActivityClosureDialog(String title, String message, int dialogType) {
        SweetAlertDialog.OnSweetClickListener onSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                finish();
            }
        };

        AppUtil.showDialog(TreePlantationActivity.this, message
                , title, getString(R.string.dialog_ok)
                , onSweetClickListener, null, null, dialogType);
    }

    private void bindAdapterWithRecyclerView() {
        treeDashboardAdapter = new TreeDashboardAdapter(TreePlantationActivity.this, treeSummaryList);
        treeDashboardRecyclerView.setLayoutManager(new LinearLayoutManager(TreePlantationActivity.this));
        treeDashboardRecyclerView.setAdapter(treeDashboardAdapter);
    }

    @OnClick (R.id.btn_view_detail)
    public void showPlantationDetailScreen() {
        // After this screen closes, onResume recomputes the counts from the database.
        startActivity(new Intent(this, PlantationDetailsActivity.class));
    }

    @OnClick (R.id.btn_add_tree)
    public void showAddTreeDialogButtonClicked() {
        // The form view is inflated again on each click, so every dialog starts with empty fields.
        View view = getLayoutInflater().inflate(R.layout.add_tree_layout, null);
        final Spinner sp_type, sp_year, sp_month;
        final HelveticaEditText et_tree_count;
        final LinearLayout monthLayout;

        sp_type = view.findViewById(R.id.sp_type);
        sp_year = view.findViewById(R.id.sp_year);
        sp_month = view.findViewById(R.id.sp_month);
        et_tree_count = view.findViewById(R.id.et_tree_count);
        monthLayout = view.findViewById(R.id.monthLayout);

        // The type spinner gets a "Select Type" entry at position 0, which isAddTreeInputValid
        // rejects.
        setSpinnerAdapter(sp_type, "Select Type", getTypesForSpinner());

        String[] yearsArray = getResources().getStringArray(R.array.tree_years_list);
        // Year entries come from a resource array; validation rejects position 0 of this spinner
        // as well.
        sp_year.setAdapter(new ArrayAdapterSpinner(this, android.R.layout.simple_spinner_dropdown_item, yearsArray, false));

        sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The month row is shown only for year positions 1 and 2.
                // goAheadWithAddTreeProcess records a month for positions below 3, and since
                // position 0 never passes validation, that covers the same two positions.
                if (i > 0 && i < 3) {
                    monthLayout.setVisibility(View.VISIBLE);
                } else {
                    monthLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Add validates the form and then asks for confirmation. The form dialog stays open until
        // a save succeeds or the entry is saved offline.
        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInputValid = isAddTreeInputValid(sp_type, sp_year, et_tree_count);
                if (isInputValid) {
                    showConfirmationPriorAddOperation(sp_type, sp_year, sp_month, et_tree_count);
                }
            }
        });

        // Stored in a field so that hideAddDialog can close it after the asynchronous save.
        addTreeDialog = renewDialog(view);
        addTreeDialog.show();
    }

    /**
     * The Yes button builds and saves the entry. The No button closes only the confirmation,
     * leaving the form open for edits.
     */
    private void showConfirmationPriorAddOperation(final Spinner sp_type, final Spinner sp_year
            , final Spinner sp_month, final HelveticaEditText et_tree_count) {

        SweetAlertDialog.OnSweetClickListener onYesListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                goAheadWithAddTreeProcess(sp_type, sp_year, sp_month, et_tree_count);
            }
        };

        SweetAlertDialog.OnSweetClickListener onNoListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        AppUtil.showDialog(TreePlantationActivity.this, "Are you sure that values of " +
                        "all fields are correct?", getString(R.string.confirm)
                , getString(R.string.yes), onYesListener, getString(R.string.no), onNoListener, 3);
    }

    private void goAheadWithAddTreeProcess(Spinner sp_type, Spinner sp_year
            , Spinner sp_month, HelveticaEditText et_tree_count) {
        TreeDetails treeDetails = new TreeDetails();
        // The selected item is a TreeType taken from getTypesForSpinner; the placeholder item
        // never reaches this point because validation rejects position 0.
        treeDetails.setTreeTypeId(((SpinnerItem) sp_type.getSelectedItem()).getItem_id());
        String year = ((String) sp_year.getSelectedItem());
        // The "Planted Before 2000" entry is stored as year "1999"; any other entry is stored
        // exactly as shown.
        if (year.contentEquals("Planted Before 2000")) {
            treeDetails.setPlantationYear("1999");
        } else {
            treeDetails.setPlantationYear(year);
        }
        // A month is recorded only for year positions 1 and 2; other years store an empty string.
        if (sp_year.getSelectedItemPosition() < 3) {
            treeDetails.setPlantationMonth(((String) sp_month.getSelectedItem()));
        } else {
            treeDetails.setPlantationMonth("");
        }
        // The count is kept as the entered text, and getIntValue converts it wherever a number is
        // needed.
        treeDetails.setCount(et_tree_count.getText().toString());

        initAddTreeProcess(treeDetails);
    }

    private void hideAddDialog() {
        // The null check and the reset mean a second call does nothing.
        if (addTreeDialog != null) {
            addTreeDialog.dismissWithAnimation();
            addTreeDialog = null;
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private boolean isAddTreeInputValid(Spinner sp_type, Spinner sp_year, HelveticaEditText et_tree_count) {

        // Checks run in order, and the first failure shows its own toast and returns. A count that
        // getIntValue reads as 0 is rejected.
        if (sp_type.getSelectedItemPosition() == 0) {
            Toast.makeText(TreePlantationActivity.this, "Select type of tree", Toast.LENGTH_SHORT).show();
            return false;

        } else if (sp_year.getSelectedItemPosition() == 0) {
            Toast.makeText(TreePlantationActivity.this, "Select year of plantation", Toast.LENGTH_SHORT).show();
            return false;

        } else if (AppUtil.getIntValue(et_tree_count) == 0) {
            Toast.makeText(TreePlantationActivity.this
                    , "Count of trees should be greater than 0"
                    , Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void initAddTreeProcess(TreeDetails treeDetails) {
        String methodName = Constants.add_tree_plantation;
        HashMap<String, String> params = getAddTreeEntryParams(treeDetails);
        // When offline, the entry is inserted locally and the summary updated first, so
        // getLocalDbId is read after insertPlantationEntry has handled the entry; the request is
        // then queued with saveToOffline.
        if (!Connectivity.isConnected(this)) {
            localDataChangesOnAddTree(treeDetails);

            AppUtil.saveToOffline(this, methodName, params
                    , getString(R.string.offline_saved_msg)
                    , getString(R.string.saved_label)
                    , (int) treeDetails.getLocalDbId()
                    , false);

            hideAddDialog();
        } else {
            // When online, nothing changes locally until the server reports success.
            makeAddTreeAPICallToServer(params, treeDetails);
        }
    }

    private void localDataChangesOnAddTree(TreeDetails treeDetails) {
        // After inserting, the matching summary row is incremented in place. Example: type "5"
        // showing 14 plus an entry of "3" becomes 17.
        DbHelper.getInstance().insertPlantationEntry(treeDetails);

        for (TreeSummaryModel summaryModel : this.treeSummaryList) {
            if (summaryModel.getType().getItem_id().contentEquals(treeDetails.getTreeTypeId())) {
                summaryModel.setCount(summaryModel.getCount() +
                        AppUtil.getIntValue(treeDetails.getCount()));
            }
        }

        // The visible rows are refreshed from the updated list without fetching again.
        treeDashboardAdapter.notifyDataSetChanged();
    }

    private void showNeutralDialog(String title, String msg, int dialogType) {
        AppUtil.showDialog(TreePlantationActivity.this, msg
                , title, getString(R.string.dialog_ok)
                , null, null, null, dialogType);
    }

    /**
     * TreeType entries are added directly as SpinnerItems. This needs treeTypes, which
     * onDataPrepared loaded.
     */
    private ArrayList<SpinnerItem> getTypesForSpinner() {
        ArrayList<SpinnerItem> list = new ArrayList<>();
        for (TreeType treeType : treeTypes) {
            list.add(treeType);
        }
        return list;
    }

    /**
     * Works on a copy of the entries, so adding the placeholder leaves the caller's list
     * unchanged. The placeholder gets id "-1" and goes to position 0 only when selectOne is
     * non-empty.
     */
    private void setSpinnerAdapter(Spinner spinner, String selectOne, ArrayList<SpinnerItem> entriesData) {

        // copying data rather than replacing the original data
        ArrayList<SpinnerItem> spinnerItemList = new ArrayList<>();
        spinnerItemList.addAll(entriesData);

        if (null != selectOne && !selectOne.isEmpty()) {
            SpinnerItem si = new SpinnerItem();
            si.setItem_id("-1");
            si.setItem_name(selectOne);
            spinnerItemList.add(0, si);
        }

        ArrayAdapterSpinnerItem dataAdapter = new ArrayAdapterSpinnerItem(this
                , android.R.layout.simple_spinner_dropdown_item, spinnerItemList, false);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Both built-in buttons are hidden, so the custom view's Add button is the only action in the
     * dialog.
     */
    private SweetAlertDialog renewDialog(View view) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        dialog.setCustomView(view);
        dialog.showConfirmButton(false);
        dialog.showCancelButton(false);
        return dialog;
    }

    /**
     * First of two chained requests. The progress dialog stays open through both, closing on an
     * error or when the second response arrives.
     */
    private void fetchEnrollTargetDataFromServer() {
        showProgressDialog("Loading data");
        HashMap<String, String> params = getCommonParams();

        try {
            IResponseListener responseListener = new IResponseListener() {

                @Override
                public void onError(VolleyError error) {
                    hideProgressDialog();
                    onDataPrepared(false, getString(R.string.error_connection_failure));
                }

                @Override
                public void onResponse(String response) {

                    // The response is passed to ProcessTreeTypesTask, whose result decides whether
                    // to go on to fetch tree details.
                    ProcessTreeTypesTask task = new ProcessTreeTypesTask(response, new ITaskResultListener() {
                        @Override
                        public void onResult(boolean isSuccessful, String msg) {
                            if (isSuccessful) {
                                // The progress dialog is left open while the second request runs.
                                fetchTreeDetailsFromServer();
                            } else {
                                hideProgressDialog();
                                onDataPrepared(isSuccessful, msg);
                            }
                        }
                    });

                    task.execute();
                }
            };

            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.postRequestToServer(params, "https://school-portal.example/api/handle_trees/get_tree_types", responseListener);
        } catch (JSONException e) {
            hideProgressDialog();
            onDataPrepared(false, getString(R.string.error_invalid_response));
        }
    }

    /**
     * Runs only after the tree-types stage has reported success.
     */
    private void fetchTreeDetailsFromServer() {
        HashMap<String, String> params = getCommonParams();

        try {
            IResponseListener responseListener = new IResponseListener() {

                @Override
                public void onError(VolleyError error) {
                    hideProgressDialog();
                    onDataPrepared(false, getString(R.string.error_connection_failure));
                }

                @Override
                public void onResponse(String response) {
                    // The progress dialog is hidden before parsing starts; the summary is built
                    // once the task reports.
                    hideProgressDialog();

                    ProcessTreeDetailsTask task = new ProcessTreeDetailsTask(response, new ITaskResultListener() {
                        @Override
                        public void onResult(boolean isSuccessful, String msg) {
                            // The task's result is passed through unchanged, so a failed parse
                            // still shows stored types if there are any.
                            onDataPrepared(isSuccessful, msg);
                        }
                    });

                    task.execute();
                }
            };

            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.postRequestToServer(params, "https://school-portal.example/api/handle_trees/get_trees_detail", responseListener);
        } catch (JSONException e) {
            hideProgressDialog();
            onDataPrepared(false, getString(R.string.error_invalid_response));
        }
    }

    /**
     * Both parameters are final so the response listener can use them after the request returns.
     */
    private void makeAddTreeAPICallToServer(final HashMap<String, String> params
            , final TreeDetails treeDetails) {
        showProgressDialog("Submitting Data");
        try {
            IResponseListener iResponseListener = new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    hideProgressDialog();
                    showNeutralDialog(getString(R.string.error)
                            , getString(R.string.error_connection_failure), 1);
                }

                @Override
                public void onResponse(String response) {
                    hideProgressDialog();
                    try {
                        // The body must be JSON with "success" and "message", plus
                        // data.last_inserted_id on success. A missing key or a malformed body
                        // throws and ends in the invalid-response dialog.
                        JSONObject jsonObject = new JSONObject(response);
                        boolean isSuccess = jsonObject.getBoolean("success");
                        String msg = jsonObject.getString("message");
                        if (!isSuccess) {
                            showNeutralDialog(getString(R.string.error)
                                    , msg, 1);
                        } else {
                            // The server id is set on the entry before the local insert, so the
                            // stored row carries it.
                            String lastInsertedId = jsonObject.getJSONObject("data").getString("last_inserted_id");
                            treeDetails.setTreeId(lastInsertedId);
                            localDataChangesOnAddTree(treeDetails);

                            showNeutralDialog(getString(R.string.success)
                                    , msg, 2);
                            // The form closes only on success; after an error it stays open for
                            // another try.
                            hideAddDialog();
                        }
                    } catch (Exception e) {
                        showNeutralDialog(getString(R.string.error)
                                , getString(R.string.error_invalid_response), 1);
                    }
                }
            };

            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.postRequestToServer(params, "https://school-portal.example/api/handle_trees/add_tree"
                    , iResponseListener);

        } catch (JSONException e) {
            hideProgressDialog();
            showNeutralDialog(getString(R.string.error)
                    , getString(R.string.error_invalid_response), 1);
        }
    }

    // Adapter Class
    public class TreeDashboardAdapter extends RecyclerView.Adapter<TreeDashboardAdapter.TreeDashboardHolder> {

        private Activity activity;
        /**
         * This is the activity's own list, not a copy, so changes made in place are shown after
         * notifyDataSetChanged.
         */
        private ArrayList<TreeSummaryModel> treeModelsList = null;

        public TreeDashboardAdapter(Activity activity, ArrayList<TreeSummaryModel> treeModelsList) {
            this.treeModelsList = treeModelsList;
            this.activity = activity;
        }

        @NonNull
        @Override
        public TreeDashboardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflated without a parent, so the row root's layout_ attributes are not applied; the
            // row is scaled before the holder is created.
            @SuppressLint("InflateParams") View view = LayoutInflater.from(activity)
                    .inflate(R.layout.row_tree_dashboard, null, false);

            ScalingUtil scalingUtil = new ScalingUtil(activity);
            scalingUtil.scaleRootView(view);

            return new TreeDashboardHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TreeDashboardHolder holder, int position) {

            TreeSummaryModel treeModel = treeModelsList.get(position);
            TreeType treeType = treeModel.getType();

            // Images are cached in memory and on disk under the options below; a new options
            // object is built for every bind.
            ImageLoader.getInstance().displayImage(treeType.getImageUrl(), holder.treeIconView
                    , getImageLoaderOptions(), null);

            holder.treeNameTextView.setText(treeType.getItem_name());
            // Concatenating with "" turns the count into text; setText with a plain int would be
            // read as a string resource id.
            holder.treeCountTextView.setText("" + treeModel.getCount());

        }

        @Override
        public int getItemCount() {
            return treeModelsList.size();
        }

        /**
         * Holds the three row views so binding avoids repeated lookups.
         */
        public class TreeDashboardHolder extends RecyclerView.ViewHolder {

            public ImageView treeIconView;
            public TextView treeNameTextView;
            public TextView treeCountTextView;

            public TreeDashboardHolder(View itemView) {
                super(itemView);

                treeIconView = itemView.findViewById(R.id.treeIconView);
                treeNameTextView = itemView.findViewById(R.id.treeNameTextView);
                treeCountTextView = itemView.findViewById(R.id.treeCountTextView);
            }
        }
    }

    /**
     * Builds the request fields shared by every request. A missing preference sends an empty
     * session id or an id of "0", and a stored district of 12 is sent as "12".
     */
    private HashMap<String, String> getCommonParams() {

        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("districts_id", "" + AppPreferences.getInt("districts", 0));
        params.put("tehsils_id", "" + AppPreferences.getInt("tehsils", 0));
        params.put("markazes_id", "" + AppPreferences.getInt("markazes", 0));
        params.put("schools_id", "" + AppPreferences.getInt("selected_schools", 0));

        return params;
    }

    /**
     * Adds the four entry fields to the shared fields; the month is empty when the chosen year has
     * no month.
     */
    private HashMap<String, String> getAddTreeEntryParams(TreeDetails treeDetails) {

        HashMap<String, String> params = getCommonParams();
        params.put("tree_category_id", treeDetails.getTreeTypeId());
        params.put("tree_count", treeDetails.getCount());
        params.put("plantation_year", treeDetails.getPlantationYear());
        params.put("plantation_month", treeDetails.getPlantationMonth());

        return params;
    }

    /**
     * Caches images in memory and on disk, applies EXIF orientation and scales images to the exact
     * view size.
     */
    public DisplayImageOptions getImageLoaderOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }
}
