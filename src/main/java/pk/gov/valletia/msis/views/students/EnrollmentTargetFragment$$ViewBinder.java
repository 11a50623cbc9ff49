/*
 * Looks up each view field of EnrollmentTargetFragment in the inflated source by its id, casts it
 * to the field's type, and wires the save button to saveTargetsClicked. bind returns an
 * InnerUnbinder that keeps the target and the save button view. Calling unbind clears every bound
 * field and removes the click listener, and a second unbind throws.
 */
package pk.gov.valletia.msis.views.students;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

public class EnrollmentTargetFragment$$ViewBinder<T extends EnrollmentTargetFragment>
    implements ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the source, and the string passed with it
   * names the field in that failure. So every id listed here must exist in the fragment's layout.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.contentLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'"), R.id.contentLayout, "field 'contentLayout'");
    target.deadlineLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.deadlineLayout, "field 'deadlineLayout'"), R.id.deadlineLayout, "field 'deadlineLayout'");
    target.schoolCapacityEditor = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.schoolCapacityEditor, "field 'schoolCapacityEditor'"), R.id.schoolCapacityEditor, "field 'schoolCapacityEditor'");
    target.deadlineTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deadlineTextView, "field 'deadlineTextView'"), R.id.deadlineTextView, "field 'deadlineTextView'");
    target.totalTargetEditor = (HelveticaEditText) finder.castView((View) finder.findRequiredView(source, R.id.totalTargetEditor, "field 'totalTargetEditor'"), R.id.totalTargetEditor, "field 'totalTargetEditor'");
    target.enrollTargetRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.enrollTargetRecyclerView, "field 'enrollTargetRecyclerView'"), R.id.enrollTargetRecyclerView, "field 'enrollTargetRecyclerView'");
    View view;
    // The button view is kept in a local variable and then in the unbinder, so that unbind can
    // later remove the listener set on it.
    view = (View) finder.findRequiredView(source, R.id.btn_save_targets, "field 'btn_save_targets' and method 'saveTargetsClicked'");
    target.btn_save_targets = (HelveticaButton) finder.castView(view, R.id.btn_save_targets, "field 'btn_save_targets'");
    unbinder.saveTargetsView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls saveTargetsClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveTargetsClicked();
      }
    });
    return unbinder;
  }

  /** Creates the unbinder to be used with {@link #bind(Finder, Object, Object)}. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target until unbind, plus the one view that has a listener to remove.
   */
  protected static class InnerUnbinder<T extends EnrollmentTargetFragment> implements Unbinder {
    private T target;

    View saveTargetsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled at the end of the first unbind, so a second call ends here with an
      // exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.contentLayout = null;
      target.deadlineLayout = null;
      target.schoolCapacityEditor = null;
      target.deadlineTextView = null;
      target.totalTargetEditor = null;
      target.enrollTargetRecyclerView = null;

      // The anonymous listener holds a reference to target, so removing it stops the button from
      // keeping the fragment alive after unbind.
      saveTargetsView.setOnClickListener(null);
      saveTargetsView = null;
      target.btn_save_targets = null;
    }
  }
}
