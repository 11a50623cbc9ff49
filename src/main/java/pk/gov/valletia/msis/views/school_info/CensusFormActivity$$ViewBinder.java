/*
 * Connects a CensusFormActivity to its inflated layout and to its click handlers. bind looks up
 * each required view by resource id, casts it into the matching activity field, and gives six
 * buttons click listeners that call the activity's handler methods. bind returns an InnerUnbinder
 * that keeps those six clickable views, so unbind can later null every bound field on the activity
 * and detach the listeners. unbind works once per bind; a second call throws because the target
 * reference is dropped after the first.
 */
package pk.gov.valletia.msis.views.school_info;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.widgets.HelveticaButton;

/**
 * T is bounded to CensusFormActivity so the binder can assign the activity's package-visible
 * fields directly, without reflection.
 */
public class CensusFormActivity$$ViewBinder<T extends pk.gov.valletia.msis.views.school_info.CensusFormActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and its description string names the
   * field or method that needed it. If the layout lacks any of these ids, binding stops at that
   * view, and the views after it stay unassigned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.headerSectionLayout, "field 'headerSectionLayout'");
    target.headerSectionLayout = finder.castView(view, R.id.headerSectionLayout, "field 'headerSectionLayout'");
    view = finder.findRequiredView(source, R.id.schoolHeaderLayout, "field 'schoolHeaderLayout'");
    target.schoolHeaderLayout = finder.castView(view, R.id.schoolHeaderLayout, "field 'schoolHeaderLayout'");
    // The resource id AeoHeaderLayout starts with a capital letter while the field does not; the
    // id here must match the id declared in the layout, not the field name.
    view = finder.findRequiredView(source, R.id.AeoHeaderLayout, "field 'aeoHeaderLayout'");
    target.aeoHeaderLayout = finder.castView(view, R.id.AeoHeaderLayout, "field 'aeoHeaderLayout'");
    // The id censusVerificationLayout is bound to the field verificationHeaderLayout, so a rename
    // on either side must update both the id and the description string.
    view = finder.findRequiredView(source, R.id.censusVerificationLayout, "field 'verificationHeaderLayout'");
    target.verificationHeaderLayout = finder.castView(view, R.id.censusVerificationLayout, "field 'verificationHeaderLayout'");
    view = finder.findRequiredView(source, R.id.mainCensusFragmentContainerLayout, "field 'mainCensusFragmentContainerLayout'");
    target.mainCensusFragmentContainerLayout = finder.castView(view, R.id.mainCensusFragmentContainerLayout, "field 'mainCensusFragmentContainerLayout'");
    view = finder.findRequiredView(source, R.id.schoolEmisHeadTextView, "field 'schoolEmisHeadTextView'");
    target.schoolEmisHeadTextView = finder.castView(view, R.id.schoolEmisHeadTextView, "field 'schoolEmisHeadTextView'");
    view = finder.findRequiredView(source, R.id.censusVerificationBoldView, "field 'censusVerificationBoldView'");
    target.censusVerificationBoldView = finder.castView(view, R.id.censusVerificationBoldView, "field 'censusVerificationBoldView'");
    view = finder.findRequiredView(source, R.id.dateOfSubmissionTextView, "field 'dateOfSubmissionTextView'");
    target.dateOfSubmissionTextView = finder.castView(view, R.id.dateOfSubmissionTextView, "field 'dateOfSubmissionTextView'");
    view = finder.findRequiredView(source, R.id.dateOfVerificationTextView, "field 'dateOfVerificationTextView'");
    target.dateOfVerificationTextView = finder.castView(view, R.id.dateOfVerificationTextView, "field 'dateOfVerificationTextView'");
    view = finder.findRequiredView(source, R.id.schoolCensusRejectIndicatorView, "field 'schoolCensusRejectIndicatorView'");
    target.schoolCensusRejectIndicatorView = finder.castView(view, R.id.schoolCensusRejectIndicatorView, "field 'schoolCensusRejectIndicatorView'");
    view = finder.findRequiredView(source, R.id.prepareCompleteTextView, "field 'prepareCompleteTextView'");
    target.prepareCompleteTextView = finder.castView(view, R.id.prepareCompleteTextView, "field 'prepareCompleteTextView'");
    // This view is both a field and a click target. Its reference is also kept in the unbinder,
    // because unbind nulls the field before it removes the listener.
    view = finder.findRequiredView(source, R.id.btn_prepare_census, "field 'btn_prepare_census' and method 'prepareCensus'");
    target.btn_prepare_census = finder.castView(view, R.id.btn_prepare_census, "field 'btn_prepare_census'");
    unbinder.prepareCensusView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap calls prepareCensus only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prepareCensus();
      }
    });
    view = finder.findRequiredView(source, R.id.censusStatusLabelView, "field 'censusStatusLabelView'");
    target.censusStatusLabelView = finder.castView(view, R.id.censusStatusLabelView, "field 'censusStatusLabelView'");
    view = finder.findRequiredView(source, R.id.aeoVerificationStatusTextView, "field 'aeoVerificationStatusTextView'");
    target.aeoVerificationStatusTextView = finder.castView(view, R.id.aeoVerificationStatusTextView, "field 'aeoVerificationStatusTextView'");
    view = finder.findRequiredView(source, R.id.btn_submit_census, "field 'btn_submit_census' and method 'submitCensusClick'");
    target.btn_submit_census = finder.castView(view, R.id.btn_submit_census, "field 'btn_submit_census'");
    unbinder.submitCensusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitCensusClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_verify_census, "field 'btn_verify_census' and method 'onVerifyClick'");
    target.btn_verify_census = finder.castView(view, R.id.btn_verify_census, "field 'btn_verify_census'");
    unbinder.verifyCensusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reject_school_census, "field 'btn_reject_school_census' and method 'onHighSchoolRejectButtonClick'");
    target.btn_reject_school_census = finder.castView(view, R.id.btn_reject_school_census, "field 'btn_reject_school_census'");
    unbinder.rejectSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHighSchoolRejectButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_viewpdf, "field 'btn_viewpdf' and method 'generatePdfClick'");
    target.btn_viewpdf = finder.castView(view, R.id.btn_viewpdf, "field 'btn_viewpdf'");
    unbinder.pdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generatePdfClick();
      }
    });
    // The id printScrollView is bound to the field named scrollView.
    view = finder.findRequiredView(source, R.id.printScrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.printScrollView, "field 'scrollView'");
    // btn_reject_census has no field on the activity; only its click handler is bound, so the
    // unbinder holds the only reference to this view.
    view = finder.findRequiredView(source, R.id.btn_reject_census, "method 'onRejectClick'");
    unbinder.rejectCensusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRejectClick();
      }
    });
    // The caller must keep this unbinder and call unbind at most once; the listeners stay attached
    // until it does.
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own InnerUnbinder subclass that
   * clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the six views with listeners between bind and unbind.
   */
  protected static class InnerUnbinder<T extends pk.gov.valletia.msis.views.school_info.CensusFormActivity> implements Unbinder {
    /**
     * Set to null after the first unbind; that null is the marker that makes a second unbind
     * throw.
     */
    private T target;

    /**
     * The six View fields exist only so their click listeners can be removed on unbind; bind fills
     * each one before it returns.
     */
    View prepareCensusView;

    View submitCensusView;

    View verifyCensusView;

    View rejectSchoolView;

    View pdfView;

    View rejectCensusView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against double unbinding, which would otherwise null fields on an activity that may
      // have been bound again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind assigned, so the activity stops holding views after unbinding,
     * and then clears the six listeners so the views stop holding the activity. It expects all six
     * view references to be set, which holds whenever bind completed normally.
     */
    protected void unbind(T target) {
      target.headerSectionLayout = null;
      target.schoolHeaderLayout = null;
      target.aeoHeaderLayout = null;
      target.verificationHeaderLayout = null;
      target.mainCensusFragmentContainerLayout = null;
      target.schoolEmisHeadTextView = null;
      target.censusVerificationBoldView = null;
      target.dateOfSubmissionTextView = null;
      target.dateOfVerificationTextView = null;
      target.schoolCensusRejectIndicatorView = null;
      target.prepareCompleteTextView = null;
      target.btn_prepare_census = null;
      target.censusStatusLabelView = null;
      target.aeoVerificationStatusTextView = null;
      target.btn_submit_census = null;
      target.btn_verify_census = null;
      target.btn_reject_school_census = null;
      target.btn_viewpdf = null;
      target.scrollView = null;

      prepareCensusView.setOnClickListener(null);
      submitCensusView.setOnClickListener(null);
      verifyCensusView.setOnClickListener(null);
      rejectSchoolView.setOnClickListener(null);
      pdfView.setOnClickListener(null);
      rejectCensusView.setOnClickListener(null);
    }
  }
}
