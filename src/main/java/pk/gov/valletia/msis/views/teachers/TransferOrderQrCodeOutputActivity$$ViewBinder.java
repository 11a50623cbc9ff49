/*
 * Connects TransferOrderQrCodeOutputActivity to its layout: bind looks up each view by id, casts
 * it into the matching activity field and makes taps on the finalize view call finalizeClicked. It
 * returns an InnerUnbinder that remembers the finalize view, so unbind can later remove the click
 * listener and null every bound field. Call bind once the layout is set. Call unbind at most once.
 */
package pk.gov.valletia.msis.views.teachers;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class TransferOrderQrCodeOutputActivity$$ViewBinder<T extends TransferOrderQrCodeOutputActivity> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so if the layout lacks any of these ids, bind fails at
   * once instead of leaving a field null. The description string names the field in that failure
   * message.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.screenTitleView = finder.castView(finder.findRequiredView(source, R.id.screenTitleView, "field 'screenTitleView'"), R.id.screenTitleView, "field 'screenTitleView'");
    target.et_teacher_cnic = finder.castView(finder.findRequiredView(source, R.id.et_teacher_cnic, "field 'et_teacher_cnic'"), R.id.et_teacher_cnic, "field 'et_teacher_cnic'");
    target.et_teacher_name = finder.castView(finder.findRequiredView(source, R.id.et_teacher_name, "field 'et_teacher_name'"), R.id.et_teacher_name, "field 'et_teacher_name'");
    target.et_from_school = finder.castView(finder.findRequiredView(source, R.id.et_from_school, "field 'et_from_school'"), R.id.et_from_school, "field 'et_from_school'");
    target.et_to_school = finder.castView(finder.findRequiredView(source, R.id.et_to_school, "field 'et_to_school'"), R.id.et_to_school, "field 'et_to_school'");
    target.et_to_post = finder.castView(finder.findRequiredView(source, R.id.et_to_post, "field 'et_to_post'"), R.id.et_to_post, "field 'et_to_post'");
    target.toPostLayout = finder.castView(finder.findRequiredView(source, R.id.toPostLayout, "field 'toPostLayout'"), R.id.toPostLayout, "field 'toPostLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.finalizeTransferActionView, "field 'finalizeTransferActionView' and method 'finalizeClicked'");
    target.finalizeTransferActionView = finder.castView(view, R.id.finalizeTransferActionView, "field 'finalizeTransferActionView'");
    // The unbinder keeps its own reference to this view because unbind nulls the activity's field.
    // It still needs the view to remove the click listener.
    unbinder.finalizeTransferActionView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // start two finalize requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finalizeClicked();
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can return an InnerUnbinder subclass that clears
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TransferOrderQrCodeOutputActivity> implements Unbinder {
    private T target;

    View finalizeTransferActionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that does the clearing. The listener is removed through the unbinder's own
     * view reference before the activity field is nulled.
     */
    protected void unbind(T target) {
      target.screenTitleView = null;
      target.et_teacher_cnic = null;
      target.et_teacher_name = null;
      target.et_from_school = null;
      target.et_to_school = null;
      target.et_to_post = null;
      target.toPostLayout = null;
      finalizeTransferActionView.setOnClickListener(null);
      target.finalizeTransferActionView = null;
    }
  }
}
