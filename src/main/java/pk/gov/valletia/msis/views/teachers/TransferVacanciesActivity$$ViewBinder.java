/*
 * Wires TransferVacanciesActivity's view fields and click handlers to its inflated layout, and
 * returns an object that undoes that wiring. bind looks up each required view by resource ID and
 * casts it into the matching activity field. It also attaches debounced click listeners to the
 * apply and close views, which call applyClicked and closeClicked. The returned InnerUnbinder
 * keeps those two clickable views so unbind can detach their listeners and null the activity's
 * fields. bind must therefore run after the layout is set, and unbind may be called only once.
 */
package pk.gov.valletia.msis.views.teachers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class TransferVacanciesActivity$$ViewBinder<T extends pk.gov.valletia.msis.views.teachers.TransferVacanciesActivity> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("ResourceType")
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the two clickable views can be recorded on it as they are
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, using the quoted description, when the ID is not found in source, so
    // every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.prefNumberTextView, "field 'prefNumberTextView'");
    target.prefNumberTextView = finder.castView(view, R.id.prefNumberTextView, "field 'prefNumberTextView'");
    view = finder.findRequiredView(source, R.id.headingTitleView, "field 'headingTitleView'");
    target.headingTitleView = finder.castView(view, R.id.headingTitleView, "field 'headingTitleView'");
    view = finder.findRequiredView(source, R.id.postsListLayout, "field 'postsListLayout'");
    target.postsListLayout = finder.castView(view, R.id.postsListLayout, "field 'postsListLayout'");
    view = finder.findRequiredView(source, R.id.postContentLayout, "field 'postContentLayout'");
    target.postContentLayout = finder.castView(view, R.id.postContentLayout, "field 'postContentLayout'");
    view = finder.findRequiredView(source, R.id.actionButtonsLayout, "field 'actionButtonsLayout'");
    target.actionButtonsLayout = finder.castView(view, R.id.actionButtonsLayout, "field 'actionButtonsLayout'");
    view = finder.findRequiredView(source, R.id.postsListRecyclerView, "field 'postsListRecyclerView'");
    target.postsListRecyclerView = finder.castView(view, R.id.postsListRecyclerView, "field 'postsListRecyclerView'");
    view = finder.findRequiredView(source, R.id.waitingListRecyclerView, "field 'waitingListRecyclerView'");
    target.waitingListRecyclerView = finder.castView(view, R.id.waitingListRecyclerView, "field 'waitingListRecyclerView'");
    view = finder.findRequiredView(source, R.id.emptyListTextView, "field 'emptyListTextView'");
    target.emptyListTextView = finder.castView(view, R.id.emptyListTextView, "field 'emptyListTextView'");
    // This view is both a field and a click target, so it is stored on the target and also on the
    // unbinder for later listener removal.
    view = finder.findRequiredView(source, R.id.applyActionView, "field 'applyActionView' and method 'applyClicked'");
    target.applyActionView = finder.castView(view, R.id.applyActionView, "field 'applyActionView'");
    unbinder.applyActionView = view;
    // DebouncingOnClickListener ignores a second click that lands before the first has been
    // dispatched, so a quick double tap calls applyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.infoTextView, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.infoTextView, "field 'infoTextView'");
    // The close view has no activity field; it is bound only for its click handler, so the
    // unbinder is the only place that holds it.
    view = finder.findRequiredView(source, R.id.closeActionView, "method 'closeClicked'");
    unbinder.closeActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClicked();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends pk.gov.valletia.msis.views.teachers.TransferVacanciesActivity> implements Unbinder {
    private T target;

    View applyActionView;

    View closeActionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.prefNumberTextView = null;
      target.headingTitleView = null;
      target.postsListLayout = null;
      target.postContentLayout = null;
      target.actionButtonsLayout = null;
      target.postsListRecyclerView = null;
      target.waitingListRecyclerView = null;
      target.emptyListTextView = null;
      // Listeners are removed through the views kept on the unbinder, because the close view
      // cannot be reached through the target.
      applyActionView.setOnClickListener(null);
      target.applyActionView = null;
      target.infoTextView = null;
      closeActionView.setOnClickListener(null);
    }
  }
}
