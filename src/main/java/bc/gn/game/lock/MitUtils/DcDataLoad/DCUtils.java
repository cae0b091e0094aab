/*
 * Decrypts AES-encrypted images stored in the app's assets and decodes them into Bitmaps. Both
 * methods open the asset at "folder/name" and wrap its stream in a decrypting CipherInputStream
 * keyed with the bytes of the given string. BitmapFactory then reads that stream. The batch method
 * collects results in one static map keyed by file name, and the map is kept across calls. The
 * single method returns its bitmap directly. Each call overwrites the shared static context,
 * descriptor and stream fields, so they hold only the last asset opened.
 */
package bc.gn.game.lock.MitUtils.DcDataLoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("StaticFieldLeak")
public class DCUtils {
    public static FileInputStream stream;
    public static Context ctx;
    public static ArrayList<String> listImages;
    /**
     * Grows across calls to DCDataInfo: a repeated name replaces the earlier bitmap, and insertion
     * order is kept.
     */
    public static LinkedHashMap<String, Bitmap> hmImagelist = new LinkedHashMap<>();
    public static AssetFileDescriptor fileDescriptor;
    public static CipherInputStream cis;

    /**
     * Every exception, including a key of the wrong length, is caught and printed here. The caller
     * then gets the map holding whatever decoded before the failure, so none of the declared
     * checked exceptions leave this method.
     */
    public static LinkedHashMap<String, Bitmap> DCDataInfo(Context context, String[] typename, String Filepath, String strkey) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        try {
            ctx = context;
            AssetManager assets = ctx.getAssets();
            listImages = new ArrayList<>(Arrays.asList(typename));
            for (int i = 0; i < typename.length; i++) {
                // openFd works only for assets stored uncompressed in the package; a compressed
                // asset makes it throw.
                fileDescriptor = assets.openFd(Filepath + "/" + typename[i]);
                stream = fileDescriptor.createInputStream();
                // The key is the string's bytes in the platform default charset. AES accepts only
                // 16, 24 or 32 bytes, so any other length fails at cipher init.
                SecretKey secret = new SecretKeySpec(strkey.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, secret);
                cis = new CipherInputStream(stream, cipher);
                // decodeStream returns null when the decrypted bytes are not a readable image, and
                // that null is stored under the name.
                Bitmap returnbitmap = BitmapFactory.decodeStream(cis, null, null);
                hmImagelist.put(typename[i], returnbitmap);
                // Closing the cipher stream also closes the file stream beneath it.
                cis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hmImagelist;
    }

    /**
     * Unlike the batch method, a bad asset path, key or cipher setup throws to the caller, while
     * undecodable data comes back as null.
     */
    public static Bitmap DCDataInfoSingle(Context context, String typename, String Filepath, String strkey) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        Bitmap returnbitmap;
        ctx = context;
        AssetManager assets = ctx.getAssets();
        listImages = new ArrayList<>(Arrays.asList(typename));
        fileDescriptor = assets.openFd(Filepath + "/" + typename);
        stream = fileDescriptor.createInputStream();
        SecretKey secret = new SecretKeySpec(strkey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        cis = new CipherInputStream(stream, cipher);
        returnbitmap = BitmapFactory.decodeStream(cis, null, null);
        cis.close();
        return returnbitmap;
    }
}
