/*
 * Holds one row of class-level counts and labels as plain strings, along with the screen type it
 * belongs to, and has no logic beyond getters and setters. Every count is a String, so any sum or
 * comparison has to parse it where it is used. Each field stays null until its setter is called.
 */
package pk.gov.valletia.msis.models;

import pk.gov.valletia.msis.helpers.Constants;

/**
 * There is no constructor of its own, so an instance starts empty and is filled one field at a
 * time through the setters.
 */
public class Summary {
    /**
     * This count and the others below are kept as text, not numbers, so a value that was never set
     * is null rather than zero.
     */
    private String total_students;
    private String student_in_class;
    private String class_id;
    private String class_name;
    private String absent_count;
    private String present_count;
    /**
     * This is the only field that is not a String. Nothing here gives it a default, so code that
     * switches on getScreenType must handle null.
     */
    private Constants.ScreenType screenType;
    /**
     * class_section_id and class_section_name are set apart from class_id and class_name. No
     * setter keeps the pairs in step.
     */
    private String class_section_id;
    private String enrolled_count;
    private String rejected_count;
    private String pending_count;
    private String class_section_name;

    public Constants.ScreenType getScreenType() {
        return screenType;
    }

    public void setScreenType(Constants.ScreenType screenType) {
        this.screenType = screenType;
    }

    public String getClass_section_name() {
        return class_section_name;
    }

    public void setClass_section_name(String class_section_name) {
        this.class_section_name = class_section_name;
    }

    public String getPending_count() {
        return pending_count;
    }

    public void setPending_count(String pending_count) {
        this.pending_count = pending_count;
    }

    public String getRejected_count() {
        return rejected_count;
    }

    public void setRejected_count(String rejected_count) {
        this.rejected_count = rejected_count;
    }

    public String getEnrolled_count() {
        return enrolled_count;
    }

    public void setEnrolled_count(String enrolled_count) {
        this.enrolled_count = enrolled_count;
    }

    public String getClass_section_id() {
        return class_section_id;
    }

    public void setClass_section_id(String class_section_id) {
        this.class_section_id = class_section_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getPresent_count() {
        return present_count;
    }

    public void setPresent_count(String present_count) {
        this.present_count = present_count;
    }

    public String getAbsent_count() {
        return absent_count;
    }

    public void setAbsent_count(String absent_count) {
        this.absent_count = absent_count;
    }

    public String getStudent_in_class() {
        return student_in_class;
    }

    public void setStudent_in_class(String student_in_class) {
        this.student_in_class = student_in_class;
    }

    public String getTotal_students() {
        return total_students;
    }

    public void setTotal_students(String total_students) {
        this.total_students = total_students;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }
}
