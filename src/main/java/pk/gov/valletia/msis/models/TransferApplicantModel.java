/*
 * Carries one transfer applicant's details and per-criterion scores as text, and ranks applicants
 * by their combined score. getTotalScore converts the seniority, tenure, compassionate and wedlock
 * score strings with AppUtil.getDouble and adds them, and compareTo calls it on both objects. As a
 * result, a list sorted with Collections.sort puts the highest total first. Score strings are
 * converted only when the total is computed, never when a setter stores them.
 */
package pk.gov.valletia.msis.models;

import android.support.annotation.NonNull;

import pk.gov.valletia.msis.utils.AppUtil;

public class TransferApplicantModel implements Comparable<TransferApplicantModel> {
    /**
     * Every field is a String that is stored straight from its setter with no default, so each
     * getter returns null until its setter is called.
     */
    private String applicantName, personalNo, currentSchool, appliedPost, appliedPostId;
    private String preference, preferenceStatus, seniority, tenure;
    /**
     * distance and distanceScore are held and exposed, but getTotalScore reads neither of them, so
     * they never affect ordering.
     */
    private String distance, tenureScore, seniorityScore;
    private String compassionate,wedlock,compassionateScore,wedlockScore, distanceScore;

    public String getCompassionate() {
        return compassionate;
    }

    public void setCompassionate(String compassionate) {
        this.compassionate = compassionate;
    }

    public String getWedlock() {
        return wedlock;
    }

    public void setWedlock(String wedlock) {
        this.wedlock = wedlock;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getPersonalNo() {
        return personalNo;
    }

    public void setPersonalNo(String personalNo) {
        this.personalNo = personalNo;
    }

    public String getCurrentSchool() {
        return currentSchool;
    }

    public void setCurrentSchool(String currentSchool) {
        this.currentSchool = currentSchool;
    }

    public String getAppliedPost() {
        return appliedPost;
    }

    public void setAppliedPost(String appliedPost) {
        this.appliedPost = appliedPost;
    }

    public String getAppliedPostId() {
        return appliedPostId;
    }

    public void setAppliedPostId(String appliedPostId) {
        this.appliedPostId = appliedPostId;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public String getPreferenceStatus() {
        return preferenceStatus;
    }

    public void setPreferenceStatus(String preferenceStatus) {
        this.preferenceStatus = preferenceStatus;
    }

    public String getTenure() {
        return tenure;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    public String getTenureScore() {
        return tenureScore;
    }

    public void setTenureScore(String tenureScore) {
        this.tenureScore = tenureScore;
    }

    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public String getSeniorityScore() {
        return seniorityScore;
    }

    public void setSeniorityScore(String seniorityScore) {
        this.seniorityScore = seniorityScore;
    }

    public String getCompassionateScore() {
        return compassionateScore;
    }

    public void setCompassionateScore(String compassionateScore) {
        this.compassionateScore = compassionateScore;
    }

    public String getWedlockScore() {
        return wedlockScore;
    }

    public void setWedlockScore(String wedlockScore) {
        this.wedlockScore = wedlockScore;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistanceScore() {
        return distanceScore;
    }

    public void setDistanceScore(String distanceScore) {
        this.distanceScore = distanceScore;
    }

    /**
     * Recomputed on every call from the four score strings, so changing a score through its setter
     * changes ordering at once. For example, seniority 10, tenure 5, compassionate 2 and wedlock 3
     * give 10 + 5 + 2 + 3 = 20.0.
     */
    public Double getTotalScore() {
        return AppUtil.getDouble(seniorityScore) + AppUtil.getDouble(tenureScore) + AppUtil.getDouble(compassionateScore) + AppUtil.getDouble(wedlockScore);
    }

    /**
     * Reversing the usual signs gives descending order. In a TreeSet or TreeMap, two different
     * applicants with equal totals compare as 0 and count as the same element.
     */
    @Override
    public int compareTo(@NonNull TransferApplicantModel transferApplicantModel) {
        /* For Descending order of total score */
        double thisScore = this.getTotalScore();
        double teacherScore = transferApplicantModel.getTotalScore();

        // With this total 18.0 and the other 20.0, the first branch returns 1, so this applicant
        // sorts after the other. Equal totals return 0, and Collections.sort, being stable, keeps
        // such applicants in their input order.
        if (thisScore < teacherScore)
            return 1;
        else if (thisScore == teacherScore)
            return 0;

        else
            return -1;
    }
}
