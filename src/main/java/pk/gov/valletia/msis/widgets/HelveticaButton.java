/*
 * A Button that applies a font from the app's assets, chosen by the first boolean of the
 * HelveticaFont styleable. True loads the bold TTF; false or unset loads the light OTF.
 */
package pk.gov.valletia.msis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import pk.gov.valletia.msis.R;

public class HelveticaButton extends Button {

	public HelveticaButton(Context context) {
		this(context, null);
	}

	public HelveticaButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public HelveticaButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HelveticaFont);

		if (a != null) {
			Typeface customFont;
			// select typeface
			if (a.getBoolean(0, false))	{  // apply bold
				customFont = Typeface.createFromAsset(context.getAssets(), "font/Helvetica_Bold.ttf");
            } else { // apply light
				customFont = Typeface.createFromAsset(context.getAssets(), "font/Helvetica_Light.otf");
            }

			// Apply typeface
			int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
			// Keeps the style of the typeface the button already had, and falls back to NORMAL
			// when none is set.
			setTypeface(customFont, style);
			a.recycle();
		}
	}

}
