/*
 * Binds ComplaintsListActivity's load-more button and swipe refresh layout with Butter Knife. It
 * wires the button's clicks to loadMoreClicked through a debouncing listener that ignores rapid
 * repeat clicks. The unbinder keeps the button view so that unbinding can detach that click
 * listener, then clears both fields.
 */
package pk.gov.valletia.msis.schooleducationresolver;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class ComplaintsListActivity$$ViewBinder<T extends ComplaintsListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_load_more, "field 'btn_load_more' and method 'loadMoreClicked'");
    target.btn_load_more = (Button) finder.castView(view, R.id.btn_load_more, "field 'btn_load_more'");
    // The view is kept so unbind can remove its click listener; otherwise the view would still
    // hold a listener that points at the activity.
    unbinder.loadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.loadMoreClicked();
      }
    });
    target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeRefreshLayout'"), R.id.swipe_layout, "field 'swipeRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ComplaintsListActivity> implements Unbinder {
    View loadMoreView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      loadMoreView.setOnClickListener(null);
      target.btn_load_more = null;
      target.swipeRefreshLayout = null;
    }
  }
}
