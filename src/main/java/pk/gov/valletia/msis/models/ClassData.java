/*
 * Class and section record built on CommonInfo. It overrides the inherited class and section
 * accessors to use its own fields, and it adds an enrolled-students count and an scs_status value.
 * getContentValues extends the parent's map with these values.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;

public class ClassData extends CommonInfo {

    private String class_id = "";
    private String class_name = "";
    private String class_section_id = "";
    private String class_section_name = "";
    /**
     * The count is kept as a string and defaults to "0", so a new object writes "0" rather than
     * null or an empty string.
     */
    private String enrolled_students = "0";
    /**
     * scs_status is held here but is not written by getContentValues.
     */
    private String scs_status = "";

    public String getScs_status() {
        return scs_status;
    }

    public void setScs_status(String scs_status) {
        this.scs_status = scs_status;
    }

    public String getEnrolled_students() {
        return enrolled_students;
    }

    public void setEnrolled_students(String enrolled_students) {
        this.enrolled_students = enrolled_students;
    }

    /**
     * These overrides read and write this class's private fields, so values set through them, even
     * from a CommonInfo reference, are the ones getContentValues writes.
     */
    @Override
    public String getClass_id() {
        return class_id;
    }

    @Override
    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    @Override
    public String getClass_name() {
        return class_name;
    }

    @Override
    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    @Override
    public String getClass_section_id() {
        return class_section_id;
    }

    @Override
    public void setClass_section_id(String class_section_id) {
        this.class_section_id = class_section_id;
    }

    @Override
    public String getClass_section_name() {
        return class_section_name;
    }

    @Override
    public void setClass_section_name(String class_section_name) {
        this.class_section_name = class_section_name;
    }

    @Override
    public ContentValues getContentValues() {
        // Adds five columns to the parent's map. If the parent already put one of these keys, this
        // class's value replaces it. scs_status and the section fields are read only through their
        // getters here.
        ContentValues values = super.getContentValues();
        values.put("class_section_id", getClass_section_id());
        values.put("class_section_name", getClass_section_name());
        values.put("class_id", getClass_id());
        values.put("enrolled_students", getEnrolled_students());
        values.put("class_name", getClass_name());
        return values;
    }



}
