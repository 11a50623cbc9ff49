/*
 * Connects each view field of the fragment to the view with the same id in a source, casting each
 * view to its field's type, and hooks click handlers to the withdraw and download views. Every
 * lookup is required, so none of the views is optional. bind returns an unbinder that holds the
 * target and both clickable views. Its unbind clears every field and removes both listeners, and
 * it may be called only once.
 */
package pk.gov.valletia.msis.views.teachers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

/**
 * T only has to extend the fragment, so a subclass of it is bound the same way.
 */
public class MutualTransferFragment$$ViewBinder<T extends MutualTransferFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored in it as soon as it
    // is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source.
    // castView then checks the view's type against the field, so the layout must hold every one of
    // these ids, each with a matching view type.
    target.mutualTransferInputLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.mutualTransferInputLayout, "field 'mutualTransferInputLayout'"), R.id.mutualTransferInputLayout, "field 'mutualTransferInputLayout'");
    target.mutualTransferOutputLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.mutualTransferOutputLayout, "field 'mutualTransferOutputLayout'"), R.id.mutualTransferOutputLayout, "field 'mutualTransferOutputLayout'");
    target.actionButtonsLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.actionButtonsLayout, "field 'actionButtonsLayout'"), R.id.actionButtonsLayout, "field 'actionButtonsLayout'");
    target.mutualTehsilLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.mutualTehsilLayout, "field 'mutualTehsilLayout'"), R.id.mutualTehsilLayout, "field 'mutualTehsilLayout'");
    target.mutualSchoolLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.mutualSchoolLayout, "field 'mutualSchoolLayout'"), R.id.mutualSchoolLayout, "field 'mutualSchoolLayout'");
    // This view is both a field and a click target. It is looked up once, cast into the field and
    // also kept in the unbinder so that its listener can be cleared later.
    view = (View) finder.findRequiredView(source, R.id.withdrawActionView, "field 'withdrawActionView' and method 'withdrawApplication'");
    target.withdrawActionView = (TextView) finder.castView(view, R.id.withdrawActionView, "field 'withdrawActionView'");
    unbinder.withdrawActionView = view;
    // The debouncing listener drops clicks that arrive before the main thread has handled the
    // previous one, so a fast double tap calls withdrawApplication once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawApplication();
      }
    });
    target.teachersRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.teachersRecyclerView, "field 'teachersRecyclerView'"), R.id.teachersRecyclerView, "field 'teachersRecyclerView'");
    target.noTeacherFoundTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.noTeacherFoundTextView, "field 'noTeacherFoundTextView'"), R.id.noTeacherFoundTextView, "field 'noTeacherFoundTextView'");
    target.sp_mutual_district = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.sp_mutual_district, "field 'sp_mutual_district'"), R.id.sp_mutual_district, "field 'sp_mutual_district'");
    target.sp_mutual_tehsil = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.sp_mutual_tehsil, "field 'sp_mutual_tehsil'"), R.id.sp_mutual_tehsil, "field 'sp_mutual_tehsil'");
    target.sp_mutual_school = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.sp_mutual_school, "field 'sp_mutual_school'"), R.id.sp_mutual_school, "field 'sp_mutual_school'");
    target.et_mutual_district = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mutual_district, "field 'et_mutual_district'"), R.id.et_mutual_district, "field 'et_mutual_district'");
    target.et_mutual_tehsil = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mutual_tehsil, "field 'et_mutual_tehsil'"), R.id.et_mutual_tehsil, "field 'et_mutual_tehsil'");
    target.et_mutual_school = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mutual_school, "field 'et_mutual_school'"), R.id.et_mutual_school, "field 'et_mutual_school'");
    target.et_mutual_teacher = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mutual_teacher, "field 'et_mutual_teacher'"), R.id.et_mutual_teacher, "field 'et_mutual_teacher'");
    target.et_mutual_status = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mutual_status, "field 'et_mutual_status'"), R.id.et_mutual_status, "field 'et_mutual_status'");
    target.transferPhaseMsgView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.transferPhaseMsgView, "field 'transferPhaseMsgView'"), R.id.transferPhaseMsgView, "field 'transferPhaseMsgView'");
    // The download view is only a click target and has no field, so the unbinder is the only place
    // that holds it.
    view = (View) finder.findRequiredView(source, R.id.downloadApplicationActionView, "method 'downloadApplicationActionClicked'");
    unbinder.downloadApplicationActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadApplicationActionClicked();
      }
    });
    return unbinder;
  }

  /**
   * This is an overridable step, so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MutualTransferFragment> implements Unbinder {
    /**
     * Set to null by the first unbind and checked on later calls to reject a second one.
     */
    private T target;

    View withdrawActionView;

    View downloadApplicationActionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, since the target reference is gone after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields in the order they were bound and removes both click listeners, so the
     * views no longer call into the fragment.
     */
    protected void unbind(T target) {
      target.mutualTransferInputLayout = null;
      target.mutualTransferOutputLayout = null;
      target.actionButtonsLayout = null;
      target.mutualTehsilLayout = null;
      target.mutualSchoolLayout = null;
      withdrawActionView.setOnClickListener(null);
      target.withdrawActionView = null;
      target.teachersRecyclerView = null;
      target.noTeacherFoundTextView = null;
      target.sp_mutual_district = null;
      target.sp_mutual_tehsil = null;
      target.sp_mutual_school = null;
      target.et_mutual_district = null;
      target.et_mutual_tehsil = null;
      target.et_mutual_school = null;
      target.et_mutual_teacher = null;
      target.et_mutual_status = null;
      target.transferPhaseMsgView = null;
      downloadApplicationActionView.setOnClickListener(null);
    }
  }
}
