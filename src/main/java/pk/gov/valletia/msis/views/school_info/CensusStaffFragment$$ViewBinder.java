/*
 * Binds a CensusStaffFragment's three RecyclerView fields to views found by id in the given
 * source, and returns an Unbinder that later sets those fields back to null. bind must run before
 * the fields are used. unbind works only once; a second call throws.
 */
package pk.gov.valletia.msis.views.school_info;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class CensusStaffFragment$$ViewBinder<T extends CensusStaffFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if no view has that id, and castView casts the found view to the
    // field's type. The quoted field name appears in those errors.
    view = finder.findRequiredView(source, R.id.nonTeachingStaffRecyclerView, "field 'nonTeachingStaffRecyclerView'");
    target.nonTeachingStaffRecyclerView = finder.castView(view, R.id.nonTeachingStaffRecyclerView, "field 'nonTeachingStaffRecyclerView'");
    view = finder.findRequiredView(source, R.id.teachingStaffPostsRecyclerView, "field 'teachingStaffPostRecyclerView'");
    target.teachingStaffPostRecyclerView = finder.castView(view, R.id.teachingStaffPostsRecyclerView, "field 'teachingStaffPostRecyclerView'");
    view = finder.findRequiredView(source, R.id.teachingStaffListRecyclerView, "field 'teachersListRecyclerView'");
    target.teachersListRecyclerView = finder.castView(view, R.id.teachingStaffListRecyclerView, "field 'teachersListRecyclerView'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CensusStaffFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target makes a repeated unbind throw rather than clear the fields again.
      target = null;
    }

    protected void unbind(T target) {
      target.nonTeachingStaffRecyclerView = null;
      target.teachingStaffPostRecyclerView = null;
      target.teachersListRecyclerView = null;
    }
  }
}
