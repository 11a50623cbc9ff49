/*
 * Grid adapter for dashboard tiles: each GridItem becomes a scaled tile with a centred title. Its
 * icon switches to the pressed image when pressed or focused, and its white button background has
 * the same pressed states. Tiles are sized to a fixed fraction of the screen height. Recycled
 * views keep the layout found through the tag set on first inflate.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.models.GridItem;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class DashboardAdapter extends BaseAdapter {
	private final List<GridItem> mItems = new ArrayList<GridItem>();
	private final LayoutInflater mInflater;
	private Activity context;

	public DashboardAdapter(Activity context, ArrayList<GridItem> results) {
		mInflater = LayoutInflater.from(context);
		mItems.clear();
		// Copies the given items, so later changes to the caller's list are not seen by the
		// adapter.
		mItems.addAll(results);
		this.context = context;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public GridItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Scaling and tag setup happen only when a tile is first inflated; recycled tiles reuse
		// both.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item, parent, false);

			// Scale the root view of our view (pretty similar to a tiny content view)
			ScalingUtil mScalingUtil = new ScalingUtil(context);
			mScalingUtil.scaleRootView(convertView);

			// The tag caches the RelativeLayout under its own id, so later calls skip that lookup.
			convertView.setTag(R.id.rl_griditem, convertView
					.findViewById(R.id.rl_griditem));
		}

		// resize the grid
		ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();

		// for portrait
		layoutParams.height = (int) ((MainContainer.mScreenHeight) / 2.31);

		// Height is the screen height divided by 2.31 and truncated, so 1920 px gives 831 px;
		// requestLayout makes the new height apply.
		convertView.requestLayout();

		final GridItem mItem = mItems.get(position);
		RelativeLayout rl_griditem = (RelativeLayout) convertView
				.getTag(R.id.rl_griditem);

		TextView tv_title = (TextView) rl_griditem
				.findViewById(R.id.box_heading);
		tv_title.setText(mItem.getTitle());
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.app_text_color));

		// States match in the order they were added, so the empty set, which matches any state,
		// must come last; pressed and focused both show the pressed image.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				MyApplication.getInstance().getResources().getDrawable(mItem.getDrawable_pressed()));
		drawable.addState(new int[] { android.R.attr.state_focused },
				MyApplication.getInstance().getResources().getDrawable(mItem.getDrawable_pressed()));
		drawable.addState(new int[] {},
				MyApplication.getInstance().getResources().getDrawable(mItem.getDrawable()));
		((ImageView) convertView.findViewById(R.id.iv_grid_item))
				.setImageDrawable(drawable);

		// set background drawable (for buttons)
		StateListDrawable drawable2 = new StateListDrawable();
		drawable2.addState(new int[] { android.R.attr.state_pressed },
				MyApplication.getInstance().getResources().getDrawable(R.drawable.button_bg_white_pressed));
		drawable2.addState(new int[] { android.R.attr.state_focused },
				MyApplication.getInstance().getResources().getDrawable(R.drawable.button_bg_white_pressed));
		drawable2.addState(new int[] { },
				MyApplication.getInstance().getResources().getDrawable(R.drawable.button_white_normal));
		// New drawables are built on every call, including for recycled tiles.
		rl_griditem.setBackgroundDrawable(drawable2);

		return convertView;
	}
}
