/*
 * Holds the endpoint names appended to the ads service base URL, the form field names sent in POST
 * bodies, and the form-encoded content type those bodies declare.
 */
package bc.gn.game.lock.MitUtils.AdsGridServiceUtils;

public class AdsStaticData {


    public static final String GETAD_URL = "display_ads";
    public static final String CHECK_VERSION_CODE = "check_version_code";


    public static final String KEY_PACKAGENAME = "package_name";
    public static final String KEY_COUNTRYCODE = "country";

    public static final String KEY_CURRENT_VERSIONCODE = "version_code";

    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";

}
