/*
 * Gathers fixed build-time settings for the core: file and folder names, initial version codes, a
 * database version and feature switches. Everything is static final, and the private constructor
 * keeps the class from being instantiated. LOG and ENABLE_SCREEN_SHOT are each written as DEBUG ||
 * false, which equals DEBUG. Setting DEBUG to true therefore turns both on, and with DEBUG false
 * both are off.
 */
package com.lv.imanara.core.base.manager;

public class CoreSettingManager {

	/**
	 * コンストラクタ
	 */
	private CoreSettingManager() {
	};

	/**
	 * A String constant set from a literal is copied at compile time into every class that reads
	 * it. A change to this value therefore takes effect only after those classes are recompiled.
	 */
	public static final String CORE_VERSION						= "1.31.0";
	/**
	 * DEBUG
	 */
	public static final boolean DEBUG							= false;

	/**
	 * LOG
	 */
	public static final boolean LOG								= DEBUG || false;

	/**
	 * Charset name; UTF-8 is a standard charset name that Java's charset lookups accept.
	 */
	public static final String STRING_CODE						= "UTF-8";

	/**
	 * Literal置き場フォルダ名
	 */
	public static final String DOCUMENT_ROOT_NAME				= "setting";

	/**
	 * html zip . tmp .html html phpの置き場フォルダ名 rootからの相対パス.最後に付くスラッシュの有無に注意
	 */
	public static final String LOCAL_STRAGE_HTML_FOLDER_PATH	= "html/";

	/**
	 * htmlのファイル名
	 */
	public static final String BINARY_FILE_NAME					= "html.zip";

	/**
	 * htmlのバージョンテキストファイル名.
	 */
	public static final String BINARY_VERSION_TEXT				= "version.txt";

	/**
	 * リソース取得のコンテキストとなるURIにつける拡張し
	 */
	public static final String HTML_RESOUCE_URI_POSTFIX			= ".html";

	/**
	 * literalのファイル名
	 */
	public static final String LITERAL_FILE_NAME				= "Literal.xml";

	/**
	 * literal ＆ Setting Resの第一番目のバージョンcode
	 */
	public static final String FIRST_LITERAL_VERSION			= "L00";

	/**
	 * literal ＆ Setting解凍後の初期バージョンcode
	 */
	public static final String FIRST_ZIP_FILE_VERSION			= "Z00";

	/**
	 * literal ＆ Settingの設定されている初期バージョンcode
	 */
	public static final String FIRST_SETTING_VERSION			= "S00";

	/**
	 * リスト内の仕切り線(divide)の高さを指定　単位：dp
	 */
	public static final int LIST_DIVIDE_HEIGHT					= 1;

	/**
	 * スクリーンショットを許可する場合はtrue
	 */
	public static final boolean ENABLE_SCREEN_SHOT				= DEBUG || false;

	/**
	 * モジュールセッティングファイル名
	 */
	public static final String MODULE_SETTING_FILE_NAME			= "ModuleSetting.xml";

	/**
	 * htmlのファイル(html,php等)をアセットから読み込む場合はtrue
	 */
	public static final boolean LOAD_HTML_FROM_ASSETS			= false;

	/**
	 * データベースのバージョン.データをクリアさせるタイミングで使用
	 */
	public static final int DATA_BASE_VERSION					= 20;

	/**
	 * Activity遷移時にweb上にあるコンテンツの存在チェックを行う場合にtrue
	 */
	public static final boolean WEB_CONTENTS_CHECK_FLAG			= false;

}
