/*
 * Connects an OpenTransferApplicationFragment to the views of its inflated layout through
 * ButterKnife. bind looks up each required view by resource id under the given source and casts it
 * into the matching fragment field. It attaches debounced click listeners that call the fragment's
 * handler methods. The returned InnerUnbinder keeps its own reference to every view that got a
 * listener, including the preference delete and view-detail views, which have no field on the
 * fragment. Calling unbind once on that object nulls every fragment field bound here and removes
 * every listener, so bind must run first and unbind only once per bind.
 */
package pk.gov.valletia.msis.views.teachers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

/**
 * The bound on T lets one binder serve the fragment or any subclass of it, since every field and
 * handler is reached through T.
 */
public class OpenTransferApplicationFragment$$ViewBinder<T extends OpenTransferApplicationFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView throws with the quoted description when its id is absent under source,
   * so a layout missing any one of these ids fails the whole bind. Fields are assigned as each
   * lookup succeeds, so a failure partway leaves the earlier fields set on target and returns no
   * unbinder.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each view that gets a listener can be recorded on it as soon as it is
    // bound; some of those views are never stored on the fragment, so the unbinder's copy is the
    // only way to reach them later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Scratch holder reused for every view that needs both a field and a listener, so one lookup
    // result is cast, recorded and wired without searching again.
    View view;
    // Field-only binding: castView converts the found View to the field's declared type and throws
    // with the description if the layout element is of another type.
    target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
    target.openMeritTransferLayout = finder.castView((View) finder.findRequiredView(source, R.id.openMeritTransferLayout, "field 'openMeritTransferLayout'"), R.id.openMeritTransferLayout, "field 'openMeritTransferLayout'");
    target.specialCircumstancesLayout = finder.castView((View) finder.findRequiredView(source, R.id.specialCircumstancesLayout, "field 'specialCircumstancesLayout'"), R.id.specialCircumstancesLayout, "field 'specialCircumstancesLayout'");
    target.transferPreferencesLayout = finder.castView((View) finder.findRequiredView(source, R.id.transferPreferencesLayout, "field 'transferPreferencesLayout'"), R.id.transferPreferencesLayout, "field 'transferPreferencesLayout'");
    target.openTransferActionsLayout = finder.castView((View) finder.findRequiredView(source, R.id.openTransferActionsLayout, "field 'openTransferActionsLayout'"), R.id.openTransferActionsLayout, "field 'openTransferActionsLayout'");
    target.documentsLayout = finder.castView((View) finder.findRequiredView(source, R.id.documentsLayout, "field 'documentsLayout'"), R.id.documentsLayout, "field 'documentsLayout'");
    target.documentOneLayout = finder.castView((View) finder.findRequiredView(source, R.id.documentOneLayout, "field 'documentOneLayout'"), R.id.documentOneLayout, "field 'documentOneLayout'");
    target.documentTwoLayout = finder.castView((View) finder.findRequiredView(source, R.id.documentTwoLayout, "field 'documentTwoLayout'"), R.id.documentTwoLayout, "field 'documentTwoLayout'");
    target.disabilityDocLayout = finder.castView((View) finder.findRequiredView(source, R.id.disabilityDocLayout, "field 'disabilityDocLayout'"), R.id.disabilityDocLayout, "field 'disabilityDocLayout'");
    target.documentOneLabelView = finder.castView((View) finder.findRequiredView(source, R.id.documentOneLabelView, "field 'documentOneLabelView'"), R.id.documentOneLabelView, "field 'documentOneLabelView'");
    target.documentOneAttachedView = finder.castView((View) finder.findRequiredView(source, R.id.documentOneAttachedView, "field 'documentOneAttachedView'"), R.id.documentOneAttachedView, "field 'documentOneAttachedView'");
    // The description names both the field and the handler method, so an error for a missing view
    // reports everything that depends on it.
    view = (View) finder.findRequiredView(source, R.id.documentOneActionView, "field 'documentOneActionView' and method 'documentOneActionViewClicked'");
    target.documentOneActionView = finder.castView(view, R.id.documentOneActionView, "field 'documentOneActionView'");
    // Stored on the unbinder so that unbind can remove this listener through its own reference,
    // whatever the fragment later does with its field.
    unbinder.documentOneActionView = view;
    // The anonymous listener captures target, so the fragment stays reachable from this view until
    // unbind sets the listener back to null. The clicked view argument is ignored; the handler
    // takes no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.documentOneActionViewClicked();
      }
    });
    // Document two repeats document one's pattern: label and attached-state views as plain fields,
    // and the action view with both a field and a listener.
    target.documentTwoLabelView = finder.castView((View) finder.findRequiredView(source, R.id.documentTwoLabelView, "field 'documentTwoLabelView'"), R.id.documentTwoLabelView, "field 'documentTwoLabelView'");
    target.documentTwoAttachedView = finder.castView((View) finder.findRequiredView(source, R.id.documentTwoAttachedView, "field 'documentTwoAttachedView'"), R.id.documentTwoAttachedView, "field 'documentTwoAttachedView'");
    view = (View) finder.findRequiredView(source, R.id.documentTwoActionView, "field 'documentTwoActionView' and method 'documentTwoActionViewClicked'");
    target.documentTwoActionView = finder.castView(view, R.id.documentTwoActionView, "field 'documentTwoActionView'");
    unbinder.documentTwoActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.documentTwoActionViewClicked();
      }
    });
    target.disabilityDocAttachedView = finder.castView((View) finder.findRequiredView(source, R.id.disabilityDocAttachedView, "field 'disabilityDocAttachedView'"), R.id.disabilityDocAttachedView, "field 'disabilityDocAttachedView'");
    // Field and handler names differ here: the field is disabilityDocumentActionView and the
    // handler is disabilityDocActionView; the unbinder entry follows the field name.
    view = (View) finder.findRequiredView(source, R.id.disabilityDocumentActionView, "field 'disabilityDocumentActionView' and method 'disabilityDocActionView'");
    target.disabilityDocumentActionView = finder.castView(view, R.id.disabilityDocumentActionView, "field 'disabilityDocumentActionView'");
    unbinder.disabilityDocumentActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.disabilityDocActionView();
      }
    });
    target.disabilityDocLabelView = finder.castView((View) finder.findRequiredView(source, R.id.disabilityDocLabelView, "field 'disabilityDocLabelView'"), R.id.disabilityDocLabelView, "field 'disabilityDocLabelView'");
    // From here through schoolsListView, the radio buttons, checkboxes and reason text views get
    // fields only; no listener is attached to them here, so unbind only nulls these fields.
    target.openMeritRadioButton = finder.castView((View) finder.findRequiredView(source, R.id.openMeritRadioButton, "field 'openMeritRadioButton'"), R.id.openMeritRadioButton, "field 'openMeritRadioButton'");
    target.compWedlockRadioButton = finder.castView((View) finder.findRequiredView(source, R.id.compWedlockRadioButton, "field 'compWedlockRadioButton'"), R.id.compWedlockRadioButton, "field 'compWedlockRadioButton'");
    target.openMeritUnavailableTextView = finder.castView((View) finder.findRequiredView(source, R.id.openMeritUnavailableTextView, "field 'openMeritUnavailableTextView'"), R.id.openMeritUnavailableTextView, "field 'openMeritUnavailableTextView'");
    target.openMeritReasonHiphenView = finder.castView((View) finder.findRequiredView(source, R.id.openMeritReasonHiphenView, "field 'openMeritReasonHiphenView'"), R.id.openMeritReasonHiphenView, "field 'openMeritReasonHiphenView'");
    target.wedlockOptionCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.wedlockOptionCheckbox, "field 'wedlockOptionCheckbox'"), R.id.wedlockOptionCheckbox, "field 'wedlockOptionCheckbox'");
    target.disabilityOptionCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.disabilityOptionCheckbox, "field 'disabilityOptionCheckbox'"), R.id.disabilityOptionCheckbox, "field 'disabilityOptionCheckbox'");
    target.divorcedOptionCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.divorcedOptionCheckbox, "field 'divorcedOptionCheckbox'"), R.id.divorcedOptionCheckbox, "field 'divorcedOptionCheckbox'");
    target.widowOptionCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.widowOptionCheckbox, "field 'widowOptionCheckbox'"), R.id.widowOptionCheckbox, "field 'widowOptionCheckbox'");
    target.wedlockUnavailableReasonTextView = finder.castView((View) finder.findRequiredView(source, R.id.wedlockUnavailableReasonTextView, "field 'wedlockUnavailableReasonTextView'"), R.id.wedlockUnavailableReasonTextView, "field 'wedlockUnavailableReasonTextView'");
    target.disabilityUnavailableReasonTextView = finder.castView((View) finder.findRequiredView(source, R.id.disabilityUnavailableReasonTextView, "field 'disabilityUnavailableReasonTextView'"), R.id.disabilityUnavailableReasonTextView, "field 'disabilityUnavailableReasonTextView'");
    target.divorcedUnavailableReasonTextView = finder.castView((View) finder.findRequiredView(source, R.id.divorcedUnavailableReasonTextView, "field 'divorcedUnavailableReasonTextView'"), R.id.divorcedUnavailableReasonTextView, "field 'divorcedUnavailableReasonTextView'");
    target.widowUnavailableReasonTextView = finder.castView((View) finder.findRequiredView(source, R.id.widowUnavailableReasonTextView, "field 'widowUnavailableReasonTextView'"), R.id.widowUnavailableReasonTextView, "field 'widowUnavailableReasonTextView'");
    target.schoolsListView = finder.castView((View) finder.findRequiredView(source, R.id.schoolsListView, "field 'schoolsListView'"), R.id.schoolsListView, "field 'schoolsListView'");
    // The submit view routes to applyButtonClicked, whose name does not match the id, so trace
    // this click by the method name.
    view = (View) finder.findRequiredView(source, R.id.submitActionView, "field 'submitActionView' and method 'applyButtonClicked'");
    target.submitActionView = finder.castView(view, R.id.submitActionView, "field 'submitActionView'");
    unbinder.submitActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.applyButtonClicked();
      }
    });
    // Add-preference, restart, delete-and-unverify and download buttons follow the same
    // field-plus-listener pattern as the submit view.
    view = (View) finder.findRequiredView(source, R.id.addPrefActionView, "field 'addPrefActionView' and method 'addPreferenceButtonClick'");
    target.addPrefActionView = finder.castView(view, R.id.addPrefActionView, "field 'addPrefActionView'");
    unbinder.addPrefActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPreferenceButtonClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.restartActionButton, "field 'restartActionButton' and method 'restartClicked'");
    target.restartActionButton = finder.castView(view, R.id.restartActionButton, "field 'restartActionButton'");
    unbinder.restartActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.restartClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.deleteUnverifyActionButton, "field 'deleteUnverifyActionButton' and method 'deleteAndUnverifyButtonClicked'");
    target.deleteUnverifyActionButton = finder.castView(view, R.id.deleteUnverifyActionButton, "field 'deleteUnverifyActionButton'");
    unbinder.deleteUnverifyActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteAndUnverifyButtonClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.downloadApplicationActionView, "field 'downloadApplicationActionView' and method 'downloadApplicationActionClicked'");
    target.downloadApplicationActionView = finder.castView(view, R.id.downloadApplicationActionView, "field 'downloadApplicationActionView'");
    unbinder.downloadApplicationActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.downloadApplicationActionClicked();
      }
    });
    // Last field-only binding; every lookup after this one attaches a listener without setting any
    // fragment field.
    target.transferPhaseMsgView = finder.castView((View) finder.findRequiredView(source, R.id.transferPhaseMsgView, "field 'transferPhaseMsgView'"), R.id.transferPhaseMsgView, "field 'transferPhaseMsgView'");
    // No cast and no target field: the view is needed only to carry a listener, so the unbinder's
    // copy is its only retained reference. The five delete views map one-to-one, in order, to the
    // handlers for the first through fifth preference.
    view = finder.findRequiredView(source, R.id.prefOneDeleteView, "method 'deleteFirstPrefClicked'");
    unbinder.prefOneDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteFirstPrefClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prefTwoDeleteView, "method 'deleteSecondPrefClicked'");
    unbinder.prefTwoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteSecondPrefClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prefThreeDeleteView, "method 'deleteThirdPrefClicked'");
    unbinder.prefThreeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteThirdPrefClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prefFourDeleteView, "method 'deleteFourthPrefClicked'");
    unbinder.prefFourDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteFourthPrefClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prefFiveDeleteView, "method 'deleteFifthPrefClicked'");
    unbinder.prefFiveDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteFifthPrefClicked();
      }
    });
    // The five view-detail entries follow the same listener-only pattern; the unbinder fields are
    // spelled ViewDetailsView, while the ids are spelled ViewDetailView.
    view = finder.findRequiredView(source, R.id.prefOneViewDetailView, "method 'onPrefOneViewDetailClicked'");
    unbinder.prefOneViewDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPrefOneViewDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prefTwoViewDetailView, "method 'onPrefTwoViewDetailClicked'");
    unbinder.prefTwoViewDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPrefTwoViewDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prefThreeViewDetailView, "method 'onPrefThreeViewDetailClicked'");
    unbinder.prefThreeViewDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPrefThreeViewDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prefFourViewDetailView, "method 'onPrefFourViewDetailClicked'");
    unbinder.prefFourViewDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPrefFourViewDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.prefFiveViewDetailView, "method 'onPrefFiveViewDetailClicked'");
    unbinder.prefFiveViewDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPrefFiveViewDetailClicked();
      }
    });
    // The handler has the same name as the id; it is a method on the fragment, not a field, and
    // gets no fragment field here.
    view = finder.findRequiredView(source, R.id.mySchoolApplicantsActionView, "method 'mySchoolApplicantsActionView'");
    unbinder.mySchoolApplicantsActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mySchoolApplicantsActionView();
      }
    });
    // The caller must keep this Unbinder and call unbind once when the views go away; it holds the
    // only references to the listener-only views, so dropping it leaves no way to clear those
    // listeners.
    return unbinder;
  }

  /**
   * Override point: a subclass binder can return its own InnerUnbinder subclass, whose unbind(T)
   * can clear extra bindings. bind fills the view fields on whatever object comes back.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the fragment plus the 19 views that received listeners in bind. Eight of these are also
   * fragment fields; the other eleven exist only here.
   */
  protected static class InnerUnbinder<T extends OpenTransferApplicationFragment> implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the bindings as
     * already cleared.
     */
    private T target;

    View documentOneActionView;

    View documentTwoActionView;

    View disabilityDocumentActionView;

    View submitActionView;

    View addPrefActionView;

    View restartActionButton;

    View deleteUnverifyActionButton;

    View downloadApplicationActionView;

    View prefOneDeleteView;

    View prefTwoDeleteView;

    View prefThreeDeleteView;

    View prefFourDeleteView;

    View prefFiveDeleteView;

    View prefOneViewDetailsView;

    View prefTwoViewDetailsView;

    View prefThreeViewDetailsView;

    View prefFourViewDetailsView;

    View prefFiveViewDetailsView;

    View mySchoolApplicantsActionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the single-use check always runs before clearing; a second call throws
     * IllegalStateException. The target reference is dropped only after unbind(target) has cleared
     * the fields and listeners.
     */
    @Override public final void unbind() {
      // Read into a local once, so the null check and the clearing call work on the same
      // reference.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls each fragment field set by bind and removes each listener through the unbinder's own
     * references. It dereferences every listener view field without a null check, so it relies on
     * this object having been filled by bind; an instance made by createUnbinder but never passed
     * through bind would throw NullPointerException here.
     */
    protected void unbind(T target) {
      target.scrollView = null;
      target.openMeritTransferLayout = null;
      target.specialCircumstancesLayout = null;
      target.transferPreferencesLayout = null;
      target.openTransferActionsLayout = null;
      target.documentsLayout = null;
      target.documentOneLayout = null;
      target.documentTwoLayout = null;
      target.disabilityDocLayout = null;
      target.documentOneLabelView = null;
      target.documentOneAttachedView = null;
      // Listener removal goes through the unbinder's stored view rather than the fragment's field,
      // so it still reaches the right view even if the fragment has reassigned
      // documentOneActionView.
      documentOneActionView.setOnClickListener(null);
      target.documentOneActionView = null;
      target.documentTwoLabelView = null;
      target.documentTwoAttachedView = null;
      documentTwoActionView.setOnClickListener(null);
      target.documentTwoActionView = null;
      target.disabilityDocAttachedView = null;
      disabilityDocumentActionView.setOnClickListener(null);
      target.disabilityDocumentActionView = null;
      target.disabilityDocLabelView = null;
      target.openMeritRadioButton = null;
      target.compWedlockRadioButton = null;
      target.openMeritUnavailableTextView = null;
      target.openMeritReasonHiphenView = null;
      target.wedlockOptionCheckbox = null;
      target.disabilityOptionCheckbox = null;
      target.divorcedOptionCheckbox = null;
      target.widowOptionCheckbox = null;
      target.wedlockUnavailableReasonTextView = null;
      target.disabilityUnavailableReasonTextView = null;
      target.divorcedUnavailableReasonTextView = null;
      target.widowUnavailableReasonTextView = null;
      target.schoolsListView = null;
      submitActionView.setOnClickListener(null);
      target.submitActionView = null;
      addPrefActionView.setOnClickListener(null);
      target.addPrefActionView = null;
      restartActionButton.setOnClickListener(null);
      target.restartActionButton = null;
      deleteUnverifyActionButton.setOnClickListener(null);
      target.deleteUnverifyActionButton = null;
      downloadApplicationActionView.setOnClickListener(null);
      target.downloadApplicationActionView = null;
      target.transferPhaseMsgView = null;
      // These ten preference views, and mySchoolApplicantsActionView below, have no fragment
      // field, so removing the listener is all the clearing they need. It also drops the last link
      // from those views back to the fragment through the captured target.
      prefOneDeleteView.setOnClickListener(null);
      prefTwoDeleteView.setOnClickListener(null);
      prefThreeDeleteView.setOnClickListener(null);
      prefFourDeleteView.setOnClickListener(null);
      prefFiveDeleteView.setOnClickListener(null);
      prefOneViewDetailsView.setOnClickListener(null);
      prefTwoViewDetailsView.setOnClickListener(null);
      prefThreeViewDetailsView.setOnClickListener(null);
      prefFourViewDetailsView.setOnClickListener(null);
      prefFiveViewDetailsView.setOnClickListener(null);
      mySchoolApplicantsActionView.setOnClickListener(null);
    }
  }
}
