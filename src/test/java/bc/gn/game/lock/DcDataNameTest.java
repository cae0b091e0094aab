/*
 * Checks that getDcSingleShapePasscodeHover(3) builds a state list that shows shape 3's hover
 * image when pressed and its plain image otherwise. Both are compared pixel by pixel with bitmaps
 * decoded straight from Constant's two resource arrays at the same index.
 */
package bc.gn.game.lock;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keypad's shape states. */
@RunWith(RobolectricTestRunner.class)
public class DcDataNameTest {

    /**
     * setState makes the drawable pick its first matching item, and an empty state falls to the
     * default one. The cast assumes each item is a BitmapDrawable.
     */
    private static Bitmap shown(StateListDrawable drawable, int... state) {
        drawable.setState(state);
        return ((BitmapDrawable) drawable.getCurrent()).getBitmap();
    }

    @Test
    public void keypadShapeShowsItsHoverImageWhenPressed() {
        DcDataName dcDataName = new DcDataName(RuntimeEnvironment.getApplication());
        StateListDrawable drawable = dcDataName.getDcSingleShapePasscodeHover(3);
        Bitmap normal = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), Constant.arrStaticShape[3]);
        Bitmap hover = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), Constant.arrStaticShapeHover[3]);
        assertTrue(shown(drawable, android.R.attr.state_pressed).sameAs(hover));
        assertTrue(shown(drawable).sameAs(normal));
        // Without this check the first two asserts would pass even if both states used the same
        // image.
        assertTrue(!normal.sameAs(hover));
    }

}
