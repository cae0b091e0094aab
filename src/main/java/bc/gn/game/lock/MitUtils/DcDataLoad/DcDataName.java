/*
 * Turns a zero-based position into an asset file name and loads that image. Backgrounds come from
 * the "background" folder as bgN.png and hover shapes from the "shape" folder as shapehoverN.png,
 * where N is the position plus one. Both are decrypted through DCUtils with the key string
 * supplied by LoadMakSekure, and any load failure is printed and returned as null. The passcode
 * shape drawable instead decodes bundled resources, looked up by position in two parallel id
 * arrays.
 */
package bc.gn.game.lock.MitUtils.DcDataLoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import bc.gn.game.lock.MitUtils.LoadMakSekure;
import bc.gn.game.lock.utils.Constant;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class DcDataName {

    LoadMakSekure loadMakSekure;
    Context mContext;

    public DcDataName(Context mContext) {
        this.mContext = mContext;
        loadMakSekure = new LoadMakSekure(this.mContext);
    }

    public Bitmap getDcBackgroundSingle(int backgroundPosition) {
        // Position 0 maps to bg1.png and position 4 to bg5.png.
        String datastore = "bg" + (backgroundPosition + 1) + DcKeyData.STR_END_NAME_PNG;
        Bitmap mBitmap_background_img;
        try {
            mBitmap_background_img = DCUtils.DCDataInfoSingle(mContext, datastore, "background", loadMakSekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
            mBitmap_background_img = null;
        }
        return mBitmap_background_img;
    }

    public StateListDrawable getDcSingleShapePasscodeHover(int shapePosition) {
        Bitmap mBitmap;
        Bitmap mBitmap_hover;
        StateListDrawable drawable;
        drawable = new StateListDrawable();
        // shapePosition must be a valid index in both arrays, or an ArrayIndexOutOfBoundsException
        // is thrown.
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), Constant.arrStaticShape[shapePosition]);
        mBitmap_hover = BitmapFactory.decodeResource(mContext.getResources(), Constant.arrStaticShapeHover[shapePosition]);
        // StateListDrawable uses the first entry whose states match. The empty-state entry added
        // last is therefore the default, and adding it first would hide the pressed and focused
        // images.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(mContext.getResources(), mBitmap_hover));
        drawable.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(mContext.getResources(), mBitmap_hover));
        drawable.addState(new int[]{}, new BitmapDrawable(mContext.getResources(), mBitmap));
        return drawable;
    }


    public Bitmap getDcSingleShapeHoverPattern(int patternPosition) {
        // For example, patternPosition 2 loads shapehover3.png.
        String datastore = "shapehover" + (patternPosition + 1) + DcKeyData.STR_END_NAME_PNG;
        Bitmap mBitmap;
        try {
            mBitmap = DCUtils.DCDataInfoSingle(mContext, datastore, "shape", loadMakSekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
            mBitmap = null;
        }
        return mBitmap;
    }
}
