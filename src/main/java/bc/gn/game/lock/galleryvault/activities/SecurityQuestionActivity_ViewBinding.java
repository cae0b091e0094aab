/*
 * Connects the submit button of a SecurityQuestionActivity to its onClick method through Butter
 * Knife, and unbind removes that connection again.
 */
package bc.gn.game.lock.galleryvault.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import bc.gn.game.lock.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecurityQuestionActivity_ViewBinding implements Unbinder {
  private SecurityQuestionActivity target;

  private View btnSubmit;

  @UiThread
  public SecurityQuestionActivity_ViewBinding(SecurityQuestionActivity target) {
    // Uses the window's decor view as the root, so btn_submit is searched for in the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityQuestionActivity_ViewBinding(final SecurityQuestionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmit = view;
    // The debouncing listener ignores clicks that arrive straight after one it has handled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here, before the already cleared button is used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
  }
}
