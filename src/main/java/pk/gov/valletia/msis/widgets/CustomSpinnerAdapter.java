/*
 * Spinner adapter over SpinnerItem objects that builds both the closed row and the drop-down rows
 * from one layout, showing each item's name. Both view callbacks go through createItemView, which
 * inflates and scales a new row on every call.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class CustomSpinnerAdapter extends ArrayAdapter<SpinnerItem> {

	private final Activity mContext;
	private final int layoutResourceId;
	private final List<SpinnerItem> items;

	public CustomSpinnerAdapter(@NonNull final Activity context,
			@LayoutRes final int layoutResource,
			@NonNull final List objects) {
		// The text-view id 0 is never used, because both view methods are overridden and never
		// reach the base class's row binding.
		super(context, layoutResource, 0, objects);
		mContext = context;
		layoutResourceId = layoutResource;
		items = objects;
	}

	@Override
	public View getDropDownView(final int position, @Nullable final View convertView,
			@NonNull final ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	@NonNull
	@Override
	public View getView(final int position, @Nullable final View convertView,
			@NonNull final ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	/**
	 * convertView is ignored, so each call inflates and scales a fresh row; the layout must
	 * contain spinnerItemTextView, or the lookup yields null and setText throws.
	 */
	private View createItemView(final int position, final View convertView, final ViewGroup parent) {
		final View view = LayoutInflater.from(mContext).inflate(layoutResourceId, parent, false);

		// Scale the root view of our view (pretty similar to a tiny content view)
		ScalingUtil mScalingUtil = new ScalingUtil(mContext);
		mScalingUtil.scaleRootView(view);

		final TextView offTypeTextView = (TextView) view.findViewById(R.id.spinnerItemTextView);
		// position indexes items, the list given to the constructor.
		offTypeTextView.setText(items.get(position).getItem_name());

		return view;
	}
}
