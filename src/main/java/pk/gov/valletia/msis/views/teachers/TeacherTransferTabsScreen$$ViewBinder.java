/*
 * Binds TeacherTransferTabsScreen's views to its fields and routes three click handlers to its
 * methods, then returns an unbinder that undoes all of it. bind looks up each view in source by
 * id, casts it to the field's type and stores it on the target. For the three clickable views it
 * also keeps the view on the unbinder, so the listener can be removed later. The returned
 * InnerUnbinder can be unbound only once; a second unbind call throws.
 */
package pk.gov.valletia.msis.views.teachers;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

/**
 * The type parameter lets subclasses of the screen reuse the same bindings, and createUnbinder is
 * the hook for a subclass unbinder.
 */
public class TeacherTransferTabsScreen$$ViewBinder<T extends TeacherTransferTabsScreen> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source)
    {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView fails rather than returning null when the id is missing from source, so
        // every field is non-null once bind returns. The description string names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.teacherInfoTextView, "field 'teacherInfoTextView'");
        target.teacherInfoTextView = finder.castView(view, R.id.teacherInfoTextView, "field 'teacherInfoTextView'");
        view = finder.findRequiredView(source, R.id.transferAppTypeLabelView, "field 'transferAppTypeLabelView'");
        target.transferAppTypeLabelView = finder.castView(view, R.id.transferAppTypeLabelView, "field 'transferAppTypeLabelView'");
        view = finder.findRequiredView(source, R.id.transferAppStatusLabelView, "field 'transferAppStatusLabelView'");
        target.transferAppStatusLabelView = finder.castView(view, R.id.transferAppStatusLabelView, "field 'transferAppStatusLabelView'");
        view = finder.findRequiredView(source, R.id.applicationIdView, "field 'applicationIdView'");
        target.applicationIdView = finder.castView(view, R.id.applicationIdView, "field 'applicationIdView'");
        view = finder.findRequiredView(source, R.id.transferPhaseMsgView, "field 'transferPhaseMsgView'");
        target.transferPhaseMsgView = finder.castView(view, R.id.transferPhaseMsgView, "field 'transferPhaseMsgView'");
        // This view is both a field and a click target, so its description names the method too.
        // The same reference is kept on the unbinder so unbind can detach the listener.
        view = finder.findRequiredView(source, R.id.downloadApplicationActionView, "field 'downloadApplicationActionView' and method 'downloadPdfApplication'");
        target.downloadApplicationActionView = finder.castView(view, R.id.downloadApplicationActionView, "field 'downloadApplicationActionView'");
        unbinder.downloadClickView = view;
        // The debouncing listener filters rapid repeat clicks and forwards the rest to the
        // screen's download method. The anonymous class captures target, which is why the
        // parameter is final.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.downloadPdfApplication();
            }
        });
        view = finder.findRequiredView(source, R.id.headingLayout, "field 'headingLayout'");
        target.headingLayout = finder.castView(view, R.id.headingLayout, "field 'headingLayout'");
        view = finder.findRequiredView(source, R.id.openTransferTabsLayout, "field 'openTransferTabsLayout'");
        target.openTransferTabsLayout = finder.castView(view, R.id.openTransferTabsLayout, "field 'openTransferTabsLayout'");
        view = finder.findRequiredView(source, R.id.btn_my_application, "field 'btn_my_application' and method 'myApplicationTabClicked'");
        target.btn_my_application = finder.castView(view, R.id.btn_my_application, "field 'btn_my_application'");
        unbinder.myApplicationClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.myApplicationTabClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_other_applications, "field 'btn_other_applications' and method 'otherApplicationsTabClicked'");
        target.btn_other_applications = finder.castView(view, R.id.btn_other_applications, "field 'btn_other_applications'");
        unbinder.otherApplicationsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.otherApplicationsTabClicked();
            }
        });
        return unbinder;
    }

    /**
     * bind always gets its unbinder from this factory hook, so a subclass binder can supply its
     * own InnerUnbinder subclass.
     */
    protected InnerUnbinder<T> createUnbinder(T target)
    {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the three click views until unbind. The view fields are package-private
     * so bind can fill them directly.
     */
    protected static class InnerUnbinder<T extends TeacherTransferTabsScreen> implements Unbinder
    {
        private T target;

        View downloadClickView;
        View myApplicationClickView;
        View otherApplicationsClickView;

        protected InnerUnbinder(T target)
        {
            this.target = target;
        }

        @Override
        public final void unbind()
        {
            // target doubles as the already-unbound flag: it is nulled after the first unbind, so
            // a second call throws instead of touching cleared fields.
            if (target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * Clears every bound field and detaches the three click listeners so the views no longer
         * reference the screen. The click views are filled by bind, so this may only run after
         * bind has completed.
         */
        protected void unbind(T target)
        {
            target.teacherInfoTextView = null;
            target.transferAppTypeLabelView = null;
            target.transferAppStatusLabelView = null;
            target.applicationIdView = null;
            target.transferPhaseMsgView = null;
            downloadClickView.setOnClickListener(null);
            target.downloadApplicationActionView = null;
            target.headingLayout = null;
            target.openTransferTabsLayout = null;
            myApplicationClickView.setOnClickListener(null);
            target.btn_my_application = null;
            otherApplicationsClickView.setOnClickListener(null);
            target.btn_other_applications = null;
        }
    }
}
