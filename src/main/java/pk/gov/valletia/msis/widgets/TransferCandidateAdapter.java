/*
 * Lists transfer applicants in the order set by their natural ordering, with each row showing a
 * serial number, the personal number with the name, and the total score. Tapping a row opens a
 * SweetAlertDialog with that applicant's details and score breakdown. The adapter keeps at most
 * one such dialog in detailsDialog and closes the old one before opening a new one. isSameSchool
 * is fixed at construction and hides the current-school and preference rows in that dialog. The
 * dialog's objection button opens a complaints web page through an ACTION_VIEW intent.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.models.TransferApplicantModel;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class TransferCandidateAdapter extends RecyclerView.Adapter<TransferCandidateAdapter.TransferCandidateViewHolder> {

    private Activity activity;

    private ArrayList<TransferApplicantModel> applicantsList;

    /**
     * When true, the details dialog hides the current school and preference rows.
     */
    private boolean isSameSchool;

    /**
     * The details dialog that is open, or null when none is showing.
     */
    private SweetAlertDialog detailsDialog;

    public TransferCandidateAdapter(Activity activity, ArrayList<TransferApplicantModel> applicantsList, boolean isSameSchool) {

        this.activity = activity;
        this.applicantsList = applicantsList;
        this.isSameSchool = isSameSchool;

        // Sorts the caller's list in place with TransferApplicantModel's compareTo, so the caller
        // sees the same order and the serial numbers follow the sorted order.
        Collections.sort(applicantsList);
    }

    @NonNull
    @Override
    public TransferCandidateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated without a parent, then scaled to the screen by ScalingUtil before
        // the holder looks up its views.
        View view = View.inflate(activity, R.layout.row_transfer_candidate, null);
        ScalingUtil scalingUtil = new ScalingUtil(activity);
        scalingUtil.scaleRootView(view);
        return new TransferCandidateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransferCandidateViewHolder holder, int position) {

        TransferApplicantModel model = applicantsList.get(position);

        // Serial numbers start at 1, so position 0 shows "1".
        holder.serialTextView.setText(position + 1 + "");
        String titleValue = AppUtil.getValue(model.getPersonalNo()) + " - " +
                AppUtil.getValue(model.getApplicantName());
        holder.titleValueView.setText(titleValue);

        // Formats to two decimals in the default locale, so 47.5 shows as 47.50.
        String formattedTotalScore = String.format("%.2f", model.getTotalScore());

        holder.totalMarksTextView.setText(formattedTotalScore);
    }

    @Override
    public int getItemCount() {

        return applicantsList.size();
    }


    /**
     * Inflates a new dialog view on each call, fills it from the applicant's fields and shows it;
     * dates go through AppUtil's display conversion, and score strings go through
     * getFormattedValue.
     */
    private void showDetailsDialog(boolean isSameSchool, TransferApplicantModel transferApplicant) {

        // Closing any earlier dialog first keeps detailsDialog pointing at the dialog that is on
        // screen.
        dismissDetailsDialog();

        View view = View.inflate(activity, R.layout.row_transfer_applicant_details, null);
        ScalingUtil scalingUtil = new ScalingUtil(activity);
        scalingUtil.scaleRootView(view);

        TextView titleView = (TextView) view.findViewById(R.id.titleView);
        TextView currentSchoolView = (TextView) view.findViewById(R.id.currentSchoolTextView);

        TextView prefValueView = (TextView) view.findViewById(R.id.prefValueTextView);

        TextView statusValueView = (TextView) view.findViewById(R.id.statusValueTextView);
        TextView tenureValueView = (TextView) view.findViewById(R.id.TenureValueTextView);
        TextView tenureMarksView = (TextView) view.findViewById(R.id.TenureMarksTextView);

        TextView SeniorityValueView = (TextView) view.findViewById(R.id.SeniorityValueTextView);
        TextView SeniorityMarksView = (TextView) view.findViewById(R.id.SeniorityMarksTextView);

        TextView compGroundsValueView = (TextView) view.findViewById(R.id.compGroundsValueTextView);
        TextView compMarksView = (TextView) view.findViewById(R.id.CompGroundsMarksTextView);

        TextView wedlockValueView = (TextView) view.findViewById(R.id.wedlockValueTextView);
        TextView totalWedlockMarksView = (TextView) view.findViewById(R.id.wedlockMarksTextView);

        TextView totalScoreValueView = (TextView) view.findViewById(R.id.totalMarksTextView);

        HelveticaButton raiseObjectionButton = (HelveticaButton) view.findViewById(R.id.btn_raise_objection);
        RelativeLayout currentSchoolLayout = (RelativeLayout) view.findViewById(R.id.currentSchoolLayout);
        RelativeLayout PreferenceLayout = (RelativeLayout) view.findViewById(R.id.PreferenceLayout);

        // The rows are set to GONE so they take no space in the dialog.
        if (isSameSchool) {
            currentSchoolLayout.setVisibility(View.GONE);
            PreferenceLayout.setVisibility(View.GONE);
        }

        String titleValue = AppUtil.getValue(transferApplicant.getPersonalNo()) +
                " - " + AppUtil.getValue(transferApplicant.getApplicantName());
        titleView.setText(titleValue);
        currentSchoolView.setText(AppUtil.getValue(transferApplicant.getCurrentSchool()));

        prefValueView.setText(AppUtil.getValue(transferApplicant.getPreference()));

        statusValueView.setText(AppUtil.capitalizeFirstLetter(AppUtil.getValue(transferApplicant.getPreferenceStatus())));
        tenureValueView.setText(AppUtil.convertDateToDisplayFormat(AppUtil.getValue(transferApplicant.getTenure())));
        SeniorityValueView.setText(AppUtil.convertDateToDisplayFormat(AppUtil.getValue(transferApplicant.getSeniority())));
        compGroundsValueView.setText(AppUtil.getValue(transferApplicant.getCompassionate()));
        wedlockValueView.setText(AppUtil.getValue(transferApplicant.getWedlock()));

        // Component scores arrive as strings and are parsed before formatting, while the total
        // score is already numeric.
        tenureMarksView.setText(getFormattedValue(transferApplicant.getTenureScore()));
        SeniorityMarksView.setText(getFormattedValue(transferApplicant.getSeniorityScore()));
        compMarksView.setText(getFormattedValue(transferApplicant.getCompassionateScore()));
        totalWedlockMarksView.setText(getFormattedValue(transferApplicant.getWedlockScore()));
        totalScoreValueView.setText(String.format("%.2f", transferApplicant.getTotalScore()));

        detailsDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        detailsDialog.setCustomView(view);
        // The library's own buttons are hidden; the close button in the custom view dismisses the
        // dialog instead.
        detailsDialog.showConfirmButton(false);
        detailsDialog.showCancelButton(false);

        View btnClose = view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissDetailsDialog();
            }
        });

        raiseObjectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openComplaintPage();
            }
        });

        // Keeps the soft keyboard hidden when the dialog opens.
        detailsDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        detailsDialog.show();
    }

    /**
     * Opens the complaints page in whichever app handles an ACTION_VIEW web URI.
     */
    private void openComplaintPage() {

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://complaints.example/register_complaint/public"));
        activity.startActivity(intent);
    }

    /**
     * Converts a score string with AppUtil.getDouble and formats the result to two decimals, the
     * same way as the total score.
     */
    private String getFormattedValue(String valuedata) {

        return String.format("%.2f", AppUtil.getDouble(valuedata));
    }

    //----------------------------------------------------------------------------------------
    //                              Inner Class - TransferCandidateViewHolder
    //----------------------------------------------------------------------------------------

    public class TransferCandidateViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView serialTextView, titleValueView, totalMarksTextView;

        public TransferCandidateViewHolder(@NonNull View itemView) {
            super(itemView);

            serialTextView = (TextView) itemView.findViewById(R.id.serialTextView);
            titleValueView = (TextView) itemView.findViewById(R.id.titleValueTextView);

            totalMarksTextView = (TextView) itemView.findViewById(R.id.totalMarksTextView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // get selected position
            int selectedPosition = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION when the row is no longer bound to an item,
            // for example just after removal, so such a tap is ignored.
            if (selectedPosition == RecyclerView.NO_POSITION) {
                return;
            }

            // The position indexes the sorted list, so it matches the row the user saw.
            TransferApplicantModel selectedTransferApplicant = applicantsList.get(selectedPosition);

            showDetailsDialog(isSameSchool, selectedTransferApplicant);
        }
    }

    //----------------------------------------------------------------------------------------
    //                                   Dismiss Dialogs
    //----------------------------------------------------------------------------------------


    private void dismissDetailsDialog() {

        // Clearing the field after dismissing makes repeated calls do nothing, for example a close
        // tap followed by a new row tap.
        if (detailsDialog != null) {
            detailsDialog.dismissWithAnimation();
            detailsDialog = null;
        }
    }
}
