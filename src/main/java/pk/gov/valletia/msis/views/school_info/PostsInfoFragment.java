/*
 * Shows the sanctioned posts of one kind for the selected school in a four-column table and lets
 * the user change a post's count or delete it; the kind comes from the KEY_POSTS_TYPE argument.
 * populateScreenData loads the matching rows from DbHelper into staffPostsList, which feeds
 * SanctionedPostAdapter. A row tap, allowed only while online, opens a dialog whose update and
 * delete buttons send the request through postRequestToServer. MyResponseListener then applies the
 * change to the database and the table on a successful reply, or on a connection or timeout
 * failure applies it locally and queues the request offline.
 */
package pk.gov.valletia.msis.views.school_info;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.FourColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.SanctionedPostAdapter;

public class PostsInfoFragment extends FourColumnFragment {
    /**
     * Argument key for the post type; its value is matched against the ssp_type column.
     */
    public static final String KEY_POSTS_TYPE = "KEY_POSTS_TYPE";
    private ArrayList<Object> staffPostsList = new ArrayList<>();
    /**
     * Used when the fragment has no arguments; it becomes part of the database filter in
     * populateScreenData.
     */
    private String postsType = "Teachers";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            postsType = getArguments().getString(KEY_POSTS_TYPE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getEmptyText() {
        // getResources is only available while the fragment is attached, so a detached fragment
        // returns an empty string instead.
        Resources resources = null;
        if (isAdded())
            resources = getResources();
        if (resources != null)
            return resources.getString(R.string.no_posts_added);
        else
            return "";
    }

    @Override
    public void populateScreenData() {
        String selectedSchoolId = AppPreferences.getInt("schools", 0) + "";
        // For school 42 and type "Teachers" the filter is school_idFk = 42 AND ssp_type =
        // 'Teachers'; the school comes from the "schools" preference, 0 if unset.
        String wherClause = "school_idFk = " + selectedSchoolId + " AND ssp_type = '" + postsType + "'";
        ArrayList<SancPost> posts = DbHelper.getInstance().getSanctionedPosts(wherClause);
        // Cleared after the query so a refresh replaces rows rather than appending them.
        staffPostsList.clear();
        staffPostsList.addAll(posts);
    }

    @Override
    public BaseListAdapter getAdapter() {
        // screenType is passed on to the adapter, and this fragment is passed as the click target
        // so row taps reach onItemClick.
        SanctionedPostAdapter sanctionedPostAdapter = new SanctionedPostAdapter(getActivity(), generateLinearParamsRows(), staffPostsList, screenType, PostsInfoFragment.this);
        return sanctionedPostAdapter;
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return staffPostsList;
    }

    @Override
    public String[] getHeaders() {
        return new String[]{"#", "Post Name", "Sanctioned", "Filled"};
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        btn_enroll.setVisibility(View.GONE);
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Widths are screen-width fractions summing to 0.99, each cell 0.1 of the width tall; on a
        // 720 px screen the columns are 100, 352, 129 and 129 px wide after truncation and 72 px
        // high, and columns after the first get a 2 px left margin.
        int adapterSize = 4;
        LinearLayout.LayoutParams[] linearLayoutParamsRow = new LinearLayout.LayoutParams[adapterSize];
        linearLayoutParamsRow[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.14), (int) (MainContainer.mScreenWidth * 0.1));
        linearLayoutParamsRow[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.49), (int) (MainContainer.mScreenWidth * 0.1));
        linearLayoutParamsRow[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int) (MainContainer.mScreenWidth * 0.1));
        linearLayoutParamsRow[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int) (MainContainer.mScreenWidth * 0.1));

        for (int i = 1; i < linearLayoutParamsRow.length; i++) {
            linearLayoutParamsRow[i].setMargins(2, 0, 0, 0);
        }
        return linearLayoutParamsRow;
    }

    @Override
    public void onItemClick(int position) {
        // Editing needs a live connection, so the dialog never opens offline; the user is told to
        // connect instead.
        if (hasInternetCheckPassed()) {
            showUpdatePostDialog(position);
        }
    }

    private boolean hasInternetCheckPassed() {
        // Returns false after showing a warning with a single OK button, and true when connected.
        if (!Connectivity.isConnected(getActivity())) {
            AppUtil.showDialog(getActivity(), "Connect with internet", "Error", getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.WARNING_TYPE);
            return false;
        }

        return true;
    }

    private void showUpdatePostDialog(int position) {
        View updateView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update_sanctioned_post, null);
        // The custom layout supplies its own cancel, update and delete buttons, so the dialog's
        // confirm button is hidden.
        final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        dialog.setCustomView(updateView);
        dialog.showConfirmButton(false);
        // The post is read from the adapter rather than staffPostsList, and its current count
        // prefills the edit box before the dialog is shown.
        final SancPost post = (SancPost) baseAdapter.getItemAt(position);
        final HelveticaEditText et_post_count = (HelveticaEditText) updateView.findViewById(R.id.et_post_count);
        HelveticaButton btn_cancel = (HelveticaButton) updateView.findViewById(R.id.btn_cancel);
        HelveticaButton btn_update = (HelveticaButton) updateView.findViewById(R.id.btn_update);
        HelveticaButton btn_delete = (HelveticaButton) updateView.findViewById(R.id.btn_delete);

        // The count of designation "11" cannot be edited
        if (post.getSsp_designation_idFk().equals("11")) {
                et_post_count.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_disabled));
                et_post_count.setEnabled(false);
        }

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any view other than cancel or update is taken as the delete button, the only
                // other view given this listener.
                if (view.getId() == R.id.btn_cancel) {
                    dialog.dismissWithAnimation();
                } else if (view.getId() == R.id.btn_update) {
                    try {
                        // Empty input and zero are rejected, and text that is not an integer makes
                        // parseInt throw into the catch; either way a toast is shown and the
                        // dialog stays open. For example "", "0" and "abc" are refused while "3"
                        // is accepted.
                        if (et_post_count.getText().toString().trim().length() == 0 || Integer.parseInt(et_post_count.getText().toString().trim()) == 0) {
                            Toast.makeText(getActivity(), "Please enter valid post count", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Please enter valid post count", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dialog.dismissWithAnimation();
                    // The new count is stored on the post before the request because
                    // getRequestParams reads it from there; the in-memory post keeps it whatever
                    // the server answers.
                    post.setSsp_count(et_post_count.getText().toString());
                    postRequestToServer(post, false, position);
                } else {
                    dialog.dismissWithAnimation();
                    postRequestToServer(post, true, position);
                }
            }
        };
        btn_cancel.setOnClickListener(onClick);
        btn_update.setOnClickListener(onClick);
        btn_delete.setOnClickListener(onClick);

        et_post_count.setText(post.getSsp_count());
        dialog.setTitleText(getString(R.string.update_sanctioned_post));
        dialog.show();
    }

    private void postRequestToServer(SancPost post, boolean delete, int position) {
        // The same parameter map is also handed to the listener, so a request queued offline
        // carries exactly the values that were sent.
        HashMap<String, String> requestParams = getRequestParams(post);
        final String dataPostingEndPoint;
        final String requestType;
        String progressText = getString(R.string.updating_sanctioned_post);

        // The delete flag picks the endpoint, the request type later used by MyResponseListener
        // and saveToOffline, and the progress text.
        if (delete) {
            dataPostingEndPoint = "https://school-portal.example/api/handle_school/delete_sanctioned_posts";
            requestType = Constants.delete_sanctioned_post;
            progressText = getString(R.string.deleting_section_post);
        } else {
            dataPostingEndPoint = "https://school-portal.example/api/handle_school/update_sanctioned_posts";
            requestType = Constants.edit_sanctioned_post;
        }
        
        postRequestToServer(requestParams, dataPostingEndPoint, new MyResponseListener(requestParams, requestType, post, position), progressText);
    }

    public void postRequestToServer(HashMap<String, String> requestParams, String endPoint, IResponseListener listener, String progressMessage) {
        try {
            // The progress dialog is shown before sending; a JSONException from the network call
            // is only printed.
            showProgressDialog(progressMessage, getString(R.string.please_wait));
            NetworkManager.getInstance().postRequestToServer(requestParams, endPoint, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deleteRecord(int position) {
        // Only a position still inside the adapter is handled; the database row is removed by
        // pk_id, a database error is printed, and the row is still removed from the adapter.
        if (position < baseAdapter.getItemCount()) {
            SancPost post = (SancPost) baseAdapter.getItemAt(position);
            DbHelper db = DbHelper.getInstance();
            try {
                db.deleteRecord("SanctionedPosts", "pk_id = " + post.getPk_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
            baseAdapter.removeItem(position);
            baseAdapter.notifyDataSetChanged();
        }
    }

    private HashMap<String, String> getRequestParams(SancPost post) {
        HashMap<String, String> requestParams = new HashMap<>();
        // Location ids are integer preferences sent as text, 0 when unset, together with the
        // session id, r_level and the post's id and count.
        requestParams.put(Constants.schools_id, AppPreferences.getInt("schools", 0) + "");
        requestParams.put(Constants.districts_id, AppPreferences.getInt("districts", 0) + "");
        requestParams.put(Constants.tehsils_id, AppPreferences.getInt("tehsils", 0) + "");
        requestParams.put(Constants.markazes_id, AppPreferences.getInt("markazes", 0) + "");
        requestParams.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        requestParams.put("r_level", AppPreferences.getString("r_level", ""));
        requestParams.put("ssp_id", post.getSsp_id());
        requestParams.put(Constants.ssp_count, "" + post.getSsp_count());
        return requestParams;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Holds what is needed to finish an update or delete once the server answers: the sent
     * parameters for an offline copy, the request type, the edited post and its row position.
     */
    public class MyResponseListener implements IResponseListener {
        private HashMap<String, String> params;
        private String requestType;
        SancPost post;
        int position;

        public MyResponseListener(HashMap<String, String> params, String requestType, SancPost post, int position) {
            this.params = params;
            this.requestType = requestType;
            this.post = post;
            this.position = position;
        }

        @Override
        public void onError(VolleyError volleyError) {
            // Skipped when the fragment is no longer attached, so no dialog or adapter is touched
            // after it has left its activity.
            if (isAdded()) {
                dialog.dismissWithAnimation();
                // Only a missing connection, an unknown-host cause or a timeout takes the offline
                // path; any other error just dismisses the dialog.
                if (volleyError != null && volleyError instanceof NoConnectionError || volleyError.getCause() instanceof UnknownHostException || volleyError != null && volleyError instanceof TimeoutError) {
                    String successMessage;
                    // Apply the change locally and save the request to offline
                    if (requestType.equals(Constants.edit_sanctioned_post)) {
                        successMessage = getString(R.string.post_has_been_updated);
                        post.insert(null);
                        baseAdapter.notifyDataSetChanged();
                    } else {
                        successMessage = getString(R.string.post_has_been_deleted);
                        // Delete the post
                        deleteRecord(position);
                    }
                    AppUtil.saveToOffline(getActivity(), requestType, params,
                            successMessage,
                            getString(R.string.success),
                            post.getPk_id(), false);
                }
            }


        }

        @Override
        public void onResponse(String response) {
            if (isAdded()) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // The server's message goes into the dialog, whose type then switches to
                    // success or error by the "success" flag; local changes are made only on
                    // success.
                    dialog.setContentText(jsonResponse.getString("message"));
                    if (jsonResponse.getBoolean("success")) {
                        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        if (requestType.equals(Constants.edit_sanctioned_post)) {
                            post.insert(null);
                            baseAdapter.notifyDataSetChanged();
                        } else {
                            // Delete the post
                            deleteRecord(position);
                        }
                    } else {
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks "message" or "success", ends here and
                    // shows a generic error with nothing changed locally.
                    e.printStackTrace();
                    dialog.setContentText("Something went wrong, please try again");
                    dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }
        }
    }
}
