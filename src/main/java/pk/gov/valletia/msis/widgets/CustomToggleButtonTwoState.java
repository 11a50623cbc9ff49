/*
 * Image toggle with no text that shows a tick drawable when checked and a cross when unchecked.
 * customiseToggleButton must be called to apply the layout and register the button as its own
 * check and long-click listener. onCheckedChanged then swaps the drawable, marks the button as
 * changed and stores the state in the static checkState. A long click clears the check and the
 * background and resets the changed flag.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.MainContainer;

public class CustomToggleButtonTwoState extends ToggleButton implements CompoundButton.OnCheckedChangeListener,
		View.OnLongClickListener
{


	/**
	 * Static, so all instances share it, and it holds the state of whichever button changed last.
	 */
	public static boolean checkState;
	private boolean bIsCheckChanged;
	/**
	 * These three fields hold drawable resource ids, not colours; passing 0 to
	 * setBackgroundResource removes the background, so a button from the no-argument constructor
	 * shows none until changeBackground runs.
	 */
	private int colorBackgroundEmpty = 0;
	private int colorBackgroundChecked = 0;
	private int colorBackgroundUnChecked = 0;

	public CustomToggleButtonTwoState()
	{
		super(MainContainer.mActivity);
		bIsCheckChanged = false;

	}

	public CustomToggleButtonTwoState(boolean isAttendenceScreen, Activity context)
	{
		super(MainContainer.mActivity);
		bIsCheckChanged = false;

		colorBackgroundChecked = R.drawable.green_tick;
		colorBackgroundUnChecked = R.drawable.cross;

	}

	public void changeBackground(boolean isSecondTime, boolean isChecked)
	{
		colorBackgroundChecked = R.drawable.green_tick;
		colorBackgroundUnChecked = R.drawable.cross;



		this.setBackgroundColor(isChecked ? MyApplication.color_present : MyApplication.color_absent);
		if(isChecked){
			this.setBackgroundResource(colorBackgroundChecked);
		}else{
			this.setBackgroundResource(colorBackgroundUnChecked);
		}
	}

	public void customiseToggleButton(TableRow.LayoutParams params)
	{
		try
		{
			this.setLayoutParams(params);
			this.setBackgroundColor(colorBackgroundEmpty);
			this.setTextOn("");
			this.setTextOff("");
			this.setText("");
			this.setBackgroundResource(colorBackgroundChecked);

			this.setOnCheckedChangeListener(this);
			this.setOnLongClickListener(this);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public void customiseToggleButton(LinearLayout.LayoutParams params)
	{
		try
		{
			this.setLayoutParams(params);
			this.setBackgroundColor(colorBackgroundEmpty);
			this.setTextOn("");
			this.setTextOff("");
			this.setText("");
			this.setBackgroundResource(colorBackgroundChecked);
			this.setOnCheckedChangeListener(this);
			this.setOnLongClickListener(this);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean isCheckChanged()
	{
		return bIsCheckChanged;
	}

	public boolean isbIsCheckChanged()
	{
		return bIsCheckChanged;
	}

	public void setbIsCheckChanged(boolean bIsCheckChanged)
	{
		this.bIsCheckChanged = bIsCheckChanged;
	}

	@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		try
		{

			bIsCheckChanged = true;
			// The resource set just after this replaces the colour, which stays visible only when
			// that id is 0.
			this.setBackgroundColor(isChecked ? MyApplication.color_present : MyApplication.color_absent);

			if(isChecked){
				checkState = true;
				this.setBackgroundResource(colorBackgroundChecked);
			}else{
				checkState = false;
				this.setBackgroundResource(colorBackgroundUnChecked);
			}

			// Clearing focus takes it off any field in the activity that is still being edited.
			if (MainContainer.mActivity.getCurrentFocus() != null)
				MainContainer.mActivity.getCurrentFocus().clearFocus();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override public boolean onLongClick(View v)
	{
		try
		{

			// If the button was checked, setChecked fires onCheckedChanged, which sets the flag
			// and the cross background; the lines below undo both, so this order matters.
			// Returning true consumes the long click, so no toggling click follows it.
			this.setChecked(false);
			this.setBackgroundResource(0);
			this.setBackgroundColor(colorBackgroundEmpty);

			bIsCheckChanged = false;

			return true;

		} catch (Exception e)
		{
			e.printStackTrace();
			return false;

		}
	}

	@Override public void setEnabled(boolean enabled)
	{
		try
		{
			super.setEnabled(enabled);

			// On a checked button with its listener registered, setChecked(false) also runs
			// onCheckedChanged, which leaves bIsCheckChanged true.
			if (!enabled)
			{
				this.setChecked(false);
				this.setBackgroundResource(colorBackgroundUnChecked);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
