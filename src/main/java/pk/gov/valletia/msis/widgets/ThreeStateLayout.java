/*
 * A LinearLayout with no behaviour of its own, whose three constructors mirror LinearLayout's so
 * it can be built in code or inflated from XML.
 */
package pk.gov.valletia.msis.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ThreeStateLayout extends LinearLayout {

  public ThreeStateLayout(Context context) {
    super(context);
  }

  public ThreeStateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ThreeStateLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
}
