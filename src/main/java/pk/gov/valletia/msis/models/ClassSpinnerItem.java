/*
 * A spinner entry for a class and its section, with its own id, names, section and enrolled-count
 * fields. toString returns the class name, so anything that renders items through toString shows
 * that name. The no-argument constructor calls reset; the two-argument constructor sets only the
 * class id and name.
 */
package pk.gov.valletia.msis.models;

public class ClassSpinnerItem extends SpinnerItem {
    /**
     * row id, -1 after reset
     */
    private int pk_id;
    /**
     * class identity
     */
    private String class_id;
    /**
     * name of the class
     */
    private String class_name;
    /**
     * identity of the section
     */
    private String class_section_id;
    /**
     * name of the section
     */
    private String class_section_name;

    private String enrolled_students;
    /**
     * item_name is separate from class_name and is not changed by reset or used by toString.
     */
    private String item_name;

    @Override
    public String getItem_name() {
        return item_name;
    }

    @Override
    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public ClassSpinnerItem() {
        reset();
    }

    /**
     * This constructor does not call reset itself and sets only the class id and name. The section
     * fields, enrolled count and item_name are left unset here.
     */
    public ClassSpinnerItem(String class_id, String class_name) {
        this.class_id = class_id;
        this.class_name = class_name;
    }


    @Override
    public void reset() {
        // Clears only pk_id, the class id and the class name. The section id and name, the
        // enrolled count and item_name keep whatever values they had.
        pk_id = -1;
        class_id = "";
        class_name = "";
    }

    @Override
    public String toString() {
        // After reset this shows an empty string. If class_name is set to null, it returns null.
        return class_name;
    }

    public String getEnrolled_students() {
        return enrolled_students;
    }

    public void setEnrolled_students(String enrolled_students) {
        this.enrolled_students = enrolled_students;
    }

    @Override
    public int getPk_id() {
        return pk_id;
    }

    @Override
    public void setPk_id(int pk_id) {
        this.pk_id = pk_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_section_id() {
        return class_section_id;
    }

    public void setClass_section_id(String class_section_id) {
        this.class_section_id = class_section_id;
    }

    public String getClass_section_name() {
        return class_section_name;
    }

    public void setClass_section_name(String class_section_name) {
        this.class_section_name = class_section_name;
    }

}
