/*
 * An AppCompatEditText that loads a bold or light asset font according to the first boolean of the
 * HelveticaFont styleable, then forces the app text colour.
 */
package pk.gov.valletia.msis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import pk.gov.valletia.msis.R;

public class HelveticaEditText extends AppCompatEditText {
	
	public HelveticaEditText(Context context) {
		this(context, null);
	}

	public HelveticaEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public HelveticaEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor preview the constructor stops here, so neither the asset font nor
		// the forced colour is applied there.
		if(isInEditMode())
			return;
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HelveticaFont);
		
		if(a != null) {
			Typeface customFont;
			// select typeface
			if(a.getBoolean(0, false)) {
				customFont = Typeface.createFromAsset(context.getAssets(), "font/Helvetica_Bold.ttf");
            }else {
				customFont = Typeface.createFromAsset(context.getAssets(), "font/HelvLight_Regular.ttf");
            }
			
			// Apply typeface
			int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
			setTypeface(customFont, style);
			a.recycle();
		}
		// Set last, so it replaces any textColor given in XML or a style.
		setTextColor(context.getResources().getColor(R.color.app_text_color));
	}
	
}
