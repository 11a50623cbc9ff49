/*
 * Builds and shows an AlertDialog holding the add_tablet form, which has EMIS-code and school-name
 * fields. showSectionsViews inflates and scales that layout, sizes both fields to 70% of the
 * screen width aligned to the right, then creates and shows a non-cancelable dialog and returns
 * it. The caller must close it through that return value. showProgressDialog separately shows a
 * non-cancelable progress dialog that has no confirm button.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.listeners.ITaskListenerParam;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class AddTabletDialog extends AlertDialog.Builder {

    private Activity context;
    private AlertDialog sectionsDialog;
    private ClassAdapter adapterClass;
    private ITaskListenerParam listener;
    private boolean editSection = false;
    private boolean navigate = false;
    private LinearLayout.LayoutParams[] params;
    private boolean dialogShowing = false;
    private SweetAlertDialog dialog;
    private View.OnClickListener backListener;

    /**
     * The inserted text is dropped when it is a substring of blockCharacterSet, so typing "#" or
     * pasting "^|" is rejected, while "a#" is kept. Returning null accepts the input unchanged.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)               {
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * This field is declared after the filter but is only read when filter() runs, so it is
     * already set by then.
     */
    private String blockCharacterSet = "~#^|$%&*!;'";

    public AddTabletDialog(Activity context) {
        super(context);
        this.context = context;
        this.params = params;
    }

    protected void showProgressDialog(String msg) {

        // A new dialog is built on each call and stored in the field, replacing the reference to
        // any earlier one.
        dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText(msg);
        dialog.setContentText(context.getString(R.string.please_wait));
        dialog.showConfirmButton(false);

        dialog.show();
    }

    public AlertDialog showSectionsViews() {

        View editViews = context.getLayoutInflater().inflate(R.layout.add_tablet, null);
        // The layout is scaled before the field widths are set below, so the 70% widths are
        // applied after scaling.
        new ScalingUtil(context).scaleRootView(editViews);

        HelveticaEditText et_EmisCode = (HelveticaEditText) editViews.findViewById(R.id.et_emis_code);
        HelveticaEditText et_school_name = (HelveticaEditText) editViews.findViewById(R.id.et_school_name);

        Point dim = AppUtil.getScreenDimension(context);

        // The width is 70% of the screen, e.g. (int)(1280 * 0.7) = 896 px. The same params object
        // is shared by both fields.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (dim.x* 0.7), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        et_EmisCode.setLayoutParams(params);
        et_school_name.setLayoutParams(params);

        setView(editViews);
        // With cancel disabled, the back key and outside taps do not close the dialog.
        setCancelable(false);
        sectionsDialog = create();
        sectionsDialog.show();
        return sectionsDialog;
    }
}
