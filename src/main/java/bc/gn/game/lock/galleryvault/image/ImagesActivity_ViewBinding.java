/*
 * Binds the image list screen's views to ImagesActivity's fields and routes clicks on its two
 * buttons to the activity's onClick. The constructors look up each required view by id in the
 * given root, or in the window's decor view by default, and assign it to the matching field. Both
 * button views are also kept here so that unbind can detach their listeners. Calling unbind nulls
 * every bound field; calling it a second time throws.
 */
package bc.gn.game.lock.galleryvault.image;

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

public class ImagesActivity_ViewBinding implements Unbinder {
    private ImagesActivity target;
    /**
     * Holds the btn_unhide view so unbind can remove its click listener; view7f0a00da does the
     * same for fab_add.
     */
    private View view7f0a0095;
    private View view7f0a00da;

    @UiThread
    public ImagesActivity_ViewBinding(ImagesActivity imagesActivity) {
        // The activity's content view must already be set, or the lookups below fail because the
        // ids are not found.
        this(imagesActivity, imagesActivity.getWindow().getDecorView());
    }

    @UiThread
    public ImagesActivity_ViewBinding(final ImagesActivity imagesActivity, View view) {
        this.target = imagesActivity;
        // ButterKnife's findRequiredView throws an IllegalStateException naming this description
        // if the id is absent, so a layout missing btn_unhide fails at bind time, not later on
        // click.
        View findRequiredView = Utils.findRequiredView(view, R.id.btn_unhide, "field 'btnUnhide' and method 'onClick'");
        imagesActivity.btnUnhide = Utils.castView(findRequiredView, R.id.btn_unhide, "field 'btnUnhide'", ImageView.class);
        this.view7f0a0095 = findRequiredView;
        // The debouncing listener drops a click that arrives before the previous click has
        // finished, so fast double taps call onClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                imagesActivity.onClick(view);
            }
        });
        // Both buttons send their clicks to the same onClick(View), so the activity has to tell
        // them apart by the view it receives.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.fab_add, "field 'fabAdd' and method 'onClick'");
        imagesActivity.fabAdd = Utils.castView(findRequiredView2, R.id.fab_add, "field 'fabAdd'", ImageView.class);
        this.view7f0a00da = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                imagesActivity.onClick(view);
            }
        });
        imagesActivity.recyclerview = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        imagesActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        imagesActivity.txtError = Utils.findRequiredViewAsType(view, R.id.txt_error, "field 'txtError'", TextView.class);
        imagesActivity.viewanimator = Utils.findRequiredViewAsType(view, R.id.viewanimator, "field 'viewanimator'", ViewAnimator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImagesActivity imagesActivity = this.target;
        if (imagesActivity != null) {
            this.target = null;
            imagesActivity.btnUnhide = null;
            imagesActivity.fabAdd = null;
            imagesActivity.recyclerview = null;
            imagesActivity.toolbar = null;
            imagesActivity.txtError = null;
            imagesActivity.viewanimator = null;
            // Removing the listeners drops the anonymous listeners' hold on the activity, so views
            // that outlive it do not keep it in memory.
            this.view7f0a0095.setOnClickListener(null);
            this.view7f0a0095 = null;
            this.view7f0a00da.setOnClickListener(null);
            this.view7f0a00da = null;
            return;
        }
        // Reached only when target is already null, that is, on a second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
