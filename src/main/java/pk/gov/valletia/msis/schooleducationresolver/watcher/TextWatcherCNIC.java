/*
 * Formats a 13-digit CNIC in an EditText as the user types, putting dashes after the 5th and 12th
 * digits. The constructor sets a numeric keypad and a 15-character limit, and onTextChanged
 * rewrites the text when it reaches one of two lengths.
 */
package pk.gov.valletia.msis.schooleducationresolver.watcher;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherCNIC implements TextWatcher{

    private EditText editText = null;

    public TextWatcherCNIC(EditText editText) {
        this.editText = editText;
        //set the number only keypad
        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        //limit the length to a formatted CNIC (13 digits and two dashes)
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        try
        {
            //for CNIC
            String currentStr = editText.getText().toString();

            // At 14 characters, substring(5,6) is taken to be the existing dash and is skipped.
            // For example, 12345-12345678 becomes 12345-1234567-8. The endsWith check leaves
            // 12345-1234567- alone, which is what deleting the last digit gives.
            if(currentStr.length() == 14 && !currentStr.endsWith("-"))
            {

                currentStr = String.format("%s-%s-%s",
                        currentStr.substring(0,5),
                        currentStr.substring(6,13),
                        currentStr.substring(13));
                editText.setText(currentStr);

                //move the cursor to the end
                editText.setSelection(editText.getText().toString().length());

            }
            else if(currentStr.length() == 6 && !currentStr.endsWith("-"))
            {
                // For example, 123456 becomes 12345-6. The new lengths, 7 and 15, match neither
                // branch, so the watcher call caused by setText does not reformat again.
                currentStr = String.format("%s-%s", currentStr.substring(0,5), currentStr.substring(5));
                editText.setText(currentStr);

                //move the cursor to the end
                editText.setSelection(editText.getText().toString().length());

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override public void afterTextChanged(Editable s) { }
}
