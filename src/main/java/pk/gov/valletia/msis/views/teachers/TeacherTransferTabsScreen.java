/*
 * Shows a teacher's transfer application screen in either mutual or open-merit mode, as chosen by
 * an intent extra. onCreate binds the views, hides the status parts, picks the teacher's first
 * stored application of that mode from the local database, then posts a configuration request for
 * the mode. The response is parsed into a configuration object, and populateUI reveals the header
 * and loads the matching fragment into the shared container. The download link fetches the
 * application's PDF as base64, writes it to the app folder and opens it, asking for storage
 * permissions first when they are missing. transferAppStatus and transferApplicationModel, both
 * set in onCreate, drive the status labels and the download link's visibility.
 */
package pk.gov.valletia.msis.views.teachers;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.MutualTransferConfigurations;
import pk.gov.valletia.msis.models.OpenTransferConfigurations;
import pk.gov.valletia.msis.models.TransferApplicationModel;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class TeacherTransferTabsScreen extends BaseActivity
{

    /**
     * Request code matched in onRequestPermissionsResult so a PDF download can resume after the
     * storage permission prompt.
     */
    private static final int PERMISSIONS_CODE = 10;

    @BindView(R.id.teacherInfoTextView)
    TextView teacherInfoTextView;

    @BindView(R.id.transferAppTypeLabelView)
    TextView transferAppTypeLabelView;

    @BindView(R.id.transferAppStatusLabelView)
    TextView transferAppStatusLabelView;

    @BindView(R.id.applicationIdView)
    TextView applicationIdView;

    @BindView(R.id.transferPhaseMsgView)
    TextView transferPhaseMsgView;

    @BindView(R.id.downloadApplicationActionView)
    TextView downloadApplicationActionView;

    @BindView(R.id.headingLayout)
    LinearLayout headingLayout;

    @BindView(R.id.openTransferTabsLayout)
    LinearLayout openTransferTabsLayout;


    @BindView(R.id.btn_my_application)
    Button btn_my_application;

    @BindView(R.id.btn_other_applications)
    Button btn_other_applications;

    /**
     * Each configuration is filled only by its own fetch callback. populateUI reads one of them
     * depending on the mode, so it must run after a successful parse.
     */
    private MutualTransferConfigurations mutualTransferConfigurations;
    private OpenTransferConfigurations openTransferConfigurations;
    /**
     * Comes from the intent extra "key_transfer_mode". onCreate fetches the open configuration
     * only for "openmerit", while populateUI treats "mutual" as mutual and any other value as
     * open.
     */
    private String transferType = "";
    private TransferApplicationModel transferApplicationModel;
    /**
     * Stays "new" unless a matching stored application exists. Only the value "submitted" changes
     * the open-merit label and shows the download link.
     */
    private String transferAppStatus = "new";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The root is scaled before it becomes the content view, and ButterKnife.bind needs the
        // content view in place. These steps must therefore keep this order.
        View view = View.inflate(this, R.layout.teacher_transfer_tabs_screen, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(view);
        setContentView(view);

        ButterKnife.bind(this);

        // Both calls touch bound fields, so they can only run after bind.
        updateTeacherHeaderInfo();
        hideLayouts();

        // The teacher id from preferences (0 when absent) keys both the local query and every
        // server request.
        int stId = AppPreferences.getInt("st_id", 0);
        transferType = getIntent().getStringExtra("key_transfer_mode");

        // The teacher's first submitted application of this mode. It stays null when none is
        // stored, and transferAppStatus then keeps its default.
        for (TransferApplicationModel application : DbHelper.getInstance().getAllTransferApplications(stId + ""))
        {
            // The null check keeps the first match: when two stored applications share this mode,
            // the second is skipped.
            if (transferApplicationModel == null && application.getTransferType().equalsIgnoreCase(transferType))
                transferApplicationModel = application;
        }

        if (transferApplicationModel != null)
        {
            transferAppStatus = transferApplicationModel.getApplication_store_status();
        }

        // Any mode other than "openmerit" fetches the mutual configuration.
        if (transferType.contentEquals("openmerit"))
        {
            fetchOpenTransferConfigurations(stId + "");
        } else
        {
            fetchMutualTransferConfigurations(stId + "");
        }

    }

    /**
     * Everything that depends on the configuration or on a stored application starts hidden.
     * headingLayout is INVISIBLE rather than GONE, so it keeps its space while loading.
     */
    private void hideLayouts()
    {
        headingLayout.setVisibility(View.INVISIBLE);
        downloadApplicationActionView.setVisibility(View.GONE);
        openTransferTabsLayout.setVisibility(View.GONE);
        applicationIdView.setVisibility(View.GONE);
    }

    /**
     * Parses the open-merit configuration. The phase fields and the five boolean flags are
     * required, while each error message is copied only when present. A missing required key or
     * malformed JSON lands in the catch, which shows the generic invalid-response error instead of
     * the UI.
     */
    private void onOpenTransferConfigsFetched(String response)
    {
        try
        {
            JSONObject mainObj = new JSONObject(response);
            boolean success = mainObj.getBoolean("success");
            // message is required even on success, because getString throws when the key is
            // missing.
            String message = mainObj.getString("message");

            if (success)
            {
                JSONObject dataObj = mainObj.getJSONObject("data");

                openTransferConfigurations = new OpenTransferConfigurations();
                openTransferConfigurations.setTransferPhase(dataObj.getInt("transfer_phase"));
                openTransferConfigurations.setTransferPhaseMsg(dataObj.getString("transfer_phase_msg"));
                openTransferConfigurations.setOpenMerit(dataObj.getBoolean("open_merit"));
                openTransferConfigurations.setDisable(dataObj.getBoolean("disability"));
                openTransferConfigurations.setWedlock(dataObj.getBoolean("wedlock"));
                openTransferConfigurations.setDivorced(dataObj.getBoolean("divorce"));
                openTransferConfigurations.setWidow(dataObj.getBoolean("widow"));
                openTransferConfigurations.setAllowMultipleDistricts(dataObj.getBoolean("allow_multiple_district"));
                openTransferConfigurations.setPhaseStartDate(dataObj.getString("phase_start_date"));

                // The has() guards make these keys optional; an absent key leaves that message
                // unset on the configuration.
                if (dataObj.has("open_merit_error_message"))
                {
                    openTransferConfigurations.setOpenMeritMsg(dataObj.getString("open_merit_error_message"));
                }
                if (dataObj.has("disability_error_message"))
                {
                    openTransferConfigurations.setDisabilityMsg(dataObj.getString("disability_error_message"));
                }
                if (dataObj.has("wedlock_error_message"))
                {
                    openTransferConfigurations.setWedlockMsg(dataObj.getString("wedlock_error_message"));
                }
                if (dataObj.has("divorce_error_message"))
                {
                    openTransferConfigurations.setDivorceMsg(dataObj.getString("divorce_error_message"));
                }
                if (dataObj.has("widow_error_message"))
                {
                    openTransferConfigurations.setWidowMsg(dataObj.getString("widow_error_message"));
                }

                // populateUI runs only once the whole object is filled, because the fragment
                // receives this object as an argument.
                populateUI();
            } else
            {
                //failure scenario ...when success is false
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
            }
        } catch (Exception e)
        {
            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
        }
    }

    /**
     * Parses the mutual configuration, which needs the phase number, phase message and phase start
     * date inside "data".
     */
    private void onMutualTransferConfigFetched(String response)
    {
        try
        {
            JSONObject mainObj = new JSONObject(response);
            boolean success = mainObj.getBoolean("success");
            String message = mainObj.getString("message");

            if (success)
            {
                JSONObject dataObj = mainObj.getJSONObject("data");
                mutualTransferConfigurations = new MutualTransferConfigurations();
                mutualTransferConfigurations.setTransferPhase(dataObj.getInt("transfer_phase"));
                mutualTransferConfigurations.setTransferPhaseMsg(dataObj.getString("transfer_phase_msg"));
                mutualTransferConfigurations.setPhaseStartDate(dataObj.getString("phase_start_date"));
                populateUI();
            } else
            {
                //failure scenario ...when success is false
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
            }
        } catch (Exception e)
        {
            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
        }
    }

    /**
     * Dismisses the loading dialog, shows the phase message as HTML, then runs the mode-specific
     * setup. The header is made visible last, so it appears with its labels already set.
     */
    private void populateUI()
    {
        hideProgressDialog();

        if (transferType.contentEquals("mutual"))
        {
            transferPhaseMsgView.setText(Html.fromHtml(mutualTransferConfigurations.getTransferPhaseMsg()));
            makeMutualTransferUiChanges();
        } else
        {
            transferPhaseMsgView.setText(Html.fromHtml(openTransferConfigurations.getTransferPhaseMsg()));
            makeMeritTransferUIChanges();
            openTransferTabsLayout.setVisibility(View.VISIBLE);
        }

        headingLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Mutual mode has no tabs, so the tab row is hidden and MutualTransferFragment fills the
     * container.
     */
    private void makeMutualTransferUiChanges()
    {
        openTransferTabsLayout.setVisibility(View.GONE);

        transferAppTypeLabelView.setText("Transfer Application (Mutual)");
        setMutualStatusText();
        loadMutualTransferFragment();
    }


    /**
     * Open-merit mode starts on the my-application tab, which also decides whether the download
     * link shows.
     */
    private void makeMeritTransferUIChanges()
    {
        transferAppTypeLabelView.setText("Transfer Application (Merit)");
        setOpenTransferStatusText();

        openTransferTabsLayout.setVisibility(View.VISIBLE);
        loadMyApplicationFragment();
    }

    /**
     * Open-merit status comes from the stored status string. "submitted" gives a green label plus
     * the application id. Any other value, including the default "new", gives a red "Not
     * Submitted" and leaves the id hidden.
     */
    private void setOpenTransferStatusText()
    {
        if (transferAppStatus.contentEquals("submitted"))
        {
            transferAppStatusLabelView.setText("Submitted");
            transferAppStatusLabelView.setTextColor(getResources().getColor(R.color.dark_green));

            // A "submitted" status can only come from a stored application, so
            // transferApplicationModel is set on this path.
            applicationIdView.setText(" - Application Id: " + AppUtil.getValue(transferApplicationModel.getTransferApplicationId()));
            applicationIdView.setVisibility(View.VISIBLE);

        } else
        {
            transferAppStatusLabelView.setText("Not Submitted");
            transferAppStatusLabelView.setTextColor(Color.RED);
        }
    }

    /**
     * Mutual status depends only on whether a stored application exists. With none, the label
     * reads red "Not Submitted". Otherwise it shows the application's mutual status text in green,
     * and the download link and id become visible.
     */
    private void setMutualStatusText()
    {
        if (transferApplicationModel == null)
        {
            transferAppStatusLabelView.setText("Not Submitted");
            transferAppStatusLabelView.setTextColor(Color.RED);
        } else
        {
            transferAppStatusLabelView.setText(transferApplicationModel.getMutualTransferStatus());
            transferAppStatusLabelView.setTextColor(getResources().getColor(R.color.dark_green));

            downloadApplicationActionView.setVisibility(View.VISIBLE);

            applicationIdView.setText(" - Application Id: " +
                    AppUtil.getValue(transferApplicationModel.getTransferApplicationId()));
            applicationIdView.setVisibility(View.VISIBLE);
        }
    }

    private void updateTeacherHeaderInfo()
    {
        // The text is parsed as HTML, so any tags in it render as formatting.
        teacherInfoTextView.setText(Html.fromHtml(getTeachersInfoText()));
    }


    @Override
    public boolean isNavigationShow()
    {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // item_dashboard is touched only when the base class reports that a menu was created. The
        // method still returns true so the menu is shown.
        if (super.onCreateOptionsMenu(menu))
        {
            item_dashboard.setVisible(false);
        }
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    private void showConnectionFailureDialog()
    {
        SweetAlertDialog.OnSweetClickListener onBtnClick = new SweetAlertDialog.OnSweetClickListener()
        {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog)
            {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        AppUtil.showDialog(this,
                getString(R.string.connection_error),
                "Error",
                getString(R.string.dialog_ok),
                onBtnClick, null, null, SweetAlertDialog.WARNING_TYPE);
    }


    /**
     * Stops early with a dialog when offline. Otherwise it downloads at once if the storage
     * permissions are held, or requests both and resumes in onRequestPermissionsResult.
     */
    @OnClick(R.id.downloadApplicationActionView)
    public void downloadPdfApplication()
    {
        if (!Connectivity.isConnected(this))
        {
            showConnectionFailureDialog();
            return;
        }

        if (arePermissionsGranted())
        {
            goAheadWithPdfDownload();
        } else
        {
            //ask for permissions
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes pass through untouched. The permission state is re-checked with
        // arePermissionsGranted rather than read from grantResults.
        switch (requestCode)
        {
            case PERMISSIONS_CODE:
                if (arePermissionsGranted())
                {
                    goAheadWithPdfDownload();
                } else
                {
                    AppUtil.showDialog(this,
                            "Pdf cannot be downloaded as you have denied required permissions.",
                            "Error",
                            getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.WARNING_TYPE);
                }
                break;
        }
    }

    @OnClick(R.id.btn_my_application)
    public void myApplicationTabClicked()
    {
        // The active tab uses button_bg_next and the other tab uses dark grey.
        btn_my_application.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_next));
        btn_other_applications.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark_grey));

        loadMyApplicationFragment();
    }

    @OnClick(R.id.btn_other_applications)
    public void otherApplicationsTabClicked()
    {
        // The download link belongs to the teacher's own application, so it is hidden on this tab.
        // loadMyApplicationFragment shows it again.
        downloadApplicationActionView.setVisibility(View.GONE);

        btn_other_applications.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_next));
        btn_my_application.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_dark_grey));

        loadOtherApplicationsFragment();
    }

    /**
     * Each call creates a fresh fragment that replaces whatever the container holds.
     * commitAllowingStateLoss lets the swap happen even after state has been saved, at the cost of
     * losing it on restore.
     */
    private void loadMyApplicationFragment()
    {
        if (transferAppStatus.contentEquals("submitted"))
        {
            downloadApplicationActionView.setVisibility(View.VISIBLE);
        }

        Bundle args = new Bundle();
        // The fragment receives the parsed open configuration as a Serializable argument under
        // "key_open_transfer_config".
        args.putSerializable("key_open_transfer_config", openTransferConfigurations);
        OpenTransferApplicationFragment fragment = new OpenTransferApplicationFragment();
        fragment.setArguments(args);
        //set fragment to activity in alloted frame
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.transferFragmentContainer, fragment)
                .commitAllowingStateLoss();
    }


    private void loadOtherApplicationsFragment()
    {
        OthersTransferApplicationsFragment fragment = new OthersTransferApplicationsFragment();
        //set fragment to activity in alloted frame
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.transferFragmentContainer, fragment)
                .commitAllowingStateLoss();
    }

    private void loadMutualTransferFragment()
    {
        Bundle args = new Bundle();
        args.putSerializable("key_mutual_transfer_config", mutualTransferConfigurations);

        MutualTransferFragment mutualTransferFragment = new MutualTransferFragment();
        mutualTransferFragment.setArguments(args);

        //set fragment to activity in alloted frame
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.transferFragmentContainer, mutualTransferFragment)
                .commitAllowingStateLoss();
    }


    /**
     * The file name carries the teacher id: st_id 42 gives transfer_application_42.pdf in the app
     * folder, and a later download for the same teacher overwrites it. The viewer opens only if
     * writing succeeded.
     */
    private void showDataInPdfFile(byte[] data)
    {
        String pdfName = "transfer_application_" + AppPreferences.getInt("st_id", 0) + ".pdf";
        File pdfFile = new File(AppUtil.getAppPath(this) + "/" + pdfName);
        if (writeDataToPdfFile(pdfFile, data))
        {
            openFile(pdfFile);
        }
    }

    //if pdf is saved to storage
    private boolean writeDataToPdfFile(File myFile, byte[] data)
    {
        // Returns false after an IOException, which also shows the error dialog. The finally block
        // closes the stream even when the write fails.
        boolean writingSuccess = true;
        try
        {
            FileOutputStream out = new FileOutputStream(myFile);
            try
            {
                out.write(data);
            } finally
            {
                out.close();
            }
        } catch (IOException e)
        {
            writingSuccess = false;
            onPdfFailure("Pdf download failed.");
        }

        return writingSuccess;
    }

    //if pdf is opened successfully
    private boolean openFile(File myFile)
    {
        // Any exception from opening, such as having no app that handles PDFs, is reported in a
        // failure dialog. The caller ignores the return value.
        boolean opened = true;
        try
        {
            AppUtil.openPdfFile(this, myFile);
        } catch (Exception e)
        {
            opened = false;
            onPdfFailure("Pdf could not be opened.Install some pdf viewer from play store.");
        }

        return opened;
    }

    private void onPdfFailure(String errorMsg)
    {
        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, errorMsg);
    }




    //Network stuff starts here

    private void fetchOpenTransferConfigurations(String stId)
    {
        // On success populateUI dismisses the progress dialog shown here; the error paths call
        // changeAlertTypeWithMessage instead.
        showProgressDialog("Getting data");

        HashMap<String, String> params = getParamsForConfiguration(stId);

        NetworkManager.getInstance().postRequestToServerSync(params, "https://portal.example/api/handle_system/get_open_transfer_configuration", new ServerApiResponseListener()
        {
            @Override
            public void onError(String Url, String message)
            {
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
            }

            @Override
            public void onResponse(String Url, String response)
            {
                onOpenTransferConfigsFetched(response);
            }
        });
    }

    private void fetchMutualTransferConfigurations(String stId)
    {
        showProgressDialog("Getting data");

        HashMap<String, String> params = getParamsForConfiguration(stId);

        // Same request shape as the open-merit fetch, differing only in the endpoint and in the
        // parser that receives the response.
        NetworkManager.getInstance().postRequestToServerSync(params, "https://portal.example/api/handle_system/get_mutual_transfer_configuration", new ServerApiResponseListener()
        {
            @Override
            public void onError(String url, String message)
            {
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
            }

            @Override
            public void onResponse(String url, String response)
            {
                onMutualTransferConfigFetched(response);
            }
        });
    }

    /**
     * Sends the teacher id together with the district, tehsil, markaz and school ids from
     * preferences, each "0" when its preference is absent. Both configuration requests use this
     * same set.
     */
    private HashMap<String, String> getParamsForConfiguration(String stId)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("st_id", stId);
        params.put("st_district_idFk", "" + AppPreferences.getInt("districts", 0));
        params.put("st_tehsil_idFk", "" + AppPreferences.getInt("tehsils", 0));
        params.put("st_markaz_idFk", "" + AppPreferences.getInt("markazes", 0));
        params.put("st_school_idFk", "" + AppPreferences.getInt("schools", 0));

        return params;
    }

    /**
     * Requires transferApplicationModel to be set. The download link that leads here is shown only
     * when a stored application exists.
     */
    private void goAheadWithPdfDownload()
    {
        showProgressDialog("Downloading Pdf");

        HashMap<String, String> params = new HashMap<>();
        // The application id is sent as a string, and the response carries the PDF.
        params.put("application_id", transferApplicationModel.getTransferApplicationId() + "");

        NetworkManager.getInstance().postRequestToServerSync(params, "https://portal.example/api/handle_transfer/transfer_application_pdf", new ServerApiResponseListener()
        {
            @Override
            public void onError(String url, String message)
            {
                if (TeacherTransferTabsScreen.this != null)
                {
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
                }
            }

            @Override
            public void onResponse(String url, String response)
            {
                try
                {
                    // the pdf arrives base64-encoded in the "data" field
                    JSONObject mainObj = new JSONObject(response);
                    boolean success = mainObj.getBoolean("success");
                    String message = mainObj.getString("message");
                    if (success)
                    {
                        // The dialog is hidden before decoding. A missing "data" key or invalid
                        // base64 reaches the catch, which shows the invalid-response error.
                        hideProgressDialog();
                        byte[] pdfData = Base64.decode(mainObj.getString("data"), Base64.DEFAULT);
                        showDataInPdfFile(pdfData);
                    } else
                    {
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e)
                {
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                }
            }
        });
    }

}
