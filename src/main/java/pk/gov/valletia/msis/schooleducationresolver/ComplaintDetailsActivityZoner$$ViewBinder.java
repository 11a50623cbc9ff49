/*
 * Binds the detail screen's views into the fields of a ComplaintDetailsActivityZoner and attaches
 * its two click handlers. bind looks up each view by resource id through the Finder, casts it to
 * the field's widget type and assigns it to the target. The submit button and the image-resolver
 * container also get listeners that call postComplaint and imageViewResolverClicked. The returned
 * InnerUnbinder keeps those two views so unbind can clear their listeners and null every bound
 * field, and it may be called only once.
 */
package pk.gov.valletia.msis.schooleducationresolver;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class ComplaintDetailsActivityZoner$$ViewBinder<T extends ComplaintDetailsActivityZoner> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if the id is absent from
   * the source, so a layout missing any of these ids stops binding at that view. Views bound
   * before the failure stay assigned.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ll_resolver, "field 'll_resolver'");
    target.ll_resolver = (LinearLayout) finder.castView(view, R.id.ll_resolver, "field 'll_resolver'");
    view = finder.findRequiredView(source, R.id.rl_imageview, "field 'rl_imageview'");
    target.rl_imageview = (RelativeLayout) finder.castView(view, R.id.rl_imageview, "field 'rl_imageview'");
    view = finder.findRequiredView(source, R.id.tv_resolve_image, "field 'textViewResolverImage'");
    target.textViewResolverImage = (TextView) finder.castView(view, R.id.tv_resolve_image, "field 'textViewResolverImage'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'll_detail'");
    target.ll_detail = (LinearLayout) finder.castView(view, R.id.ll_detail, "field 'll_detail'");
    view = finder.findRequiredView(source, R.id.ll_history, "field 'll_history'");
    target.ll_history = (LinearLayout) finder.castView(view, R.id.ll_history, "field 'll_history'");
    view = finder.findRequiredView(source, R.id.et_description, "field 'et_description'");
    target.et_description = (EditText) finder.castView(view, R.id.et_description, "field 'et_description'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'postComplaint'");
    target.btn_submit = (Button) finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // Kept on the unbinder because only the view, not the target field, is used later to detach
    // the listener.
    unbinder.submitView = view;
    // Butter Knife's debouncing listener drops further clicks until the current one has been
    // handled, so a fast double tap calls postComplaint once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.postComplaint();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_image_resolver, "field 'rl_image_resolver' and method 'imageViewResolverClicked'");
    target.rl_image_resolver = (RelativeLayout) finder.castView(view, R.id.rl_image_resolver, "field 'rl_image_resolver'");
    unbinder.imageResolverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageViewResolverClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_image_resolver, "field 'btn_image_resolver'");
    target.btn_image_resolver = (ImageView) finder.castView(view, R.id.btn_image_resolver, "field 'btn_image_resolver'");
    view = finder.findRequiredView(source, R.id.sp_status, "field 'spinnerStatus'");
    target.spinnerStatus = (Spinner) finder.castView(view, R.id.sp_status, "field 'spinnerStatus'");
    view = finder.findRequiredView(source, R.id.rl_spinner_status, "field 'rl_spinner_status'");
    target.rl_spinner_status = (RelativeLayout) finder.castView(view, R.id.rl_spinner_status, "field 'rl_spinner_status'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own InnerUnbinder subtype that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ComplaintDetailsActivityZoner> implements Unbinder {
    private T target;

    View submitView;

    View imageResolverView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after unbind(target) makes a second call throw instead of touching views
     * that were already released.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are removed from the stored views before the matching fields are nulled. This
     * drops the references from the views back to the target.
     */
    protected void unbind(T target) {
      target.ll_resolver = null;
      target.rl_imageview = null;
      target.textViewResolverImage = null;
      target.ll_detail = null;
      target.ll_history = null;
      target.et_description = null;
      submitView.setOnClickListener(null);
      target.btn_submit = null;
      imageResolverView.setOnClickListener(null);
      target.rl_image_resolver = null;
      target.btn_image_resolver = null;
      target.spinnerStatus = null;
      target.rl_spinner_status = null;
    }
  }
}
