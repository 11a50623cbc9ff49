/*
 * A TextView that applies an asset font, chosen from the HelveticaFont styleable, and the app text
 * colour when it is built. Later, code can switch between the bold and light fonts through
 * setTypeFace.
 */
package pk.gov.valletia.msis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import pk.gov.valletia.msis.R;

public class HelveticaTextView extends TextView {
	
	public HelveticaTextView(Context context) {
		this(context, null);
	}

	public HelveticaTextView(Context context, AttributeSet attrs) {
		// Passes 0, so no default style attribute is looked up from the theme.
		this(context, attrs, 0);
	}

	public HelveticaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// In the layout editor preview the constructor returns here, skipping the font and the
		// colour.
		if (isInEditMode()) 
            return;
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HelveticaFont);
		
		if (a != null) {

            Typeface customFont;
            // select typeface
            if (a.getBoolean(0, false))
                customFont = Typeface.createFromAsset(context.getAssets(), "font/Helvetica_Bold.ttf");
            else
                customFont = Typeface.createFromAsset(context.getAssets(), "font/HelvLight_Regular.ttf");

            // Apply typeface
            int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
            setTypeface(customFont, style);
            a.recycle();
        }
		// Applied after the XML attributes, so it overrides any textColor set there.
		setTextColor(context.getResources().getColor(R.color.app_text_color));
	}

    /**
     * Makes the same font choice as the constructor, but driven by isBold. Each call loads the
     * font file from assets again and keeps the current style.
     */
    public void setTypeFace(Context context,boolean isBold){
            Typeface customFont;
            // select typeface
            if (isBold)
                customFont = Typeface.createFromAsset(context.getAssets(), "font/Helvetica_Bold.ttf");
            else
                customFont = Typeface.createFromAsset(context.getAssets(), "font/HelvLight_Regular.ttf");

            // Apply typeface
            int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
            setTypeface(customFont, style);
    }
	
}
