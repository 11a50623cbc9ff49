/*
 * Binds a TeacherProfileActivity to its layout. bind looks up three required views and assigns
 * them, cast, to the activity's fields. It then finds the English and Urdu buttons and wires them
 * to the activity's click handlers. The button views are kept on the returned InnerUnbinder,
 * because the activity holds no field for them, so that unbind can later detach their listeners
 * while clearing the field references. A missing view fails inside bind through findRequiredView
 * rather than leaving a field null.
 */
package pk.gov.valletia.msis.views.teachers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import info.hoang8f.android.segmented.SegmentedGroup;

import pk.gov.valletia.msis.R;

public class TeacherProfileActivity$$ViewBinder<T extends TeacherProfileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.profileContainerLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.profileContainerLayout, "field 'profileContainerLayout'"), R.id.profileContainerLayout, "field 'profileContainerLayout'");
    target.teacherInfoTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.teacherInfoTextView, "field 'teacherInfoTextView'"), R.id.teacherInfoTextView, "field 'teacherInfoTextView'");
    target.tabsGroup = (SegmentedGroup) finder.castView((View) finder.findRequiredView(source, R.id.tab_screen, "field 'tabsGroup'"), R.id.tab_screen, "field 'tabsGroup'");
    // The button view is kept on the unbinder, not the activity, so unbind can reach it to remove
    // the listener.
    unbinder.englishButtonView = (View) finder.findRequiredView(source, R.id.englishButton, "method 'englishProfileButtonClicked'");
    // DebouncingOnClickListener ignores a second click that arrives while an earlier click is
    // still being dispatched.
    unbinder.englishButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.englishProfileButtonClicked();
      }
    });
    unbinder.urduButtonView = (View) finder.findRequiredView(source, R.id.urduButton, "method 'urduProfileButtonClicked'");
    unbinder.urduButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.urduProfileButtonClicked();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder subtype, which may clear
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TeacherProfileActivity> implements Unbinder {
    private T target;

    View englishButtonView;

    View urduButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.profileContainerLayout = null;
      target.teacherInfoTextView = null;
      target.tabsGroup = null;

      // Listeners are removed because the anonymous listeners hold the activity as target.
      englishButtonView.setOnClickListener(null);
      urduButtonView.setOnClickListener(null);
    }
  }
}
