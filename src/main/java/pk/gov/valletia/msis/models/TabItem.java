/*
 * Describes one tab: a title, the screen type it leads to and a few int settings, most of them set
 * through setters after construction.
 */
package pk.gov.valletia.msis.models;

import pk.gov.valletia.msis.helpers.Constants;

public class TabItem {
    private String title;
    private int drawable;
    private Constants.ScreenType screenType;
    private int drawable_pressed;
    private int class_number;
    private int colSpan;

    /**
     * Only the title and the screen type are required. class_number is set to 0 explicitly, and
     * drawable, drawable_pressed and colSpan also start at Java's default of 0.
     */
    public TabItem(String title, Constants.ScreenType screenType) {
        this.title = title;
        this.screenType = screenType;
        this.class_number = 0;
    }


    /**
     * Every tab reports 0 here until setClass_number is called.
     */
    public int getClass_number() {
        return class_number;
    }

    public void setClass_number(int class_number) {
        this.class_number = class_number;
    }


    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Constants.ScreenType getScreenType() {
        return screenType;
    }

    public void setScreenType(Constants.ScreenType screenType) {
        this.screenType = screenType;
    }
}
