/*
 * Binds the add-image screen's views to AddImageActivity's fields and sends clicks on the hide
 * button to the activity's no-argument onClick. The lookups run against the given root view, or
 * the window's decor view when only the activity is passed. The button view is kept here so that
 * unbind can detach its listener; unbind then clears every bound field, and a second call throws.
 */
package bc.gn.game.lock.galleryvault.image.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import bc.gn.game.lock.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddImageActivity_ViewBinding implements Unbinder {
    private AddImageActivity target;
    /**
     * Holds the btn_hide view so unbind can remove the click listener set on it.
     */
    private View view7f0a0088;

    @UiThread
    public AddImageActivity_ViewBinding(AddImageActivity addImageActivity) {
        this(addImageActivity, addImageActivity.getWindow().getDecorView());
    }

    @UiThread
    public AddImageActivity_ViewBinding(final AddImageActivity addImageActivity, View view) {
        this.target = addImageActivity;
        // Throws at bind time if the layout lacks btn_hide; castView also throws if that view is
        // not an ImageView.
        View findRequiredView = Utils.findRequiredView(view, R.id.btn_hide, "field 'btnHide' and method 'onClick'");
        addImageActivity.btnHide = Utils.castView(findRequiredView, R.id.btn_hide, "field 'btnHide'", ImageView.class);
        this.view7f0a0088 = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is not passed on, since this is the only click binding on this
                // screen.
                addImageActivity.onClick();
            }
        });
        // These lookups also throw if an id is missing or the view has the wrong type, so all four
        // views must be in the layout.
        addImageActivity.recyclerview = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        addImageActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        addImageActivity.txtError = Utils.findRequiredViewAsType(view, R.id.txt_error, "field 'txtError'", TextView.class);
        addImageActivity.viewanimator = Utils.findRequiredViewAsType(view, R.id.viewanimator, "field 'viewanimator'", ViewAnimator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddImageActivity addImageActivity = this.target;
        if (addImageActivity != null) {
            this.target = null;
            addImageActivity.btnHide = null;
            addImageActivity.recyclerview = null;
            addImageActivity.toolbar = null;
            addImageActivity.txtError = null;
            addImageActivity.viewanimator = null;
            // Detaching the listener before clearing the field stops the button's listener from
            // keeping the activity reachable after unbind.
            this.view7f0a0088.setOnClickListener(null);
            this.view7f0a0088 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
