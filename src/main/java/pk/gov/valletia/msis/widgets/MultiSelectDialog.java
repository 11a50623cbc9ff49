/*
 * A button that opens a dialog of checkable items and keeps a count of how many are selected.
 * initData stores the optional callbacks, loads the items through repopulateData, makes the button
 * open the dialog when tapped and sets its caption. In the dialog each tap toggles the item's own
 * selected flag and adjusts the running count, so selections live in the caller's ItemMultiSelect
 * objects. When the dialog is dismissed, the caption is rebuilt from the count and the dismiss
 * callback runs. Selected objects, or their IDs joined by commas, are read back from the same
 * list.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.models.ItemMultiSelect;
import pk.gov.valletia.msis.utils.AppUtil;

public class MultiSelectDialog extends Button implements View.OnClickListener {
	private ListView listViewResults;

	private ArrayList<ItemMultiSelect> arrayListOriginalItems;

	/**
	 * This is a cached count that only repopulateData and dialog taps change. If selection flags
	 * are changed elsewhere, repopulateData must be called again or the caption and
	 * isAllItemsSelected will be wrong.
	 */
	private int countSelectedItems;

	private Context context;

	private String dialogTitle;
	private String dialogButtonText;
	private boolean bIsCancelable;

	/**
	 * The value -1 means no custom check-mark drawable, and the platform default is kept.
	 */
	private int drawableCheckBoxDropdown;

	private ListAdapterMultiSelect listAdapterMultiSelect;

	private OnItemClickedListener onItemClickedListener;
	private OnDropDownDismissedListener onDropDownDismissedListener;

	public MultiSelectDialog(Context context) {
		super(context);
		this.context = context;
		this.initDefault();
	}

	public MultiSelectDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initDefault();
	}

	public MultiSelectDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initDefault();
	}

	private void initDefault() {
		this.dialogTitle = "";
		this.dialogButtonText = "";
		this.bIsCancelable = false;

		this.drawableCheckBoxDropdown = -1;
	}

	/**
	 * An unset hint becomes an empty string, so the caption and the default title never contain
	 * the text "null".
	 */
	@Override
	public CharSequence getHint() {
		CharSequence hint = super.getHint();
		if (hint == null) {
			hint = "";
		}
		return hint;
	}

	@Override
	public void onClick(View v) {
		showOptionsDialog();
	}

	public void initData(ArrayList<ItemMultiSelect> arrayListAdapteeItems) {
		this.initData(arrayListAdapteeItems, null, null);
	}

	public void initData(ArrayList<ItemMultiSelect> arrayListAdapteeItems, OnItemClickedListener onItemClickedListener) {
		this.initData(arrayListAdapteeItems, onItemClickedListener, null);
	}

	public void initData(ArrayList<ItemMultiSelect> arrayListAdapteeItems, OnDropDownDismissedListener onDropDownDismissedListener) {
		this.initData(arrayListAdapteeItems, null, onDropDownDismissedListener);
	}

	public void initData(ArrayList<ItemMultiSelect> arrayListAdapteeItems,
						 OnItemClickedListener onItemClickedListener, OnDropDownDismissedListener onDropDownDismissedListener) {
		try {
			this.onItemClickedListener = onItemClickedListener;
			this.onDropDownDismissedListener = onDropDownDismissedListener;

			this.repopulateData(arrayListAdapteeItems);

			this.setOnClickListener(this);
			this.setButtonText();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list is kept by reference, not copied, so later toggles change the caller's items. An
	 * exception here is only printed, which leaves the field and the count as they were at that
	 * point.
	 */
	public void repopulateData(ArrayList<ItemMultiSelect> arrayListAdapteeItems) {
		try {
			this.arrayListOriginalItems = arrayListAdapteeItems;

			// The count starts from the items already flagged as selected in the list, and then
			// changes when an item is tapped in the dialog.
			this.countSelectedItems = 0;
			for (ItemMultiSelect adapteeItem : arrayListAdapteeItems) {
				if (adapteeItem.isSelected()) {
					this.countSelectedItems++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	public void setDialogButtonText(String dialogButtonText) {
		this.dialogButtonText = dialogButtonText;
	}

	public void setDialogCancelable(boolean bIsCancelable) {
		this.bIsCancelable = bIsCancelable;
	}

	public void setDrawableCheckBoxDropdown(int drawableCheckBoxDropdown) {
		this.drawableCheckBoxDropdown = drawableCheckBoxDropdown;
	}

	/**
	 * This needs repopulateData to have run first. An empty list with no selections counts as all
	 * selected.
	 */
	public boolean isAllItemsSelected() {
		if (this.countSelectedItems == this.arrayListOriginalItems.size()) {
			return true;
		}
		return false;
	}

	public int getSelectedItemsCount() {
		return this.countSelectedItems;
	}

	/**
	 * Each selected item's wrapped object is returned in list order, and the result is an empty
	 * list when nothing is selected.
	 */
	public ArrayList<?> getSelectedItemsList() {
		ArrayList<Object> selectedItems = new ArrayList<Object>();
		try {
			for(ItemMultiSelect adapteeItem : this.arrayListOriginalItems) {
				if (adapteeItem.isSelected()) {
					selectedItems.add(adapteeItem.getObject());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectedItems;
	}

	/**
	 * With selected items whose IDs are "3" and "7", this returns "3,7". It returns null, not an
	 * empty string, when nothing is selected.
	 */
	public String getSelectedItemsIDs() {
		String selectedIDs = null;
		try {
			for (ItemMultiSelect adapteeItem : this.arrayListOriginalItems) {
				if (adapteeItem.isSelected()) {
					if (selectedIDs == null) {
						selectedIDs = adapteeItem.getObjectID();
					} else {
						selectedIDs += "," + adapteeItem.getObjectID();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectedIDs;
	}

	private void showOptionsDialog()
	{

		try
		{
			// An empty list shows an error dialog instead of the picker, which also ensures
			// measureDialogHeight always has a row 0 to measure.
			if (this.arrayListOriginalItems.size() == 0)
			{
				Resources res = MyApplication.getInstance().getSystemResources();
				AppUtil.showDialog(context,res.getString(R.string.no_data_to_display),res.getString(R.string.error),
						res.getString(R.string.dialog_ok),null,null,null,3);
				return;
			}

			AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{

					// Toggling changes the shared item, and the count is moved by one in the same
					// direction so it stays equal to the number of selected items.
					ItemMultiSelect adapteeItem = MultiSelectDialog.this.listAdapterMultiSelect.getItem(position);

					adapteeItem.toggleSelection();

					if (adapteeItem.isSelected())
					{
						MultiSelectDialog.this.countSelectedItems++;

					} else
					{
						MultiSelectDialog.this.countSelectedItems--;
					}


					// The tapped view is passed back in as convertView, so getView reuses it
					// instead of inflating and refreshes its check mark at once.
					CheckedTextView checkedTextView =
							(CheckedTextView)
									MultiSelectDialog.this.listAdapterMultiSelect.getView(position, view, null);

					checkedTextView.setChecked(adapteeItem.isSelected());


					if (MultiSelectDialog.this.onItemClickedListener != null)
					{
						MultiSelectDialog.this.onItemClickedListener.onItemClicked();
					}
				}
			};


			DialogInterface.OnClickListener onDialogClickListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			};

			DialogInterface.OnShowListener onAlertDialogShowListener = new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow(DialogInterface dialog)
				{
					// The list is sized only after the dialog is shown, which caps its height
					// before the user scrolls it.
					measureDialogHeight();
				}
			};

			DialogInterface.OnDismissListener onDropDownDismissListener = new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					setButtonText();

					if (MultiSelectDialog.this.onDropDownDismissedListener != null)
					{
						MultiSelectDialog.this.onDropDownDismissedListener.onDropDownDismissed();
					}
				}
			};


			// A new ListView and adapter are made each time the dialog opens, both working on the
			// same item list.
			this.listViewResults = new ListView(this.context);

			this.listAdapterMultiSelect = new ListAdapterMultiSelect();

			this.listViewResults.setAdapter(this.listAdapterMultiSelect);
			this.listViewResults.setScrollbarFadingEnabled(false);
			this.listViewResults.setOnItemClickListener(onListItemClickListener);
			this.listViewResults.setBackgroundColor(Color.WHITE);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);

			// A null title means no title at all. An empty title means "Select " plus the trimmed
			// hint plus "(s)", so a hint of "Subject" gives "Select Subject(s)".
			if (this.dialogTitle != null)
			{
				alertDialogBuilder.setTitle((this.dialogTitle.length() > 0)?
						this.dialogTitle:("Select " + this.getHint().toString().trim() + "(s)"));
			}

			alertDialogBuilder.setView(this.listViewResults); // list view of items to choose from


			alertDialogBuilder.setCancelable(this.bIsCancelable); // whether the dialog can be cancelled

			// A null button text removes the button only when the dialog is cancelable; otherwise
			// an OK button is added so the dialog can still be closed. Empty text gives "OK".
			if (this.dialogButtonText != null)
			{
				alertDialogBuilder.setPositiveButton(
						(this.dialogButtonText.length() > 0)?
								this.dialogButtonText:"OK", onDialogClickListener); // button that closes the dialog
			}
			else
			{
				// Set to default OK button only when the dialog can't be canceled,
				/// otherwise the user won't be able to close it
				if (!this.bIsCancelable)
				{
					alertDialogBuilder.setPositiveButton("OK", onDialogClickListener);
				}

			}

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.setOnShowListener(onAlertDialogShowListener);
			alertDialog.setOnDismissListener(onDropDownDismissListener);
			alertDialog.show();

		} catch (Exception e)
			{
			e.printStackTrace();
		}
	}

	/**
	 * The checks run in order. Zero is tested first, so an empty list reads "Select …(s)" rather
	 * than "All". The all-selected case comes before the single case, so a one-item list with its
	 * item selected reads "All Subjects Selected". With 2 of 5 selected it reads "2 Subjects
	 * Selected".
	 */
	private void setButtonText()
	{
		String caption = this.getHint().toString().trim();

		if (this.countSelectedItems == 0)
		{
			this.setText("Select " + caption + "(s)");
		}
		else if (this.countSelectedItems == this.arrayListOriginalItems.size())
		{
			this.setText("All " + caption + "s Selected");
		}
		else if (this.countSelectedItems == 1)
		{
			this.setText(this.countSelectedItems + " " + caption + " Selected");
		}
		else
		{
			this.setText(this.countSelectedItems + " " + caption + "s Selected");
		}
	}

	// Limits the list height to about 40% of the screen height
	private void measureDialogHeight()
	{
		try
		{
			final int needListViewHeightMultiplier = 1;
			final double screenPercentValue = 0.4;
			final double extraSpaceMultiplier = 0.5;

			if (this.listAdapterMultiSelect == null)
			{
				return;
			}

			// Only the first row is measured, and every row is taken to have that height.
			View item = this.listAdapterMultiSelect.getView(0, null, this.listViewResults);
			item.measure(0, 0); // Measure single row in view
			int currentHeight = item.getMeasuredHeight();

			Point screenDimension = AppUtil.getScreenDimension((Activity) this.context);
			double maxListViewHeight = screenDimension.y * screenPercentValue;

			// For example, a 1000 px screen gives a 400 px limit, and 50 px rows give maxRows 8.
			// With 12 items the height becomes (8 + 0.5) × 50 = 425 px, and the half row shows
			// that the list scrolls. With 8 items or fewer the list wraps its content.
			int maxRows = (int) (maxListViewHeight / currentHeight);

			android.widget.FrameLayout.LayoutParams frameLayoutParams;
			if (this.listAdapterMultiSelect.getCount() <= maxRows)
			{
				frameLayoutParams = new FrameLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			else
			{
				// Set needed list view height
				int neededListViewItems = (int) ((maxRows + extraSpaceMultiplier) * (needListViewHeightMultiplier * currentHeight));

				frameLayoutParams = new FrameLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						neededListViewItems);
			}

			this.listViewResults.setLayoutParams(frameLayoutParams);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private class ListAdapterMultiSelect extends ArrayAdapter<ItemMultiSelect> {
		public ListAdapterMultiSelect() {
			// The resource id 0 is not used for inflating, because getView inflates its own
			// layout; the adapter shares the dialog's item list.
			super(MultiSelectDialog.this.context, 0, MultiSelectDialog.this.arrayListOriginalItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();

				LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
				holder.checkedTextView = (CheckedTextView) view;
				holder.checkedTextView.setTextColor(Color.BLACK);
				holder.checkedTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				holder.checkedTextView.setSingleLine(false);

				// The custom check mark is set only when a view is created. A reused view already
				// has it.
				if (drawableCheckBoxDropdown != -1) {
					holder.checkedTextView.setCheckMarkDrawable(drawableCheckBoxDropdown);
				}


				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// The holder's view is set again from the view itself on every call, so the text and
			// check state always go to the view being returned.
			holder.checkedTextView = (CheckedTextView) view;

			ItemMultiSelect adapteeItem = this.getItem(position);
			// The row text comes from the item's toString.
			holder.checkedTextView.setText(adapteeItem.toString());
			holder.checkedTextView.setChecked(adapteeItem.isSelected());

			return view;
		}

		private class ViewHolder {
			private CheckedTextView checkedTextView;
		}
	}

	/**
	 * The callback types are abstract classes, so a caller supplies a subclass, for example an
	 * anonymous one, rather than a lambda.
	 */
	public static abstract class OnItemClickedListener {
		public abstract void onItemClicked();
	}

	public static abstract class OnDropDownDismissedListener {
		public abstract void onDropDownDismissed();
	}
}
