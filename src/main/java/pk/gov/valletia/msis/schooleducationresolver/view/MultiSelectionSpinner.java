/*
 * Spinner that replaces its dropdown with a multi-choice dialog. items and selection are parallel
 * arrays, and the adapter holds a single summary string. setListener must be called before the
 * first click, since the dialog callbacks call the listener directly.
 */
package pk.gov.valletia.msis.schooleducationresolver.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.R;

/**
 * A spinner whose click opens a multi-choice dialog. It shows the chosen items joined by commas,
 * or the select_status prompt when none is chosen.
 */
public class MultiSelectionSpinner extends Spinner {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);

        void submitButtonClicked(List<Integer> selectedIndices);
    }

    /**
     * items and selection stay the same length: setItems replaces both together, and index i of
     * one matches index i of the other.
     */
    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private ArrayAdapter<String> adapter;
    private OnMultipleItemsSelectedListener listener;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter never receives the item list; it holds only the one summary line that
        // updateText writes.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
        updateText();
    }

    public void setItems(List<String> list) {
        // Copies the list, so later changes to it do not reach the spinner until setItems is
        // called again.
        items = list.toArray(new String[list.size()]);
        // A fresh array starts all false, so any earlier ticks are dropped.
        selection = new boolean[items.length];
        updateText();
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Each tick reports the current choice; the OK button reports it as submitted.
     */
    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.select_status)
                .setMultiChoiceItems(items, selection, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Keeps the array in step with the dialog, so the next open shows the same
                        // ticks.
                        selection[which] = isChecked;
                        updateText();
                        listener.selectedIndices(getSelectedIndices());
                        listener.selectedStrings(getSelectedStrings());
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the OK button reports a submission; closing the dialog any other
                        // way keeps the changed ticks but sends no submit.
                        listener.submitButtonClicked(getSelectedIndices());
                    }
                })
                .show();
        return true;
    }

    private List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        // Walks in index order, so the result is ascending; ticks on items 0 and 2 of three give
        // [0, 2].
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    private List<String> getSelectedStrings() {
        List<String> strings = new ArrayList<>();
        for (int i : getSelectedIndices()) {
            strings.add(items[i]);
        }
        return strings;
    }

    private void updateText() {
        List<String> strings = getSelectedStrings();
        adapter.clear();
        // With "Open" and "Closed" ticked, the spinner shows "Open, Closed"; with nothing ticked,
        // it shows the select_status text.
        adapter.add(strings.isEmpty() ? getContext().getString(R.string.select_status) : TextUtils.join(", ", strings));
    }
}
