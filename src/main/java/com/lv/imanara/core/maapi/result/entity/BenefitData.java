/*
 * Holds one benefit (extended coupon) entry that Simple XML reads from a "benefit" element,
 * ignoring unknown elements. Every field except shop_account_benefit_id may be absent. The object
 * can also be passed between Android components as a Parcelable: the Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. Helper methods turn the release and close
 * strings into dates and classify the entry by type, shop ownership and sort number.
 * equals/hashCode identify an entry by shop, benefit ID, type and category.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lv.imanara.core.base.util.MADateTimeUtil;

import java.io.Serializable;
import java.util.Objects;

import org.joda.time.DateTime;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 拡張クーポン情報
 */
@Root(name = "benefit", strict = false)
public class BenefitData
        implements Parcelable, Serializable {

    /**
     * Rebuilds instances through the Parcel constructor, so any field added to writeToParcel must
     * also be read there at the same position.
     */
    public static final Parcelable.Creator<BenefitData> CREATOR
            = new Parcelable.Creator<BenefitData>() {

        public BenefitData createFromParcel(final Parcel in) {

            return new BenefitData(in);
        }

        public BenefitData[] newArray(final int size) {

            return new BenefitData[size];
        }
    };

    /**
     * 加盟店Id
     */
    @Element(name = "shop_id", required = false)
    public String shopId;
    /**
     * 加盟店会員Id
     */
    @Element(name = "shop_account_id", required = false)
    public String shopAccountId;
    /**
     * 会社名
     */
    @Element(name = "company_name", required = false)
    public String companyName;
    /**
     * 拡張クーポンID
     */
    @Element(name = "shop_account_benefit_id")
    public String benefitId;
    /**
     * 拡張クーポンタイトル
     */
    @Element(name = "benefit_title", required = false)
    public String benefitTitle;
    /**
     * 拡張クーポン画像
     */
    @Element(name = "benefit_image", required = false)
    public String benefitImage;
    /**
     * 拡張クーポン本文
     */
    @Element(name = "benefit_text", required = false)
    public String benefitText;
    /**
     * 注意事項
     */
    @Element(name = "notice_text", required = false)
    public String noticeText;
    /**
     * 発行開始日
     */
    @Element(name = "release_day", required = false)
    public String releaseDay;
    /**
     * 発行終了日
     */
    @Element(name = "close_day", required = false)
    public String closeDay;
    /**
     * バーコード
     */
    @Element(name = "barcode", required = false)
    public String barcode;
    /**
     * バーコード画像URL
     */
    @Element(name = "barcode_image", required = false)
    public String barcodeImage;
    /**
     * 拡張クーポン符号/番号
     */
    @Element(name = "benefit_number", required = false)
    public String benefitNumber;
    /**
     * URL
     */
    @Element(name = "url", required = false)
    public String url;
    /**
     * クーポン概要
     */
    @Element(name = "benefit_outline", required = false)
    public String benefitOutline;
    /**
     * クーポンタイプ
     * <li>1:新クーポン</li>
     * <li>2:個別クーポン</li>
     */
    @Element(name = "benefit_type", required = false)
    public String benefitType;
    /**
     * カテゴリー
     */
    @Element(name = "category_id", required = false)
    public String categoryId;
    /**
     * カテゴリー名
     */
    @Element(name = "category_name", required = false)
    public String categoryName;
    /**
     * 並び順
     */
    @Element(name = "category_order", required = false)
    public int categoryOrder;
    /**
     * 顧客による使用タイミング
     * 1:ギフトクーポンを発行し、有効化タイミングを顧客に任せる
     */
    @Element(name = "flg_shop_attach", required = false)
    public String flgShopAttach;
    /**
     * リンクタイプ
     * <li>0：リンクなし（外部リンク必要なし）</li>
     * <li>1：ネイティブリンク</li>
     * <li>2：外部リンク</li>
     */
    @Element(name = "link_type", required = false)
    public String linkType;
    /**
     * 画像の縦横比
     */
    @Element(name = "benefit_image_aspect_ratio", required = false)
    public float benefitImageAspectRatio;
    /**
     * ポジション番号
     */
    @Element(name = "sort_no", required = false)
    public String sortNo;

    /**
     * Reads fields in the same sequence writeToParcel wrote them; a Parcel carries no field names,
     * so a read out of position returns another field's data and shifts every later field.
     */
    protected BenefitData(final Parcel in) {

        this.shopId = in.readString();
        this.shopAccountId = in.readString();
        this.companyName = in.readString();
        this.benefitId = in.readString();
        this.benefitTitle = in.readString();
        this.benefitImage = in.readString();
        this.benefitText = in.readString();
        this.noticeText = in.readString();
        this.releaseDay = in.readString();
        this.closeDay = in.readString();
        this.barcode = in.readString();
        this.barcodeImage = in.readString();
        this.benefitNumber = in.readString();
        this.url = in.readString();
        this.benefitOutline = in.readString();
        this.benefitType = in.readString();
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        // categoryOrder and, further down, benefitImageAspectRatio are primitives read with
        // readInt/readFloat at their matching positions; when their XML elements are absent they
        // stay at 0.
        this.categoryOrder = in.readInt();
        this.flgShopAttach = in.readString();
        this.linkType = in.readString();
        this.benefitImageAspectRatio = in.readFloat();
        this.sortNo = in.readString();
    }

    /**
     * No-argument constructor that leaves every field at its default, so that the annotated fields
     * can be filled in afterwards, as Simple XML does for field-annotated classes.
     */
    public BenefitData() {

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * This write order defines the parcel layout that the Parcel constructor reads back; null
     * strings are written as null and read back as null.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(this.shopId);
        dest.writeString(this.shopAccountId);
        dest.writeString(this.companyName);
        dest.writeString(this.benefitId);
        dest.writeString(this.benefitTitle);
        dest.writeString(this.benefitImage);
        dest.writeString(this.benefitText);
        dest.writeString(this.noticeText);
        dest.writeString(this.releaseDay);
        dest.writeString(this.closeDay);
        dest.writeString(this.barcode);
        dest.writeString(this.barcodeImage);
        dest.writeString(this.benefitNumber);
        dest.writeString(this.url);
        dest.writeString(this.benefitOutline);
        dest.writeString(this.benefitType);
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeInt(this.categoryOrder);
        dest.writeString(this.flgShopAttach);
        dest.writeString(this.linkType);
        dest.writeFloat(this.benefitImageAspectRatio);
        dest.writeString(this.sortNo);
    }

    /**
     * 発行開始日を日付として返す
     *
     * @return {@link DateTime}
     */
    public DateTime getReleaseDayAsDateTime() {

        // Parses releaseDay with MADateTimeUtil's JST yyyyMMddHHmmss converter; the result for a
        // null or differently formatted string is whatever that utility returns.
        return MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(this.releaseDay);
    }

    /**
     * 発行終了日を日付として返す
     *
     * @return {@link DateTime}
     */
    public DateTime getCloseDayAsDateTime() {

        // Same conversion as the release date, applied to closeDay.
        return MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(this.closeDay);
    }

    /**
     * 2:個別クーポンかどうかを判定する
     *
     * @return true：個別クーポン
     */
    public boolean isIndividualBenefit() {

        // Compares against the literal "2", so a null benefitType gives false instead of throwing;
        // "1" and every other value also give false.
        return "2".equals(this.benefitType);
    }

    /**
     * 加盟店クーポンかどうかを判定する
     *
     * @return true：加盟店クーポン
     */
    public boolean isShopBenefit() {

        // Only a null shopId counts as not a shop benefit; any non-null value, even an empty
        // string, yields true.
        return (this.shopId != null);
    }

    /**
     * チラシクーポンかどうかを判定する
     *
     * @return true：チラシクーポン
     */
    public boolean isFlyer() {

        // Starts false so that every failed parse falls through to a non-flyer result.
        boolean isFlyer = false;

        try {
            // Integer.valueOf throws NumberFormatException for null, empty, non-numeric or
            // out-of-int-range strings, and the catch below turns all of these into false.
            int sortNoAsInt = Integer.valueOf(this.sortNo);
            // Flyer positions are sort numbers 1 through 10 inclusive: "1" and "10" give true, "0"
            // and "11" give false.
            if (sortNoAsInt >= 1 && sortNoAsInt <= 10) {
                isFlyer = true;
            }
        } catch (NumberFormatException e) {
            // チラシクーポンではない
        }

        return isFlyer;
    }

    /**
     * Two entries are equal when shopId, benefitId, benefitType and categoryId all match, with
     * null matching null; titles, dates and other fields are ignored, so the same benefit listed
     * under two categories gives two unequal objects.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BenefitData that = (BenefitData) o;

        if (!Objects.equals(this.shopId, that.shopId)) return false;
        if (!Objects.equals(this.benefitId, that.benefitId)) return false;
        if (!Objects.equals(this.benefitType, that.benefitType)) return false;
        return Objects.equals(this.categoryId, that.categoryId);
    }

    /**
     * Combines the same four fields as equals using the 31-multiplier scheme, with null
     * contributing 0, so equal objects always share a hash; a field added to equals must be added
     * here as well.
     */
    @Override
    public int hashCode() {
        int result = this.shopId != null ? this.shopId.hashCode() : 0;
        result = 31 * result + (this.benefitId != null ? this.benefitId.hashCode() : 0);
        result = 31 * result + (this.benefitType != null ? this.benefitType.hashCode() : 0);
        result = 31 * result + (this.categoryId != null ? this.categoryId.hashCode() : 0);
        return result;
    }
}
