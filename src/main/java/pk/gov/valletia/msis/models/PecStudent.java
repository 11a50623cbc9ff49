/*
 * Wraps a ClassStudent with a public checked flag that stays false until setChecked is called.
 */
package pk.gov.valletia.msis.models;

public class PecStudent {

    public ClassStudent student;
    public boolean isChecked;

    public PecStudent(ClassStudent student) {
        this.student = student;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
