/*
 * Linear layout manager that scrolls vertically only when isScrollEnabled is true and the base
 * class agrees; the flag starts false.
 */
package pk.gov.valletia.msis.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager
{

    private boolean isScrollEnabled = false;

    public CustomLinearLayoutManager(Context context)
    {
        super(context);
    }

    @Override
    public boolean canScrollVertically()
    {
        return isScrollEnabled && super.canScrollVertically();
    }
}
