/*
 * Wires NsbInputActivity's layout to its fields and its save handler. bind looks up each required
 * view by id, casts it to the field's type and assigns it, then puts a debounced click listener on
 * the save button that calls saveNsbAccountData. The returned InnerUnbinder holds the target and
 * the button, so unbind can later null the six view fields and remove that listener. It can be
 * used only once.
 */
package pk.gov.valletia.msis.views.school_info;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;

public class NsbInputActivity$$ViewBinder<T extends pk.gov.valletia.msis.views.school_info.NsbInputActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the save button can be stored on it during binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView throws an exception naming the field when the id is not in the inflated
    // layout, so every id bound here must exist in that layout.
    view = (View) finder.findRequiredView(source, R.id.sp_bank_name, "field 'sp_bank_name'");
    target.sp_bank_name = (Spinner) finder.castView(view, R.id.sp_bank_name, "field 'sp_bank_name'");
    view = (View) finder.findRequiredView(source, R.id.et_nsbAccountNumber, "field 'et_nsbAccountNumber'");
    target.et_nsbAccountNumber = (HelveticaEditText) finder.castView(view, R.id.et_nsbAccountNumber, "field 'et_nsbAccountNumber'");
    view = (View) finder.findRequiredView(source, R.id.nsbDateLabelView, "field 'nsbDateLabelView'");
    target.nsbDateLabelView = (HelveticaTextView) finder.castView(view, R.id.nsbDateLabelView, "field 'nsbDateLabelView'");
    view = (View) finder.findRequiredView(source, R.id.et_nsbStartingCashBalance, "field 'et_nsbStartingCashBalance'");
    target.et_nsbStartingCashBalance = (HelveticaEditText) finder.castView(view, R.id.et_nsbStartingCashBalance, "field 'et_nsbStartingCashBalance'");
    view = (View) finder.findRequiredView(source, R.id.et_nsbStartingAccountBalance, "field 'et_nsbStartingAccountBalance'");
    target.et_nsbStartingAccountBalance = (HelveticaEditText) finder.castView(view, R.id.et_nsbStartingAccountBalance, "field 'et_nsbStartingAccountBalance'");
    view = (View) finder.findRequiredView(source, R.id.et_nsbTotalStartingBalance, "field 'et_nsbTotalStartingBalance'");
    target.et_nsbTotalStartingBalance = (HelveticaEditText) finder.castView(view, R.id.et_nsbTotalStartingBalance, "field 'et_nsbTotalStartingBalance'");
    view = (View) finder.findRequiredView(source, R.id.btn_nsbSave, "method 'saveNsbAccountData'");
    unbinder.btnNsbSave = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap does
    // not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.saveNsbAccountData();
      }
    });

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends pk.gov.valletia.msis.views.school_info.NsbInputActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so unbind can remove the click listener, because the activity has no field for the
     * button.
     */
    View btnNsbSave;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call is rejected here instead of
      // nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.sp_bank_name = null;
      target.et_nsbAccountNumber = null;
      target.nsbDateLabelView = null;
      target.et_nsbStartingCashBalance = null;
      target.et_nsbStartingAccountBalance = null;
      target.et_nsbTotalStartingBalance = null;

      btnNsbSave.setOnClickListener(null);
    }
  }
}
