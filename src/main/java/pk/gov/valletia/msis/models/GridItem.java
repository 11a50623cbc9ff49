/*
 * Describes one cell of a grid screen: its title, a ScreenType, two drawable ints for normal and
 * pressed looks, a class number, a Class<?> reference, a column span and an optional layout id.
 * Values are stored exactly as passed in, and every field can be changed later through its setter.
 */
package pk.gov.valletia.msis.models;

import pk.gov.valletia.msis.helpers.Constants.ScreenType;

public class GridItem {
	private String title;
	private int drawable;
	private int class_number;
	private int colSpan;
	private Class<?> grid_class;
	private ScreenType screenType;
	private int drawable_pressed;
	private int layout_id;

	/**
	 * Seven-argument form; layout_id is not set here, so it stays 0, and getLayout_id returns 0
	 * for items built this way.
	 */
	public GridItem(String title, ScreenType screenType, int drawable, int drawable_pressed,
			int class_number, Class<?> grid_class, int colSpan) {
		this.grid_class = grid_class;
		this.screenType = screenType;
		this.title = title;
		this.drawable = drawable;
		this.class_number = class_number;
		this.colSpan = colSpan;
		this.drawable_pressed = drawable_pressed;
	}

	/**
	 * Same as the seven-argument form plus layout_id; argument order matters because several
	 * parameters are ints, and a swapped drawable or colSpan compiles without error.
	 */
	public GridItem(String title, ScreenType screenType, int drawable, int drawable_pressed,
					int class_number, Class<?> grid_class, int colSpan,int layout_id) {
		this.grid_class = grid_class;
		this.screenType = screenType;
		this.title = title;
		this.drawable = drawable;
		this.class_number = class_number;
		this.colSpan = colSpan;
		this.drawable_pressed = drawable_pressed;
		this.layout_id = layout_id;
	}

	public int getLayout_id() {
		return layout_id;
	}

	public void setLayout_id(int layout_id) {
		this.layout_id = layout_id;
	}

	public int getDrawable_pressed() {
		return drawable_pressed;
	}

	public void setDrawable_pressed(int drawable_pressed) {
		this.drawable_pressed = drawable_pressed;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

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

	public Class<?> getGrid_class() {
		return grid_class;
	}

	public void setGrid_class(Class<?> grid_class) {
		this.grid_class = grid_class;
	}

	public ScreenType getScreenType() {
		return screenType;
	}

	public void setScreenType(ScreenType screenType) {
		this.screenType = screenType;

	}

}
