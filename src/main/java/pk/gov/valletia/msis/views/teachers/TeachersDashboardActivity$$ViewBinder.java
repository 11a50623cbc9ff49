/*
 * Binds a TeachersDashboardActivity to its views: it looks up the teacher info text view and four
 * section layouts by resource id, and gives each layout a debounced click listener that calls the
 * matching handler on the activity. The returned InnerUnbinder keeps the four layouts so that its
 * unbind can remove their listeners and null the activity's text view field. bind must run before
 * unbind, and unbind works once; a second call throws.
 */
package pk.gov.valletia.msis.views.teachers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class TeachersDashboardActivity$$ViewBinder<T extends TeachersDashboardActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        
    // findRequiredView throws if the id is absent from the source, with the quoted description
    // naming the field in the error; castView then checks that the found view is a TextView.
    target.teacherInfoTextView = (TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.teacherInfoTextView, "field 'teacherInfoTextView'"), R.id.teacherInfoTextView, "field 'teacherInfoTextView'");

    // The layouts are kept on the unbinder, not the activity, because the activity has no fields
    // for them and unbind needs them to clear their listeners.
    unbinder.myProfileSectionLayout = (android.view.View) finder.findRequiredView(source, R.id.myProfileSectionLayout, "method 'onMyProfileSectionClicked'");
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a fast
    // double tap calls the handler once.
    unbinder.myProfileSectionLayout.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
            android.view.View view
        ) {
            target.onMyProfileSectionClicked();
        }
    });
    unbinder.transferSectionLayout = (android.view.View) finder.findRequiredView(source, R.id.transferSectionLayout, "method 'onTransferSectionClicked'");
    unbinder.transferSectionLayout.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
            android.view.View view
        ) {
            target.onTransferSectionClicked();
        }
    });
    unbinder.documentsSectionLayout = (android.view.View) finder.findRequiredView(source, R.id.documentsSectionLayout, "method 'onDocumentsSectionClicked'");
    unbinder.documentsSectionLayout.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
            android.view.View view
        ) {
            target.onDocumentsSectionClicked();
        }
    });
    unbinder.classesSectionLayout = (android.view.View) finder.findRequiredView(source, R.id.classesSectionLayout, "method 'onResultsSectionLayout'");
    unbinder.classesSectionLayout.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
            android.view.View view
        ) {
            target.onResultsSectionLayout();
        }
    });
      return unbinder;
    }

    /**
     * Overridable so a subclass of this binder can return its own InnerUnbinder subtype.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends TeachersDashboardActivity> implements Unbinder {
      private T target;

      View myProfileSectionLayout;

      View transferSectionLayout;

      View documentsSectionLayout;

      View classesSectionLayout;

      protected InnerUnbinder(T target) {
        this.target = target;
      }

      @Override
      public final void unbind() {
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        unbind(target);
        // Dropping the target here both marks the bindings as cleared and releases the activity.
        target = null;
      }

      protected void unbind(T target) {
        
    // Nulling the field stops the activity from keeping the bound view.
    target.teacherInfoTextView = null;

    myProfileSectionLayout.setOnClickListener(null);
    transferSectionLayout.setOnClickListener(null);
    documentsSectionLayout.setOnClickListener(null);
    classesSectionLayout.setOnClickListener(null);
      }
    }
  }
