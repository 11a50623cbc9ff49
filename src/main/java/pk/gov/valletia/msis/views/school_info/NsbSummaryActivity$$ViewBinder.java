/*
 * Connects NsbSummaryActivity's annotated fields and click handlers to its inflated layout,
 * following Butter Knife's generated binder pattern. bind looks up each required view by id, casts
 * it into the matching target field, and wires four buttons to target methods through debouncing
 * click listeners. The four clickable views are kept in an InnerUnbinder so that unbind can later
 * detach their listeners and null the target's fields. bind must run before unbind, and unbind may
 * run only once.
 */
package pk.gov.valletia.msis.views.school_info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class NsbSummaryActivity$$ViewBinder<T extends NsbSummaryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as its
    // listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView fails if the view is not of the field's declared type.
    target.sp_bank_name = finder.castView(finder.findRequiredView(source, R.id.sp_bank_name, "field 'sp_bank_name'"), R.id.sp_bank_name, "field 'sp_bank_name'");
    target.et_nsbAccountNumber = finder.castView(finder.findRequiredView(source, R.id.et_nsbAccountNumber, "field 'et_nsbAccountNumber'"), R.id.et_nsbAccountNumber, "field 'et_nsbAccountNumber'");
    target.startingCashBalanceEditor = finder.castView(finder.findRequiredView(source, R.id.startingPettyCashTextView, "field 'startingCashBalanceEditor'"), R.id.startingPettyCashTextView, "field 'startingCashBalanceEditor'");
    target.currentCashBalanceEditor = finder.castView(finder.findRequiredView(source, R.id.currentPettyCashTextView, "field 'currentCashBalanceEditor'"), R.id.currentPettyCashTextView, "field 'currentCashBalanceEditor'");
    target.startingAccountBalanceEditor = finder.castView(finder.findRequiredView(source, R.id.startingBankBalanceTextView, "field 'startingAccountBalanceEditor'"), R.id.startingBankBalanceTextView, "field 'startingAccountBalanceEditor'");
    target.currentAccountBalanceEditor = finder.castView(finder.findRequiredView(source, R.id.currentBankBalanceTextView, "field 'currentAccountBalanceEditor'"), R.id.currentBankBalanceTextView, "field 'currentAccountBalanceEditor'");
    target.totalStartingBalanceEditor = finder.castView(finder.findRequiredView(source, R.id.totalStartingBalanceTextView, "field 'totalStartingBalanceEditor'"), R.id.totalStartingBalanceTextView, "field 'totalStartingBalanceEditor'");
    target.totalCurrentBalanceEditor = finder.castView(finder.findRequiredView(source, R.id.totalCurrentBalanceTextView, "field 'totalCurrentBalanceEditor'"), R.id.totalCurrentBalanceTextView, "field 'totalCurrentBalanceEditor'");
    View view;
    // The clear button is both stored in a field and given a listener, so its description names
    // both uses for the error message.
    view = finder.findRequiredView(source, R.id.btn_clear_nsb, "field 'btn_clear_nsb' and method 'onClearButtonClick'");
    target.btn_clear_nsb = finder.castView(view, R.id.btn_clear_nsb, "field 'btn_clear_nsb'");
    unbinder.viewClearNsb = view;
    // Butter Knife's DebouncingOnClickListener keeps a rapid double tap from running the handler
    // twice; doClick forwards to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearButtonClick();
      }
    });
    // The receipt, expenditure and transfer buttons have no field on the target; only their views
    // are kept, in the unbinder, for listener removal.
    view = finder.findRequiredView(source, R.id.btn_add_receipt, "method 'addReceiptClicked'");
    unbinder.viewAddReceipt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addReceiptClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_expenditure, "method 'addExpenditureClicked'");
    unbinder.viewAddExpenditure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addExpenditureClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_transfer_pettycash, "method 'transferFromBankToPettyCashClicked'");
    unbinder.viewTransferPettyCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferFromBankToPettyCashClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the four views whose click listeners must be cleared; a null target marks
   * the bindings as released.
   */
  protected static class InnerUnbinder<T extends NsbSummaryActivity> implements Unbinder {
    private T target;

    View viewClearNsb;
    View viewAddReceipt;
    View viewAddExpenditure;
    View viewTransferPettyCash;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of touching the target again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field and removes each stored click listener, so the activity's handlers
     * are no longer reachable from the views.
     */
    protected void unbind(T target) {
      target.sp_bank_name = null;
      target.et_nsbAccountNumber = null;
      target.startingCashBalanceEditor = null;
      target.currentCashBalanceEditor = null;
      target.startingAccountBalanceEditor = null;
      target.currentAccountBalanceEditor = null;
      target.totalStartingBalanceEditor = null;
      target.totalCurrentBalanceEditor = null;
      viewClearNsb.setOnClickListener(null);
      target.btn_clear_nsb = null;
      viewAddReceipt.setOnClickListener(null);
      viewAddExpenditure.setOnClickListener(null);
      viewTransferPettyCash.setOnClickListener(null);
    }
  }
}
