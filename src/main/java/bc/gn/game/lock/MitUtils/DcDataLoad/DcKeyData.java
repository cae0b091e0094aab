/*
 * Holds the file-extension suffixes appended to asset base names when image file names are built.
 */
package bc.gn.game.lock.MitUtils.DcDataLoad;

public class DcKeyData {

    public static String STR_END_NAME_PNG = ".png";

    public static String STR_END_NAME_JPG = ".jpg";


}
