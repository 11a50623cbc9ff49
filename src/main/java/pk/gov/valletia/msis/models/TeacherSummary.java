/*
 * Holds a per-school teacher summary on top of AEOCommon: an emis code, a teacher total, a name
 * and an add-teacher flag, all kept as strings, with no database mapping of its own.
 */
package pk.gov.valletia.msis.models;

public class TeacherSummary extends AEOCommon {

    protected String can_add_teacher;
    protected String s_emis_code;
    protected String total_teachers;
    protected String x_name;

    public String getX_name() {
        return x_name;
    }

    public void setX_name(String x_name) {
        this.x_name = x_name;
    }


    /**
     * Returns the id field inherited from AEOCommon directly.
     */
    @Override
    public String getId() {
        return id;
    }


    public String getS_emis_code() {
        return s_emis_code;
    }

    public void setS_emis_code(String s_emis_code) {
        this.s_emis_code = s_emis_code;
    }


    public String getTotal_teachers() {
        return total_teachers;
    }

    public void setTotal_teachers(String total_teachers) {
        this.total_teachers = total_teachers;
    }


    /**
     * The flag is kept as text rather than a boolean, so code reading it has to interpret the
     * string.
     */
    public String getCan_add_teacher() {
        return can_add_teacher;
    }

    public void setCan_add_teacher(String can_add_teacher) {
        this.can_add_teacher = can_add_teacher;
    }




}
