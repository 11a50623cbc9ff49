/*
 * Shows year-wise subject results in four columns: year, subject, average percent and rank. It
 * reuses SubjectwiseResultAdapter for row creation and overrides only the binding step. The
 * binding casts the holder to FourColumnViewHolder and the item to PecSubjectYearWise, so it
 * depends on the parent creating four-column holders and on the data list holding only that model.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.PecSubjectYearWise;
import pk.gov.valletia.msis.utils.AppUtil;

public class YearwiseResultAdapter extends SubjectwiseResultAdapter {

    private Activity context;
    private int selectedPosition = 0;

    public YearwiseResultAdapter(Activity context,
                                 LinearLayout.LayoutParams[] column_width_params,
                                 ArrayList<Object> data_list,
                                 Constants.ScreenType screen_type,
                                 IClickListener ui_action_listener) {

        super(context, column_width_params, data_list, screen_type, ui_action_listener);
        this.context = context;

    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder holder, int position,
                                Object item, boolean isSelected) {

        PecSubjectYearWise model = (PecSubjectYearWise) item;
        FourColumnViewHolder adminFourRowHolder = (FourColumnViewHolder) holder;
        adminFourRowHolder.et_first_col.setText(model.getYear());
        adminFourRowHolder.et_second_col.setText(model.getSubject_name());
        // The average is formatted by AppUtil.convertTo2Decimal, and " %" is appended to the
        // result.
        adminFourRowHolder.et_third_col.setText(AppUtil.convertTo2Decimal(model.getAvg_percent()) + " %");
        adminFourRowHolder.et_fourth_col.setText(model.getSubject_rank());
        // Row colour is applied after all four columns are filled.
        updateRowColor(adminFourRowHolder, position);
    }

}
