/*
 * Holds a school's basic census information as public string fields with no methods. The EMIS
 * code, the school name and the location fields from district to address start as empty strings;
 * all the others start as null.
 */
package pk.gov.valletia.msis.models;

public class CensusBasicInfoModel {

    public String headName, headGrade, headMobile, secondLevlShift,
            schoolEmisCode = "", schoolName = "", districtName = "", tehsilName = "", markazName = "",
            ucName = "", moza = "", village = "", address = "", schoolStatus, headChargeType, headCnic,
            naNumber, ppNumber, ucNumber, schoolEstabYear, schoolKind, schoolLevel, currentStudyingGender, officialDesignatedGender,
            primaryYear, middleYear, highYear, higherSecondaryYear, schoolMedium, ruralUrban, schoolShift, schoolContact, schoolEmail, closureReason;

}
