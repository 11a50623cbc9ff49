/*
 * Turns the inherited three-column screen into a four-column one with the class heading and school
 * label hidden. It shows the enroll button, which goes to this fragment's onClick, in place of
 * submit.
 */
package pk.gov.valletia.msis.views.common_screens.fragments;

import android.view.View;
import android.widget.LinearLayout;

import pk.gov.valletia.msis.helpers.MainContainer;

public class FourColumnFragment extends ThreeColumnFragment {


    @Override
    protected void generateBody() {
        super.generateBody();

        linearLayoutClass.setVisibility(View.GONE);
        editTextSchoolLable.setVisibility(View.GONE);
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();

        // The class label may not exist yet, hence the null check.
        if(textViewClassLable != null)
            textViewClassLable.setVisibility(View.GONE);

        btn_enroll.setOnClickListener(this);
        btn_enroll.setVisibility(View.VISIBLE);
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {

        // Widths are 14, 31, 36 and 18 percent of screen width; on a 1000 px screen that gives
        // 140, 310, 360 and 180 px, 100 px tall.
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[4];
        params[0] = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth*0.14), (int) (MainContainer.mScreenWidth*0.1));
        params[1] = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth*0.31), (int) (MainContainer.mScreenWidth*0.1));
        params[2] = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth*0.36), (int) (MainContainer.mScreenWidth*0.1));
        params[3] = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth*0.18), (int) (MainContainer.mScreenWidth*0.1));

        for(int i = 1; i<params.length; i++)
        {
            params[i].setMargins(2, 0, 0, 0);
        }

        return params;
    }
}
