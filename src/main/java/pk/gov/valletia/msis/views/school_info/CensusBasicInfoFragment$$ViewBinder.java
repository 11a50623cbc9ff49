/*
 * Connects each view field of CensusBasicInfoFragment to its view in an inflated layout, and later
 * clears those fields. bind looks up every id in source through the Finder, casts the view to the
 * field's type and assigns it on the target, then returns an InnerUnbinder holding that target.
 * Calling unbind on that object sets the same fields to null and drops its reference, so it may be
 * called only once per bind. The field list in bind and in InnerUnbinder.unbind(T) must stay the
 * same set: a field added to only one side is either never filled or never cleared.
 */
package pk.gov.valletia.msis.views.school_info;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

/**
 * Implements ButterKnife's ViewBinder for the fragment or any subclass of it, so one binder serves
 * both.
 */
@SuppressWarnings({"unchecked", "UnusedParameters"})
public class CensusBasicInfoFragment$$ViewBinder<T extends pk.gov.valletia.msis.views.school_info.CensusBasicInfoFragment> implements ViewBinder<T> {
  // source is the object the Finder searches, here the root view handed to ButterKnife.bind in the
  // fragment's onViewCreated. The lookups run in order, and a missing id or a view of the wrong
  // type throws partway through. Fields assigned before that point stay set, and no unbinder is
  // returned.
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only stores the target at this point, so creating it before the lookups has no
    // effect on them.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    // Every line follows one shape: find the view with this id in source, cast it to the field's
    // declared type, and store it. The quoted text names the field in any error message.
    target.et_emisCode = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_emisCode, "field 'et_emisCode'"), R.id.et_emisCode, "field 'et_emisCode'");
    target.et_school_name = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_school_name, "field 'et_school_name'"), R.id.et_school_name, "field 'et_school_name'");
    target.et_district = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_district, "field 'et_district'"), R.id.et_district, "field 'et_district'");
    target.et_tehsil = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_tehsil, "field 'et_tehsil'"), R.id.et_tehsil, "field 'et_tehsil'");
    target.et_markaz = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_markaz, "field 'et_markaz'"), R.id.et_markaz, "field 'et_markaz'");
    target.et_moza = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_moza, "field 'et_moza'"), R.id.et_moza, "field 'et_moza'");
    target.et_village = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_village, "field 'et_village'"), R.id.et_village, "field 'et_village'");
    target.et_address = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_address, "field 'et_address'"), R.id.et_address, "field 'et_address'");
    target.et_uc_name = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_uc_name, "field 'et_uc_name'"), R.id.et_uc_name, "field 'et_uc_name'");
    target.et_uc_no = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_uc_no, "field 'et_uc_no'"), R.id.et_uc_no, "field 'et_uc_no'");
    target.et_na_no = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_na_no, "field 'et_na_no'"), R.id.et_na_no, "field 'et_na_no'");
    target.et_pp_no = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_pp_no, "field 'et_pp_no'"), R.id.et_pp_no, "field 'et_pp_no'");
    target.et_head_name = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_head_name, "field 'et_head_name'"), R.id.et_head_name, "field 'et_head_name'");
    target.et_charge = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_charge, "field 'et_charge'"), R.id.et_charge, "field 'et_charge'");
    target.et_head_grade = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_head_grade, "field 'et_head_grade'"), R.id.et_head_grade, "field 'et_head_grade'");
    target.et_head_cnic = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_head_cnic, "field 'et_head_cnic'"), R.id.et_head_cnic, "field 'et_head_cnic'");
    target.et_head_mobile = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_head_mobile, "field 'et_head_mobile'"), R.id.et_head_mobile, "field 'et_head_mobile'");
    target.et_school_contact = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_school_contact, "field 'et_school_contact'"), R.id.et_school_contact, "field 'et_school_contact'");
    target.et_school_email = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_school_email, "field 'et_school_email'"), R.id.et_school_email, "field 'et_school_email'");
    target.et_status = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_status, "field 'et_status'"), R.id.et_status, "field 'et_status'");
    target.et_medium = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_medium, "field 'et_medium'"), R.id.et_medium, "field 'et_medium'");
    // Not every field is an edit text. The closure label is a TextView and the layouts below are
    // RelativeLayouts, so each cast must match that field's declaration in the fragment.
    target.closeCaseLabelView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.closeCaseLabelView, "field 'closeCaseLabelView'"), R.id.closeCaseLabelView, "field 'closeCaseLabelView'");
    target.closureReasonLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.closureReasonLayout, "field 'closureReasonLayout'"), R.id.closureReasonLayout, "field 'closureReasonLayout'");
    target.secondShiftLevelLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.secondShiftLevelLayout, "field 'secondShiftLevelLayout'"), R.id.secondShiftLevelLayout, "field 'secondShiftLevelLayout'");
    target.et_closureReason = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_closureReason, "field 'et_closureReason'"), R.id.et_closureReason, "field 'et_closureReason'");
    target.et_shift = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_shift, "field 'et_shift'"), R.id.et_shift, "field 'et_shift'");
    target.et_secondShiftLevel = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_secondShiftLevel, "field 'et_secondShiftLevel'"), R.id.et_secondShiftLevel, "field 'et_secondShiftLevel'");
    target.et_rural_urban = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_rural_urban, "field 'et_rural_urban'"), R.id.et_rural_urban, "field 'et_rural_urban'");
    // The field name and the view id differ here: et_school_designated_gender is filled from
    // R.id.et_school_designated, so a layout change must follow the id, not the field name.
    target.et_school_designated_gender = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_school_designated, "field 'et_school_designated_gender'"), R.id.et_school_designated, "field 'et_school_designated_gender'");
    target.et_studying_gender = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_studying_gender, "field 'et_studying_gender'"), R.id.et_studying_gender, "field 'et_studying_gender'");
    target.et_school_level = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_school_level, "field 'et_school_level'"), R.id.et_school_level, "field 'et_school_level'");
    target.et_school_type = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_school_type, "field 'et_school_type'"), R.id.et_school_type, "field 'et_school_type'");
    target.et_established_year = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_established_year, "field 'et_established_year'"), R.id.et_established_year, "field 'et_established_year'");
    target.yearOfIncreaseLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.yearOfIncreaseLayout, "field 'yearOfIncreaseLayout'"), R.id.yearOfIncreaseLayout, "field 'yearOfIncreaseLayout'");
    target.primarySchoolYearLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.primarySchoolYearLayout, "field 'primarySchoolYearLayout'"), R.id.primarySchoolYearLayout, "field 'primarySchoolYearLayout'");
    target.middleSchoolYearLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.middleSchoolYearLayout, "field 'middleSchoolYearLayout'"), R.id.middleSchoolYearLayout, "field 'middleSchoolYearLayout'");
    target.highSchoolYearLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.highSchoolYearLayout, "field 'highSchoolYearLayout'"), R.id.highSchoolYearLayout, "field 'highSchoolYearLayout'");
    target.higherSecondarySchoolYearLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.higherSecondarySchoolYearLayout, "field 'higherSecondarySchoolYearLayout'"), R.id.higherSecondarySchoolYearLayout, "field 'higherSecondarySchoolYearLayout'");
    target.et_primary_year = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_primary_year, "field 'et_primary_year'"), R.id.et_primary_year, "field 'et_primary_year'");
    target.et_middle_year = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_middle_year, "field 'et_middle_year'"), R.id.et_middle_year, "field 'et_middle_year'");
    target.et_high_year = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_high_year, "field 'et_high_year'"), R.id.et_high_year, "field 'et_high_year'");
    target.et_higher_secondary_year = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_higher_secondary_year, "field 'et_higher_secondary_year'"), R.id.et_higher_secondary_year, "field 'et_higher_secondary_year'");
    // The returned unbinder is the only handle that can later null these fields, because bind
    // keeps no reference to it.
    return unbinder;
  }

  // Overridable hook: a subclass binder can return its own InnerUnbinder subtype that also clears
  // any extra fields it binds.
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  // Holds the bound fragment until unbind is called. It is protected and non-final so a subclass
  // can extend the clearing step.
  protected static class InnerUnbinder<T extends pk.gov.valletia.msis.views.school_info.CensusBasicInfoFragment> implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and null afterwards.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The method is final, so the once-only check and the reset of target cannot be bypassed;
     * subclasses change behaviour through unbind(T) instead. A second call throws
     * IllegalStateException because target is already null.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the fragment be collected even if this unbinder outlives it,
      // and marks the unbinder as spent.
      target = null;
    }

    /**
     * Nulls every field that bind assigned, in the same order, so the fragment no longer points at
     * views from a discarded layout. Fragment code that reads these fields afterwards gets null.
     */
    protected void unbind(T target) {
      target.et_emisCode = null;
      target.et_school_name = null;
      target.et_district = null;
      target.et_tehsil = null;
      target.et_markaz = null;
      target.et_moza = null;
      target.et_village = null;
      target.et_address = null;
      target.et_uc_name = null;
      target.et_uc_no = null;
      target.et_na_no = null;
      target.et_pp_no = null;
      target.et_head_name = null;
      target.et_charge = null;
      target.et_head_grade = null;
      target.et_head_cnic = null;
      target.et_head_mobile = null;
      target.et_school_contact = null;
      target.et_school_email = null;
      target.et_status = null;
      target.et_medium = null;
      target.closeCaseLabelView = null;
      target.closureReasonLayout = null;
      target.secondShiftLevelLayout = null;
      target.et_closureReason = null;
      target.et_shift = null;
      target.et_secondShiftLevel = null;
      target.et_rural_urban = null;
      target.et_school_designated_gender = null;
      target.et_studying_gender = null;
      target.et_school_level = null;
      target.et_school_type = null;
      target.et_established_year = null;
      target.yearOfIncreaseLayout = null;
      target.primarySchoolYearLayout = null;
      target.middleSchoolYearLayout = null;
      target.highSchoolYearLayout = null;
      target.higherSecondarySchoolYearLayout = null;
      target.et_primary_year = null;
      target.et_middle_year = null;
      target.et_high_year = null;
      target.et_higher_secondary_year = null;
    }
  }
}
