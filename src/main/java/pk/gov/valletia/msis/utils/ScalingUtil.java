/*
 * Scales a view tree from a 600×976 px reference layout to the current screen. The constructor
 * measures the display and sets widthRatio, heightRatio, aspectRatioFactor (the smaller of the
 * two) and textScalingFactor. The factors and screen size are kept in static fields shared by all
 * instances. scaleRootView then walks the views recursively and multiplies fixed sizes, margins,
 * padding and text sizes. A ScalingUtil must be constructed before the static resize helpers are
 * used, since their factors start at 0.
 */
package pk.gov.valletia.msis.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class ScalingUtil {

    public static final double standardWidth = 600;
    public static final double standardHeight = 976;
    public static final double standardDensity = 1;

    private static final String TAG_CONSTANT = "constant";
    private static final String TAG_WIDTH_CONSTANT = "constantWidth";
    private static final String TAG_HEIGHT_CONSTANT = "constantHeight";

    public double widthRatio = 0;
    public double heightRatio = 0;
    public static double aspectRatioFactor;

    public static double textScalingFactor;

    public float currentDensity = 0;

    public static int width;
    public static int height;

    public ScalingUtil(Activity context) {
        width = getScreenWidth(context);
        height = getScreenHeight(context);

        widthRatio = (double) width / standardWidth;
        heightRatio = (double) height / standardHeight;

        // Using the smaller ratio keeps a scaled box within the screen on both axes. For example,
        // 1080×1920 gives widthRatio 1.8 and heightRatio about 1.967, so aspectRatioFactor is 1.8.
        aspectRatioFactor = Math.min(widthRatio, heightRatio);

        currentDensity = context.getResources().getDisplayMetrics().density;
        // At density 3 on that screen this is 1.8 / 3 = 0.6, so 30 px text becomes 18 px.
        textScalingFactor = Math.min(widthRatio, heightRatio) * (1 / (double) currentDensity);
    }


    public ScalingUtil(Fragment fragment) {
        // fragment.getActivity() must be non-null, so the fragment has to be attached.
        this(fragment.getActivity());
    }


    public static int getScreenWidth(Context c) {

        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when getIdentifier finds no such resource.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Each call multiplies the current values again, so scaling the same view twice compounds the
     * factors. RecyclerView items only get width and height scaled; views with other margin layout
     * params get sizes, margins and padding scaled. Views with plain or no layout params still get
     * text scaling and recursion.
     */
    public void scaleRootView(View view) {
        if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // WRAP_CONTENT and MATCH_PARENT are negative sentinels, so they are left out of the
            // multiplication to keep their meaning.
            if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT
                    && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.width = (int) (layoutParams.width * aspectRatioFactor);
            if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
                    && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.height = (int) (layoutParams.height * aspectRatioFactor);

            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            String tag = "";
            if (view.getTag() != null) {
                tag = view.getTag().toString();
            }
            if (layoutParams != null) {
                // Tag "constant" fixes both size values, "constantWidth" fixes only width, and
                // "constantHeight" (any case) fixes only height. Margins and padding are scaled in
                // every case.
                if (!tag.contentEquals(TAG_CONSTANT)){
                    if (!tag.contentEquals(TAG_WIDTH_CONSTANT)){
                        if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT
                                && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT)
                            layoutParams.width = (int) (layoutParams.width * aspectRatioFactor);
                    }

                    if (!tag.equalsIgnoreCase(TAG_HEIGHT_CONSTANT)){
                        if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
                                && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT)
                            layoutParams.height = (int) (layoutParams.height * aspectRatioFactor);
                    }

                }

                // Horizontal margins use widthRatio and vertical ones heightRatio, and the cast
                // truncates: 10 px × 1.8 gives 18, and 5 px × 1.967 gives 9.
                layoutParams.leftMargin = (int) (layoutParams.leftMargin * widthRatio);
                layoutParams.rightMargin = (int) (layoutParams.rightMargin * widthRatio);
                layoutParams.topMargin = (int) (layoutParams.topMargin * heightRatio);
                layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * heightRatio);

                view.setLayoutParams(layoutParams);
                view.setPadding((int) (view.getPaddingLeft() * widthRatio), (int) (view.getPaddingTop() * heightRatio),
                        (int) (view.getPaddingRight() * widthRatio), (int) (view.getPaddingBottom() * heightRatio));
            }
        }

        if (view instanceof TextView) {
            TextView text = (TextView) view;
            float textSize = (float) (text.getTextSize() * textScalingFactor);
            // On screens at most 240 px wide or 320 px high, 1.2 px is added after scaling.
            if (width <= 240 || height <= 320)
                textSize += 1.2f;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // A container's own sizes are scaled before those of its children.
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                scaleRootView(container.getChildAt(i));
            }
        }
    }
    /**
     * Applies the same text rule as scaleRootView to a single TextView without touching its
     * layout; repeated calls compound.
     */
    public void changeTextViewSize(TextView text){
        float textSize = (float) (text.getTextSize() * textScalingFactor);
        if (width <= 240 || height <= 320)
            textSize += 1.2f;
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Returns an unrounded double, so the caller chooses the rounding; for example, 100 at factor
     * 1.8 gives 180.0.
     */
    public static double resizeDimension(int dimension) {
        return dimension * aspectRatioFactor;
    }

    public static double resizeTextSize(int textSize) {
        return textSize * textScalingFactor;
    }
}
