/*
 * Represents one general-purpose coupon that Simple XML parses from a "common_coupon" element,
 * where only common_coupon_id and coupon_type are required and unknown elements are ignored.
 * Besides the parsed fields it carries state that has no XML mapping: the download status, two
 * image byte arrays and a search word, which the caller must set or which are restored from a
 * Parcel. Most string constants repeat the element names, and the numeric constants give the
 * values that couponType, exchangeType and status take. Query methods combine couponType,
 * isActive, the download and exchange IDs, status, issue counts and dates to decide whether the
 * coupon is active, downloaded, exchanged, sold out or expired.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lv.imanara.core.base.util.MADateTimeUtil;

import java.io.Serializable;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 汎用クーポン Entity
 */
@Root(name = "common_coupon", strict = false)
public class CommonCoupon
        implements Serializable, Parcelable {

    /**
     * Sショップ 繋ぎ用キー
     */
    public static final String TAG_KEY_S_SHOP = "common_coupon";
    /**
     * カテゴリーID キー
     */
    public static final String TAG_KEY_CATEGORY_ID = "category_id";
    /**
     * カテゴリー名 キー
     */
    public static final String TAG_KEY_CATEGORY_NAME = "category_name";
    /**
     * カテゴリー順番 キー
     */
    public static final String TAG_KEY_CATEGORY_ORDER = "category_order";
    /**
     * 汎用クーポンID キー
     */
    public static final String TAG_KEY_COMMON_COUPON_ID = "common_coupon_id";
    /**
     * 汎用クーポンタイトル キー
     */
    public static final String TAG_KEY_COMMON_COUPON_TITLE = "common_coupon_title";
    /**
     * 汎用クーポン画像 キー
     */
    public static final String TAG_KEY_COMMON_COUPON_IMAGE = "common_coupon_image";
    /**
     * 汎用クーポン本文 キー
     */
    public static final String TAG_KEY_COMMON_COUPON_TEXT = "common_coupon_text";
    /**
     * 注意事項 キー
     */
    public static final String TAG_KEY_NOTICE_TEXT = "notice_text";
    /**
     * 発行開始日 キー
     */
    public static final String TAG_KEY_RELEASE_DATE = "release_date";
    /**
     * 発行終了日 キー
     */
    public static final String TAG_KEY_CLOSE_DATE = "close_date";
    /**
     * バーコード キー
     */
    public static final String TAG_KEY_BARCODE = "barcode";
    /**
     * バーコード画像 キー
     */
    public static final String TAG_KEY_BARCODE_IMAGE = "barcode_image";
    /**
     * 汎用クーポン符号/番号 キー
     */
    public static final String TAG_KEY_COMMON_COUPON_NUMBER = "common_coupon_number";
    /**
     * URL キー
     */
    public static final String TAG_KEY_URL = "url";
    /**
     * クーポン概要 キー
     */
    public static final String TAG_KEY_COMMON_COUPON_OUTLINE = "common_coupon_outline";
    /**
     * 最大発行枚数 キー
     */
    public static final String TAG_KEY_MAX_SHEET = "max_sheet";
    /**
     * 交換利用 キー
     */
    public static final String TAG_KEY_EXCHANGE_TYPE = "exchange_type";
    /**
     * 有効期限 キー
     */
    public static final String TAG_KEY_EXPIRE_LIMIT = "expire_limit";
    /**
     * 既発行数 キー
     */
    public static final String TAG_KEY_DOWNLOAD_COUNT = "download_count";
    /**
     * 交換済み数 キー
     */
    public static final String TAG_KEY_EXCHANGE_COUNT = "exchange_count";
    /**
     * クーポンタイプ キー
     */
    public static final String TAG_KEY_COUPON_TYPE = "coupon_type";
    /**
     * チェックイン用画像 キー
     */
    public static final String TAG_KEY_INACTIVE_IMAGE = "inactive_image";
    /**
     * チェックイン用画像テキスト キー
     */
    public static final String TAG_KEY_INACTIVE_TEXT = "inactive_text";
    /**
     * チェックイン用画像タイトル キー
     */
    public static final String TAG_KEY_INACTIVE_TITLE = "inactive_title";
    /**
     * クーポン有効化されているかどうか
     */
    public static final String TAG_KEY_IS_ACTIVE = "is_active";
    /**
     * 交換ID キー
     */
    public static final String TAG_KEY_EXCHANGE_ID = "exchange_id";
    /**
     * ダウンロードID キー
     */
    public static final String TAG_KEY_COMMON_COUPON_DOWNLOAD_ID = "common_coupon_download_id";
    /**
     * ダウンロード状態 キー
     */
    public static final String TAG_KEY_STATUS = "status";
    /**
     * 検索ワード
     */
    public static final String TAG_KEY_SEARCH_WORD = "searchword";
    /**
     * データベースカラム名 汎用クーポン画像バイナリ
     */
    public static final String DB_COLUMN_COMMON_COUPON_IMAGE_BINARY = "common_coupon_image_binary";
    /**
     * データベースカラム名 バーコード画像バイナリ
     */
    public static final String DB_COLUMN_BARCODE_IMAGE_BINARY = "barcode_image_binary";
    /**
     * 汎用クーポンタイプ 新クーポン
     */
    public static final String COUPON_TYPE_NORMAL = "1";
    /**
     * 汎用クーポンタイプ 個別クーポン
     */
    public static final String COUPON_TYPE_INDIVIDUAL = "2";
    /**
     * 汎用クーポンタイプ チェックイン有効化クーポン
     */
    public static final String COUPON_TYPE_ACTIVATE_BY_CHECK_IN = "3";
    /**
     * 汎用クーポンタイプ 個別と受取り有効化クーポン
     */
    public static final String COUPON_TYPE_INDIVIDUAL_AND_ACTIVATE_BY_CHECK_IN = "4";
    /**
     * 汎用クーポンタイプ 交換クーポン
     */
    public static final String COUPON_TYPE_EXCHANGED_BY_PRIZE = "5";
    /**
     * 汎用クーポンタイプ ポイント交換クーポン
     */
    public static final String COUPON_TYPE_EXCHANGED_BY_POINT_PRIZE = "6";
    /**
     * 汎用クーポンタイプ クーポン交換クーポン
     */
    public static final String COUPON_TYPE_BENEFIT_PRIZE = "7";
    /**
     * 汎用交換タイプ「指定なし」
     */
    public static final int EXCHANGE_TYPE_NONE = 0;
    /**
     * 汎用交換タイプ「いまなら交換確認なし」
     */
    public static final int EXCHANGE_TYPE_EXCHANGE_NOT_USE_CODE = 1;
    /**
     * 汎用交換タイプ「いまなら交換確認あり」
     */
    public static final int EXCHANGE_TYPE_EXCHANGE_USE_CODE = 2;
    /**
     * 汎用ダウンロード状態 未ダウンロード
     */
    public static final int STATUS_NONE = 0;
    /**
     * 汎用ダウンロード状態 ダウンロード済み
     */
    public static final int STATUS_DOWNLOADED = 1;
    /**
     * 汎用ダウンロード状態 交換済み
     */
    public static final int STATUS_EXCHANGED = 2;
    /**
     * 加盟店会員ID
     */
    @Element(name = "shop_account_id", required = false)
    public String shopAccountId;
    /**
     * 汎用クーポンID
     */
    @Element(name = "common_coupon_id")
    public String commonCouponId;
    /**
     * 汎用クーポンタイトル
     */
    @Element(name = "common_coupon_title", required = false)
    public String commonCouponTitle;
    /**
     * 汎用クーポン画像URL
     */
    @Element(name = "common_coupon_image", required = false)
    public String commonCouponImageUrl;
    /**
     * 汎用クーポン本文
     */
    @Element(name = "common_coupon_text", required = false)
    public String commonCouponText;
    /**
     * 注意事項
     */
    @Element(name = "notice_text", required = false)
    public String noticeText;
    /**
     * 発行開始日
     */
    @Element(name = "release_date", required = false)
    public String releaseDate;
    /**
     * 発行終了日
     */
    @Element(name = "close_date", required = false)
    public String closeDate;
    /**
     * バーコード
     */
    @Element(name = "barcode", required = false)
    public String barcode;
    /**
     * バーコード画像URL
     */
    @Element(name = "barcode_image", required = false)
    public String barcodeImageUrl;
    /**
     * 汎用クーポン符号/番号
     */
    @Element(name = "common_coupon_number", required = false)
    public String commonCouponNumber;
    /**
     * URL
     */
    @Element(name = "url", required = false)
    public String url;
    /**
     * クーポン概要
     */
    @Element(name = "common_coupon_outline", required = false)
    public String commonCouponOutline;
    /**
     * 最大発行枚数
     */
    @Element(name = "max_sheet", required = false)
    public int maxSheet;
    /**
     * 交換利用
     * <li>0：指定なし</li>
     * <li>1：いまなら交換（確認なし）</li>
     * <li>2：いまなら交換（確認あり）</li>
     */
    @Element(name = "exchange_type", required = false)
    public int exchangeType;
    /**
     * 有効期限 YYYYMMDDHHmmss (JST)
     */
    @Element(name = "expire_limit", required = false)
    public String expireLimit;
    /**
     * 既発行数
     */
    @Element(name = "download_count", required = false)
    public int downloadCount;
    /**
     * 交換済み数
     */
    @Element(name = "exchange_count", required = false)
    public int exchangeCount;
    /**
     * クーポンタイプ
     * <li>1: 新クーポン</li>
     * <li>2: 個別クーポン</li>
     * <li>3: チェックイン有効化クーポン</li>
     * <li>4: 個別と受取り有効化クーポン</li>
     */
    @Element(name = "coupon_type")
    public String couponType;
    /**
     * チェックイン用画像
     */
    @Element(name = "inactive_image", required = false)
    public String inactiveImage;
    /**
     * チェックイン用画像テキスト
     */
    @Element(name = "inactive_text", required = false)
    public String inactiveText;
    /**
     * チェックイン用画像タイトル
     */
    @Element(name = "inactive_title", required = false)
    public String inactiveTitle;
    /**
     * クーポンが有効化されているか否か
     * true:有効化済み
     */
    @Element(name = "is_active", required = false)
    public String isActive;
    /**
     * 交換ID
     */
    @Element(name = "exchange_id", required = false)
    public String exchangeId;
    /**
     * 汎用クーポンダウンロードID
     */
    @Element(name = "common_coupon_download_id", required = false)
    public String commonCouponDownloadId;
    /**
     * 汎用クーポン交換ID
     */
    @Element(name = "common_coupon_exchange_id", required = false)
    public String commonCouponExchangeId;
    /**
     * 使用ポイント
     */
    @Element(name = "use_point", required = false)
    public int usePoint;
    /**
     * ダウンロード状態
     * <li>0: 未ダウンロード</li>
     * <li>1: ダウンロード済み</li>
     * <li>2: 交換済み</li>
     */
    public int status;
    /**
     * カテゴリーID
     */
    @Element(name = "category_id", required = false)
    public String categoryId;
    /**
     * カテゴリー名
     */
    @Element(name = "category_name", required = false)
    public String categoryName;
    /**
     * カテゴリー順番
     */
    @Element(name = "category_order", required = false)
    public int categoryOrder;
    /**
     * 汎用クーポン画像バイナリ
     */
    public byte[] commonCouponImageByteArray;
    /**
     * バーコード画像バイナリ
     */
    public byte[] barcodeImageByteArray;
    /**
     * 検索ワード
     */
    public String searchWord;
    /**
     * Creates instances through the Parcel constructor, which must read exactly what writeToParcel
     * wrote.
     */
    public static final Parcelable.Creator<CommonCoupon> CREATOR
            = new Parcelable.Creator<CommonCoupon>() {

        public CommonCoupon createFromParcel(final Parcel in) {

            return new CommonCoupon(in);
        }

        public CommonCoupon[] newArray(final int size) {

            return new CommonCoupon[size];
        }
    };

    /**
     * Restores every field, including status, the byte arrays and searchWord, which XML parsing
     * never sets; the reads follow writeToParcel's order one to one, and any mismatch shifts all
     * later values into the wrong fields.
     */
    protected CommonCoupon(final Parcel in) {

        this.shopAccountId = in.readString();
        this.commonCouponId = in.readString();
        this.commonCouponTitle = in.readString();
        this.commonCouponImageUrl = in.readString();
        this.commonCouponText = in.readString();
        this.noticeText = in.readString();
        this.releaseDate = in.readString();
        this.closeDate = in.readString();
        this.barcode = in.readString();
        this.barcodeImageUrl = in.readString();
        this.commonCouponNumber = in.readString();
        this.url = in.readString();
        this.commonCouponOutline = in.readString();
        // maxSheet, exchangeType, downloadCount and exchangeCount are ints, so their read type
        // must match the writeInt calls at the same positions.
        this.maxSheet = in.readInt();
        this.exchangeType = in.readInt();
        this.expireLimit = in.readString();
        this.downloadCount = in.readInt();
        this.exchangeCount = in.readInt();
        // couponType is required when parsing XML, but a Parcel can still carry null here, and
        // isActiveAsBoolean then treats the coupon as a non-check-in type.
        this.couponType = in.readString();
        this.inactiveImage = in.readString();
        this.inactiveText = in.readString();
        this.inactiveTitle = in.readString();
        this.isActive = in.readString();
        this.exchangeId = in.readString();
        this.commonCouponDownloadId = in.readString();
        this.commonCouponExchangeId = in.readString();
        this.usePoint = in.readInt();
        // status is read from the parcel even though no XML element fills it, so a value set after
        // parsing survives the round trip.
        this.status = in.readInt();
        // createByteArray pairs with writeByteArray and returns null when null was written, so a
        // coupon without cached images keeps null rather than getting an empty array.
        this.commonCouponImageByteArray = in.createByteArray();
        this.barcodeImageByteArray = in.createByteArray();
        // In this layout the category fields and searchWord come after the byte arrays, not next
        // to the other strings; writeToParcel must keep the identical order.
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.categoryOrder = in.readInt();
        this.searchWord = in.readString();
    }

    /**
     * Creates an empty coupon whose ints are 0, so status starts as STATUS_NONE and exchangeType
     * as EXCHANGE_TYPE_NONE until they are set.
     */
    public CommonCoupon() {

    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * Defines the parcel layout that the Parcel constructor reads back; flags is not used.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(this.shopAccountId);
        dest.writeString(this.commonCouponId);
        dest.writeString(this.commonCouponTitle);
        dest.writeString(this.commonCouponImageUrl);
        dest.writeString(this.commonCouponText);
        dest.writeString(this.noticeText);
        dest.writeString(this.releaseDate);
        dest.writeString(this.closeDate);
        dest.writeString(this.barcode);
        dest.writeString(this.barcodeImageUrl);
        dest.writeString(this.commonCouponNumber);
        dest.writeString(this.url);
        dest.writeString(this.commonCouponOutline);
        dest.writeInt(this.maxSheet);
        dest.writeInt(this.exchangeType);
        dest.writeString(this.expireLimit);
        dest.writeInt(this.downloadCount);
        dest.writeInt(this.exchangeCount);
        dest.writeString(this.couponType);
        dest.writeString(this.inactiveImage);
        dest.writeString(this.inactiveText);
        dest.writeString(this.inactiveTitle);
        dest.writeString(this.isActive);
        dest.writeString(this.exchangeId);
        dest.writeString(this.commonCouponDownloadId);
        dest.writeString(this.commonCouponExchangeId);
        dest.writeInt(this.usePoint);
        dest.writeInt(this.status);
        // A null array is written as a marker that createByteArray turns back into null on
        // reading.
        dest.writeByteArray(this.commonCouponImageByteArray);
        dest.writeByteArray(this.barcodeImageByteArray);
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeInt(this.categoryOrder);
        dest.writeString(this.searchWord);
    }

    /**
     * クーポンが有効化されている場合はtrue
     *
     * @return true:クーポン有効化済み
     */
    public boolean isActiveAsBoolean() {

        // Only check-in types "3" and "4" depend on isActive, which must equal "true" exactly;
        // every other type, including a null couponType, counts as active. For example, type "4"
        // with isActive "TRUE" or null gives false, while type "1" with isActive "false" still
        // gives true.
        return (!COUPON_TYPE_ACTIVATE_BY_CHECK_IN.equals(this.couponType)
                && !COUPON_TYPE_INDIVIDUAL_AND_ACTIVATE_BY_CHECK_IN.equals(this.couponType))
                || "true".equals(this.isActive);
    }

    /**
     * このクーポンがダウンロード済みまたは交換済みの場合にtrue
     *
     * @return true:ダウンロード済みまたは交換済み
     */
    public boolean isDownloadedOrExchanged() {

        // True when either check holds, so an exchanged coupon counts even when it has no download
        // ID.
        return this.isDownloaded() || this.isExchanged();
    }

    /**
     * このクーポンがダウンロードされている場合にtrue
     *
     * @return true:ダウンロード済み
     */
    public boolean isDownloaded() {

        // Either signal is enough: a non-null download ID, or status equal to STATUS_DOWNLOADED. A
        // coupon whose status is STATUS_EXCHANGED and that has no download ID gives false here.
        return this.commonCouponDownloadId != null || STATUS_DOWNLOADED == this.status;
    }

    /**
     * このクーポンが交換済みの場合にtrue
     *
     * @return true:交換済み
     */
    public boolean isExchanged() {

        // Mirrors isDownloaded, using the exchange ID and STATUS_EXCHANGED; both methods can be
        // true at once when both IDs are set.
        return this.commonCouponExchangeId != null || STATUS_EXCHANGED == this.status;
    }

    /**
     * このクーポンが売り切れている場合にtrue
     *
     * @return true:売り切れている
     */
    public boolean isSold() {

        // A maxSheet of 0, which is also its value when max_sheet is absent, never counts as sold
        // out; otherwise the issue count must equal the limit, e.g. maxSheet 50 with downloadCount
        // 50 gives true and with 49 gives false.
        return this.maxSheet != 0 && this.maxSheet == this.downloadCount;
    }

    /**
     * このクーポンが期限切れの場合にtrue
     *
     * @return true:期限切れ
     */
    public boolean isExpired() {

        // Without a closeDate the coupon never expires, whatever status and expireLimit hold,
        // because this check runs before status is examined.
        if (TextUtils.isEmpty(this.closeDate)) {
            return false;
        }

        DateTime dateTime;
        // A coupon with status 0 expires at closeDate, the issue end; for status 1, 2 or any other
        // value its own expireLimit is used instead.
        if (this.status == STATUS_NONE) {
            // 未ダウンロード
            dateTime = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(
                    this.closeDate);
        } else {
            // 使用期限
            dateTime = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(
                    this.expireLimit);
        }
        // Expired is the negation of MADateTimeUtil.isFutureDateTime, so any time that utility
        // does not report as future counts as expired.
        return !MADateTimeUtil.isFutureDateTime(dateTime);
    }

    /**
     * Lists every field; the byte arrays are printed element by element through Arrays.toString,
     * so cached images make the string as long as their data.
     */
    @Override
    public String toString() {

        return "CommonCoupon{"
                + "shopAccountId='" + shopAccountId + '\''
                + ", commonCouponId='" + commonCouponId + '\''
                + ", commonCouponTitle='" + commonCouponTitle + '\''
                + ", commonCouponImageUrl='" + commonCouponImageUrl + '\''
                + ", commonCouponText='" + commonCouponText + '\''
                + ", noticeText='" + noticeText + '\''
                + ", releaseDate='" + releaseDate + '\''
                + ", closeDate='" + closeDate + '\''
                + ", barcode='" + barcode + '\''
                + ", barcodeImageUrl='" + barcodeImageUrl + '\''
                + ", commonCouponNumber='" + commonCouponNumber + '\''
                + ", url='" + url + '\''
                + ", commonCouponOutline='" + commonCouponOutline + '\''
                + ", maxSheet=" + maxSheet
                + ", exchangeType=" + exchangeType
                + ", expireLimit='" + expireLimit + '\''
                + ", downloadCount=" + downloadCount
                + ", exchangeCount=" + exchangeCount
                + ", couponType='" + couponType + '\''
                + ", inactiveImage='" + inactiveImage + '\''
                + ", inactiveText='" + inactiveText + '\''
                + ", inactiveTitle='" + inactiveTitle + '\''
                + ", isActive='" + isActive + '\''
                + ", exchangeId='" + exchangeId + '\''
                + ", commonCouponDownloadId='" + commonCouponDownloadId + '\''
                + ", commonCouponExchangeId='" + commonCouponExchangeId + '\''
                + ", usePoint='" + usePoint + '\''
                + ", status=" + status
                + ", commonCouponImageByteArray=" + Arrays.toString(commonCouponImageByteArray)
                + ", barcodeImageByteArray=" + Arrays.toString(barcodeImageByteArray)
                + ", categoryId=" + categoryId + '\''
                + ", categoryName=" + categoryName + '\''
                + ", categoryOrder=" + categoryOrder + '\''
                + ", searchword=" + searchWord + '\''
                + '}';
    }
}
