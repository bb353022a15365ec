package com.lv.imanara.core.base.manager;

/***
 * 共通のLiteralクラス
 */
public interface IfLiteral {

	/*
	 * ★タイトル★
	 */
	public final static String HEADER_TOP = "header_top";
	/** TOP画面 */
	public final static String HEADER_INFO = "header_info";
	/** 設定画面 */
	public final static String HEADER_EVENTLIST = "header_eventlist";
	/** イベント一覧 */
	public final static String HEADER_NEWS = "header_news";
	/** ニュース一覧 */
	public final static String HEADER_NEWS_DETAIL = "header_news_detail";
	/** ニュース詳細 */
	public final static String HEADER_MY_COUPON = "header_my_coupon";
	/** マイクーポン一覧 */
	public final static String HEADER_PUSHBOX = "header_pushbox";
	/** プッシュ通知一覧 */
	public final static String HEADER_SHOP_LIST_TITLE = "header_shop_list_title";
	/** 店舗一覧 */
	public final static String HEADER_SHOP_COUPON_TITLE = "header_shop_coupon_title";
	/** 店舗クーポン一覧 */
	public final static String HEADER_SHOP_DETAIL_TITLE = "header_shop_detail_title";
	/** 店舗詳細 */
	public final static String LABEL_PROGRESS_LOADING = "lbl_update_progress";
	/** アップデート画面 */
	public final static String HEADER_FAVORITE = "header_favorite";
	/** 「お気に入り」一覧 */
	public final static String HEADER_SCRATCH = "header_scratch";
	/** スクラッチゲーム */
	public final static String HEADER_TERMS_OF_USE = "header_terms_of_use";
	/** 利用規約画面   */
	public final static String HEADER_MEMBER_ATTRIBUTE_EDITOR = "header_member_attribute_editor";
	/** 登録内容編集画面 */
	public final static String HEADER_SHOP_COUPON_SEARCH = "header_shop_coupon_search";
	/** クーポン検索画面 */
	/*
	 * ★ラベル★
	 */
	public final static String LABEL_REFRESH_IMANARA_CONFIRM = "label_refresh_imanara_id_confirm";
	/**
	 * Paired with LABEL_REFRESH_IMANARA_CONFIRM above, whose value contains _id_ although its name
	 * does not. Keys cannot be derived reliably by lowercasing constant names.
	 * LABEL_PROGRESS_LOADING holds lbl_update_progress, LABEL_MEMBER_ATTRIBUTE_EDITOR_TRANS_NG has
	 * no label_ prefix, and LABEL_BARCODE_IMAGE_NOTICE adds coupon_. When adding or renaming an
	 * entry, check the literal value, not the name.
	 */
	public final static String LABEL_REFRESH_IMANARA_ID_COMPLETE = "label_refresh_imanara_id_complete";
	/**
	 * This key, like the two refresh keys just above, carries no descriptive note, so its meaning
	 * rests on the key text alone.
	 */
	public final static String LABEL_BATCH_EXIST = "label_batch_exist";
	/**
	 * The _NON_ITEM_DESCRIPTION and _NON_ITEM_TIPS keys below come in pairs, one pair per list
	 * screen: my coupons, shop list, push box and favorites. According to their notes, one key of
	 * each pair holds the message for an empty list and the other holds the hint shown with it.
	 */
	public final static String LABEL_NO_RESULT_ITEM = "label_no_result_item";
	/** 一致する結果情報がありません */
	public final static String LABEL_MY_COUPON_NON_ITEM_DESCRIPTION = "label_my_coupon_non_item_description";
	/** 現在利用できるクーポンがありません */
	public final static String LABEL_MY_COUPON_NON_ITEM_TIPS = "label_my_coupon_non_item_tips";
	/** 残念ながら現在利用できるクーポンは、ありません。\n期間中であればお気に入りページからクーポンのゲットができます。\n下のボタンを押して、お気に入りページに進んでみましょう。 */
	public final static String LABEL_SHOP_LIST_NON_ITEM_DESCRIPTION = "label_shop_list_non_item_description";
	/** 店舗一覧が0件の場合の説明文 */
	public final static String LABEL_SHOP_LIST_NON_ITEM_TIPS = "label_shop_list_non_item_tips";
	/** 店舗一覧が0件の場合のヒント */
	public final static String LABEL_PUSHBOX_LIST_NON_ITEM_DESCRIPTION = "label_pushbox_list_non_item_description";
	/** プッシュボックスにプッシュ通知がありません */
	public final static String LABEL_PUSHBOX_LIST_NON_ITEM_TIPS = "label_pushbox_list_non_item_tips";
	/** プッシュボックスが0件の場合のヒント */
	public final static String LABEL_FAVORITE_NON_ITEM_DESCRIPTION = "label_favorite_non_item_description";
	/** 登録されているお気に入りがありません */
	public final static String LABEL_FAVORITE_NON_ITEM_TIPS = "label_favorite_non_item_tips";
	/** お気に入りが0件の場合のヒント */
	public final static String LABEL_FAVORITE_SHORTCUT_TO_MAP = "label_favorite_shortcut_to_map";
	/*
	 * ★ボタン★
	 */
	public final static String BUTTON_NAVI = "button_navi";
	/** カーナビ呼び出し */
	public final static String BUTTON_NEW_VERSION = "button_new_version";
	/** 新しいバージョンの出し分け */
	public final static String BUTTON_CLOSE = "button_close";
	/** 閉じる */
	public final static String BUTTON_CANCEL = "button_cancel";
	/** キャンセル */
	public final static String BUTTON_OK = "button_ok";
	/** OK */
	public final static String BUTTON_EXIT = "button_exit";
	/** 終了 */
	public final static String BUTTON_TOIAWASE_MAIL = "button_toiawase_mail";
	/** 問い合わせメール */
	public final static String BUTTON_TOIAWASE_Q_A = "button_toiawase_q_a";
	/** QA */
	public final static String SETTING_PUSH = "setting_push";
	/** 「プッシュ通知を受け取る」のセッティングキー */
	public final static String SETTING_PUSH_ON = "setting_push_on";
	/** プッシュ通知ON */

	/*
	 * ★ダイアログ★
	 */
	public final static String DLG_TOIAWASE_TITLE = "dlg_toiawase_title";
	/** 問い合わせダイアログ　タイトル */
	public final static String DLG_NEW_VERSION = "dlg_new_version";
	/** バージョン OLD */
	public final static String DLG_NEW_VERSION_EXIT = "dlg_new_version_exit";
	/** バージョン NEW */
	public final static String DLG_UPDATE_DATA_FALSE = "dlg_update_data_false";
	/** データ更新失敗 */
	public final static String DLG_DL_COUPON_TYPE1 = "dlg_dl_coupon_type1";
	/** クーポンダウンロード説明文1 */
	public final static String DLG_DL_COUPON_TYPE2 = "dlg_dl_coupon_type2";
	/**
	 * DLG_DL_COUPON_TYPE2 just above has no note. The note under this key is identical to the one
	 * under DLG_DL_COUPON_ERROR_COMMON, which describes the coupon download failure text, so the
	 * two error entries are told apart only by their values.
	 */
	public final static String DLG_DL_COUPON_ERROR = "dlg_dl_coupon_error";
	/** クーポンダウンロード失敗時文言 */
	public final static String DLG_DL_COUPON_ERROR_COMMON = "dlg_dl_coupon_error_common";
	/** クーポンダウンロード失敗時文言 */
	public final static String DLG_GET_COUPON = "dlg_get_coupon";
	/** クーポンゲットダイアログ */
	public final static String DLG_FAVORITE_REG = "dlg_favorite_reg";
	/** お気に入り登録 */
	public final static String DLG_FAVORITE_REG_EXIST = "dlg_favorite_reg_exist";
	/** お気に入り登録ずみ */
	public final static String DLG_FAVORITE_DEL_OK = "dlg_favorite_del_ok";
	/** お気に入り削除かくにん */
	public final static String DLG_FAVORITE_REG_OK = "dlg_favorite_reg_ok";
	/** お気に入り登録 */
	public final static String DLG_FAVORITE_DEL = "dlg_favorite_del";
	/** お気に入り削除 */
	public final static String DLG_NON_LOCATION_FUNCTION = "dlg_non_location_function";
	/** 位置情報を使う機能へのアクセスの際に出るダイアログ(文言パターン1) */
	public final static String DLG_NOT_LOCATION = "dlg_not_location";
	/** 位置情報を使う機能へのアクセスの際に出るダイアログ(文言パターン2) */
	public final static String DLG_NO_SEARCH_AREA = "dlg_no_search_area";
	/** 位置情報を使う機能へのアクセスの際に出るダイアログ(文言パターン3) */
	public final static String DLG_NETWORK_ERROR = "dlg_network_error";
	/** ネットワークエラー - メッセージ */
	public final static String DLG_NETWORK_ERROR_TITLE = "dlg_network_error_title";
	/** ネットワークエラー - タイトル */
	public final static String PERMISSION_DENIED_CAMERA = "permission_denied_camera";
	/** カメラパーミッションエラー時のリテラル */
	/*
	 * ★プレースホルダ★
	 */

	public final static String LABEL_MENU_TITLE = "label_menu_title";
	/** メニューのタイトル */
	public final static String LABEL_MENU_URL_DEFAULT = "label_menu_url_default";
	/** メニューのデフォルトURL */
	public final static String CLEAR_BUTTON_TITLE = "clear_button_title";
	/** clearボタンのタイトル */
	public final static String SEARCH_BUTTON_TITLE = "search_button_title";
	/** searchボタンのタイトル */
	public final static String BANNER_BUDGET = "banner_budget";
	/** バナー：条件内 */
	public final static String BANNER_LIMIT_OUT = "banner_limit_out";
	/** バナー：条件外 */
	public final static String SEARCH_HISTORY_HEADER_TITLE = "search_history_header_title";
	/** 検索履歴のヘッダータイトル */
	public final static String SEARCH_LOG_PREFIX = "search_log_prefix";
	/** どこ？の時の query_key プレフィックス */
	public final static String SEARCH_LOG_DEFAULT = "search_log_default";
	/** 検索履歴のデフォルト表示 */
	public final static String SEARCH_DEFAULT_ADDRESS = "search_default_address";
	/** どの地域で探す*/
	public final static String SEARCH_DEFAULT_CATEGORY = "search_default_category";
	/** どのカテゴリで探す*/
	public final static String SEARCH_DEFAULT_KEYWORD = "search_default_keyword";
	/** フリーワードで探す*/
	public final static String SEARCH_ALL_MUNICIPALITY = "search_all_municipality";
	/** 市区町村すべて*/
	public final static String SEARCH_TITLE_COUPON_ONLY = "search_title_coupon_only";
	/**
	 * SEARCH_TITLE_COUPON_ONLY above has no note of its own. From here the benefits keys split
	 * into APP_ keys for the benefits list and detail screens and SHOP_ keys for the shop benefits
	 * screens. Each list screen has a _TITLE and _TEXT pair for the empty case. The shop list adds
	 * a title, text and button text for when no favorites exist.
	 */
	public final static String APP_BENEFITS_LIST_NO_ITEM_TITLE = "app_benefits_list_no_item_title";
	/** 特典一覧画面 - パーソナライザーアプリアクセス時、特典が無い場合 */
	public final static String APP_BENEFITS_LIST_NO_ITEM_TEXT = "app_benefits_list_no_item_text";
	/** 特典一覧画面 - 特典が無い場合の本文 */
	public final static String APP_BENEFITS_DETAIL_TITLE = "app_benefits_detail_title";
	/** 特典詳細画面 */
	public final static String SHOP_BENEFITS_LIST_NO_ITEM_TITLE = "shop_benefits_list_no_item_title";
	/** 店舗特典一覧画面 - １件もなかった場合 */
	public final static String SHOP_BENEFITS_LIST_NO_ITEM_TEXT = "shop_benefits_list_no_item_text";
	/** 店舗特典一覧画面 - １件もなかった場合 */
	public final static String SHOP_BENEFITS_LIST_NO_FAVORITE_TITLE = "shop_benefits_list_no_favorite_title";
	/** 店舗特典一覧画面 - お気に入り無し */
	public final static String SHOP_BENEFITS_LIST_NO_FAVORITE_TEXT = "shop_benefits_list_no_favorite_text";
	/** 店舗特典一覧画面 - お気に入り無し */
	public final static String SHOP_BENEFITS_LIST_NO_FAVORITE_BUTTON_TEXT = "shop_benefits_list_no_favorite_button_text";
	/** 店舗特典一覧画面 - お気に入り無し */
	public final static String SHOP_BENEFITS_DETAIL_TITLE = "shop_benefits_detail_title";
	/** 店舗特典詳細画面 */
	public final static String APP_INITIALIZE_NG = "app_initialize_ng";
	/** アプリ起動時 - APIエラーが返された場合 */
	public static final String LABEL_MEMBER_ATTRIBUTE_EDITOR_TRANS_NG = "member_attribute_editor_trans_ng";
	/** Label属性ID：登録内容編集の遷移先が存在しない場合。 */

	/*
	 * ★H01タイトル★
	 */
	public final static String MEMBERSHIP_CARD_TITLE = "membership_card_title";
	/** タイトル */
	public final static String MEMBERSHIP_CARD_REGISTER_USER_INFO_GUIDE_TEXT = "membership_card_register_user_info_guide_text";
	/** メンバーシップカード画面 個人情報未登録状態の場合 案内文 */
	public final static String MEMBERSHIP_CARD_REGISTER_USER_INFO_GUIDE_ADDITIONAL_TEXT = "membership_card_register_user_info_guide_additional_text";
	/** メンバーシップカード画面 個人情報登録画面遷移ボタン 説明文追加 */
	public final static String MEMBERSHIP_CARD_REGISTER_USER_INFO_BUTTON_TEXT = "membership_card_register_user_info_button_text";
	/** メンバーシップカード画面 個人情報登録画面遷移ボタン文言 */
	public final static String TERMS_OF_USE_AGREE_BUTTON_TEXT = "terms_of_use_agree_button_text";
	/** 利用規約 同意ボタンテキスト */
	public final static String TERMS_OF_USE_CONTENT = "terms_of_use_content";
	/** 利用規約 内容*/

	/*
	 * ★H02タイトル★
	 */
	public final static String PUSHBOX_DETAIL_LABEL_TEXT = "pushbox_detail_label_text";
	/** プッシュボックス詳細画面 文言 */

	/*
	 * ★バーコード★
	 */
	public final static String LABEL_BARCODE_IMAGE_NOTICE = "label_coupon_barcode_image_notice";
	/** バーコード注意文言 */
}
