/*
 * Loads the native library MakSekure when the class is initialized and declares two native
 * string-returning methods.
 */
package bc.gn.game.lock.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context mContext;

    public LoadMakSekure(Context context){
        mContext=context;
    }

    static {
        System.loadLibrary("MakSekure");
    }

    public native String xsdjzfrop();

    public native String MitAdsService();

}
