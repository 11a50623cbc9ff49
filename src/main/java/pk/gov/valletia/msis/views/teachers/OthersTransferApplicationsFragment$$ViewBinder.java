/*
 * Connects the fragment's two view fields to views found by ID in the inflated layout. It returns
 * an unbinder that later sets those same fields back to null, so bind must run before the fields
 * are read.
 */
package pk.gov.valletia.msis.views.teachers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class OthersTransferApplicationsFragment$$ViewBinder<T extends OthersTransferApplicationsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so it holds the same target whose fields are assigned below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.candidatesRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.candidatesRecyclerView, "field 'candidatesRecyclerView'"), R.id.candidatesRecyclerView, "field 'candidatesRecyclerView'");
    target.infoMessageTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.infoMessageTextView, "field 'infoMessageTextView'"), R.id.infoMessageTextView, "field 'infoMessageTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OthersTransferApplicationsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * These are exactly the two fields set in bind, so after unbind neither view is reachable
     * through the fragment.
     */
    protected void unbind(T target) {
      target.candidatesRecyclerView = null;
      target.infoMessageTextView = null;
    }
  }
}
