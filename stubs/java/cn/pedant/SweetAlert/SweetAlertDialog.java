// Stand-in for the alert-dialog library: a plain dialog with title, content, optional progress and buttons.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public class ProgressHelper {
        public void setBarColor(int barColor) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(barColor));
        }
    }

    private int alertType;
    private boolean showConfirm = true;
    private boolean showCancel;
    private boolean showNeutral;
    private final ProgressBar progressBar;
    private final TextView titleText;
    private final TextView contentText;
    private final FrameLayout customViewHolder;
    private final Button confirmButton;
    private final Button cancelButton;
    private final Button neutralButton;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;
    private OnSweetClickListener neutralListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        progressBar = new ProgressBar(context);
        titleText = new TextView(context);
        titleText.setTextSize(20);
        contentText = new TextView(context);
        customViewHolder = new FrameLayout(context);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = addButton(buttons, "Cancel");
        neutralButton = addButton(buttons, "");
        confirmButton = addButton(buttons, "OK");
        root.addView(progressBar);
        root.addView(titleText);
        root.addView(contentText);
        root.addView(customViewHolder);
        root.addView(buttons);
        setContentView(root);
        changeAlertType(alertType);
    }

    private Button addButton(LinearLayout buttons, String text) {
        final Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSweetClickListener listener = button == confirmButton ? confirmListener
                        : button == cancelButton ? cancelListener : neutralListener;
                if (listener != null) {
                    listener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(button);
        return button;
    }

    private void updateButtons() {
        boolean progress = alertType == PROGRESS_TYPE;
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(showConfirm && !progress ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(showCancel && !progress ? View.VISIBLE : View.GONE);
        neutralButton.setVisibility(showNeutral && !progress ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the library, which draws an icon or animation for the error, success, warning and
     * custom-image types, this stub draws none; only PROGRESS_TYPE changes the view.
     */
    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        showConfirm = true;
        updateButtons();
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public SweetAlertDialog setCustomView(View view) {
        customViewHolder.removeAllViews();
        customViewHolder.addView(view);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return showCancelButton(true);
    }

    public SweetAlertDialog setNeutralText(String text) {
        neutralButton.setText(text);
        showNeutral = true;
        updateButtons();
        return this;
    }

    public SweetAlertDialog showConfirmButton(boolean show) {
        showConfirm = show;
        updateButtons();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        updateButtons();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public SweetAlertDialog setNeutralClickListener(OnSweetClickListener listener) {
        neutralListener = listener;
        return this;
    }

    public void setShouldUseGRGColor(boolean use) {
        if (use) {
            confirmButton.setBackgroundColor(Color.rgb(76, 175, 80));
            cancelButton.setBackgroundColor(Color.rgb(229, 57, 53));
            neutralButton.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * Returns a new helper on each call, unlike the library, which returns the one ProgressHelper
     * held by the dialog and drives its own progress wheel.
     */
    public ProgressHelper getProgressHelper() {
        return new ProgressHelper();
    }

    /**
     * Dismisses at once; the library plays a closing animation before dismissing.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
