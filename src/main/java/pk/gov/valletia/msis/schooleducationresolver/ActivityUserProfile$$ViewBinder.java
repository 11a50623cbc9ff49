/*
 * Binds ActivityUserProfile's two view fields with Butter Knife: bind finds the views with ids
 * scrollview and layout_scrollview in the source, casts them and assigns them to the activity,
 * throwing if either is missing. The returned unbinder holds the activity and, on unbind, sets
 * both fields back to null.
 */
package pk.gov.valletia.msis.schooleducationresolver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import pk.gov.valletia.msis.R;

public class ActivityUserProfile$$ViewBinder<T extends ActivityUserProfile> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'"), R.id.scrollview, "field 'scrollView'");
    target.scrollviewLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_scrollview, "field 'scrollviewLayout'"), R.id.layout_scrollview, "field 'scrollviewLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ActivityUserProfile> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Calling unbind twice throws, since target is set to null after the first clearing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.scrollView = null;
      target.scrollviewLayout = null;
    }
  }
}
