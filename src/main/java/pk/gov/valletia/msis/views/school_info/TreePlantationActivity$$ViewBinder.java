/*
 * Binds the activity's layout views and click handlers, then returns an unbinder that can undo
 * those bindings. bind looks up two required views and casts them into the target's fields. It
 * then attaches debounced click listeners to two buttons, and each listener calls a handler method
 * on the target. The unbinder keeps those two button references so that unbind can detach the
 * listeners later. unbind works once; a second call throws.
 */
package pk.gov.valletia.msis.views.school_info;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class TreePlantationActivity$$ViewBinder<T extends TreePlantationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each button view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.contentLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'"), R.id.contentLayout, "field 'contentLayout'");
    target.treeDashboardRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.treeDashboardRecyclerView, "field 'treeDashboardRecyclerView'"), R.id.treeDashboardRecyclerView, "field 'treeDashboardRecyclerView'");
    // The button is kept on the unbinder rather than on the target, because only the unbinder
    // needs it later, to remove the listener.
    unbinder.btnViewDetail = finder.findRequiredView(source, R.id.btn_view_detail, "method 'showPlantationDetailScreen'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap opens the details
    // screen only once.
    unbinder.btnViewDetail.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showPlantationDetailScreen();
      }
    });
    unbinder.btnAddTree = finder.findRequiredView(source, R.id.btn_add_tree, "method 'showAddTreeDialogButtonClicked'");
    unbinder.btnAddTree.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showAddTreeDialogButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends pk.gov.valletia.msis.views.school_info.TreePlantationActivity> implements Unbinder {
    /**
     * The target is set to null after the first unbind, and that null is what makes any later call
     * fail.
     */
    private T target;

    View btnViewDetail;

    View btnAddTree;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call reaches this line with a null target and throws instead of touching
      // views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears both view fields and detaches both click listeners, so the activity's views no longer
     * reference the handlers.
     */
    protected void unbind(T target) {
      target.contentLayout = null;
      target.treeDashboardRecyclerView = null;

      btnViewDetail.setOnClickListener(null);
      btnAddTree.setOnClickListener(null);
    }
  }
}
