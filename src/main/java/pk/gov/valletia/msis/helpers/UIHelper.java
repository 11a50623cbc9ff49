/*
 * Sets up table labels and header rows in code, using margins of two percent of the screen size
 * taken from MainContainer when the helper is built. A header row gets one bold, multi-line
 * CustomEditText cell per column name, each sized by the matching entry of the layout parameter
 * array. Errors are printed and swallowed, so a failed call leaves the views as far as they got.
 */
package pk.gov.valletia.msis.helpers;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.widgets.CustomEditText;

public class UIHelper {

	// Margins
	private int marginRight;
	private int marginLeft;
	private int marginTop;
	private int marginBottom;

	/**
	 * Reads the MainContainer sizes at construction, so create it after initializeOnStartup;
	 * before that the sizes are 0 and so are all margins. Example: a 1080 by 1920 screen gives
	 * left and right margins of 21 (21.6 truncated) and top and bottom margins of 38.
	 */
	public UIHelper() {

		// Determining margins required by UI helper
		marginRight = (int) (MainContainer.mScreenWidth * 0.02);
		marginLeft = (int) (marginRight);
		marginBottom = (int) (MainContainer.mScreenHeight * 0.02);
		marginTop = (int) (marginBottom);

	}

	/**
	 * Only the top margin is optional; the bottom margin is always 0. On any exception the stack
	 * trace is printed and the view keeps whatever was set before the failing step.
	 */
	public void generateTableLabel(TextView textView, String labelText, boolean marginTopRequired) {
		try {
			LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			if (marginTopRequired)
				layoutParams.setMargins(marginLeft, marginTop, marginRight, 0);
			else
				layoutParams.setMargins(marginLeft, 0, marginRight, 0);

			textView.setLayoutParams(layoutParams);
			textView.setText(labelText);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Uses the table_header_background color resource for every cell.
	 */
	public void generateTableHeader(LinearLayout rowHeader, LayoutParams[] dataCellLayoutParams, Activity activity, String... columnNames) {

		generateTableHeader(rowHeader, dataCellLayoutParams, activity, R.color.table_header_background, columnNames);
	}

	/**
	 * backgroundColor is a color resource id, not a color value; it is resolved through the
	 * resources for each cell.
	 */
	public void generateTableHeader(LinearLayout rowHeader, LayoutParams[] dataCellLayoutParams, Activity activity, int backgroundColor, String... columnNames) {

		try {
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			layoutParams.setMargins(0, marginTop, 0, 0);
			rowHeader.setLayoutParams(layoutParams);
			rowHeader.setPadding(0, 0, 0, 0);
			rowHeader.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.row_background));

			// Creating data cells against each column name
			for (int i = 0; i < columnNames.length; i++) {
				CustomEditText editText = new CustomEditText(columnNames[i],
						activity);

				editText.customiseEditText(dataCellLayoutParams[i]);
				editText.setBackgroundColor(MyApplication.getInstance().getResources().getColor(backgroundColor));
				editText.setSingleLine(false);
				editText.setTypeface(Typeface.DEFAULT_BOLD);
				rowHeader.addView(editText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
