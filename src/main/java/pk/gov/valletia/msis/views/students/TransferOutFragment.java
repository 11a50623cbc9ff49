/*
 * Fills the inherited arr_students list with locally stored transfer-out requests and shows them
 * in five columns. The fragment passes itself to the adapter, so row taps come back to
 * onItemClick. A tap opens a confirmation dialog. On Yes, the tapped view's tag chooses verify or
 * reject, and the choice is either queued offline or posted through postTransferRequest. Both
 * paths end in updateTransferOutRequest, which deletes the request locally. The adapter position
 * captured at tap time is reused later, inside the network callback, to remove the row.
 */
package pk.gov.valletia.msis.views.students;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IAcceptReject;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.TransferRequest;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.TransferAdapter;

/**
 * Lists the transfer-out requests stored locally and lets the user verify or reject each one. When
 * online, the choice is posted to the server. When offline, it is queued with
 * AppUtil.saveToOffline. The row leaves the list once the server accepts the choice or it is queued.
 */
public class TransferOutFragment extends TransferFragment implements IAcceptReject {

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public String getScreenLabel() {
    return getString(R.string.transfer_status);
  }

  @Override
  public String getEmptyText() {
    // getActivity is null once the fragment is detached, so an empty string is returned instead of
    // the resource text.
    return getActivity() != null ? getActivity().getString(R.string.no_transfer_out_requests) : "";
  }

  @Override
  public void populateScreenData() {
    // Clearing first keeps repeated loads from duplicating rows.
    arr_students.clear();
    DbHelper mDbHelper = DbHelper.getInstance();
    // The filter is a raw where clause with the transfer-out constant quoted inline, so only
    // requests of that type are loaded.
    arr_students.addAll(mDbHelper.getAllTransferRequests("request_type" +
        " = '" + Constants.transfer_out + "'"));

  }

  @Override
  public LinearLayout.LayoutParams[] generateLinearParamsRows() {
    // Widths are fractions of the screen width, 0.105 + 0.2 + 0.25 + 0.25 + 0.18 = 0.985, and each
    // row is 0.1 of the width tall; on a 1080-pixel screen the first column gets (int) 113.4 = 113
    // pixels by 108.
    LinearLayout.LayoutParams[] arr_params = new LinearLayout.LayoutParams[5];
    arr_params[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.105), (int) (MainContainer.mScreenWidth * 0.1));//# sign
    arr_params[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.2), (int) (MainContainer.mScreenWidth * 0.1));//Emis
    arr_params[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.25), (int) (MainContainer.mScreenWidth * 0.1));//Name
    arr_params[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.25), (int) (MainContainer.mScreenWidth * 0.1));//Father/Guardian
    arr_params[4] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int) (MainContainer.mScreenWidth * 0.1));//Action

    // Starting at 1 keeps the first column flush while the other four get a 2-pixel left gap,
    // which fits in the 1.5% of width the fractions leave over.
    for (int i = 1; i < arr_params.length; i++)
      arr_params[i].setMargins(2, 0, 0, 0);

    return arr_params;
  }

  @Override
  public BaseListAdapter getAdapter() {
    // A new adapter is built on each call over arr_students; the fragment fills two argument
    // slots, which is how taps reach onItemClick here.
    return new TransferAdapter(getActivity(), generateLinearParamsRows(), arr_students, screenType, this, this);

  }

  @Override
  public String[] getHeaders() {
    return new String[]{"#", "Emis", "Name", "Father/Guardian", "Action"};
  }

  @Override
  public void updateAttendanceLabelArea() {
    super.updateAttendanceLabelArea();
    // The enroll button from the shared layout has no use on this screen, so it is hidden after
    // the parent sets up the area.
    btn_enroll.setVisibility(View.GONE);
  }

  /**
   * Callers must remove the row from the adapter before calling, since this only refreshes the
   * list and then deletes records. The request is deleted by its stl_id, and for a verify the
   * student by person id. The two deletes sit in separate try blocks, so a failure in the first
   * still lets the second run.
   */
  private void updateTransferOutRequest(TransferRequest transferRequest, String request_type) {
    baseAdapter.notifyDataSetChanged();
    toggleViews();
    DbHelper mDbHelper = DbHelper.getInstance();
    try {
      // sqlEscapeString wraps the id in quotes and escapes it, so the where clause compares
      // against one string literal.
      mDbHelper.deleteRecord("TRANSFER_REQUEST", "stl_id"+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(transferRequest.getStl_id())));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A reject keeps the student in StudentsData; only a verify removes them locally.
    if (request_type.equals(Constants.transfer_out_accept)){
      try {
        mDbHelper.deleteRecord("StudentsData", "student_id" +" = "+ DatabaseUtils.sqlEscapeString(String.valueOf(transferRequest.getPerson_id())));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The listener closes over position, request_type, message and title so the callback can act on
   * the row chosen at tap time. Its handlers use the dialog opened by the caller just before this
   * call.
   */
  private void postTransferRequest(final HashMap<String, String> paramsNew, String url, final int position,
                                   final String message, final String title,
                                   final TransferRequest transferRequest, final String request_type) {
    IResponseListener  responseListener = new IResponseListener() {
      @Override
      public void onError(VolleyError error) {
        dialog.dismissWithAnimation();

        // Only connection-type failures fall back to the offline queue: no connection, an
        // unknown-host cause, or a timeout. Other errors just dismiss the dialog and leave the row
        // in place.
        if ((error != null && error instanceof NoConnectionError)
            || (error.getCause() != null && error.getCause() instanceof UnknownHostException)
            || (error != null && error instanceof TimeoutError)
            ) {
          // removeItem returns the removed item, which is handed on, and the same parameters are
          // queued so the choice can be sent later.
          updateTransferOutRequest((TransferRequest) baseAdapter.removeItem(position),request_type);
          //delete student as transfered if its acepted
          AppUtil.saveToOffline(getActivity(), request_type,
                  paramsNew, message, title, transferRequest.getPk_id(), false);
        }
      }

      @Override
      public void onResponse(String response) {
        try {

          // The reply must be a JSON object with "message" and "success"; a missing key throws
          // JSONException and shows the parse-error text.
          JSONObject jsonObject = new JSONObject(response);
          String message_server = jsonObject.getString("message");
          dialog.setContentText(message_server);
          // The row is removed and the local records deleted only when "success" is true.
          if (jsonObject.getBoolean("success")) {
            dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            updateTransferOutRequest((TransferRequest) baseAdapter.removeItem(position),request_type);
          } else
            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);

        } catch (JSONException e) {
          e.printStackTrace();
          dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
          dialog.setContentText(getString(R.string.parse_error_message));
        }
      }
    };
    try {
      NetworkManager.getInstance().postRequestToServer(paramsNew, url,  responseListener);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onItemClick(final int position, final View view) {
    final String message;
    SweetAlertDialog.OnSweetClickListener okListener = new SweetAlertDialog.OnSweetClickListener() {
      @Override
      public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        String title, message, request_type, url;
        // A tag of 9999 takes the verify branch; any other tag is treated as reject.
        if ((int) view.getTag() == 9999) {
          title = getString(R.string.accepting_transfer_request);
          message = getString(R.string.transfer_out_request_has_been, "verified.");
          request_type = Constants.transfer_out_accept;
          url = "https://msis.punjab.gov.pk/api/handle_students/verify_student_transfer";
        } else {
          title = getString(R.string.rejecting_transfer_request);
          message = getString(R.string.transfer_out_request_has_been, "rejected.");
          request_type = Constants.transfer_out_reject;
          url = "https://msis.punjab.gov.pk/api/handle_students/reject_student_transfer";

        }
        // The item is looked up by the position captured at tap time, at the moment Yes is
        // pressed.
        TransferRequest transferRequest = (TransferRequest) baseAdapter.getItemAt(position);
        HashMap<String, String> paramsNew = AppUtil.getDefaultParamsNew();
        paramsNew.put(Constants.s_id, transferRequest.getPerson_id());
        paramsNew.put(Constants.stl_id, transferRequest.getStl_id());
        if (!Connectivity.isConnected(getActivity())) {
          // Removing the row before calling updateTransferOutRequest meets that method's
          // requirement that the adapter already reflect the removal.
          baseAdapter.removeItem(position);//offline
          updateTransferOutRequest(transferRequest,request_type);//offline
          //delete student as transfered if its acepted
          AppUtil.saveToOffline(getActivity(), request_type,
              paramsNew, message, title, transferRequest.getPk_id(), false);
          return;
        }
        // The progress dialog opens only on the online path, because the offline path has already
        // returned.
        showProgressDialog(title, getString(R.string.please_wait));
        postTransferRequest(paramsNew, url, position, message, title
            , transferRequest, request_type);
      }
    };
    SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
      @Override
      public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
      }
    };

    // The same tag test picks the confirmation text, so the prompt matches the action the Yes
    // button will take.
    if ((int) view.getTag() == 9999) {
      message = getString(R.string.confirm_accept_reject, "verify");
    } else {
      message = getString(R.string.confirm_accept_reject, "reject");

    }
    AppUtil.showDialog(getActivity(), message, getString(R.string.confirm),
        getString(R.string.yes), okListener,
        getString(R.string.dialog_cancel), cancelListener, SweetAlertDialog.WARNING_TYPE);
  }

}
