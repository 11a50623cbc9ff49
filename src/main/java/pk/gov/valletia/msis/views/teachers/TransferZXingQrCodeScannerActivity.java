/*
 * Scans a QR code with the camera and hands the decoded text to TransferOrderQrCodeOutputActivity.
 * The join/relieve flag, teacher ID and CNIC received from the caller go with it. The camera
 * starts in onResume once permission is held and stops in onPause. On API 23 and later, a
 * permission request and possibly a rationale dialog come before scanning. When the output
 * activity returns, this activity reports RESULT_OK to its own caller and closes.
 */
package pk.gov.valletia.msis.views.teachers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.utils.AppUtil;

public class TransferZXingQrCodeScannerActivity extends Activity
        implements ZXingScannerView.ResultHandler {
    public static final int REQ_CAMERA_CODE = 100;
    public static final int NEXT_ACTIVITY_CODE = 150;
    /**
     * Last decoded text; empty until handleResult runs.
     */
    String scanResult = "";
    private ZXingScannerView qrCodeScanner;
    private boolean isRelieve;
    private int teacherPkId;
    private String teacherCnic;
    /**
     * Keeps the permission prompt from being shown more than once from onResume, which runs again
     * when the system dialog closes.
     */
    private boolean cameraPermissionAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_scanner_layout);
        qrCodeScanner = (ZXingScannerView) findViewById(R.id.qrCodeScanner);

        if (getIntent() != null) {
            isRelieve = getIntent().getBooleanExtra(
                    "key_join_relieve", false);
            // Missing extras fall back to false, 0 and null, and are forwarded unchanged to the
            // output screen.
            teacherPkId = getIntent().getIntExtra("key_teacher_primary_id", 0);
            teacherCnic = getIntent().getStringExtra("key_teacher_cnic");

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (!cameraPermissionAsked) {
                    cameraPermissionAsked = true;
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA
                    }, REQ_CAMERA_CODE);
                }
                // Without permission the camera is not started; onRequestPermissionsResult starts
                // it if the user grants access.
                return;
            }
        }
        startScanning();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume starts it again.
        qrCodeScanner.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result is checked, since the camera is the only permission requested.
        if (grantResults.length > 0 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else {
            // If the denial comes with no rationale to show, nothing is displayed and the scanner
            // stays idle.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                SweetAlertDialog.OnSweetClickListener onSweetClickListener =
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                ActivityCompat.requestPermissions(TransferZXingQrCodeScannerActivity.this,
                                        new String[]{
                                        Manifest.permission.CAMERA
                                }, REQ_CAMERA_CODE);
                            }
                        };
                AppUtil.showDialog(this, "You need to grant camera permission to scan QR Code",
                        "Grant Permission",
                        getString(R.string.dialog_ok),
                        onSweetClickListener,
                        null, null,
                        SweetAlertDialog.NORMAL_TYPE);
            }
        }
    }

    private void startScanning() {
        qrCodeScanner.startCamera();
        // Registers this activity so decoded codes are delivered to handleResult.
        qrCodeScanner.setResultHandler(this);
    }

    @Override
    public void handleResult(Result result) {
        scanResult = result.getText();
        Intent i = new Intent(this, TransferOrderQrCodeOutputActivity.class);
        i.putExtra("KEY_QR_CODE_OUTPUT", scanResult);
        i.putExtra("key_join_relieve", isRelieve);
        i.putExtra("key_teacher_primary_id", teacherPkId);
        i.putExtra("key_teacher_cnic", teacherCnic);
        // Started for a result so onActivityResult can close this scanner once the output screen
        // returns.
        startActivityForResult(i, NEXT_ACTIVITY_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reports RESULT_OK whatever request code, result code or data came back.
        setResult(RESULT_OK);
        finish();
    }
}
