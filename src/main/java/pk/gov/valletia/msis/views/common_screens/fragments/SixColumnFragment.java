/*
 * Reuses the five-column screen unchanged apart from its column sizing, which becomes six columns.
 */
package pk.gov.valletia.msis.views.common_screens.fragments;

import android.widget.LinearLayout;

import pk.gov.valletia.msis.helpers.MainContainer;

public class SixColumnFragment extends FiveColumnFragment{

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {

        // Widths are 7, 25, 14, 20, 15 and 18 percent of screen width, 99% in all; on a 720 px
        // screen casting truncates them to 50, 180, 100, 144, 108 and 129 px, each 72 px tall.
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[6];
        params[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.07), (int) (MainContainer.mScreenWidth * 0.1));
        params[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.25), (int) (MainContainer.mScreenWidth * 0.1));
        params[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.14), (int) (MainContainer.mScreenWidth * 0.1));
        params[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.2), (int) (MainContainer.mScreenWidth * 0.1));
        params[4] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.15), (int) (MainContainer.mScreenWidth * 0.1));
        params[5] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int) (MainContainer.mScreenWidth * 0.1));

        // Columns after the first get a 2 px left gap, 10 px in total.
        for (int i = 1; i < params.length; i++) {
            params[i].setMargins(2, 0, 0, 0);
        }

        return params;
    }
}
