/*
 * Shows a full-screen grouped bar chart that sets, for each row, an enrolled-or-in-process figure
 * against a target figure, with the row set chosen by the launching intent. onCreate sets up the
 * chart, its marker and its typeface, calls populateData to load the series, and then styles the
 * labels and legend. Selections are only logged.
 */
package pk.gov.valletia.msis.views.aeos;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.github.mikephil.charting.view.ChartView;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.manager.AppDataManager;
import pk.gov.valletia.msis.models.GraphData;
import pk.gov.valletia.msis.widgets.HelveticaTextView;
import pk.gov.valletia.msis.widgets.MyMarkerView;

public class GraphActivity extends DemoBase implements OnChartValueSelectedListener {

    protected ChartView mChartView;
    /**
     * Taken from mChartView in onCreate, so it is null until then.
     */
    private BarChart mChart;

    String[] mMonths = new String[]{
            "Attock", "Bahawalnagar", "Chakwal", "D.G. Khan", "Hafizabad",
            "Mandibahauddin"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.graph);


        mChartView = (ChartView) findViewById(R.id.chart1);
        // The chart belongs to the ChartView from the layout. The cast needs chart1 to host a
        // BarChart, or it throws ClassCastException.
        mChart = (BarChart) mChartView.getChart();
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDescription("");
        mChart.setDrawYValues(true);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        // Because setDrawYValues is true, this formatter shortens the values drawn on the bars
        // into large-number notation.
        mChart.setValueFormatter(new LargeValueFormatter());

        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawHorizontalGrid(true);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        // A negative half-width and a full height put the marker's bottom centre at the selected
        // point, based on MyMarkerView's measured size.
        mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
        mChart.setMarkerView(mv);

        Typeface mTf = Typeface.createFromAsset(getAssets(),
                "OpenSans-Regular.ttf");


        // Data is loaded before the legend and labels are set up below.
        populateData();


        mChart.prepareLegend();

        XLabels xLabels = mChart.getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setCenterXLabelText(true);

        xLabels.setTypeface(mTf);

        YLabels yl = mChart.getYLabels();
        yl.setTypeface(mTf);
        yl.setFormatter(new LargeValueFormatter());

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setTextSize(13f);
        l.setForm(Legend.LegendForm.SQUARE);


        mChart.setValueTypeface(mTf);


    }


    /**
     * Reads the title and graph type from the intent and fetches rows from AppDataManager. It
     * builds two bar series indexed by the row position j, so bar j in each set and x label j all
     * describe the same row. Running totals for each series go into the legend labels.
     */
    private void populateData() {

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        ArrayList<GraphData> list = new ArrayList<>();
        float total1 = 0, total2 = 0;
        Intent intent = getIntent();
        HelveticaTextView textView = (HelveticaTextView) findViewById(R.id.tv_graph_title);
        textView.setText(intent.getStringExtra(Constants.graph_title));
        // Missing extras default to 0, the first GraphType. An index past values() throws
        // ArrayIndexOutOfBoundsException.
        int i = intent.getIntExtra(Constants.graph_type, 0);
        AppDataManager.GraphType graphType = AppDataManager.GraphType.values()[i];
        list.addAll(AppDataManager.getInstance().getGraphData(graphType));
        for (int j = 0; j < list.size(); j++) {
            GraphData graphData = list.get(j);
            // Non-numeric text throws NumberFormatException and null throws NullPointerException,
            // and either aborts onCreate.
            float val1 = Float.parseFloat(graphData.getEnrolled_or_in_process());
            yVals1.add(new BarEntry(val1, j));

            float val2 = Float.parseFloat(graphData.getTarget_2017());
            yVals2.add(new BarEntry(val2, j));
            total1 += val1;
            total2 += val2;


            xVals.add(graphData.getD_name());
        }

        // The cast truncates the float total: rows of 1200.0 and 299.9 sum to 1499.9, which the
        // label shows as "( 1499 )".
        BarDataSet set1 = new BarDataSet(yVals1, "Currently Enrolled & In Process ( " + (int) total1 + " )");
        set1.setColor(Color.rgb(59, 164, 59));
        BarDataSet set2 = new BarDataSet(yVals2, "Enrollment Target 2017 ( " + (int) total2 + " )");
        set2.setColor(Color.rgb(198, 255, 72));

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(xVals, dataSets);
        data.setGroupSpace(110f);

        mChart.setData(data);
        // Redraws the view now that the chart holds the new data.
        mChartView.invalidate();
    }

    /**
     * Logs the picked entry and the index of its series (0 for enrolled, 1 for target).
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex) {

        Log.i("Activity", "Selected: "
                + e.toString() + ", dataSet: " + dataSetIndex);
    }

    @Override
    public void onNothingSelected() {
        Log.i("Activity", "Nothing selected.");
    }

}
