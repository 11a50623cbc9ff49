/*
 * Binds a TransferNavigationActivity's views and click handlers for ButterKnife. bind() looks up
 * four views into the activity's fields and attaches debounced click listeners to four more, each
 * forwarding to a handler method on the activity. It keeps the clickable views in the returned
 * InnerUnbinder. unbind() on that object clears the fields and detaches the listeners, and it may
 * run only once.
 */
package pk.gov.valletia.msis.views.teachers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class TransferNavigationActivity$$ViewBinder<T extends TransferNavigationActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView throws with the quoted description if the id is absent from source, so
   * one missing view in the layout fails the whole bind.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.teacherInfoTextView, "field 'teacherInfoTextView'");
    target.teacherInfoTextView = (TextView) finder.castView(view, R.id.teacherInfoTextView, "field 'teacherInfoTextView'");
    view = finder.findRequiredView(source, R.id.tab_screen, "field 'tabsGroup'");
    target.tabsGroup = (RadioGroup) finder.castView(view, R.id.tab_screen, "field 'tabsGroup'");
    view = finder.findRequiredView(source, R.id.transferTypeLayout, "field 'transferTypeLayout'");
    target.transferTypeLayout = (LinearLayout) finder.castView(view, R.id.transferTypeLayout, "field 'transferTypeLayout'");
    view = finder.findRequiredView(source, R.id.fragmentContainerLayout, "field 'fragmentContainerLayout'");
    target.fragmentContainerLayout = (LinearLayout) finder.castView(view, R.id.fragmentContainerLayout, "field 'fragmentContainerLayout'");
    view = finder.findRequiredView(source, R.id.rb_submitted_applications, "method 'submittedAppTabClicked'");
    // The view is stored on the unbinder so unbind can later detach the listener; the activity has
    // no field for it.
    unbinder.submittedApplicationsTabView = view;
    // ButterKnife's debouncing listener drops a second click arriving before the first is handled,
    // so a double tap runs submittedAppTabClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submittedAppTabClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rb_new_application, "method 'newAppTabClicked'");
    unbinder.newApplicationTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.newAppTabClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.openMeritLayout, "method 'openMeritBoxClicked'");
    unbinder.openMeritLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openMeritBoxClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mutualLayout, "method 'mutualBoxClicked'");
    unbinder.mutualLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mutualBoxClicked();
      }
    });
    return unbinder;
  }

  /**
   * Kept as a separate protected factory so a subclass binder can return its own InnerUnbinder
   * subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the four click-bound views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends TransferNavigationActivity> implements Unbinder {
    private T target;

    View submittedApplicationsTabView;

    View newApplicationTabView;

    View openMeritLayoutView;

    View mutualLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the "still bound" flag; a second unbind() hits this check.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after unbind(target) succeeds, so the next call throws.
      target = null;
    }

    /**
     * Nulls the four bound fields and removes all four click listeners so the views no longer
     * reach the activity.
     */
    protected void unbind(T target) {
      target.teacherInfoTextView = null;
      target.tabsGroup = null;
      target.transferTypeLayout = null;
      target.fragmentContainerLayout = null;

      submittedApplicationsTabView.setOnClickListener(null);
      newApplicationTabView.setOnClickListener(null);
      openMeritLayoutView.setOnClickListener(null);
      mutualLayoutView.setOnClickListener(null);
    }
  }
}
