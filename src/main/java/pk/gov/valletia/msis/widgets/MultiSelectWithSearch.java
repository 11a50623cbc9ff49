/*
 * A button that opens a searchable, checkable list dialog over a list of ItemMultiSelect entries
 * and shows a summary of the chosen ones as its own text. Callers pass the items through initData,
 * which stores them, makes this view its own click handler and sets the initial text; each click
 * disables the button, schedules EnableViewTask and builds a fresh AlertDialog. Inside the dialog,
 * ListAdapterSearch shows the entries whose original indices sit in arrayListFilteredItemsIndex,
 * which the search box's text watcher rebuilds on every keystroke, while taps and the select-all
 * button flip the items' selection flags and adjust countSelectedItems. On dismissal the button
 * text is refreshed from that count, and then either a warning is shown for an empty selection in
 * a non-cancelable dialog or the dismissed listener is told. The selection lives in the caller's
 * item objects, which getSelectedItemsList and getSelectedItemsIDs read back.
 */
package pk.gov.valletia.msis.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.EnableViewTask;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.ItemMultiSelect;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.utils.AppUtil;

public class MultiSelectWithSearch extends Button implements View.OnClickListener{
    /**
     * Held as an Activity because the dialog inflates its layout through getLayoutInflater and the
     * warnings are shown on it; each constructor casts the given Context, so constructing with a
     * non-Activity context throws ClassCastException.
     */
    private Activity context;
    private AlertDialog alertDialog;
    /**
     * Indices into arrayListOriginalItems of the rows currently shown, in ascending order; the
     * adapter built in showOptionsDialog holds this same list object, so the text watcher clears
     * and refills it in place and then notifies the adapter.
     */
    private ArrayList<Integer> arrayListFilteredItemsIndex;
    private EditText editTextSearchBox;
    private ListAdapterSearch listAdapterSearch;
    private ListView listViewResults;
    private ArrayList<ItemMultiSelect> arrayListOriginalItems;
    private TextView textViewNoResults;
    private String dialogTitle, dialogButtonText, dialogSearchBoxHint, dialogNoResultText;
    private boolean bIsCancelable, bShowSearchBox, bShowSelectAll;
    /**
     * A drawableCheckBoxDropdown of -1 keeps the row layout's default check mark.
     * countSelectedItems is adjusted step by step by the dialog handlers and setChecked rather
     * than recounted from the items, and it drives the button text, the dialog title and the
     * empty-selection warning.
     */
    private int drawableCheckBoxDropdown, countSelectedItems;
    private OnItemClickedListener onItemClickedListener;
    private OnDropDownDismissedListener onDropDownDismissedListener;

    /**
     * Created when the view is attached and cancelled on detach; a cancelled java.util.Timer
     * cannot schedule again, so it is nulled and a new one is made on the next attach, and onClick
     * skips scheduling while it is null.
     */
    private Timer timer;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null)
            timer = new Timer();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public MultiSelectWithSearch(Context context)
    {
        super(context);
        this.context = (Activity) context;
        initDefault();
    }

    public MultiSelectWithSearch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = (Activity) context;
        initDefault();
    }

    public MultiSelectWithSearch(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = (Activity) context;
        initDefault();
    }

    private void initDefault()
    {
        // Empty strings here make showOptionsDialog use built-in defaults (a generated title,
        // "OK", "Search Here", "No Results Found"), whereas a null title leaves the title out and
        // a null button text leaves the button out only when the dialog is cancelable.
        dialogTitle = "";
        dialogButtonText = "";
        bIsCancelable = false;
        dialogSearchBoxHint = "";
        dialogNoResultText = "";
        bIsCancelable = false;
        bShowSearchBox = true;
        bShowSelectAll = false;
        drawableCheckBoxDropdown = -1;
        setHintTextColor(context.getResources().getColor(R.color.grey_300));
    }

    @Override
    public CharSequence getHint() {
        // Returns the hint in lower case, or an empty string when none is set, because the
        // messages below splice it into sentences; a hint of "Subject" yields "subject", so the
        // warning title reads "No subjects Selected".
        CharSequence hint=super.getHint();
        if(hint==null)
            return "";
        return hint.toString().toLowerCase();
    }

    @Override
    public void onClick(View button) {
        // The button is disabled before the dialog opens and is handed to EnableViewTask on the
        // timer after Constants.enable_view_timer milliseconds; with no timer, because the view is
        // detached, nothing is scheduled.
        button.setEnabled(false);

        if(timer!=null) {
            timer.schedule(new EnableViewTask(button), Constants.enable_view_timer);
        }

        showOptionsDialog();
    }

    /**
     * The overloads without a count leave countSelectedItems at its current value, so items passed
     * in already selected are not counted unless setCountSelectedItems or the counting overload
     * supplies the number.
     */
    public void initData(ArrayList<ItemMultiSelect> arrayListOriginalItems) {
        initData(arrayListOriginalItems, null, null);
    }

    public void initData(ArrayList<ItemMultiSelect> arrayListOriginalItems, OnItemClickedListener onItemClickedListener) {
        initData(arrayListOriginalItems, onItemClickedListener, null);
    }

    public void initData(ArrayList<ItemMultiSelect> arrayListOriginalItems, OnItemClickedListener onItemClickedListener, int countSelectedItems) {
        initData(arrayListOriginalItems, onItemClickedListener, null, countSelectedItems);
    }

    public void initData(ArrayList<ItemMultiSelect> arrayListOriginalItems, OnDropDownDismissedListener onDropDownDismissedListener) {
        initData(arrayListOriginalItems, null, onDropDownDismissedListener);
    }

    /**
     * Sets the listeners, stores the list, makes this view its own click handler and writes the
     * initial button text; any exception along the way is printed and the remaining steps are
     * skipped.
     */
    public void initData(ArrayList<ItemMultiSelect> arrayListOriginalItems, OnItemClickedListener onItemClickedListener, OnDropDownDismissedListener onDropDownDismissedListener) {
        try {
            this.onItemClickedListener = onItemClickedListener;
            this.onDropDownDismissedListener = onDropDownDismissedListener;
            repopulateData(arrayListOriginalItems);
            super.setOnClickListener(this);
            setButtonText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the three-listener form but first seeds countSelectedItems, which setButtonText then
     * reads to choose between the empty prompt, the all-selected text and the list of names.
     */
    public void initData(ArrayList<ItemMultiSelect> arrayListOriginalItems, OnItemClickedListener onItemClickedListener, OnDropDownDismissedListener onDropDownDismissedListener, int countSelectedItems) {
        try {
            this.onItemClickedListener = onItemClickedListener;
            this.onDropDownDismissedListener = onDropDownDismissedListener;
            this.countSelectedItems = countSelectedItems;
            repopulateData(arrayListOriginalItems);
            super.setOnClickListener(this);
            setButtonText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Keeps a reference to the caller's list, so selection changes made in the dialog show up in
     * the caller's own item objects. The new index list stays empty until the dialog opens and
     * fills it.
     */
    public void repopulateData(ArrayList<ItemMultiSelect> arrayListOriginalItems){
        try{
            this.arrayListOriginalItems = arrayListOriginalItems;
            arrayListFilteredItemsIndex = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDialogTitle(String title) {
        dialogTitle = title;
    }

    public void setDialogButtonText(String buttonText) {
        dialogButtonText = buttonText;
    }

    public void setDialogCancelable(boolean isCancelable) {
        bIsCancelable = isCancelable;
    }

    public void setDialogSearchBoxHint(String searchBoxHint) {
        dialogSearchBoxHint = searchBoxHint;
    }

    public void setNoResultText(String noResultText) {
        dialogNoResultText = noResultText;
    }

    public void setShowSearchBox(boolean bShowSearchBox) {
        this.bShowSearchBox = bShowSearchBox;
    }

    public void setShowSelectAll(boolean bShowSelectAll) {
        this.bShowSelectAll = bShowSelectAll;
    }

    public void setDrawableCheckBoxDropdown(int drawableId) {
        this.drawableCheckBoxDropdown = drawableId;
    }

    /**
     * Compares the tracked count with the list size, so it needs initData to have supplied a list
     * and relies on the count matching the items' flags.
     */
    public boolean isAllItemsSelected() {
        return (countSelectedItems == arrayListOriginalItems.size());
    }

    public int getSelectedItemsCount() {
        return countSelectedItems;
    }

    /**
     * Walks every item in original order and collects getObject of the selected ones; if an
     * exception occurs, the items collected so far are returned.
     */
    public ArrayList<?> getSelectedItemsList() {
        ArrayList<Object> arrayList = new ArrayList<>();
        try{
        for (ItemMultiSelect item : arrayListOriginalItems) {
            if (item.isSelected())
                arrayList.add(item.getObject());
        }
        }catch(Exception e){
            e.printStackTrace();
        }
        return arrayList;
    }


    /**
     * Joins getObjectID of the selected items with commas, e.g. selected IDs "3" and "7" give
     * "3,7"; with nothing selected the result is null, not an empty string.
     */
    public String getSelectedItemsIDs() {
        String arrayList = null;
        try{
            for (ItemMultiSelect item : arrayListOriginalItems) {
                if (item.isSelected()) {
                    if (arrayList == null) {
                        arrayList = item.getObjectID();
                    } else {
                        arrayList = arrayList + "," + item.getObjectID();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return arrayList;
    }


    public void setChecked(boolean bSelected, int adapterPosition) {
        // adapterPosition is a row in the filtered list, mapped to the original index through the
        // adapter; this reads listAdapterSearch, which exists only once the dialog has been
        // opened.
        ItemMultiSelect item = arrayListOriginalItems.get(listAdapterSearch.getItem(adapterPosition));
        boolean bWasSelected = item.isSelected();
        item.setSelected(bSelected);
        // The count changes only when the flag actually flips, so setting an item to its current
        // state leaves the count alone.
        if (bWasSelected != item.isSelected()) {
            if (item.isSelected())
                countSelectedItems ++;
            else
                countSelectedItems --;
        }
        listAdapterSearch.notifyDataSetChanged();
    }

    @SuppressLint({"InflateParams", "NewApi"})
    private void showOptionsDialog()
    {
        try {
            // With no items, a warning dialog is shown instead of the picker and nothing else is
            // built.
            if (arrayListOriginalItems.size() == 0) {
                Resources resources = MyApplication.getInstance().getSystemResources();

                AppUtil.showDialog(
                        context,
                        resources.getString(R.string.no_data_to_display),
                        resources.getString(R.string.error),
                        resources.getString(R.string.dialog_ok),
                        null,
                        null,
                        null,
                        SweetAlertDialog.WARNING_TYPE
                );
                return;
            }
            // Every opening starts unfiltered: the index list is reset to 0..size-1 because the
            // search box is created fresh and empty, while an earlier search may have left the
            // list narrowed.
            arrayListFilteredItemsIndex.clear();
            for (int i = 0, size = arrayListOriginalItems.size(); i < size; i++)
                arrayListFilteredItemsIndex.add(i);


            TextWatcher searchTextWatcher = new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count)
                {
                    // The query is trimmed and each item's toString is matched case-insensitively
                    // as a substring, e.g. typing " lab" matches "Chemistry Lab"; an empty query
                    // keeps every index. Afterwards the adapter is refreshed, the no-results label
                    // toggled and the list height recomputed for the new count.
                    String searchText = editTextSearchBox.getText().toString().trim();
                    arrayListFilteredItemsIndex.clear();
                    for (int i = 0; i < arrayListOriginalItems.size(); i++) {
                        ItemMultiSelect multiSelectItem = arrayListOriginalItems.get(i);
                        if (
                                searchText.length() == 0 ||
                                        multiSelectItem.toString().toLowerCase(Locale.ENGLISH).contains(searchText.toLowerCase(Locale.ENGLISH))
                                )
                        {
                            arrayListFilteredItemsIndex.add(i);
                        }
                    }
                    if (listAdapterSearch != null)
                        listAdapterSearch.notifyDataSetChanged();

                    if (arrayListFilteredItemsIndex.size() > 0)
                        textViewNoResults.setVisibility(View.GONE);
                    else
                        textViewNoResults.setVisibility(View.VISIBLE);
                    measureDialogHeight();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };

            View.OnClickListener onClearClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Clearing the box fires the text watcher, which restores the full list.
                    editTextSearchBox.setText("");
                }
            };


            View.OnClickListener onSelectAllClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Selects every item unless all are already selected, in which case it clears
                    // them all; e.g. 3 of 5 selected gives 5 of 5, and 5 of 5 gives 0. It acts on
                    // the whole list, including items hidden by the current search, and leaves the
                    // dialog title as it was.
                    boolean bNewState = ((countSelectedItems == 0) || (countSelectedItems != arrayListOriginalItems.size()));
                    countSelectedItems = arrayListOriginalItems.size();
                    for (ItemMultiSelect multiSelectItem : arrayListOriginalItems) {
                        multiSelectItem.setSelected(bNewState);
                    }
                    countSelectedItems = (bNewState ? arrayListOriginalItems.size() : 0);
                    listAdapterSearch.notifyDataSetChanged();
                }
            };

            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int adapterPosition, long id) {
                    // The tapped row is mapped through the filtered index list to the original
                    // item; e.g. with indices [2, 5] shown, row 1 toggles item 5. The count
                    // follows the new flag, the row's check mark is updated directly and the title
                    // is rewritten. The listener receives the row position within the filtered
                    // list, not the original index.
                    ItemMultiSelect item = arrayListOriginalItems.get(listAdapterSearch.getItem(adapterPosition));
                    item.toggleSelection();
                    if (item.isSelected())
                        countSelectedItems ++;
                    else
                        countSelectedItems --;

                    CheckedTextView checkedTextView = (CheckedTextView) listAdapterSearch.getView(adapterPosition, view, null);
                    checkedTextView.setChecked(item.isSelected());
                    setTitleText();

                    if (onItemClickedListener != null)
                        onItemClickedListener.onItemClicked(adapterPosition, item);
                }
            };

            DialogInterface.OnClickListener onPositiveButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

            DialogInterface.OnShowListener onDialogShowListener = new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The list height is set once the dialog is showing, using the first row's
                    // measured height.
                    measureDialogHeight();
                }
            };

            DialogInterface.OnDismissListener onDialogDismissListener = new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The button text is refreshed first. If the dialog could not be cancelled and
                    // nothing is selected, a warning built from the hint is shown and the
                    // dismissed listener is not called; otherwise the listener, if any, is
                    // notified.
                    setButtonText();
                    if (!bIsCancelable && countSelectedItems == 0) {
                        SweetAlertDialog.OnSweetClickListener okClicked=new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                showOptionsDialog();
                            }
                        };
                        String message = getHint().toString().trim();
                        Resources resources = MyApplication.getInstance().getSystemResources();

                        AppUtil.showDialog(
                                context,
                                "Please select at least one "+message+" to proceed",
                                "No "+message+"s Selected",
                                resources.getString(R.string.dialog_ok),
                                null,
                                null,
                                null,
                                SweetAlertDialog.WARNING_TYPE
                                );
                    }
                    else
                    if (onDropDownDismissedListener != null)
                        onDropDownDismissedListener.onDropDownDismissed();
                }
            };

            // A fresh view and AlertDialog are built on every opening, so the fields pointing at
            // the search box, list, adapter and label always refer to the latest dialog.
            View view = this.context.getLayoutInflater().inflate(R.layout.layout_multi_select_with_search, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // A null title omits the title; an empty one becomes "Select <hint>(s)", e.g. "Select
            // subject(s)".
            if (dialogTitle != null)
                builder.setTitle((dialogTitle.length() > 0 ? dialogTitle : "Select "+getHint().toString().trim()+"(s)"));
            builder.setView(view);
            builder.setCancelable(bIsCancelable);
            // Non-null text adds a button, with empty text becoming "OK"; with null text, "OK" is
            // still added to a non-cancelable dialog, while a cancelable one gets no button.
            if (dialogButtonText != null)
                builder.setPositiveButton((dialogButtonText.length() > 0 ? dialogButtonText : "OK"), onPositiveButtonClickListener);
            else
            if (!bIsCancelable)
                builder.setPositiveButton("OK", onPositiveButtonClickListener);

            alertDialog = builder.create();

            editTextSearchBox = (EditText)view.findViewById(R.id.et_search_box);
            editTextSearchBox.addTextChangedListener(searchTextWatcher);
            editTextSearchBox.setHint((dialogSearchBoxHint != null && dialogSearchBoxHint.length() != 0 ? dialogSearchBoxHint : "Search Here"));

            Button button_clear = (Button)view.findViewById(R.id.btn_clear);
            button_clear.setOnClickListener(onClearClickListener);
            Button button_select_all = (Button)view.findViewById(R.id.btn_select_all);
            button_select_all.setOnClickListener(onSelectAllClickListener);

            if (bShowSearchBox)
                editTextSearchBox.setVisibility(View.VISIBLE);
            else
                editTextSearchBox.setVisibility(View.GONE);

            // When select-all is shown, the clear button gets 32x32-pixel layout params that place
            // it to the left of select-all and centre it vertically; these replace the clear
            // button's params from the layout.
            if (bShowSelectAll) {
                button_select_all.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(32, 32);
                layoutParams.setMargins(10, 0, 10, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.LEFT_OF, button_select_all.getId());
                button_clear.setLayoutParams(layoutParams);
            } else
                button_select_all.setVisibility(View.GONE);



            listViewResults = (ListView)view.findViewById(R.id.lv_results);
            // The adapter wraps arrayListFilteredItemsIndex as it is at this moment, which is why
            // that list is only refilled in place while the dialog lives.
            listAdapterSearch = new ListAdapterSearch();
            listViewResults.setAdapter(listAdapterSearch);
            listViewResults.setOnItemClickListener(onItemClickListener);

            listViewResults.setDivider(new ColorDrawable(Color.parseColor("#c6c6c6")));
            listViewResults.setDividerHeight(2);

            textViewNoResults = (TextView)view.findViewById(R.id.tv_no_results);
            if (dialogNoResultText != null && dialogNoResultText.length() > 0)
                textViewNoResults.setHint(dialogNoResultText);
            else
                textViewNoResults.setHint("No Results Found");

            alertDialog.setOnShowListener(onDialogShowListener);
            alertDialog.setOnDismissListener(onDialogDismissListener);

            // The keyboard stays hidden when the dialog opens, even with the search box visible.
            alertDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            );

            alertDialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /*
    Resizes the results list: when there are more results than fit in about 40% of the screen height,
    the list is limited to that many items plus half an item; otherwise it wraps its content.
     */
    private void measureDialogHeight()
    {
        try {
            // The text watcher can call this before an adapter exists; it then does nothing.
            if (listAdapterSearch == null)
                return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams layoutParams;
        try {
            if(listAdapterSearch.getCount()<=0){
                layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            }else {

                // One row is inflated for the first result and measured with unspecified size, and
                // its height stands for every row, so rows of a different height are not accounted
                // for.
                View v = listAdapterSearch.getView(0, null, listViewResults);
                v.measure(0, 0);
                int itemHeight = v.getMeasuredHeight();

                int dialogHeight = AppUtil.getScreenDimension(context).y; //screen height
                // How many rows fit in 40% of the screen height; e.g. a 2000-pixel screen and
                // 100-pixel rows give 8.
                int minItemCountForHalfHeight = (int) (dialogHeight * 0.4 / itemHeight);

                // When there are more results than that and the no-results label is hidden, the
                // list is capped at that many rows plus half of one, which is 8.5 rows or 850
                // pixels in the example, leaving half a row visible at the bottom edge.
                if (listAdapterSearch.getCount() > minItemCountForHalfHeight && textViewNoResults.getVisibility() == View.GONE) {//limit the height of the list
                    int listHeight = (int) (itemHeight * (minItemCountForHalfHeight + 0.5));
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listHeight);

                } else {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                }
            }
            // The new params replace those from the layout, so the rule placing the list under the
            // search box row is added again each time.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_search_box);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            listViewResults.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Adapter whose items are indices into arrayListOriginalItems; getItem(position) returns the
     * original index, which the click handlers and setChecked use to find the item.
     */
    private class ListAdapterSearch extends ArrayAdapter<Integer> {
        public ListAdapterSearch() {
            super(context, 0, arrayListFilteredItemsIndex);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows use the platform multiple-choice layout, whose root is a CheckedTextView;
            // text styling, the optional check-mark drawable, wrapped height and 10-pixel padding
            // are applied only when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
                viewHolder.checkedTextView = (CheckedTextView)convertView;
                viewHolder.checkedTextView.setTextColor(Color.BLACK);
                viewHolder.checkedTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                viewHolder.checkedTextView.setSingleLine(false);
                if (drawableCheckBoxDropdown != -1)
                    viewHolder.checkedTextView.setCheckMarkDrawable(drawableCheckBoxDropdown);

                ViewGroup.LayoutParams layoutParams = viewHolder.checkedTextView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.checkedTextView.setLayoutParams(layoutParams);

                int padding = 10;
                viewHolder.checkedTextView.setPadding(padding, padding, padding, padding);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Text and check state are set on every call so a recycled row shows the item now at
            // this position.
            viewHolder.checkedTextView = (CheckedTextView)convertView;

            Integer intObjectIndex = getItem(position);
            ItemMultiSelect multiSelectItem = arrayListOriginalItems.get(intObjectIndex);
            viewHolder.checkedTextView.setText(multiSelectItem.toString());
            viewHolder.checkedTextView.setChecked(multiSelectItem.isSelected());

            return convertView;
        }

        private class ViewHolder {
            private CheckedTextView checkedTextView;
        }
    }

    /**
     * onItemClicked receives the filtered row position and the ItemMultiSelect that was just
     * toggled.
     */
    public abstract static class OnItemClickedListener {
        public abstract void onItemClicked(int position, Object object);
    }

    /**
     * Called after the dialog closes, unless the empty-selection warning was shown instead.
     */
    public abstract static class OnDropDownDismissedListener {
        public abstract void onDropDownDismissed();
    }

    /**
     * Overwrites the tracked count without touching the items' flags; the button text and
     * isAllItemsSelected stay consistent only if the value matches the number of selected items.
     */
    public void setCountSelectedItems(int countSelectedItems) {
        this.countSelectedItems = countSelectedItems;
    }

    private void setButtonText()
    {
        // Chooses the text from the tracked count: zero gives a fixed "select subjects" prompt, a
        // count equal to the list size gives "All <hint>s Selected", and anything else lists the
        // selected items' names. Text colour and left, vertically centred gravity are reapplied
        // every time.
        String message = getHint().toString().trim();
        if (this.countSelectedItems == 0)
        {
            setText("select subjects");
        }
        else
        if (this.countSelectedItems == arrayListOriginalItems.size())
        {
            setText("All "+message+"s Selected");
        }
        else
        {
            // Each selected object is cast to SpinnerItem and the names are joined with ", "; e.g.
            // selected items named Physics and Chemistry give "Physics, Chemistry".
            ArrayList<?> arrayList= getSelectedItemsList();
            if (arrayList != null && arrayList.size() > 0) {
                String names=((SpinnerItem)arrayList.get(0)).getItem_name();
                for(int i=1;i<arrayList.size();i++){
                    names+=", "+((SpinnerItem)arrayList.get(i)).getItem_name();
                }
                setText(names);
            }
        }
        setTextColor(context.getResources().getColor(R.color.grey_400));
        setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
    }

    private void setTitleText()
    {
        // Rewrites the open dialog's title from the count, e.g. 3 of 10 with hint "subject" gives
        // "3 subjects Selected"; it uses alertDialog, so it is called only from the dialog's
        // item-click handler.
        String message = getHint().toString().trim();
        if (this.countSelectedItems == 0)
        {
            alertDialog.setTitle("No "+message+" Selected");
        }
        else
        if (this.countSelectedItems == arrayListOriginalItems.size())
        {
            alertDialog.setTitle("All "+message+"s Selected");
        }
        else
        {
            alertDialog.setTitle(this.countSelectedItems+" "+message+"s Selected");
        }
    }
}
