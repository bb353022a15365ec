package custom;

/**
 * Constants
 */
public class GarvaFenConst {

	public static final String API_BASE_URL = "https://www.shop.example";

	public static final String ECID_CHECK_API_NAME = "/services/api/appanpasscdapi.aspx";

	/**
	 * 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. Compared with the time
	 * since the ECID and ANPASS were last saved.
	 */
	public static final long UPDATE_INTERVAL_MILLIS = 2592000000L;

	/**
	 * スタブを利用した接続にするならTRUEをセットしてください。
	 */
	public static final boolean STUB = false;

	/**
	 * Customer information page
	 */
	public static final String CUSTOMER_INFORMATION_URL = API_BASE_URL+"/sp/app/anpass/customer/entry.aspx";

	/**
	 * Top page
	 */
	public static final String MYKADEN_URL = API_BASE_URL+"/sp/app/anpass/kadencho/top.aspx";

	/**
	 * for New Customer Registration
	 */
	public static final String NEW_MEMBER_REGISTRATION_URL = API_BASE_URL+"/sp/app/anpass/customer/entry.aspx";

	/**
	 * URL whose cookies are read and cleared
	 */
	public static final String TARGET_COOKIE_URL = API_BASE_URL+"/sp/app/anpass/";

	/**
	 * Any URL starting with this prefix gets the IDs. See isURLNeedsGarvafenIDs.
	 */
	public static final String URL_FOR_SEND_GARVAFEN_PARAMETERS = API_BASE_URL+"/sp/app/anpass/customer/";

    /**
     * アンパス設定のトップメニュー
     */
    public static final String ANPASS_SETTING_LANDING_PAGE_URL = API_BASE_URL + "/sp/app/anpass/customer/topmenu.aspx";
}
