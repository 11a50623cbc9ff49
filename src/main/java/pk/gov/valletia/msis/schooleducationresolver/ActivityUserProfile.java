/*
 * Shows a read-only profile screen. onCreate sets the layout, initialises Globals and binds the
 * views. generateBody then fills the bound scroll layout with the first stored PersonInfo's name,
 * designation and phone number, followed by a button that closes the screen. Sizes and paddings
 * are fractions of the screen dimensions held in Globals.getUsage().
 */
package pk.gov.valletia.msis.schooleducationresolver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.PersonInfo;
import pk.gov.valletia.msis.schooleducationresolver.helpers.AppHelperFunctions;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;

public class ActivityUserProfile extends AppCompatActivity {

    @BindView(R.id.layout_scrollview)LinearLayout scrollviewLayout;
    @BindView(R.id.scrollview)ScrollView scrollView;
    Button buttonSubmit = null;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Globals.getInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input);
        // Globals must be initialised and the views bound before generateBody, which reads
        // Globals.getUsage().mContext and adds views to scrollviewLayout.
        Globals.getInstance(this);
        ButterKnife.bind(this);
        generateBody();
    }
    private void generateHeader()
    {
        // The header is 18% of the screen width tall, e.g. 194 px on a 1080 px wide screen.
        LinearLayout.LayoutParams layoutParamsMainContentLayout          = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (Globals.getUsage().mScreenWidth * 0.18));

        RelativeLayout header_layout = (RelativeLayout)findViewById(R.id.layout_header);
        header_layout.setLayoutParams(layoutParamsMainContentLayout);
        header_layout.setBackgroundResource(R.color.colorPrimary);


    }
    public void generateBody() {
        addDataBlock();
        addSubmitCancelButton();
    }

    public void addDataBlock()
    {
        LinearLayout dataBlock = new LinearLayout(Globals.getUsage().mContext);
        LinearLayout.LayoutParams layoutParams_dataBlock    = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dataBlock.setOrientation(LinearLayout.VERTICAL);
        dataBlock.setLayoutParams(layoutParams_dataBlock);
        dataBlock.setGravity(Gravity.CENTER_HORIZONTAL);
        List<PersonInfo> personInfos = PersonInfo.listAll(PersonInfo.class);
        // At least one PersonInfo row must exist in the local database; with an empty table get(0)
        // throws IndexOutOfBoundsException.
        PersonInfo organizerPersonInfo = personInfos.get(0);
        AppHelperFunctions.addDataRowDetail("Name",organizerPersonInfo.name,dataBlock);
        AppHelperFunctions.addDataRowDetail("Designation",organizerPersonInfo.designation,dataBlock);
        AppHelperFunctions.addDataRowDetail("Phone No.",organizerPersonInfo.phoneNumber,dataBlock);

        scrollviewLayout.addView(dataBlock);

    }
    public void addSubmitCancelButton()
    {
        // Padding is given as left, top, right, bottom; the top is 1% of screen height, e.g. 19 px
        // on a 1920 px tall screen.
        int[] padding_submit = {0,(int)(Globals.getUsage().mScreenHeight * 0.01),0,0};//left,top,etc

        LinearLayout submit_cancel_layout = new LinearLayout(Globals.getUsage().mContext);
        buttonSubmit = new Button(Globals.getUsage().mContext);

        LinearLayout.LayoutParams layoutParams_submit_block = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_submit_block.setMargins(0, 0, 0, (int) (Globals.getUsage().mScreenWidth * 0.005));
        submit_cancel_layout.setLayoutParams(layoutParams_submit_block);
        submit_cancel_layout.setOrientation(LinearLayout.VERTICAL);
        submit_cancel_layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Left padding becomes 2% of screen width, e.g. 21 px at 1080 px wide.
        padding_submit[0]= (int)(Globals.getUsage().mScreenWidth * 0.02);
        // The button is 39% of screen width wide, e.g. 421 px at 1080 px, and its text is the
        // go_back string.
        AppHelperFunctions.createButton(buttonSubmit, Globals.getUsage().mContext.getResources().getString(R.string.go_back), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.white), null, null, null, 1.68429E07F,
                (int) (Globals.getUsage().mScreenWidth * 0.39), LinearLayout.LayoutParams.WRAP_CONTENT, padding_submit);
        submit_cancel_layout.addView(buttonSubmit);
        scrollviewLayout.addView(submit_cancel_layout);
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity returns the user to the screen that opened it.
                finish();
            }
        });
    }
}
