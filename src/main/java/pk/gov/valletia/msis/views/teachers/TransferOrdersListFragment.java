/*
 * Lists the transfer applications stored locally for the saved st_id in a three-column table, and
 * lets the user open an order's URL in a browser or download the application as a PDF.
 * populateScreenData fills itemsList, which getPopulatedData and getAdapter hand to the inherited
 * table screen; the adapter reports clicks back through the OrderClickListener methods. A PDF
 * download checks connectivity, then storage permissions (keeping clickedApplicationId across the
 * permission prompt), posts the id to the server, decodes the Base64 reply, writes it to a file
 * and opens it. Failures are reported by changing the progress alert through
 * changeAlertTypeWithMessage.
 */
package pk.gov.valletia.msis.views.teachers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.OrderClickListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.TransferApplicationModel;
import pk.gov.valletia.msis.models.TransferOrderItem;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.TransferOrdersListAdapter;

public class TransferOrdersListFragment extends ThreeColumnFragment implements OrderClickListener {


    /**
     * Rows for the adapter, held as TransferOrderItem objects; the same list instance is returned
     * by getPopulatedData and given to the adapter.
     */
    private ArrayList<Object> itemsList = new ArrayList<>();

    /**
     * Request code that onRequestPermissionsResult matches to know the answer belongs to the PDF
     * download.
     */
    private static final int PERMISSIONS_CODE=10;


    /**
     * Holds the id clicked before a permission prompt so the download can resume once the user
     * answers; empty until the first click.
     */
    private String clickedApplicationId="";

    @Override
    public void populateScreenData() {

        // Cleared first so repeated calls rebuild the rows instead of appending duplicates.
        itemsList.clear();

        // Falls back to 0 when no st_id is stored; the value is passed to the database query as a
        // string.
        int st_id=AppPreferences.getInt("st_id",0);

        ArrayList<TransferApplicationModel> list=DbHelper.getInstance().getAllTransferApplications(st_id+"");


        // A null result leaves itemsList empty rather than failing.
        if(list!=null){
            ArrayList<TransferOrderItem> listNew=new ArrayList<>();

            // Copies only the application id, order URL and order number, the three fields the row
            // items need.
            for(TransferApplicationModel item:list){
                TransferOrderItem item1=new TransferOrderItem();

                item1.setApplicationId(item.getTransferApplicationId());
                item1.setOrderUrl(item.getTransferOrderUrl());
                item1.setOrderNumber(item.getTransferOrderNumber());

                listNew.add(item1);
            }

            itemsList.addAll(listNew);
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        // Uses the same column params as the headers so row cells line up with header cells.
        return new TransferOrdersListAdapter(getActivity(), generateLinearParamsRows(), itemsList, screenType, this, this);
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return itemsList;
    }

    @Override
    public String[] getHeaders() {
        return new String[]{"#", "Application", "Transfer Order"};
    }

    /*
    This is for headers. For each header there is a row defined which is used for showing content
     */
    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        LinearLayout.LayoutParams[] rows = new LinearLayout.LayoutParams[3];
        // Column widths are 22%, 27% and 50% of screen width, with a height of 10% of width; for a
        // 1000px screen that is 220, 270 and 500 wide, all 100 tall.
        rows[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.22), (int) (MainContainer.mScreenWidth * 0.10));
        rows[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.27), (int) (MainContainer.mScreenWidth * 0.10));
        rows[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.50), (int) (MainContainer.mScreenWidth * 0.10));
        // Starts at index 1 so only the second and third columns get a 2px left gap separating
        // them from the previous one.
        for (int i = 1; i < rows.length; i++) {
            rows[i].setMargins(2, 0, 0, 0);
        }
        return rows;
    }


    @Override
    protected void generateBody() {
        super.generateBody();
        // Hides the class selector and school label the base screen builds, since this list is not
        // per class.
        linearLayoutClass.setVisibility(View.GONE);
        editTextSchoolLable.setVisibility(View.GONE);
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();

        // textViewClassLable is null-checked before use; the buttons are hidden unconditionally.
        if(textViewClassLable!=null){
            textViewClassLable.setVisibility(View.GONE);
        }

        btn_enroll.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
    }





    private void showConnectionFailureDialog(){

        SweetAlertDialog.OnSweetClickListener listener=new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        };


        AppUtil.showDialog(getActivity(),getString(R.string.connection_error),"Error",getString(R.string.dialog_ok),listener,null,null, 3);
    }



    public boolean arePermissionsGranted(){
        // Below API 23 storage permissions are granted at install time, so no runtime check is
        // needed.
        if(Build.VERSION.SDK_INT<23){
            return true;
        }

        // Both read and write access must be granted; either one missing counts as not granted.
        return (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onApplicationIdClick(String applicationId) {


        // Stops before recording the id or asking for permissions when offline.
        if(!Connectivity.isConnected(getActivity())){
            showConnectionFailureDialog();
            return;
        }

        this.clickedApplicationId=applicationId;

        if(arePermissionsGranted()){
            goAheadWithPdfDownload(applicationId);
        }else {

            // Uses the fragment's requestPermissions so the answer arrives in this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_CODE);
        }

    }

    @Override
    public void onOrderNumberClick(String url) {

        // A URL that AppUtil.getValue turns into an empty string is treated as no order.
        if(AppUtil.getValue(url).isEmpty()){
            Toast.makeText(getActivity(),"Order not found. Please contact helpline.",Toast.LENGTH_SHORT).show();
        }else {
            try
            {
                // ACTION_VIEW lets any installed app that handles the URI show the order; if none
                // can, startActivity throws and the catch shows a toast.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }catch (Exception e){
                Toast.makeText(getActivity(),"To view your order, please install some browser on your device.",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /*
    For getting result about storage permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSIONS_CODE) {
            // Re-checks the real permission state instead of reading grantResults, so both
            // permissions must now be held.
            if (!arePermissionsGranted()){

                AppUtil.showDialog(getActivity(), "Pdf cannot be downloaded as you have denied required permissions.", "Error", getString(R.string.dialog_ok), null, null, null, 3);
            }else {
                goAheadWithPdfDownload(clickedApplicationId);
            }
        }

    }

    private void showDataInPdfFile(byte[] data) {

        int st_id=AppPreferences.getInt("st_id",0);
        // The name depends only on st_id, so for st_id 57 every download writes
        // transfer_application_57.pdf and replaces the previous file.
        String fileName = "transfer_application_" + st_id + ".pdf";
        File pdfFile = new File(AppUtil.getAppPath(getActivity()) + "/" + fileName);

        // The file is opened only when writing succeeded; write failures are already reported
        // inside writeDataToPdfFile.
        boolean writtenSuccess = writeDataToPdfFile(pdfFile, data);

        if (writtenSuccess)
            openFile(pdfFile);


    }

    private boolean writeDataToPdfFile(File pdfFilePath, byte[] data) {
        FileOutputStream fileOutputStream = null;
        try {
            // Opening the stream truncates any existing file of the same name before the new bytes
            // are written.
            fileOutputStream = new FileOutputStream(pdfFilePath);
            fileOutputStream.write(data);
            fileOutputStream.close();
            return true;

        } catch (IOException ioe) {
            // Reports the failure first, then closes the stream if it was opened, ignoring a
            // second close error.
            onPdfFailure("Pdf download failed.");
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;
    }

    private boolean openFile(File pdfFile) {
        try {
            // Any exception from the viewer launch is turned into a failure alert and a false
            // result.
            AppUtil.openPdfFile(getActivity(), pdfFile);
            return true;
        } catch (Exception e) {
            onPdfFailure("Pdf could not be opened.Install some pdf viewer from play store.");
        }
        return false;
    }

    private void onPdfFailure(String errorMessage) {

        changeAlertTypeWithMessage(1,errorMessage);
    }

    private void goAheadWithPdfDownload(String applicationId){
        // The progress dialog stays up until the success path hides it or an error path changes
        // its alert through changeAlertTypeWithMessage.
        showProgressDialog("Downloading Pdf");

        int st_id=AppPreferences.getInt("st_id",0);

        HashMap<String,String> params=new HashMap<>();
        params.put("application_id",applicationId);



        // Each callback checks isAdded because the fragment may be detached by the time the server
        // answers, and getString and dialogs need an attached fragment.
        NetworkManager.getInstance().postRequestToServerSync(params, "https://api.example/api/handle_transfer/transfer_application_pdf", new ServerApiResponseListener() {
            @Override
            public void onError(String statusCode, String message) {

                if(isAdded()){
                    changeAlertTypeWithMessage(1,message);
                }
            }

            @Override
            public void onResponse(String statusCode, String responseBody) {

                if(isAdded()){
                    try{
                        JSONObject jsonObject = new JSONObject(responseBody);

                        // The "success" flag selects the path: true decodes and shows the PDF,
                        // false shows the server's message.
                        boolean error=jsonObject.getBoolean("success");
                        String message=jsonObject.getString("message");

                        if(error){
                            hideProgressDialog();
                            String responseData = jsonObject.getString("data");
                            // The "data" field carries the PDF bytes Base64 encoded;
                            // Base64.DEFAULT decoding restores the raw file content.
                            byte[] data = Base64.decode(responseData, Base64.DEFAULT);
                            showDataInPdfFile(data);
                        }else {
                            changeAlertTypeWithMessage(1,message);
                        }

                    }catch (Exception ex){
                        changeAlertTypeWithMessage(1,getString(R.string.error_invalid_response));
                    }
                }

            }
        });
    }

    @Override
    public String getEmptyText() {
        return "No application found";
    }

    @Override
    public String getScreenLabel() {
        return "Transfer Orders";
    }
}
