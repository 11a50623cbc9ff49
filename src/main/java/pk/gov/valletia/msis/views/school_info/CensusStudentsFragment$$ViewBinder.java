/*
 * Connects the fields of a CensusStudentsFragment to views inside a given source view, and later
 * clears them again. bind looks up each view by its resource id through the Finder, casts it to
 * the field's type and stores it on the target. It then returns an InnerUnbinder that holds the
 * target. Calling unbind on that object sets all sixteen bound fields back to null and drops the
 * target, so the fragment can read these views only between the two calls.
 */
package pk.gov.valletia.msis.views.school_info;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

public class CensusStudentsFragment$$ViewBinder<T extends CensusStudentsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an error that names the field description when the id is absent,
    // so every id listed here must exist in the view passed as source. castView uses the same
    // description if the view has another type.
    target.studentsInfoLatestYearHeadLabelView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.studentsInfoLatestYearHeadLabelView, "field 'studentsInfoLatestYearHeadLabelView'"), R.id.studentsInfoLatestYearHeadLabelView, "field 'studentsInfoLatestYearHeadLabelView'");
    // Some fields read an id spelled differently from the field. This one reads
    // katchiToEigthLatestYearRecyclerView, tenthClassRecyclerView reads
    // TenthLatestYearRecyclerView, and emCompaignOthersValueTextView reads
    // emCompaignSixthValueTextView. Renaming an id means changing both the string here and the
    // annotation.
    target.katchiToEightRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.katchiToEigthLatestYearRecyclerView, "field 'katchiToEightRecyclerView'"), R.id.katchiToEigthLatestYearRecyclerView, "field 'katchiToEightRecyclerView'");
    target.tenthClassRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.TenthLatestYearRecyclerView, "field 'tenthClassRecyclerView'"), R.id.TenthLatestYearRecyclerView, "field 'tenthClassRecyclerView'");
    target.intermediateRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.intermediateRecyclerView, "field 'intermediateRecyclerView'"), R.id.intermediateRecyclerView, "field 'intermediateRecyclerView'");
    target.englishMediumRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.englishMediumRecyclerView, "field 'englishMediumRecyclerView'"), R.id.englishMediumRecyclerView, "field 'englishMediumRecyclerView'");
    target.et_class_ix_cs_students = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_class_ix_cs_students, "field 'et_class_ix_cs_students'"), R.id.et_class_ix_cs_students, "field 'et_class_ix_cs_students'");
    target.et_class_x_cs_students = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_class_x_cs_students, "field 'et_class_x_cs_students'"), R.id.et_class_x_cs_students, "field 'et_class_x_cs_students'");
    target.et_class_ix_biology_students = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_class_ix_biology_students, "field 'et_class_ix_biology_students'"), R.id.et_class_ix_biology_students, "field 'et_class_ix_biology_students'");
    target.et_class_x_biology_students = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_class_x_biology_students, "field 'et_class_x_biology_students'"), R.id.et_class_x_biology_students, "field 'et_class_x_biology_students'");
    target.emCompaignKatchiValueTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.emCompaignKatchiValueTextView, "field 'emCompaignKatchiValueTextView'"), R.id.emCompaignKatchiValueTextView, "field 'emCompaignKatchiValueTextView'");
    // The field named One is bound to the id named First.
    target.emCompaignOneValueTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.emCompaignFirstValueTextView, "field 'emCompaignOneValueTextView'"), R.id.emCompaignFirstValueTextView, "field 'emCompaignOneValueTextView'");
    target.emCompaignSecondValueTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.emCompaignSecondValueTextView, "field 'emCompaignSecondValueTextView'"), R.id.emCompaignSecondValueTextView, "field 'emCompaignSecondValueTextView'");
    target.emCompaignThirdValueTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.emCompaignThirdValueTextView, "field 'emCompaignThirdValueTextView'"), R.id.emCompaignThirdValueTextView, "field 'emCompaignThirdValueTextView'");
    target.emCompaignFourthValueTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.emCompaignFourthValueTextView, "field 'emCompaignFourthValueTextView'"), R.id.emCompaignFourthValueTextView, "field 'emCompaignFourthValueTextView'");
    target.emCompaignFifthValueTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.emCompaignFifthValueTextView, "field 'emCompaignFifthValueTextView'"), R.id.emCompaignFifthValueTextView, "field 'emCompaignFifthValueTextView'");
    target.emCompaignOthersValueTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.emCompaignSixthValueTextView, "field 'emCompaignOthersValueTextView'"), R.id.emCompaignSixthValueTextView, "field 'emCompaignOthersValueTextView'");
    // The caller keeps this unbinder and must call unbind on it to release the sixteen views.
    return unbinder;
  }

  /**
   * This method is protected so that a subclass binder can return its own InnerUnbinder subtype,
   * for example one whose unbind(T) also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CensusStudentsFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind runs; null afterwards marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call to unbind throws here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The reference is cleared only after unbind(target) returns. If unbind(target) throws,
      // target stays set.
      this.target = null;
    }

    /**
     * Mirrors the assignments in bind. A field added there must also be nulled here, or the
     * fragment keeps that view after unbinding.
     */
    protected void unbind(T target) {
      target.studentsInfoLatestYearHeadLabelView = null;
      target.katchiToEightRecyclerView = null;
      target.tenthClassRecyclerView = null;
      target.intermediateRecyclerView = null;
      target.englishMediumRecyclerView = null;
      target.et_class_ix_cs_students = null;
      target.et_class_x_cs_students = null;
      target.et_class_ix_biology_students = null;
      target.et_class_x_biology_students = null;
      target.emCompaignKatchiValueTextView = null;
      target.emCompaignOneValueTextView = null;
      target.emCompaignSecondValueTextView = null;
      target.emCompaignThirdValueTextView = null;
      target.emCompaignFourthValueTextView = null;
      target.emCompaignFifthValueTextView = null;
      target.emCompaignOthersValueTextView = null;
    }
  }
}
