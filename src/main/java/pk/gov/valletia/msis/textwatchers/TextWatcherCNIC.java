/*
 * Restricts an EditText to numeric input of at most 13 characters, set once in the constructor. It
 * also offers a shared InputFilter that drops some insertions; the watcher callbacks change
 * nothing.
 */
package pk.gov.valletia.msis.textwatchers;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherCNIC implements TextWatcher {
    private EditText editText = null;
    String text = "";
    /**
     * Drops an insertion only when the whole inserted text is one contiguous run inside the string
     * below: returning "" drops it, null keeps it. A typed "a" is dropped, but a pasted "1a" is
     * kept.
     */
    public static InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            if (source != null
                    && "~#^|$%*!@/()'.\":;,?{}=!$^';,?×÷<>{}+ abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                    .contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    public TextWatcherCNIC(EditText et) {
        this.editText = et;
        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces every filter already on the field, so only the 13-character limit
        // stays unless filter is put in the same array.
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
