/*
 * Abstract base holding identity, contact and school fields for a person, with a getter and setter
 * for each. Subclasses may read and write the protected fields directly.
 */
package pk.gov.valletia.msis.models;

/**
 * Fields shared by students, teachers and support staff.
 */
public abstract class Person extends CommonInfo {

    /**
     * The person id is a string while school_id below is an int, so the two kinds of id are not
     * interchangeable.
     */
    protected String person_id;
    protected String person_name;
    protected String father_name;
    protected String person_gender;
    /**
     * Date of birth as text; no format is parsed or checked here.
     */
    protected String dob;
    protected String mobile_no;
    protected String address;
    protected String s_import_source;
    /**
     * Held as a string; callers parse it before comparing distances.
     */
    protected String distance;
    /**
     * An int, so it is 0 until set rather than null like the string fields.
     */
    protected int school_id;
    /**
     * editable and deletable are int flags that are 0 until set; this class only stores them and
     * leaves acting on them to its callers.
     */
    protected int editable;
    protected int deletable;
    /**
     * Private, unlike the other fields, so subclasses reach it only through its getter and setter.
     */
    private String s_fg_relation;

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getPerson_gender() {
        return person_gender;
    }

    public void setPerson_gender(String person_gender) {
        this.person_gender = person_gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getS_import_source() {
        return s_import_source;
    }

    public void setS_import_source(String s_import_source) {
        this.s_import_source = s_import_source;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getEditable() {
        return editable;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public int getDeletable() {
        return deletable;
    }

    public void setDeletable(int deletable) {
        this.deletable = deletable;
    }

    public String getS_fg_relation() {
        return s_fg_relation;
    }

    public void setS_fg_relation(String s_fg_relation) {
        this.s_fg_relation = s_fg_relation;
    }
}
