/*
 * Shared column-name constants that the tables' column interfaces extend, so pk_id, status and the
 * location keys are spelled once.
 */
package pk.gov.valletia.msis.database.tables;

public interface BaseColumns {

    String pk_id = "pk_id";
    String status = "status";
    String district_idFk = "district_idFk";
    String tehsil_idFk = "tehsil_idFk";
    String markaz_idFk = "markaz_idFk";
    String school_idFk = "school_idFk";
    String created_by = "created_by";
    String updated_by = "updated_by";
    String created_at = "created_at";
    String updated_at = "updated_at";
}
