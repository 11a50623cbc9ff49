/*
 * Builds the rows, headings, image strips and dialogs of a detail screen in code. Nearly every
 * margin, padding and width is a fraction of the screen width held in the shared Globals usage
 * object, which also supplies the Context and Activity, so Globals must be set up before any of
 * these calls. The row builders style their views on the calling thread and then attach them to
 * the given parent through the Activity's runOnUiThread. addImages and addImage turn a Base64
 * string into a thumbnail that opens PreviewPicture on tap, and long-pressing a value opens
 * showDialogAction to copy it.
 */
package pk.gov.valletia.msis.schooleducationresolver.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pk.gov.valletia.msis.R;


public class AppHelperFunctions
{


	/**
	 * Sizes the button with LinearLayout parameters, so it belongs in a LinearLayout parent.
	 * buttonMargins must hold at least four values, read as left, top, right and bottom. Applies
	 * the size, margins, label, background color and text color, zeroes the padding, centers the
	 * text and fixes the text size at 18.
	 */
	public static void createButton(Button button,String label,int buttonBackground,int textFlow,int textColor,Drawable buttonDrawable,Drawable buttonImage, String labelStyle,float labelSize,int buttonWidth,int buttonHeight,int buttonMargins[])
	{
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		layoutParams.setMargins(buttonMargins[0],buttonMargins[1],buttonMargins[2], buttonMargins[3]);
						
		button.setLayoutParams(layoutParams);
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundColor(buttonBackground);
		button.setTextColor(textColor);
		button.setText(label);
		button.setTextSize(18);

	}

	/**
	 * Shows a cancelable list dialog titled with the message, whose single item copies that same
	 * message to the clipboard and confirms with a short toast. Any exception, while building the
	 * dialog or while copying, is printed and swallowed, so the caller never sees a failure.
	 */
	public static void showDialogAction(final String msg) {
		try
		{
			// setup the alert builder
			String[] actionOptions= {"Copy to clipboard"};
			AlertDialog.Builder builder = new AlertDialog.Builder(Globals.getUsage().mContext);
			builder.setTitle(msg);
			builder.setItems(actionOptions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					try{
						ClipboardManager clipboard = (ClipboardManager) Globals.getUsage().mContext.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(msg);
						Toast.makeText(Globals.getUsage().mContext,"Copied to clipboard",Toast.LENGTH_SHORT).show();
					}catch (Exception ex){
						ex.printStackTrace();
					}

				}
			});
			builder.setCancelable(true);

			// create and show the alert dialog
			AlertDialog dialog = builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends a white label/value row to layoutPlan, skipping values that are null, blank or "-1"
	 * after trimming; for example " -1 " adds nothing while "0" is shown.
	 */
	public static void addDataRowDetail(String labelValue, String textValue, LinearLayout  layoutPlan){
		if(textValue!=null && !textValue.trim().equals("") && !textValue.trim().equals("-1")){
			LinearLayout layoutRow=new LinearLayout(Globals.getUsage().mContext);
			TextView textViewValue=new TextView(Globals.getUsage().mContext);
			TextView textViewLabel=new TextView(Globals.getUsage().mContext);
			LinearLayout.LayoutParams layoutParamsRow;
			layoutParamsRow=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Spacing scales with screen width: at 1080 px the bottom margin is 5 px (5.4
			// truncated by the int cast), the side padding is 10 px and the vertical padding is 32
			// px.
			layoutParamsRow.setMargins(0, 0, 0, (int)(0.005*(Globals.getUsage().mScreenWidth)));
			layoutRow.setLayoutParams(layoutParamsRow);
			layoutRow.setOrientation(LinearLayout.HORIZONTAL);
			layoutRow.setGravity(Gravity.CENTER_VERTICAL);
			layoutRow.setPadding((int)(0.01*(Globals.getUsage().mScreenWidth)),(int)(0.03*(Globals.getUsage().mScreenWidth)),(int)(0.01*(Globals.getUsage().mScreenWidth)),(int)(0.03*(Globals.getUsage().mScreenWidth)));
			layoutRow.setBackgroundColor((Color.WHITE));

			setTextViewDetail(textViewLabel);
			setTextViewDetail(textViewValue);
			textViewLabel.setText(labelValue);
			textViewValue.setText(textValue);

			// Overrides the black that setTextViewDetail applied, so this line must stay after
			// that call.
			textViewValue.setTextColor(Globals.getUsage().mContext.getResources().getColor(R.color.colorPrimary));


			// Views are built on the calling thread but join the hierarchy only on the UI thread.
			// The row is added to layoutPlan after both text views are already inside it.
			Globals.getUsage().mActivity.runOnUiThread(new Thread(new Runnable() {
				public void run() {

					layoutRow.addView(textViewLabel);
					layoutRow.addView(textViewValue);
					layoutPlan.addView(layoutRow);
				}
			}));

			// A long press on the value opens the copy dialog with the text currently shown.
			textViewValue.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showDialogAction(((TextView)v).getText().toString());
					return false;
				}
			});
		}
	}

	 /**
	  * Styles a detail cell at 47.5% of screen width, so two cells plus the row's 1% side paddings
	  * fit on one line: at 1080 px, 2 × 513 + 2 × 10 = 1046 px. The text wraps over several lines,
	  * black on white, left-aligned and vertically centered, and the cell takes no focus.
	  */
	 public static void setTextViewDetail(TextView textview) {

		LinearLayout.LayoutParams txtView = new LinearLayout.LayoutParams((int)((Globals.getUsage().mScreenWidth)*0.475),LinearLayout.LayoutParams.WRAP_CONTENT);
		textview.setLayoutParams(txtView);
		textview.setPadding((int)(0.02*(Globals.getUsage().mScreenWidth)),0,0,0);
		textview.setSingleLine(false);
		textview.setTypeface(null, Typeface.NORMAL);
		textview.setTextColor(Color.BLACK);
		textview.setBackgroundColor(Color.WHITE);
		textview.setEnabled(true);
		textview.setFocusable(false);
		textview.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

	}
	/**
	 * Makes pictureScrollLayout a full-width, centered horizontal strip and inserts it at index 0
	 * of the parent, so it appears above any children already there.
	 */
	public static void setImagesHorizontalScrollView(LinearLayout layoutRecruitmentPolicies,LinearLayout pictureScrollLayout){
		pictureScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);

		pictureScrollLayout.setPadding(0,0,0,0);						
		pictureScrollLayout.setLayoutParams(layoutParams);
		pictureScrollLayout.setGravity(Gravity.CENTER);
		layoutRecruitmentPolicies.addView(pictureScrollLayout, 0);
	}
	/**
	 * Wraps a horizontal strip in a HorizontalScrollView and inserts it at the top of the parent.
	 * The strip is indented by 30% of screen width (324 px at 1080). $recImage must not be null;
	 * an empty string yields an empty strip.
	 */
	public static void addImages(LinearLayout layoutRecruitmentPolicies,String $recImage) 
	{
		HorizontalScrollView pictureScroll=new HorizontalScrollView(Globals.getUsage().mContext);
		LinearLayout pictureScrollLayout=new LinearLayout(Globals.getUsage().mContext);
		pictureScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
		pictureScrollLayout.setPadding((int)(0.3*Globals.getUsage().mScreenWidth),0,0,0);
		if(!$recImage.equals("")){
			addImage($recImage,pictureScrollLayout);
		}


		pictureScroll.addView(pictureScrollLayout);
		layoutRecruitmentPolicies.addView(pictureScroll, 0);
	}

	/**
	 * Decodes a Base64 picture into a square thumbnail and appends it to layoutPictures; an empty
	 * string adds nothing.
	 */
	public static void addImage(String picture,LinearLayout layoutPictures) 
	{
		try
		{

			if(!picture.equals("")){

				ImageView imgViewPicture;
				imgViewPicture=new ImageView(Globals.getUsage().mContext);


				byte[] decodedString = android.util.Base64.decode(picture, Base64.DEFAULT);
				Bitmap bm = Utilities.getImage(decodedString);
				// If the bytes do not yield a bitmap, the view is still added, just without an
				// image.
				if (bm != null)
				{
					imgViewPicture.setImageBitmap(bm);
				}
				// The thumbnail is 18% of screen width per side with 1% margins, e.g. 194 px with
				// 10 px margins at 1080 px.
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int)(Globals.getUsage().mScreenWidth*0.18),(int)(Globals.getUsage().mScreenWidth*0.18));
				layoutParams.setMargins((int)(Globals.getUsage().mScreenWidth*0.01),(int)(Globals.getUsage().mScreenWidth*0.01),(int)(Globals.getUsage().mScreenWidth*0.01),(int)(Globals.getUsage().mScreenWidth*0.01));

				imgViewPicture.setLayoutParams(layoutParams);
				imgViewPicture.setPadding(0,0,0,0);
				imgViewPicture.setScaleType(ImageView.ScaleType.FIT_XY);
				// The tag keeps a bitmap made from the same decoded bytes, so the click handler
				// can hand it to PreviewPicture without the original string.
				imgViewPicture.setTag(Utilities.getImage(decodedString));
				layoutPictures.addView(imgViewPicture);
				imgViewPicture.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						PreviewPicture((Bitmap)v.getTag(),"");
					}
				});
			}
		}

		catch (Exception e)
		{
			// Malformed Base64 throws before addView, so no thumbnail is added and the error is
			// only printed.
			e.printStackTrace();
		}
	}
	/**
	 * Opens a dialog inflated from dialog_preview_image, which must contain an ImageView with id
	 * previewpicture. The bitmap is stretched with FIT_XY to 90% by 70% of screen width (972 × 756
	 * px at 1080), ignoring its aspect ratio. The dialog is shown before the image view is filled.
	 * The title is the given name, which is empty when the call comes from a thumbnail tap.
	 */
	public static void PreviewPicture(Bitmap picture,String pictureName)
	{

		Dialog dialog=new Dialog(Globals.getUsage().mContext);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dialog.setTitle(pictureName);
		LayoutInflater inflater = (LayoutInflater) Globals.getUsage().mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View viewDialog= inflater.inflate(R.layout.dialog_preview_image, null);
		dialog.setContentView(viewDialog);
		dialog.show();

		ImageView preview_picture=(ImageView) viewDialog.findViewById(R.id.previewpicture);


		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int)(Globals.getUsage().mScreenWidth*0.9),(int)(Globals.getUsage().mScreenWidth*0.7));
		layoutParams.setMargins(0,0,0,0);
		preview_picture.setLayoutParams(layoutParams);
		preview_picture.setPadding(0,0,0,0);
		preview_picture.setImageBitmap(picture);
		preview_picture.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Turns layoutBlock into a full-width vertical container with no margins or padding, its
	 * children centered horizontally on the data-block background color.
	 */
	public static void setDataBlockLayout(LinearLayout layoutBlock) {
		LinearLayout.LayoutParams layoutParams;
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);
		layoutBlock.setPadding(0, 0, 0, 0);
		layoutBlock.setOrientation(LinearLayout.VERTICAL);
		layoutBlock.setLayoutParams(layoutParams);
		layoutBlock.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutBlock.setBackgroundColor(Globals.getUsage().mContext.getResources().getColor(R.color.data_block_color));
	}

	/**
	 * Adds a centered heading bar in the primary color to mainLayout.
	 */
	public  static void addDataLabelRow(final String labelText, final LinearLayout mainLayout) {

		LinearLayout layoutRow = new LinearLayout(Globals.getUsage().mContext);
		final TextView textViewLabel = new TextView(Globals.getUsage().mContext);
		setHeadingLayoutRow(layoutRow);

		LinearLayout.LayoutParams layoutParams;
		// Replaces the parameters set by setHeadingLayoutRow. The height stays at 12%, but the 3%
		// top margin becomes 1% top and bottom margins, while the 2% vertical padding remains.
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.12 * (Globals.getUsage().mScreenWidth)));

		layoutParams.setMargins(0, (int) (0.01 * (Globals.getUsage().mScreenWidth)), 0, (int) (0.01 * (Globals.getUsage().mScreenWidth)));
		layoutRow.setLayoutParams(layoutParams);
		layoutRow.setBackgroundColor(Globals.getUsage().mContext.getResources().getColor(R.color.colorPrimary));

		setLabelTextView(textViewLabel, labelText);
		textViewLabel.setBackgroundColor(Globals.getUsage().mContext.getResources().getColor(R.color.colorPrimary));
		textViewLabel.setGravity(Gravity.CENTER);
		layoutRow.setGravity(Gravity.CENTER);
		// Overrides the 45% width from setLabelTextView, so the label fills the bar and its text
		// centers across the full width.
		textViewLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Attaching happens on the UI thread, as in addDataRowDetail.
		Globals.getUsage().mActivity.runOnUiThread(new Thread(new Runnable() {
			public void run() {

				layoutRow.addView(textViewLabel);
				mainLayout.addView(layoutRow);
			}
		}));

	}

	/**
	 * Adds a multi-line paragraph row 96% of screen width wide, with right-aligned text. The row
	 * keeps the heading row's orientation and vertical padding, but wrap-content replaces the
	 * fixed 12% height so long text can grow.
	 */
	public  static void addDataParagraph(final String labelText, final LinearLayout mainLayout) {

		LinearLayout layoutRow = new LinearLayout(Globals.getUsage().mContext);
		final TextView textViewLabel = new TextView(Globals.getUsage().mContext);
		setHeadingLayoutRow(layoutRow);

		LinearLayout.LayoutParams layoutParams;
		layoutParams = new LinearLayout.LayoutParams((int) ((Globals.getUsage().mScreenWidth) * 0.96), LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, (int) (0.01 * (Globals.getUsage().mScreenWidth)), 0, 0);
		layoutRow.setLayoutParams(layoutParams);

		textViewLabel.setPadding((int) (0.02 * (Globals.getUsage().mScreenWidth)), 0, 0, 0);
		textViewLabel.setSingleLine(false);
		textViewLabel.setTypeface(null, Typeface.NORMAL);
		textViewLabel.setTextColor(Color.BLACK);
		textViewLabel.setBackgroundColor(Color.WHITE);
		textViewLabel.setEnabled(true);
		textViewLabel.setFocusable(false);
		textViewLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		textViewLabel.setText(labelText);

		// Replaces the black set a few steps earlier; the final text color comes from this
		// resource.
		textViewLabel.setTextColor(Globals.getUsage().mContext.getResources().getColor(R.color.detail_values_text_color));

		textViewLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		Globals.getUsage().mActivity.runOnUiThread(new Thread(new Runnable() {
			public void run() {

				layoutRow.addView(textViewLabel);
				mainLayout.addView(layoutRow);
			}
		}));

	}

	/**
	 * Gives a row heading geometry: full width, a height of 12% of screen width, a 3% top margin
	 * and 2% top and bottom padding, e.g. 129, 32 and 21 px at 1080. Callers that set their own
	 * layout parameters afterwards replace the height and margin but keep the padding and
	 * orientation.
	 */
	public static void setHeadingLayoutRow(LinearLayout layoutRow) {
		LinearLayout.LayoutParams layoutParams;
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.12 * (Globals.getUsage().mScreenWidth)));

		layoutParams.setMargins(0, (int) (0.03 * (Globals.getUsage().mScreenWidth)), 0, 0);
		layoutRow.setLayoutParams(layoutParams);
		layoutRow.setOrientation(LinearLayout.HORIZONTAL);
		layoutRow.setGravity(Gravity.CENTER_VERTICAL);
		layoutRow.setPadding(0, (int) (0.02 * (Globals.getUsage().mScreenWidth)), 0, (int) (0.02 * (Globals.getUsage().mScreenWidth)));
	}

	/**
	 * Styles a heading label as bold white text at size 18, 45% of screen width wide and filling
	 * the row height, with a 2% left indent. Callers may override the width or gravity afterwards.
	 */
	public  static void setLabelTextView(TextView textview, String labelValue) {

		textview.setTypeface(null, Typeface.BOLD);

		LinearLayout.LayoutParams txtView = new LinearLayout.LayoutParams((int) ((Globals.getUsage().mScreenWidth) * 0.45), LinearLayout.LayoutParams.MATCH_PARENT);
		textview.setLayoutParams(txtView);
		textview.setText(labelValue);
		textview.setTypeface(null, Typeface.BOLD);
		textview.setTextColor(Color.WHITE);
		textview.setTextSize(18);
		textview.setPadding((int) (0.02 * (Globals.getUsage().mScreenWidth)), 0, 0, 0);
		textview.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

	}


}
