/*
 * Builds EditText cells for table rows and linear layouts, taking colours from the app's resources
 * and input rules chosen per use. A constructor picks the text and background colours, and some
 * also set text, gravity and a read-only number or text mode. A customiseEditText call then
 * applies the layout params, those colours and 10 px padding. Each setInputType method replaces
 * the input type, gravity and the whole filter array, so the last one called wins. Read-only mode
 * comes from the overridden setEnabled, which removes click and focus.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;

public class CustomEditText extends EditText
{

    /**
     * Always null, so every constructor builds the view with no XML attributes.
     */
    private static AttributeSet ATTRIBUTE_SET = null;
    private int colorBackground;
    private int colorText;
    private Activity context;

    public CustomEditText(Activity context)
    {
        super(context, ATTRIBUTE_SET);

        // The background here is the single-row body colour; the boolean constructors take theirs
        // from changeBackground instead.
        colorBackground = MyApplication.getInstance().getResources().getColor(R.color.row_body_background_single);
        colorText = MyApplication.getInstance().getResources().getColor(R.color.row_body_text);
    }

    public CustomEditText(boolean value, Activity context)
    {
        super(context, ATTRIBUTE_SET);
        colorText = MyApplication.getInstance().getResources().getColor(R.color.row_body_text);
        changeBackground(value);
    }

    /**
     * Read-only centred number cell; it uses the app text colour rather than the row body text
     * colour.
     */
    public CustomEditText(boolean value, String text, Activity context)
    {
        super(context, ATTRIBUTE_SET);
        colorText = MyApplication.getInstance().getResources().getColor(R.color.app_text_color);
        this.setText(text);
        changeBackground(value);
        this.setGravity(Gravity.CENTER);
        setInputTypeNumberNonEditable();

    }

    /**
     * Read-only text cell with the row heading background.
     */
    public CustomEditText(String text, Activity context)
    {
        super(context, ATTRIBUTE_SET);
        colorBackground = MyApplication.getInstance().getResources().getColor(R.color.row_heading_background);
        colorText = MyApplication.getInstance().getResources().getColor(R.color.app_text_color);
        this.setText(text);
        setInputTypeTextNonEditable();
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Changes only click and focus and leaves the view's enabled flag as it is, so the text keeps
     * its normal look while false stops the field taking focus or input.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        this.setClickable(enabled);
        this.setFocusable(enabled);
        this.setFocusableInTouchMode(enabled);
    }

    public void changeBackground(boolean value)
    {
        // true picks the app's dark row colour and false the light one; the value is kept for
        // later customise calls.
        colorBackground = value ? MyApplication.color_normal_dark : MyApplication.color_normal_light;
        this.setBackgroundColor(colorBackground);
    }

    /**
     * Uses whatever colorBackground and colorText the constructor or changeBackground left; any
     * exception is printed and swallowed, so the view may stay partly styled.
     */
    public void customiseEditText(TableRow.LayoutParams params)
    {
        try
        {
            this.setLayoutParams(params);
            this.setBackgroundColor(colorBackground);
            this.setTextColor(colorText);
            this.setPadding(10, 10, 10, 10);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void customiseEditText(LinearLayout.LayoutParams params)
    {
        try
        {
            this.setLayoutParams(params);
            this.setBackgroundColor(colorBackground);
            this.setTextColor(colorText);
            this.setPadding(10, 10, 10, 10);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A header call stores the table header colour in colorBackground, so later plain customise
     * calls keep the header background.
     */
    public void customiseEditText(TableRow.LayoutParams params, boolean header)
    {
        try
        {

            this.setLayoutParams(params);
            if (header)
            {
                colorBackground = MyApplication.getInstance().getResources().getColor(R.color.table_header_background);
                this.setBackgroundColor(colorBackground);
            } else
                this.setBackgroundColor(colorBackground);
            this.setTextColor(colorText);
            this.setPadding(10, 10, 10, 10);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void customiseEditText(LinearLayout.LayoutParams params, boolean header)
    {
        try
        {
            this.setLayoutParams(params);
            if (header)
            {
                colorBackground = MyApplication.getInstance().getResources().getColor(R.color.table_header_background);
                this.setBackgroundColor(colorBackground);
            } else
                this.setBackgroundColor(colorBackground);
            this.setTextColor(colorText);
            this.setPadding(10, 10, 10, 10);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setInputTypeNumberNonEditable()
    {
        // The setEnabled(false) below is the override above, so the field can't gain focus; the
        // hint shows only while the text is empty.
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.setGravity(Gravity.CENTER);
        this.setEnabled(false);
        this.setHint("Enter Number");
    }

    public void setInputTypeTextNonEditable()
    {
        this.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setEnabled(false);
    }

    public void setInputTypeNumberEditable()
    {
        // Default cap of 7 digits: 1234567 fits, and an eighth typed digit is dropped.
        this.setInputTypeNumberEditable(7);
        this.setHint("Enter Number");
    }

    public void setInputTypeNumberEditable(int limit)
    {
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.setGravity(Gravity.CENTER);
        // Replaces any filters set before, including the letter-and-digit filter of the text mode.
        this.setFilters(new InputFilter[]
                {new InputFilter.LengthFilter(limit)});
    }

    public void setInputTypeTextEditableNoLimit()
    {
        // -1 is the no-limit marker checked in the private overload.
        setInputTypeTextEditable(-1);
    }

    public void setInputTypeTextEditable()
    {
        setInputTypeTextEditable(50);
    }


    private void setInputTypeTextEditable(int limit)
    {
        this.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Only letters, digits and whitespace are accepted
        InputFilter filter = new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // Rejects the whole inserted chunk if any one char is not a letter, digit or
                // whitespace: typing "a" passes, but pasting "ab-c" inserts nothing, because the
                // empty string replaces the source range.
                for (int i = start; i < end; i++)
                {
                    if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.isWhitespace(source.charAt(i)))
                    {
                        return "";
                    }
                }
                // null keeps the source text unchanged.
                return null;
            }
        };
        // Filters run in array order, so text is first cut to the limit (for example 50) and then
        // character-checked.
        if (limit == -1)
            this.setFilters(new InputFilter[]{filter});
        else
            this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit), filter});

    }

    /**
     * This overload takes a String, so calls with a String argument land here rather than on
     * TextView's setError(CharSequence). A non-null message shows white-on-black text with the
     * custom icon; null clears the error.
     */
    public void setError(String msg)
    {
        // null clears the error through TextView's own method; the cast selects its CharSequence
        // overload.
        if (msg == null)
        {
            super.setError((CharSequence) null);
            return;
        }

        // Error message foreground & background color
        String mError = String.format("<font color='%s'; background-color='%s'>%s</font>", "white", "black", msg);

        // Custom error icon
        Drawable icon = getResources().getDrawable(R.drawable.ic_action_error);
        // The two-argument setError expects the icon's bounds to be set already, so they are set
        // to its intrinsic size.
        Rect rect = new Rect(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        icon.setBounds(rect);
        // Html.fromHtml turns the font tag into spans for the popup text.
        this.setError(Html.fromHtml(mError), icon);
    }


}
