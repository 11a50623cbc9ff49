/*
 * Shows one complaint's fields and its recorded history, and lets the user attach a camera photo,
 * pick a new status and comment, then submit the update. onCreate binds the views and calls
 * generateBody, which takes the complaint at the intent's "position" from the Globals form list,
 * renders its rows, adds history blocks with image strips loaded by Universal Image Loader, and
 * fills the status spinner. Tapping the image container starts the camera writing to a fixed file,
 * and onActivityResult turns that file into a preview and into the picture bytes. postComplaint
 * validates the input and builds a ClassComplaintUnsent from complaint, statusObj, the comment and
 * picture. It then posts the record with Volley or, when offline, saves it locally after a dialog;
 * failed requests also save it.
 */
package pk.gov.valletia.msis.schooleducationresolver;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.orm.SugarContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassComplaintUnsent;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassHistory;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassItemValue;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.Complaints;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.Status;
import pk.gov.valletia.msis.schooleducationresolver.dilaogues.AlertDialogs;
import pk.gov.valletia.msis.schooleducationresolver.helpers.AppHelperFunctions;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Constants;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;
import pk.gov.valletia.msis.schooleducationresolver.helpers.ImageUtilities;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppSystemServiceUtils;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class ComplaintDetailsActivityZoner extends BaseActivity {

    @BindView(R.id.ll_resolver)
    LinearLayout ll_resolver;
    @BindView(R.id.rl_imageview)
    RelativeLayout rl_imageview;
    @BindView(R.id.tv_resolve_image)
    TextView textViewResolverImage;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.et_description)
    EditText et_description;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.rl_image_resolver)
    RelativeLayout rl_image_resolver;
    @BindView(R.id.btn_image_resolver)
    ImageView btn_image_resolver;

    /**
     * Hook from BaseActivity, answered false for this screen.
     */
    @Override
    public boolean isNavigationShow() {
        return false;
    }

    @BindView(R.id.sp_status)
    Spinner spinnerStatus;

    @BindView(R.id.rl_spinner_status)
    RelativeLayout rl_spinner_status;

    /**
     * Index into Globals.getUsage().allForms read from the launching intent, 0 when the extra is
     * missing.
     */
    private int position = 0;

    private SweetAlertDialog progressDialog;
    /**
     * Built by setUniveralImageLoaderOption before any history image is requested. addImage passes
     * it to every displayImage call.
     */
    private DisplayImageOptions options;

    /**
     * Spinner backing list. Index 0 is the "Select Status" placeholder, so spinner positions equal
     * list indices.
     */
    List<Status> statusAssignList;
    /**
     * Set only when a non-placeholder entry is chosen. isValid rejects position 0, so
     * postComplaint reads it only after a real selection.
     */
    private Status statusObj;

    /**
     * Request code matched in onActivityResult to recognise the camera result.
     */
    private final static int REQUEST_IMAGE_CAPTURE_THREE = 3;
    /**
     * Name of the camera output file in the external storage root. imageViewResolverClicked and
     * onActivityResult must both use it to refer to the same file.
     */
    private final static String PIC_FILE_NAME = "Pic.jpg";

    private Complaints complaint = null;
    /**
     * FileProvider URI for the camera output, held across the camera round trip so
     * onActivityResult can read the image back.
     */
    private Uri imageUri;

    /**
     * Compressed bytes of the captured photo. It stays null until a capture succeeds, and a
     * non-null value switches the image tap from capture to preview.
     */
    public byte[] picture;
    /**
     * Built by postComplaint and then read by getParams and by the Volley error listener, so it
     * must be assigned before sendComplaints runs.
     */
    ClassComplaintUnsent classComplaintUnsent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, which looks each bound view up in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_details_zoner);

        Globals.getInstance(this);

        ButterKnife.bind(this);
        // Sugar ORM is initialised before generateBody, because the history, image and status
        // queries run through it.
        SugarContext.init(this);

        generateBody();
    }

    @Override
    public void onResume() {
        Globals.getInstance(this);
        super.onResume();
    }

    /**
     * Order matters: the image options must exist before setHistory loads images, and complaint
     * must be set before setHistory queries by its id. Any exception, such as a position outside
     * the list, is logged and skips the remaining steps, leaving the screen partly filled.
     */
    public void generateBody() {
        try {
            setUniveralImageLoaderOption();

            position = getIntent().getIntExtra("position", 0);

            complaint = Globals.getUsage().allForms.get(position);

            addDataBlockDetail(complaint, ll_detail);

            setFooter();

            setHistory();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * populateList fills complaint.listFields, and each entry becomes one title/value row in a new
     * block appended to llDataBlock.
     */
    public void addDataBlockDetail(Complaints complaint, LinearLayout llDataBlock) {
        LinearLayout dataBlock = new LinearLayout(Globals.getUsage().mContext);
        AppHelperFunctions.setDataBlockLayout(dataBlock);

        complaint.populateList();

        for (int j = 0; j < complaint.listFields.size(); j++) {
            AppHelperFunctions.addDataRowDetail(complaint.listFields.get(j).title, complaint.listFields.get(j).value, dataBlock);
        }

        llDataBlock.addView(dataBlock);
    }

    /**
     * Loads history rows whose complaint_id column equals this complaint's id. With none,
     * ll_history stays empty.
     */
    public void setHistory() {
        List<ClassHistory> history = ClassHistory.find(ClassHistory.class, "complaint_id = ?", complaint.complaintId);

        if (history.size() > 0) {
            loadData(history);
        }
    }

    /**
     * Each block is preceded by a numbered label counting from 1, so three records give "History
     * No. 1" to "History No. 3".
     */
    public void loadData(List<ClassHistory> lcHistory) {
        for (int i = 0; i < lcHistory.size(); i++) {
            AppHelperFunctions.addDataLabelRow("History No. " + (i + 1), ll_history);
            addDataBlock(lcHistory.get(i));
        }
    }

    /**
     * Builds one history block: an image strip first, if any ClassItemValue rows reference this
     * history's id through fkid, then the history's title/value rows. A failure is logged and that
     * block is not added.
     */
    public void addDataBlock(ClassHistory history) {
        try {
            LinearLayout dataBlock = new LinearLayout(Globals.getUsage().mContext);
            AppHelperFunctions.setDataBlockLayout(dataBlock);

            List<ClassItemValue> values = ClassItemValue.find(ClassItemValue.class, "fkid = ?", history.historyID + "");
            if (values.size() > 0)
                addImages(values, dataBlock);

            history.populateList();

            for (int i = 0; i < history.listFields.size(); i++) {
                AppHelperFunctions.addDataRowDetail(history.listFields.get(i).title, history.listFields.get(i).value, dataBlock);
            }

            ll_history.addView(dataBlock);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One thumbnail is added per list entry, then dataBlock is emptied so the scroll view holding
     * the thumbnails becomes its first child. addDataBlock appends the text rows after it.
     */
    public void addImages(List<ClassItemValue> list, LinearLayout dataBlock) {
        try {
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(Globals.getUsage().mContext);
            LinearLayout llImageBlock = new LinearLayout(Globals.getUsage().mContext);
            AppHelperFunctions.setImagesHorizontalScrollView(dataBlock, llImageBlock);


            for (int i = 0; i < list.size(); i++) {
                addImage(list.get(i).value, llImageBlock);
            }

            dataBlock.removeAllViews();
            dataBlock.addView(horizontalScrollView);
            horizontalScrollView.addView(llImageBlock);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL adds nothing. Otherwise it adds a square container holding the image and a
     * centred progress bar that the loader callbacks hide on finish, failure or cancel.
     */
    public void addImage(String url, LinearLayout llImageBlock) {
        try{
            if (url.equals("")) return;
            final RelativeLayout imageContainer = new RelativeLayout(Globals.getUsage().mContext);
            final ProgressBar progressBarImage = new ProgressBar(Globals.getUsage().mContext);
            final ImageView imageView = new ImageView(Globals.getUsage().mContext);
            // The container side is a quarter of the screen width, with right and bottom margins
            // of 0.5% and 1%. A 1080 px screen gives a 270 px square with margins of 5 px and 10
            // px, after truncation.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((double) Globals.getUsage().mScreenWidth * 0.25), (int) ((double) Globals.getUsage().mScreenWidth * 0.25));
            params.setMargins(0, 0, (int) ((double) Globals.getUsage().mScreenWidth * 0.005), (int) ((double) Globals.getUsage().mScreenWidth * 0.01));
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams((int) ((double) Globals.getUsage().mScreenWidth * 0.25), (int) ((double) Globals.getUsage().mScreenWidth * 0.25));
            imgParams.setMargins(0, 0, (int) ((double) Globals.getUsage().mScreenWidth * 0.005), (int) ((double) Globals.getUsage().mScreenWidth * 0.01));
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            progressParams.addRule(RelativeLayout.CENTER_VERTICAL);

            imageContainer.setLayoutParams(params);
            imageContainer.setPadding(0, 0, 0, 0);
            imageContainer.addView(imageView);
            imageContainer.addView(progressBarImage);

            progressBarImage.setLayoutParams(progressParams);

            imageView.setLayoutParams(imgParams);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            llImageBlock.addView(imageContainer);

            if (url != null && url.length() > 0) {

                ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBarImage.setProgress(0);
                        progressBarImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBarImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBarImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressBarImage.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Converts loaded bytes to a percentage, so 30 of 120 gives round(25.0) =
                        // 25.
                        progressBarImage.setProgress(Math.round(100.0f * current / total));
                    }
                });
            }

            imageView.buildDrawingCache(true);

            // Tapping previews the bitmap currently shown. If the drawable is not yet a loaded
            // bitmap, the cast or lookup throws and the exception is only logged.
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        AppHelperFunctions.PreviewPicture(((BitmapDrawable) imageView.getDrawable()).getBitmap(), "Image");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches in memory and on disk, applies EXIF orientation, and scales to the target view size
     * exactly, matching the FIT_XY thumbnails.
     */
    public void setUniveralImageLoaderOption() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public void setFooter() {
        loadSpinner();
    }

    /**
     * Without a picture it starts the camera, writing to the shared PIC_FILE_NAME file through a
     * FileProvider URI. Once picture holds bytes, later taps preview them instead, so a new photo
     * cannot be taken from this button.
     */
    @OnClick(R.id.rl_image_resolver)
    public void imageViewResolverClicked() {
        if (picture == null) {
            File file = new File(Environment.getExternalStorageDirectory(), PIC_FILE_NAME);
            imageUri = FileProvider.getUriForFile(this, this.getString(R.string.file_provider_authority), file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE_THREE);
        }else {
            ImageUtilities.previewPicture(ImageUtilities.getImage(picture), "Picture");
        }
    }

    /**
     * Lists Status rows whose filter_status is "0" and puts the placeholder at index 0. The
     * selection listener keeps statusObj aligned by index and ignores position 0.
     */
    public void loadSpinner() {
        statusAssignList = new ArrayList<>();

        statusAssignList = Status.find(Status.class, "filter_status = ?", "0");
        statusAssignList.add(0, new Status(-1, "Select Status"));

        ArrayList<String> statusList = getStatusList(statusAssignList);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, statusList);
        spinnerStatus.setAdapter(dataAdapter);

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position != 0) {
                    statusObj = statusAssignList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Keeps list order, so string i is the label of lcstatus entry i, which the spinner relies on.
     */
    public ArrayList<String> getStatusList(List<Status> lcstatus) {
        ArrayList<String> stringList = new ArrayList<>();
        for (Status lcA : lcstatus) {
            stringList.add(lcA.status);
        }
        return stringList;
    }

    /**
     * Runs only if isValid passes. The activity and submission times are the same date-time
     * string, taken from Globals when the button is pressed.
     */
    @OnClick(R.id.btn_submit)
    public void postComplaint() {

        if (isValid()) {

            classComplaintUnsent = new ClassComplaintUnsent();

            classComplaintUnsent.username = Globals.getUsage().sharedPreferencesEditor.getUserID();
            classComplaintUnsent.complaintId = complaint.complaintId;
            classComplaintUnsent.statusID = statusObj.statusID;
            classComplaintUnsent.statusName = statusObj.status;
            classComplaintUnsent.statusComment = et_description.getText().toString();
            classComplaintUnsent.activityTime = Globals.getDate() + " " + Globals.getTime();
            classComplaintUnsent.submissionTime = Globals.getDate() + " " + Globals.getTime();

            classComplaintUnsent.imageResolver = picture;

            // With a connection the record is posted now. Without one it is saved locally only
            // after the user confirms the dialog.
            if (Globals.getUsage().isInternetAvailable()) {
                sendComplaints();
            } else {
                dialogNoInternetSaveUnsent(classComplaintUnsent);
            }
        }
    }

    /**
     * The record is saved in the OK handler, so it is stored only when the dialog is confirmed,
     * and the screen closes right after.
     */
    public void dialogNoInternetSaveUnsent(final ClassComplaintUnsent classComplaintUnsent) {
        AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Connection Error",
                "No internet connection. Activity saved in phone",
                new AlertDialogs.OnDialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        classComplaintUnsent.save();
                        finish();
                    }
                }, false);
    }

    /**
     * Checks run in order and the first failure shows its toast: a photo for user role 0, a
     * non-placeholder status, then a non-blank comment. For any other role the photo is optional
     * and picture may be null.
     */
    public boolean isValid() {
        if (Globals.getUsage().sharedPreferencesEditor.getUserRole() == 0) {
            if (picture == null || picture.length == 0) {
                Toast.makeText(this, "Please take picture.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (spinnerStatus.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please select status first.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (et_description.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please enter comment", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled captures are ignored, leaving picture unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE_THREE) {
            try {
                // Same file the camera was told to write. It gives the EXIF orientation and the
                // path for compression.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + PIC_FILE_NAME;
                // The on-screen preview is decoded from the URI, while the uploaded bytes come
                // from a separate decode of the file path below.
                Bitmap imagebitmap = handleSamplingAndRotationBitmap(this, imageUri, path);
                btn_image_resolver.setImageBitmap(imagebitmap);
                picture = ImageUtilities.getSimpleBytes(getCompressedBitmap(path));
                textViewResolverImage.setVisibility(View.GONE);
            } catch (Exception e) {
                // On any failure a toast is shown, picture is not replaced, and the hint text
                // stays visible.
                Log.d("Image", e + "");
                Toast.makeText(Globals.getUsage().mContext, "Unable to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a non-cancellable progress dialog, then posts the record. The success listener closes
     * the screen only when the reply's status reads "success" ignoring case and spaces; any other
     * status shows its message and the screen stays open.
     */
    public void sendComplaints() {
        progressDialog = new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("Updating Complaint Status...");
        progressDialog.setCancelable(false);
        progressDialog.showConfirmButton(false);
        progressDialog.show();

        String urlSubmitComplaint = Constants.SUBMIT_URL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, urlSubmitComplaint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("submit response", response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jo = new JSONObject(response);

                            // The reply must have a "data" object. Without it a JSONException is
                            // caught and logged, and a server error is shown; the screen stays open.
                            jo = jo.getJSONObject("data");

                            // Both default to empty, so a reply without "message" shows an empty
                            // dialog body and one without "status" counts as a failure.
                            String status = "", message = "";

                            if (jo.has("status")) {
                                status = jo.getString("status");
                            }

                            if (jo.has("message")) {
                                message = jo.getString("message");
                            }

                            if (status.toLowerCase().trim().equals("success")) {
                                AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Complaint Status Submitted.", message,
                                        new AlertDialogs.OnDialogClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        },false);
                            } else {
                                AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "ERROR", message, null,false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Server Error", "Invalid response from Server. Please contact admin.", null,false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.getMessage();

                        progressDialog.dismiss();
                        // Every Volley error saves the record locally before any dialog. The
                        // dialogs differ only in wording, and each closes the screen when
                        // confirmed.
                        classComplaintUnsent.save();

                        try {
                            if (error instanceof AuthFailureError || (error instanceof ParseError)) {
                                AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Server Error", "Invalid response from Server. Please contact admin.",
                                        new AlertDialogs.OnDialogClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        },false);
                            } else if (error instanceof NetworkError || error instanceof TimeoutError
                                    || error instanceof NoConnectionError) {
                                AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Connection Error", "No internet connection.",
                                        new AlertDialogs.OnDialogClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        },false);
                            } else {
                                AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Server Error", "Invalid response from Server. Please contact admin.",
                                        new AlertDialogs.OnDialogClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        },false);
                            }
                        }catch (WindowManager.BadTokenException badTokenException){
                            badTokenException.printStackTrace();
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                try {
                    params.put("json_data", classComplaintUnsent.getJSON());
                    PackageInfo pInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
                    params.put(pk.gov.valletia.msis.helpers.Constants.app_version_name, pInfo.versionName);
                    params.put(pk.gov.valletia.msis.helpers.Constants.imei, AppSystemServiceUtils.getDeviceIMEINumber(MyApplication.getInstance()));
                    params.put(pk.gov.valletia.msis.helpers.Constants.app_version_code, pInfo.versionCode + "");
                    params.put(pk.gov.valletia.msis.helpers.Constants.us_session_id, AppPreferences.getString(pk.gov.valletia.msis.helpers.Constants.u_session_id, ""));
                    params.put("X-API-KEY", "YOUR_API_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // A 50-second timeout with zero retries means one attempt only, so the backoff multiplier
        // has no effect.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app's shared request queue, rather than a new one per request.
        NetworkManager.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with the sample
     * size they give. The stream is reopened because the first decode consumes it. EXIF rotation
     * is then read from the file path.
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage, String path)
            throws IOException {
        final int MAX_HEIGHT = 1024;
        final int MAX_WIDTH = 1024;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        img = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        img = rotateImageIfRequired(img, path);
        return img;
    }

    /**
     * Returns 1 when the image already fits. A 4000 by 3000 image against 1024 by 1024 gives
     * round(3000/1024) = 3 and round(4000/1024) = 4, so it starts at 3. 12,000,000 / 9 is about
     * 1,333,333, under the cap of 2,097,152, so the result stays 3. Otherwise the value is raised
     * until the pixel count fits.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = Math.round((float) height / (float) reqHeight);
            int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Only the 90, 180 and 270 orientation tags rotate. Any other value, including a missing tag,
     * returns the bitmap unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, String path) throws IOException {
        ExifInterface ei = new ExifInterface(path);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * Recycles the input after copying, so callers must use only the returned bitmap.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Fits the image within 1024 by 768 keeping its aspect ratio, redraws it at that size, applies
     * EXIF rotation, and returns the bitmap decoded back from 85% JPEG bytes. A 3000 by 4000
     * portrait has ratio 0.75, below 1.333, so the height becomes 768 and the width becomes
     * (int)(0.192 × 3000) = 576. A 4000 by 2000 image gives 1024 by 512.
     */
    public Bitmap getCompressedBitmap(String imagePath) {
        float maxHeight = 768.0f;
        float maxWidth = 1024.0f;
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 768x1024

        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // The decode has reset outWidth and outHeight to the sampled bitmap's size. These ratios
        // therefore stretch the decoded pixels to exactly actualWidth by actualHeight around the
        // centre.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(imagePath);

            // EXIF values 6, 3 and 8 are the 90°, 180° and 270° orientations. Other values leave
            // the matrix as identity, but the bitmap is still copied.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        byte[] byteArray = stream.toByteArray();
        // The returned bitmap is the JPEG round trip of the scaled image, so it carries the 85%
        // quality loss of what gets encoded.
        scaledBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);


        return scaledBitmap;

    }
}
