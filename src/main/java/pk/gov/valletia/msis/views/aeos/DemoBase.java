/*
 * Abstract activity base for chart screens: it holds a chart of type C and its ChartView for
 * subclasses, and reports every options menu item as handled.
 */
package pk.gov.valletia.msis.views.aeos;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.view.ChartView;

public abstract class DemoBase<C extends Chart<?>> extends FragmentActivity {

    protected C mChart;
    protected ChartView mChartView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        }
        return true;
    }
}
