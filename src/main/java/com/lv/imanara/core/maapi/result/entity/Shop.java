/*
 * Holds one shop-and-coupon record that Simple XML parses from a "shop" element, and carries it
 * between Android components as a Parcelable or as Serializable. Parsed values arrive as Strings,
 * small wrapper objects or a list. Numeric, date and coordinate meaning is worked out only when a
 * helper method asks for it, and most helpers fall back to 0, null, "" or "-" on bad input. The
 * discountDiv code drives the discount text builders, maxSheet and dCount drive the remaining
 * counts, and the shop coordinates plus a caller's position fill the distance field. toMap
 * flattens the record with converted types, getShareTextString builds a plain-text share message,
 * and the Parcel constructor and writeToParcel must keep the same field order.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DistanceUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict=false makes Simple XML skip child elements that have no matching field instead of
 * failing. Every element is also required=false, so any missing tag leaves its field null, and
 * callers must expect null in each String field.
 */
@Root(name = "shop", strict = false)
public class Shop implements Parcelable, Serializable, ShopInfo, LimitedCoupon {

    /**
     * Fixes the Java serialization version, so the runtime does not derive one from the class
     * shape, which would change whenever fields or methods change.
     */
    private static final long serialVersionUID = 1L;

    public static final String TYPE_COUPON_IMANARA = "1";   // クーポンタイプ：イマナラ
    public static final String TYPE_COUPON_IMANARA_R = "2";   // クーポンタイプ：イマナラR

    /**
     * discountDiv holds one of these codes as text; getIntDiscountDiv, getOutputDiscountWord and
     * getDiscountValue parse it and compare it against them. YEN uses discountMoney, PER uses
     * discountRate and FREE uses discountWord, while ETC (0) matches no case in either text
     * builder.
     */
    public static final int DISCOUNT_ETC = 0;
    public static final int DISCOUNT_YEN = 1;
    public static final int DISCOUNT_PER = 2;
    public static final int DISCOUNT_FREE = 3;

    @Element(name = "shop_id", required = false)
    public String shopId;

    @Element(name = "company_name", required = false)
    public String companyName;

    @Element(name = "shop_type", required = false)
    public String shopType;

    @Element(name = "open_time", required = false)
    public String openTime;

    @Element(name = "holiday", required = false)
    public String holiday;

    @Element(name = "average_budget1", required = false)
    public String averageBudget1;

    @Element(name = "average_budget2", required = false)
    public String averageBudget2;

    @Element(name = "shop_appeal", required = false)
    public String shopAppeal;

    @Element(name = "copy", required = false)
    public String copy;

    @Element(name = "address", required = false)
    public String address;

    @Element(name = "tel", required = false)
    public String tel;

    @Element(name = "business_name", required = false)
    public String businessName;

    @Element(name = "icon_id", required = false)
    public String iconId;

    @Element(name = "shop_gps_lat", required = false)
    public String shopGpsLat;

    @Element(name = "shop_gps_lon", required = false)
    public String shopGpsLon;

    @Element(name = "shop_image", required = false)
    public String shopImage;

    @Element(name = "shop_image_s", required = false)
    public String shopImageS;

    @Element(name = "rating", required = false)
    public String rating;

    @Element(name = "coupon_id", required = false)
    public String couponId;

    /**
     * Both ends of the coupon window are passed to MADateTimeUtil's yyyyMMddHHmm converter by
     * getTimeMail, getLimitTimeText and toMap.
     */
    @Element(name = "coupon_from", required = false)
    public String couponFrom;

    @Element(name = "coupon_to", required = false)
    public String couponTo;

    /**
     * maxSheet and dCount are integer text; getRestCoupon and generateLastSheetName subtract
     * dCount from maxSheet, and toMap converts each through toInteger.
     */
    @Element(name = "max_sheet", required = false)
    public String maxSheet;

    @Element(name = "d_count", required = false)
    public String dCount;

    /**
     * Parsed as an integer by getIntDiscountDiv, hasLimitedCoupon and getOutputDiscountWord; any
     * positive value counts as a limited coupon, but only 1, 2 and 3 produce discount text.
     */
    @Element(name = "discount_div", required = false)
    public String discountDiv;

    @Element(name = "discount_money", required = false)
    public String discountMoney;

    @Element(name = "discount_rate", required = false)
    public String discountRate;

    @Element(name = "discount_word", required = false)
    public String discountWord;

    @Element(name = "notice_text", required = false)
    public String noticeText;

    @Element(name = "coupon_contents", required = false)
    public String couponContents;

    @Element(name = "tp_coupon_id", required = false)
    public String tpCouponId;

    @Element(name = "tp_barcode_image", required = false)
    public String tpBarcodeImage;

    @Element(name = "coupon_pre_condition", required = false)
    public String couponPreCondition;

    @Element(name = "coupon_use_condition", required = false)
    public String couponUseCondition;

    /**
     * Unlike couponFrom and couponTo, this pair is read by the date-only yyyyMMdd converter in
     * toMap.
     */
    @Element(name = "coupon_limit_from", required = false)
    public String couponLimitFrom;

    @Element(name = "coupon_limit_to", required = false)
    public String couponLimitTo;

    @Element(name = "coupon_sbt_cd", required = false)
    public String couponSbtCd;

    @Element(name = "hp_shop_url", required = false)
    public String hpShopUrl; // 公式店舗ＨＰＵＲＬ

    @Element(name = "primary_shop_url", required = false)
    public String primaryShopUrl; // イマナラ店舗ＵＲＬ

    @Element(name = "menu_api_url", required = false)
    public String menuApiUrl; // メニューAPIURL

    /**
     * Kept as raw text; nothing in this class parses it.
     */
    @Element(name = "end_limit_minute", required = false)
    public String endLimitMinute; // 来店遅延時間(分)

    @Element(name = "mobile_site_url", required = false)
    public String mobileSiteUrl; // モバイルサイトURL

    /**
     * Each of the ten optional-info ID slots and ten text slots is a wrapper object. Its id or
     * text getter, and its category getter, below return null when the slot is absent.
     */
    @Element(name = "shop_account_optional_info_id1", required = false)
    public ShopOptionalInfoId shopAccountOptionalInfoId1; // 店舗アカウント任意情報ID

    @Element(name = "shop_account_info_text1", required = false)
    public ShopOptionalInfoText shopAccountInfoText1; // 店舗アカウント任意情報テキスト

    @Element(name = "shop_account_optional_info_id2", required = false)
    public ShopOptionalInfoId shopAccountOptionalInfoId2; // 店舗アカウント任意情報ID

    @Element(name = "shop_account_info_text2", required = false)
    public ShopOptionalInfoText shopAccountInfoText2; // 店舗アカウント任意情報テキスト

    @Element(name = "shop_account_optional_info_id3", required = false)
    public ShopOptionalInfoId shopAccountOptionalInfoId3; // 店舗アカウント任意情報ID

    @Element(name = "shop_account_info_text3", required = false)
    public ShopOptionalInfoText shopAccountInfoText3; // 店舗アカウント任意情報テキスト

    @Element(name = "shop_account_optional_info_id4", required = false)
    public ShopOptionalInfoId shopAccountOptionalInfoId4; // 店舗アカウント任意情報ID

    @Element(name = "shop_account_info_text4", required = false)
    public ShopOptionalInfoText shopAccountInfoText4; // 店舗アカウント任意情報テキスト

    @Element(name = "shop_account_optional_info_id5", required = false)
    public ShopOptionalInfoId shopAccountOptionalInfoId5; // 店舗アカウント任意情報ID

    @Element(name = "shop_account_info_text5", required = false)
    public ShopOptionalInfoText shopAccountInfoText5; // 店舗アカウント任意情報テキスト

    @Element(name = "agency_optional_info_id1", required = false)
    public ShopOptionalInfoId agencyOptionalInfoId1; // 代理店アカウント任意情報ID

    @Element(name = "agency_info_text1", required = false)
    public ShopOptionalInfoText agencyInfoText1; // 代理店アカウント任意情報テキスト

    @Element(name = "agency_optional_info_id2", required = false)
    public ShopOptionalInfoId agencyOptionalInfoId2; // 代理店アカウント任意情報ID

    @Element(name = "agency_info_text2", required = false)
    public ShopOptionalInfoText agencyInfoText2; // 代理店アカウント任意情報テキスト

    @Element(name = "agency_optional_info_id3", required = false)
    public ShopOptionalInfoId agencyOptionalInfoId3; // 代理店アカウント任意情報ID

    @Element(name = "agency_info_text3", required = false)
    public ShopOptionalInfoText agencyInfoText3; // 代理店アカウント任意情報テキスト

    @Element(name = "agency_optional_info_id4", required = false)
    public ShopOptionalInfoId agencyOptionalInfoId4; // 代理店アカウント任意情報ID

    @Element(name = "agency_info_text4", required = false)
    public ShopOptionalInfoText agencyInfoText4; // 代理店アカウント任意情報テキスト

    @Element(name = "agency_optional_info_id5", required = false)
    public ShopOptionalInfoId agencyOptionalInfoId5; // 代理店アカウント任意情報ID

    @Element(name = "agency_info_text5", required = false)
    public ShopOptionalInfoText agencyInfoText5; // 代理店アカウント任意情報テキスト

    @Element(name = "category", required = false)
    public String category; // 業種コード

    @Element(name = "tsc_cd", required = false)
    public String tscCd;

    @Element(name = "shop_account_id", required = false)
    public String shopAccountId; // 店舗アカウントID

    // getter and setter exchange this list as JSON via Gson
    @ElementList(inline = true, name = "shop_external_link", required = false)
    public List<ExternalLink> shopExternalLink;

    // 内部・外部使用
    public String distance;
    /**
     * Like distance above, storeId and the fields after it carry no XML annotation, so parsing
     * leaves them null or false. They are filled by setters, by calculateDistance for distance, or
     * by the Parcel constructor.
     */
    public String storeId;
    public String cipherCode;
    public String lastUpdate;
    public String discount;
    /**
     * The three flags travel through the Parcel as one byte each, 1 for true and 0 for false.
     */
    public boolean isAlreadyDownloaded;
    public boolean isAlreadyAddedToFavorite;
    public boolean isCouponStarted = false;

    /**
     * Simple XML creates instances through this no-argument constructor before filling the
     * annotated fields by reflection.
     */
    public Shop() { }

    /**
     * Reads values back in exactly the order writeToParcel writes them. Parcel data carries no
     * field names, so adding, removing or reordering a field on only one side shifts every later
     * value into the wrong field.
     */
    protected Shop(Parcel in) {
        shopId = in.readString();
        companyName = in.readString();
        shopType = in.readString();
        openTime = in.readString();
        holiday = in.readString();
        averageBudget1 = in.readString();
        averageBudget2 = in.readString();
        shopAppeal = in.readString();
        copy = in.readString();
        address = in.readString();
        tel = in.readString();
        businessName = in.readString();
        iconId = in.readString();
        shopGpsLat = in.readString();
        shopGpsLon = in.readString();
        shopImage = in.readString();
        shopImageS = in.readString();
        rating = in.readString();
        couponId = in.readString();
        couponFrom = in.readString();
        couponTo = in.readString();
        maxSheet = in.readString();
        dCount = in.readString();
        discountDiv = in.readString();
        discountMoney = in.readString();
        discountRate = in.readString();
        discountWord = in.readString();
        noticeText = in.readString();
        couponContents = in.readString();
        tpCouponId = in.readString();
        tpBarcodeImage = in.readString();
        couponPreCondition = in.readString();
        couponUseCondition = in.readString();
        couponLimitFrom = in.readString();
        couponLimitTo = in.readString();
        couponSbtCd = in.readString();
        hpShopUrl = in.readString();
        primaryShopUrl = in.readString();
        menuApiUrl = in.readString();
        endLimitMinute = in.readString();
        mobileSiteUrl = in.readString();
        // Passing the wrapper's class loader lets readParcelable find its Creator; a slot written
        // as null by writeParcelable comes back as null.
        shopAccountOptionalInfoId1 = in.readParcelable(ShopOptionalInfoId.class.getClassLoader());
        shopAccountInfoText1 = in.readParcelable(ShopOptionalInfoText.class.getClassLoader());
        shopAccountOptionalInfoId2 = in.readParcelable(ShopOptionalInfoId.class.getClassLoader());
        shopAccountInfoText2 = in.readParcelable(ShopOptionalInfoText.class.getClassLoader());
        shopAccountOptionalInfoId3 = in.readParcelable(ShopOptionalInfoId.class.getClassLoader());
        shopAccountInfoText3 = in.readParcelable(ShopOptionalInfoText.class.getClassLoader());
        shopAccountOptionalInfoId4 = in.readParcelable(ShopOptionalInfoId.class.getClassLoader());
        shopAccountInfoText4 = in.readParcelable(ShopOptionalInfoText.class.getClassLoader());
        shopAccountOptionalInfoId5 = in.readParcelable(ShopOptionalInfoId.class.getClassLoader());
        shopAccountInfoText5 = in.readParcelable(ShopOptionalInfoText.class.getClassLoader());
        agencyOptionalInfoId1 = in.readParcelable(ShopOptionalInfoId.class.getClassLoader());
        agencyInfoText1 = in.readParcelable(ShopOptionalInfoText.class.getClassLoader());
        agencyOptionalInfoId2 = in.readParcelable(ShopOptionalInfoId.class.getClassLoader());
        agencyInfoText2 = in.readParcelable(ShopOptionalInfoText.class.getClassLoader());
        agencyOptionalInfoId3 = in.readParcelable(ShopOptionalInfoId.class.getClassLoader());
        agencyInfoText3 = in.readParcelable(ShopOptionalInfoText.class.getClassLoader());
        agencyOptionalInfoId4 = in.readParcelable(ShopOptionalInfoId.class.getClassLoader());
        agencyInfoText4 = in.readParcelable(ShopOptionalInfoText.class.getClassLoader());
        agencyOptionalInfoId5 = in.readParcelable(ShopOptionalInfoId.class.getClassLoader());
        agencyInfoText5 = in.readParcelable(ShopOptionalInfoText.class.getClassLoader());
        category = in.readString();
        tscCd = in.readString();
        shopAccountId = in.readString();
        // A list written as null comes back null here; a non-null one comes back as a new
        // ArrayList whose elements are rebuilt through the ExternalLink class loader.
        shopExternalLink = in.readArrayList(ExternalLink.class.getClassLoader());
        distance = in.readString();
        storeId = in.readString();
        cipherCode = in.readString();
        lastUpdate = in.readString();
        discount = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written at the end of
        // writeToParcel.
        isAlreadyDownloaded = in.readByte() != 0;
        isAlreadyAddedToFavorite = in.readByte() != 0;
        isCouponStarted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        dest.writeString(shopId);
        dest.writeString(companyName);
        dest.writeString(shopType);
        dest.writeString(openTime);
        dest.writeString(holiday);
        dest.writeString(averageBudget1);
        dest.writeString(averageBudget2);
        dest.writeString(shopAppeal);
        dest.writeString(copy);
        dest.writeString(address);
        dest.writeString(tel);
        dest.writeString(businessName);
        dest.writeString(iconId);
        dest.writeString(shopGpsLat);
        dest.writeString(shopGpsLon);
        dest.writeString(shopImage);
        dest.writeString(shopImageS);
        dest.writeString(rating);
        dest.writeString(couponId);
        dest.writeString(couponFrom);
        dest.writeString(couponTo);
        dest.writeString(maxSheet);
        dest.writeString(dCount);
        dest.writeString(discountDiv);
        dest.writeString(discountMoney);
        dest.writeString(discountRate);
        dest.writeString(discountWord);
        dest.writeString(noticeText);
        dest.writeString(couponContents);
        dest.writeString(tpCouponId);
        dest.writeString(tpBarcodeImage);
        dest.writeString(couponPreCondition);
        dest.writeString(couponUseCondition);
        dest.writeString(couponLimitFrom);
        dest.writeString(couponLimitTo);
        dest.writeString(couponSbtCd);
        dest.writeString(hpShopUrl);
        dest.writeString(primaryShopUrl);
        dest.writeString(menuApiUrl);
        dest.writeString(endLimitMinute);
        dest.writeString(mobileSiteUrl);
        // writeParcelable accepts null and records a marker so the reader restores null, which is
        // why absent optional-info slots need no check here.
        dest.writeParcelable(shopAccountOptionalInfoId1, flags);
        dest.writeParcelable(shopAccountInfoText1, flags);
        dest.writeParcelable(shopAccountOptionalInfoId2, flags);
        dest.writeParcelable(shopAccountInfoText2, flags);
        dest.writeParcelable(shopAccountOptionalInfoId3, flags);
        dest.writeParcelable(shopAccountInfoText3, flags);
        dest.writeParcelable(shopAccountOptionalInfoId4, flags);
        dest.writeParcelable(shopAccountInfoText4, flags);
        dest.writeParcelable(shopAccountOptionalInfoId5, flags);
        dest.writeParcelable(shopAccountInfoText5, flags);
        dest.writeParcelable(agencyOptionalInfoId1, flags);
        dest.writeParcelable(agencyInfoText1, flags);
        dest.writeParcelable(agencyOptionalInfoId2, flags);
        dest.writeParcelable(agencyInfoText2, flags);
        dest.writeParcelable(agencyOptionalInfoId3, flags);
        dest.writeParcelable(agencyInfoText3, flags);
        dest.writeParcelable(agencyOptionalInfoId4, flags);
        dest.writeParcelable(agencyInfoText4, flags);
        dest.writeParcelable(agencyOptionalInfoId5, flags);
        dest.writeParcelable(agencyInfoText5, flags);
        dest.writeString(category);
        dest.writeString(tscCd);
        dest.writeString(shopAccountId);
        // A null list is written as a length of -1, which readArrayList turns back into null on
        // the reading side.
        dest.writeList(shopExternalLink);
        dest.writeString(distance);
        dest.writeString(storeId);
        dest.writeString(cipherCode);
        dest.writeString(lastUpdate);
        dest.writeString(discount);
        dest.writeByte((byte) (isAlreadyDownloaded ? 1 : 0));
        dest.writeByte((byte) (isAlreadyAddedToFavorite ? 1 : 0));
        dest.writeByte((byte) (isCouponStarted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild Shop objects and arrays from a Parcel;
     * createFromParcel only delegates to the protected constructor.
     */
    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    @Override
    public String getMaShopId() {
        return shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public String getAverageBudget1() {
        return averageBudget1;
    }

    public void setAverageBudget1(String averageBudget1) {
        this.averageBudget1 = averageBudget1;
    }

    public String getAverageBudget2() {
        return averageBudget2;
    }

    public void setAverageBudget2(String averageBudget2) {
        this.averageBudget2 = averageBudget2;
    }

    /**
     * Drops one leading newline from the appeal text, so "\n\nText" becomes "\nText". A lone "\n"
     * has length 1 and is returned unchanged. toMap reads the raw field, so its "shop_appeal"
     * entry keeps the newline.
     */
    public String getShopAppeal() {
        //先頭に改行
        if (shopAppeal != null && 2 <= shopAppeal.length()) {
            if ('\n' == shopAppeal.charAt(0)) {
                return shopAppeal.substring(1);
            }
        }
        return shopAppeal;
    }

    public void setShopAppeal(String shopAppeal) {
        this.shopAppeal = shopAppeal;
    }

    public String getCopy() {
        return copy;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    /**
     * A second name for the copy field; getCopy/setCopy and getShopCopy/setShopCopy read and write
     * one value.
     */
    public String getShopCopy() {
        return copy;
    }

    public void setShopCopy(String shopCopy) {
        this.copy = shopCopy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The telephone accessors map onto the tel field parsed from the "tel" element.
     */
    public String getTelephone() {
        return tel;
    }

    public void setTelephone(String telephone) {
        this.tel = telephone;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getShopGpsLatitude() {
        return shopGpsLat;
    }

    public void setShopGpsLat(String shopGpsLat) {
        this.shopGpsLat = shopGpsLat;
    }

    public String getShopGpsLongitude() {
        return shopGpsLon;
    }

    public void setShopGpsLon(String shopGpsLon) {
        this.shopGpsLon = shopGpsLon;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    /**
     * A second getter for shopImageS, returning the same value as getShopImageS.
     */
    public String getShopThumbnailImage() {
        return shopImageS;
    }

    public String getShopImageS() {
        return shopImageS;
    }

    public void setShopImageS(String shopImageS) {
        this.shopImageS = shopImageS;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponFrom() {
        return couponFrom;
    }

    public void setCouponFrom(String couponFrom) {
        this.couponFrom = couponFrom;
    }

    public String getCouponTo() {
        return couponTo;
    }

    public void setCouponTo(String couponTo) {
        this.couponTo = couponTo;
    }

    public String getMaxSheet() {
        return maxSheet;
    }

    public void setMaxSheet(String maxSheet) {
        this.maxSheet = maxSheet;
    }

    /**
     * The lower-case d follows the field name dCount; getRestCoupon reads the field through this
     * getter, while generateLastSheetName reads it directly.
     */
    public String getdCount() {
        return dCount;
    }

    public void setdCount(String dCount) {
        this.dCount = dCount;
    }

    public String getDiscountDiv() {
        return discountDiv;
    }

    public void setDiscountDiv(String discountDiv) {
        this.discountDiv = discountDiv;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getDiscountWord() {
        return discountWord;
    }

    public void setDiscountWord(String discountWord) {
        this.discountWord = discountWord;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public String getCouponContents() {
        return couponContents;
    }

    public void setCouponContents(String couponContents) {
        this.couponContents = couponContents;
    }

    public String getTpCouponId() {
        return tpCouponId;
    }

    public void setTpCouponId(String tpCouponId) {
        this.tpCouponId = tpCouponId;
    }

    public String getTpBarcodeImage() {
        return tpBarcodeImage;
    }

    public void setTpBarcodeImage(String tpBarcodeImage) {
        this.tpBarcodeImage = tpBarcodeImage;
    }

    public String getCouponPreCondition() {
        return couponPreCondition;
    }

    public void setCouponPreCondition(String couponPreCondition) {
        this.couponPreCondition = couponPreCondition;
    }

    public String getCouponUseCondition() {
        return couponUseCondition;
    }

    public void setCouponUseCondition(String couponUseCondition) {
        this.couponUseCondition = couponUseCondition;
    }

    public String getCouponLimitFrom() {
        return couponLimitFrom;
    }

    public void setCouponLimitFrom(String couponLimitFrom) {
        this.couponLimitFrom = couponLimitFrom;
    }

    public String getCouponLimitTo() {
        return couponLimitTo;
    }

    public void setCouponLimitTo(String couponLimitTo) {
        this.couponLimitTo = couponLimitTo;
    }

    public String getCouponSbtCd() {
        return couponSbtCd;
    }

    public void setCouponSbtCd(String couponSbtCd) {
        this.couponSbtCd = couponSbtCd;
    }

    public String getHpShopUrl() {
        return hpShopUrl;
    }

    public void setHpShopUrl(String hpShopUrl) {
        this.hpShopUrl = hpShopUrl;
    }

    public String getPrimaryShopUrl() {
        return primaryShopUrl;
    }

    public void setPrimaryShopUrl(String primaryShopUrl) {
        this.primaryShopUrl = primaryShopUrl;
    }

    public String getMenuApiUrl() {
        return menuApiUrl;
    }

    public void setMenuApiUrl(String menuApiUrl) {
        this.menuApiUrl = menuApiUrl;
    }

    public String getEndLimitMinute() {
        return endLimitMinute;
    }

    public void setEndLimitMinute(String endLimitMinute) {
        this.endLimitMinute = endLimitMinute;
    }

    public String getMobileSiteUrl() {
        return mobileSiteUrl;
    }

    public void setMobileSiteUrl(String mobileSiteUrl) {
        this.mobileSiteUrl = mobileSiteUrl;
    }

    /**
     * The ten optional-info ID getters and ten text getters all follow this shape: a missing
     * wrapper gives null, otherwise the wrapper's id or text field. toMap can therefore call every
     * one of them without checks.
     */
    public String getShopAccountOptionalInfoId1() {
        if (shopAccountOptionalInfoId1 == null) {
            return null;
        }
        return shopAccountOptionalInfoId1.id;
    }

    public void setShopAccountOptionalInfoId1(ShopOptionalInfoId shopAccountOptionalInfoId1) {
        this.shopAccountOptionalInfoId1 = shopAccountOptionalInfoId1;
    }

    /**
     * The category getters use the same null rule but read the wrapper's category field instead.
     */
    public String getShopAccountOptionalInfoId1Category() {
        if (shopAccountOptionalInfoId1 == null) {
            return null;
        }
        return shopAccountOptionalInfoId1.category;
    }

    public String getShopAccountInfoText1() {
        if (shopAccountInfoText1 == null) {
            return null;
        }
        return shopAccountInfoText1.text;
    }

    public void setShopAccountInfoText1(ShopOptionalInfoText shopAccountInfoText1) {
        this.shopAccountInfoText1 = shopAccountInfoText1;
    }

    public String getShopAccountInfoText1Category() {
        if (shopAccountInfoText1 == null) {
            return null;
        }
        return shopAccountInfoText1.category;
    }

    public String getShopAccountOptionalInfoId2() {
        if (shopAccountOptionalInfoId2 == null) {
            return null;
        }
        return shopAccountOptionalInfoId2.id;
    }

    public void setShopAccountOptionalInfoId2(ShopOptionalInfoId shopAccountOptionalInfoId2) {
        this.shopAccountOptionalInfoId2 = shopAccountOptionalInfoId2;
    }

    public String getShopAccountOptionalInfoId2Category() {
        if (shopAccountOptionalInfoId2 == null) {
            return null;
        }
        return shopAccountOptionalInfoId2.category;
    }

    public String getShopAccountInfoText2() {
        if (shopAccountInfoText2 == null) {
            return null;
        }
        return shopAccountInfoText2.text;
    }

    public void setShopAccountInfoText2(ShopOptionalInfoText shopAccountInfoText2) {
        this.shopAccountInfoText2 = shopAccountInfoText2;
    }

    public String getShopAccountInfoText2Category() {
        if (shopAccountInfoText2 == null) {
            return null;
        }
        return shopAccountInfoText2.category;
    }

    public String getShopAccountOptionalInfoId3() {
        if (shopAccountOptionalInfoId3 == null) {
            return null;
        }
        return shopAccountOptionalInfoId3.id;
    }

    public void setShopAccountOptionalInfoId3(ShopOptionalInfoId shopAccountOptionalInfoId3) {
        this.shopAccountOptionalInfoId3 = shopAccountOptionalInfoId3;
    }

    public String getShopAccountOptionalInfoId3Category() {
        if (shopAccountOptionalInfoId3 == null) {
            return null;
        }
        return shopAccountOptionalInfoId3.category;
    }

    public String getShopAccountInfoText3() {
        if (shopAccountInfoText3 == null) {
            return null;
        }
        return shopAccountInfoText3.text;
    }

    public void setShopAccountInfoText3(ShopOptionalInfoText shopAccountInfoText3) {
        this.shopAccountInfoText3 = shopAccountInfoText3;
    }

    public String getShopAccountInfoText3Category() {
        if (shopAccountInfoText3 == null) {
            return null;
        }
        return shopAccountInfoText3.category;
    }

    public String getShopAccountOptionalInfoId4() {
        if (shopAccountOptionalInfoId4 == null) {
            return null;
        }
        return shopAccountOptionalInfoId4.id;
    }

    public void setShopAccountOptionalInfoId4(ShopOptionalInfoId shopAccountOptionalInfoId4) {
        this.shopAccountOptionalInfoId4 = shopAccountOptionalInfoId4;
    }

    public String getShopAccountOptionalInfoId4Category() {
        if (shopAccountOptionalInfoId4 == null) {
            return null;
        }
        return shopAccountOptionalInfoId4.category;
    }

    public String getShopAccountInfoText4() {
        if (shopAccountInfoText4 == null) {
            return null;
        }
        return shopAccountInfoText4.text;
    }

    public void setShopAccountInfoText4(ShopOptionalInfoText shopAccountInfoText4) {
        this.shopAccountInfoText4 = shopAccountInfoText4;
    }

    public String getShopAccountInfoText4Category() {
        if (shopAccountInfoText4 == null) {
            return null;
        }
        return shopAccountInfoText4.category;
    }

    public String getShopAccountOptionalInfoId5() {
        if (shopAccountOptionalInfoId5 == null) {
            return null;
        }
        return shopAccountOptionalInfoId5.id;
    }

    public void setShopAccountOptionalInfoId5(ShopOptionalInfoId shopAccountOptionalInfoId5) {
        this.shopAccountOptionalInfoId5 = shopAccountOptionalInfoId5;
    }

    public String getShopAccountOptionalInfoId5Category() {
        if (shopAccountOptionalInfoId5 == null) {
            return null;
        }
        return shopAccountOptionalInfoId5.category;
    }

    public String getShopAccountInfoText5() {
        if (shopAccountInfoText5 == null) {
            return null;
        }
        return shopAccountInfoText5.text;
    }

    public void setShopAccountInfoText5(ShopOptionalInfoText shopAccountInfoText5) {
        this.shopAccountInfoText5 = shopAccountInfoText5;
    }

    public String getShopAccountInfoText5Category() {
        if (shopAccountInfoText5 == null) {
            return null;
        }
        return shopAccountInfoText5.category;
    }

    /**
     * Agency slots 1 to 5 repeat the shop-account pattern above on their own fields.
     */
    public String getAgencyOptionalInfoId1() {
        if (agencyOptionalInfoId1 == null) {
            return null;
        }
        return agencyOptionalInfoId1.id;
    }

    public void setAgencyOptionalInfoId1(ShopOptionalInfoId agencyOptionalInfoId1) {
        this.agencyOptionalInfoId1 = agencyOptionalInfoId1;
    }

    public String getAgencyOptionalInfoId1Category() {
        if (agencyOptionalInfoId1 == null) {
            return null;
        }
        return agencyOptionalInfoId1.category;
    }

    public String getAgencyInfoText1() {
        if (agencyInfoText1 == null) {
            return null;
        }
        return agencyInfoText1.text;
    }

    public void setAgencyInfoText1(ShopOptionalInfoText agencyInfoText1) {
        this.agencyInfoText1 = agencyInfoText1;
    }

    public String getAgencyInfoText1Category() {
        if (agencyInfoText1 == null) {
            return null;
        }
        return agencyInfoText1.category;
    }

    public String getAgencyOptionalInfoId2() {
        if (agencyOptionalInfoId2 == null) {
            return null;
        }
        return agencyOptionalInfoId2.id;
    }

    public void setAgencyOptionalInfoId2(ShopOptionalInfoId agencyOptionalInfoId2) {
        this.agencyOptionalInfoId2 = agencyOptionalInfoId2;
    }

    public String getAgencyOptionalInfoId2Category() {
        if (agencyOptionalInfoId2 == null) {
            return null;
        }
        return agencyOptionalInfoId2.category;
    }

    public String getAgencyInfoText2() {
        if (agencyInfoText2 == null) {
            return null;
        }
        return agencyInfoText2.text;
    }

    public void setAgencyInfoText2(ShopOptionalInfoText agencyInfoText2) {
        this.agencyInfoText2 = agencyInfoText2;
    }

    public String getAgencyInfoText2Category() {
        if (agencyInfoText2 == null) {
            return null;
        }
        return agencyInfoText2.category;
    }

    public String getAgencyOptionalInfoId3() {
        if (agencyOptionalInfoId3 == null) {
            return null;
        }
        return agencyOptionalInfoId3.id;
    }

    public void setAgencyOptionalInfoId3(ShopOptionalInfoId agencyOptionalInfoId3) {
        this.agencyOptionalInfoId3 = agencyOptionalInfoId3;
    }

    public String getAgencyOptionalInfoId3Category() {
        if (agencyOptionalInfoId3 == null) {
            return null;
        }
        return agencyOptionalInfoId3.category;
    }

    public String getAgencyInfoText3() {
        if (agencyInfoText3 == null) {
            return null;
        }
        return agencyInfoText3.text;
    }

    public void setAgencyInfoText3(ShopOptionalInfoText agencyInfoText3) {
        this.agencyInfoText3 = agencyInfoText3;
    }

    public String getAgencyInfoText3Category() {
        if (agencyInfoText3 == null) {
            return null;
        }
        return agencyInfoText3.category;
    }

    public String getAgencyOptionalInfoId4() {
        if (agencyOptionalInfoId4 == null) {
            return null;
        }
        return agencyOptionalInfoId4.id;
    }

    public void setAgencyOptionalInfoId4(ShopOptionalInfoId agencyOptionalInfoId4) {
        this.agencyOptionalInfoId4 = agencyOptionalInfoId4;
    }

    public String getAgencyOptionalInfoId4Category() {
        if (agencyOptionalInfoId4 == null) {
            return null;
        }
        return agencyOptionalInfoId4.category;
    }

    public String getAgencyInfoText4() {
        if (agencyInfoText4 == null) {
            return null;
        }
        return agencyInfoText4.text;
    }

    public void setAgencyInfoText4(ShopOptionalInfoText agencyInfoText4) {
        this.agencyInfoText4 = agencyInfoText4;
    }

    public String getAgencyInfoText4Category() {
        if (agencyInfoText4 == null) {
            return null;
        }
        return agencyInfoText4.category;
    }

    public String getAgencyOptionalInfoId5() {
        if (agencyOptionalInfoId5 == null) {
            return null;
        }
        return agencyOptionalInfoId5.id;
    }

    public void setAgencyOptionalInfoId5(ShopOptionalInfoId agencyOptionalInfoId5) {
        this.agencyOptionalInfoId5 = agencyOptionalInfoId5;
    }

    public String getAgencyOptionalInfoId5Category() {
        if (agencyOptionalInfoId5 == null) {
            return null;
        }
        return agencyOptionalInfoId5.category;
    }

    public String getAgencyInfoText5() {
        if (agencyInfoText5 == null) {
            return null;
        }
        return agencyInfoText5.text;
    }

    public void setAgencyInfoText5(ShopOptionalInfoText agencyInfoText5) {
        this.agencyInfoText5 = agencyInfoText5;
    }

    public String getAgencyInfoText5Category() {
        if (agencyInfoText5 == null) {
            return null;
        }
        return agencyInfoText5.category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTscCd() {
        return tscCd;
    }

    public void setTscCd(String tscCd) {
        this.tscCd = tscCd;
    }

    public String getShopAccountId() {
        return shopAccountId;
    }

    public void setShopAccountId(String shopAccountId) {
        this.shopAccountId = shopAccountId;
    }

    /**
     * 外部リンクのリストをJSON文字列として返す
     */
    public String getShopExternalLink() {
        // Serializes the parsed list with Gson, so a null list yields the text "null" and an empty
        // list yields "[]". A new Gson instance is created on each call.
        Gson gson = new Gson();
        return gson.toJson(shopExternalLink);
    }

    /**
     * JSON文字列から外部リンクのリストを設定する
     */
    public void setShopExternalLink(String shopExternalLinkJson) {
        // The anonymous TypeToken subclass keeps the generic List<ExternalLink> type, so Gson
        // builds ExternalLink elements rather than generic maps. A null or empty string sets the
        // list to null.
        Gson gson = new Gson();
        shopExternalLink = gson.fromJson(shopExternalLinkJson, new TypeToken<List<ExternalLink>>() { }.getType());
    }

    public String getDistance() {
        return distance;
    }

    /**
     * After calculateDistance runs, distance holds whole metres as text; setDistance stores
     * whatever it is given.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCipherCode() {
        return cipherCode;
    }

    public void setCipherCode(String cipherCode) {
        this.cipherCode = cipherCode;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * A get-prefixed twin of isAlreadyDownloaded; both read the same field, as do the favourite
     * and coupon-started pairs below.
     */
    public boolean getAlreadyDownloaded() {
        return isAlreadyDownloaded();
    }

    public boolean isAlreadyDownloaded() {
        return isAlreadyDownloaded;
    }

    public void setAlreadyDownloaded(boolean alreadyDownloaded) {
        isAlreadyDownloaded = alreadyDownloaded;
    }

    public boolean getAlreadyAddedToFavorite() {
        return isAlreadyAddedToFavorite();
    }

    public boolean isAlreadyAddedToFavorite() {
        return isAlreadyAddedToFavorite;
    }

    public void setAlreadyAddedToFavorite(boolean alreadyAddedToFavorite) {
        isAlreadyAddedToFavorite = alreadyAddedToFavorite;
    }

    public boolean getCouponStarted() {
        return isCouponStarted();
    }

    public boolean isCouponStarted() {
        return isCouponStarted;
    }

    public void setCouponStarted(boolean couponStarted) {
        isCouponStarted = couponStarted;
    }

    /**
     * Satisfies LimitedCoupon by parsing discountDiv. Null or non-numeric text such as "2a" makes
     * parseInt throw, and the catch returns 0, the same value as DISCOUNT_ETC.
     */
    @Override
    public int getIntDiscountDiv() {
        int intDiscountDiv = 0;
        try {
            intDiscountDiv = Integer.parseInt(discountDiv);
        } catch (Exception e) {
            return intDiscountDiv;
        }
        return intDiscountDiv;
    }


    /**
     * リミテッドクーポン有無判定
     *
     * @return true / false
     */
    public boolean hasLimitedCoupon() {
        // Uses the same parse as getIntDiscountDiv, but a bad value returns false directly. "3"
        // gives true and "0" or "-1" give false; any positive number, even one outside the
        // DISCOUNT_ constants such as "7", gives true.
        int discountDiv = 0;

        try {
            discountDiv = Integer.parseInt(getDiscountDiv());
        } catch (Exception e) {
            return false;
        }

        if (discountDiv > 0) {
            return true;
        }

        return false;
    }


    /**
     * 限定クーポンの情報を取得
     *
     * @return ある場合有情報、ない場合null
     */
    public LimitedCoupon getLimitedCoupon() {
        // The Shop itself is the LimitedCoupon, so callers get this same object back, or null when
        // hasLimitedCoupon is false.
        return hasLimitedCoupon() ? this : null;
    }


    /**
     * 残りのクーポン取得用
     *
     * @return 残りクーポン数
     */
    public int getRestCoupon() {
        // A null or non-numeric maxSheet or dCount makes Integer.valueOf throw, so the whole
        // result becomes 0 rather than a partial value.
        int maxSheet = 0;
        int dCount = 0;
        int restCoupon = 0;

        try {
            maxSheet = Integer.valueOf(getMaxSheet());
            dCount = Integer.valueOf(getdCount());
        } catch (Exception e) {
            return 0;
        }

        // With maxSheet "10" and dCount "3" the result is 7; dCount "12" gives -2, which the next
        // check clamps to 0.
        restCoupon = maxSheet - dCount;

        if (restCoupon < 0) {
            restCoupon = 0;
        }

        return restCoupon;
    }


    /**
     * クーポンのタイトル取得用
     *
     * @return クーポンの文字列
     */
    public String getOutputDiscountWord() {

        // Returns null when discountDiv is 0 or any value without a case; getDiscountValue returns
        // an empty string in the same situation.
        int intDiscountDiv = 0;
        String result = null;

        try {
            intDiscountDiv = Integer.parseInt(getDiscountDiv());
        } catch (Exception e) {
            // Logs only when the exception carries a message, then treats the code as 0 so the
            // switch matches nothing and the result stays null.
            if (!TextUtils.isEmpty(e.getMessage()))
                LogUtil.e("Shop: " + e.getMessage());
            intDiscountDiv = 0;
        }

        switch (intDiscountDiv) {
            case Shop.DISCOUNT_YEN:
                // discountMoney "500" gives "お会計から500円引き"; a null amount is concatenated as the
                // text "null".
                result = "お会計から" + getDiscountMoney() + "円引き";
                break;
            case Shop.DISCOUNT_PER:
                result = "お会計から" + getDiscountRate() + "%引き";
                break;
            case Shop.DISCOUNT_FREE:
                // Code 3 returns discountWord unchanged, which may itself be null.
                result = getDiscountWord();
                break;
        }

        return result;
    }


    /**
     * クーポン有効日時取得用
     *
     * @return クーポン有効日時文字列
     */
    public String getTimeMail() {
        // Returns null when either end of the window is missing; getShareTextString relies on that
        // null to skip the time line.
        String result = null;

        if (getCouponFrom() == null || getCouponTo() == null) {
            return result;
        }

        DateTime couponFrom = MADateTimeUtil.convertFromJSTyyyyMMddHHmm(getCouponFrom());
        DateTime couponTo = MADateTimeUtil.convertFromJSTyyyyMMddHHmm(getCouponTo());

        // The Joda pattern yyyy/M/d HH:mm drops leading zeros in the month and day but keeps
        // two-digit hours and minutes. The two ends are joined by " ～ " with spaces.
        result = couponFrom.toString("yyyy/M/d HH:mm") + " ～ " + couponTo.toString("yyyy/M/d HH:mm");

        return result;
    }

    /**
     * 店舗と現在地の距離を算出する
     *
     * @param curLatitude
     * @param curLongitude
     */
    public void calculateDistance(double curLatitude, double curLongitude) {
        // The result goes into the distance field rather than being returned. Any failure sets
        // distance to null, which toMap then passes on as a null "distance".
        LogUtil.d("Shop#calculateDistance called");
        try {
            // distanceBetween writes the distance in metres into index 0 and bearings into 1 and
            // 2; it rejects a null array or one with no elements.
            float[] result = new float[3];
            Location.distanceBetween(toDouble(shopGpsLat), toDouble(shopGpsLon), curLatitude, curLongitude, result);
            LogUtil.d("Shop#calculateDistance:" + result[0]);
            // The cast truncates toward zero, so 152.9 metres becomes "152".
            distance = Integer.toString((int) result[0]);
        } catch (Throwable e) {
            LogUtil.d("Shop#calculateDistance:" + e.toString());
            distance = null;
        }
    }

    public String getDistanceForPresentation() {
        // Formatting of the stored distance text is left to DistanceUtil; calculateDistance or
        // setDistance must have run first for a value to be present.
        return DistanceUtil.Companion.toDistanceForPresentation(this.distance);
    }

    /**
     * Starts from an empty string, so code 0, unparsable values and unknown codes return ""
     * instead of the null that getOutputDiscountWord gives. The three discount texts otherwise
     * match.
     */
    public String getDiscountValue() {
        String discount = "";
        int intDiscountDiv = getIntDiscountDiv();

        switch (intDiscountDiv) {
            case Shop.DISCOUNT_YEN:
                discount = "お会計から" + getDiscountMoney() + "円引き";
                break;
            case Shop.DISCOUNT_PER:
                discount = "お会計から" + getDiscountRate() + "%引き";
                break;
            case Shop.DISCOUNT_FREE:
                discount = getDiscountWord();
                break;

        }
        return discount;
    }

    /**
     * Both ends go through the same yyyyMMddHHmm converter as getTimeMail but without its null
     * check. The presentation strings are joined by "～" with no spaces.
     */
    public String getLimitTimeText() {
        DateTime dtCouponFrom = MADateTimeUtil.convertFromJSTyyyyMMddHHmm(getCouponFrom());
        DateTime dtCouponTo = MADateTimeUtil.convertFromJSTyyyyMMddHHmm(getCouponTo());

        return MADateTimeUtil.convertToJSTPresentationTimeString(dtCouponFrom) + "～"
                + MADateTimeUtil.convertToJSTPresentationTimeString(dtCouponTo);
    }

    /**
     * Builds the share message section by section in a fixed order. Each section appears only when
     * its source text is non-empty, because TextUtils.isEmpty treats null and "" alike, and the
     * app link at the end is always added.
     */
    public String getShareTextString() {
        StringBuilder body = new StringBuilder();

        // maxSheet "20" adds "限定20名 " with a trailing space, and it stays on the same line as the
        // time window that follows.
        if (!TextUtils.isEmpty(getMaxSheet())) {
            body.append("限定");
            body.append(getMaxSheet());
            body.append("名 ");
        }

        // getTimeMail is called once for the test and again to append its text; the discount, name
        // and other getters below follow the same two-call pattern.
        if (!TextUtils.isEmpty(getTimeMail())) {
            body.append(getTimeMail());
            body.append("のご入店で");
            body.append("\n");
            body.append("\n");
        }

        // getOutputDiscountWord returns null for code 0 or unknown codes, so that section is
        // skipped for those coupons.
        if (!TextUtils.isEmpty(getOutputDiscountWord())) {
            body.append(getOutputDiscountWord());
            body.append("\n");
            body.append("\n");
        }

        if (!TextUtils.isEmpty(getCompanyName())) {
            body.append(getCompanyName());
            body.append("\n");
            body.append("\n");
        }

        if (!TextUtils.isEmpty(getMobileSiteUrl())) {
            body.append(getMobileSiteUrl());
            body.append("\n");
            body.append("\n");
        }

        // The address section ends with a single newline, so the map link below starts directly on
        // the next line.
        if (!TextUtils.isEmpty(getAddress())) {
            body.append("住所: ");
            body.append("\n");
            body.append(getAddress());
            body.append("\n");
        }

        // Both coordinate strings must be non-empty; they are passed as the first and second
        // format arguments to the route URL template, latitude first.
        if (!TextUtils.isEmpty(getShopGpsLatitude()) && !TextUtils.isEmpty(getShopGpsLongitude())) {
            body.append(String.format(ModuleSettingManager.GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHARE_BY_MAIL, getShopGpsLatitude(), getShopGpsLongitude()));
            body.append("\n");
            body.append("\n");
        }

        if (!TextUtils.isEmpty(getTelephone())) {
            body.append("電話: ");
            body.append("\n");
            body.append(getTelephone());
            body.append("\n");
            body.append("\n");
        }

        if (!TextUtils.isEmpty(getOpenTime())) {
            body.append("営業時間: ");
            body.append("\n");
            body.append(getOpenTime());
            body.append("\n");
            body.append("\n");
        }

        if (!TextUtils.isEmpty(getHoliday())) {
            body.append("定休日: ");
            body.append("\n");
            body.append(getHoliday());
            body.append("\n");
            body.append("\n");
        }

        // Goes through getShopAppeal, so one leading newline is already stripped before the text
        // enters the message.
        if (!TextUtils.isEmpty(getShopAppeal())) {
            body.append(getShopAppeal());
            body.append("\n");
            body.append("\n");
        }

        // This extra newline, added after the preceding sections' double newlines, sets the app
        // link apart from the shop details.
        body.append("\n");
        body.append("アプリはこちら:");
        body.append("\n");
        // The link text comes from CoreUtil and ends the message with no trailing newline.
        body.append(CoreUtil.imanaraAppIntroductionUrl());

        return body.toString();
    }

    /**
     * Builds a new HashMap keyed mostly by the XML element names. Counts and coordinates are
     * converted to Integer or Double and coupon dates to ISO text. HashMap accepts null values, so
     * absent or unparsable fields are stored as null rather than left out.
     */
    public Map<String, Object> toMap(Context context) {
        Map<String, Object> m = new HashMap<>();
        m.put("address", address);
        m.put("agency_info_text1", getAgencyInfoText1());
        m.put("agency_info_text1_category", getAgencyInfoText1Category());
        m.put("agency_info_text2", getAgencyInfoText2());
        m.put("agency_info_text2_category", getAgencyInfoText2Category());
        m.put("agency_info_text3", getAgencyInfoText3());
        m.put("agency_info_text3_category", getAgencyInfoText3Category());
        m.put("agency_info_text4", getAgencyInfoText4());
        m.put("agency_info_text4_category", getAgencyInfoText4Category());
        m.put("agency_info_text5", getAgencyInfoText5());
        m.put("agency_info_text5_category", getAgencyInfoText5Category());
        m.put("agency_optional_info_id1", getAgencyOptionalInfoId1());
        m.put("agency_optional_info_id1_category", getAgencyOptionalInfoId1Category());
        m.put("agency_optional_info_id2", getAgencyOptionalInfoId2());
        m.put("agency_optional_info_id2_category", getAgencyOptionalInfoId2Category());
        m.put("agency_optional_info_id3", getAgencyOptionalInfoId3());
        m.put("agency_optional_info_id3_category", getAgencyOptionalInfoId3Category());
        m.put("agency_optional_info_id4", getAgencyOptionalInfoId4());
        m.put("agency_optional_info_id4_category", getAgencyOptionalInfoId4Category());
        m.put("agency_optional_info_id5", getAgencyOptionalInfoId5());
        m.put("agency_optional_info_id5_category", getAgencyOptionalInfoId5Category());
        // toInteger yields null for missing or non-integer text: "1500" becomes 1500, but "1,500"
        // becomes null.
        m.put("average_budget1", toInteger(averageBudget1));
        m.put("average_budget2", toInteger(averageBudget2));
        m.put("business_name", businessName);
        m.put("cipher_code", cipherCode);
        m.put("company_name", companyName);
        m.put("coupon_contents", couponContents);
        // coupon_from and coupon_to use the date-and-time converter, while the coupon_limit pair
        // below uses the date-only one.
        m.put("coupon_from", MADateTimeUtil.convertToISODateTimeFormatString(MADateTimeUtil.convertFromJSTyyyyMMddHHmm(couponFrom)));
        m.put("coupon_id", couponId);
        m.put("coupon_limit_from", MADateTimeUtil.convertToISODateTimeFormatString(MADateTimeUtil.convertFromJSTyyyyMMdd(couponLimitFrom)));
        // The end date is widened to the last millisecond of that day: a parsed value for day D at
        // 00:00 plus one day minus one millisecond gives D at 23:59:59.999. A null parse result
        // skips the arithmetic and is passed through as null.
        DateTime couponLimitTo = MADateTimeUtil.convertFromJSTyyyyMMdd(this.couponLimitTo);
        m.put("coupon_limit_to", MADateTimeUtil.convertToISODateTimeFormatString(couponLimitTo != null ? couponLimitTo.plusDays(1).minusMillis(1) : couponLimitTo));
        m.put("coupon_pre_condition", couponPreCondition);
        m.put("coupon_sbt_cd", couponSbtCd);
        m.put("coupon_to", MADateTimeUtil.convertToISODateTimeFormatString(MADateTimeUtil.convertFromJSTyyyyMMddHHmm(couponTo)));
        m.put("coupon_use_condition", couponUseCondition);
        m.put("d_count", toInteger(dCount));
        // discount_div, discount_money and discount_rate stay as raw text, unlike the count fields
        // that go through toInteger.
        m.put("discount_div", discountDiv);
        m.put("discount_money", discountMoney);
        m.put("discount_rate", discountRate);
        m.put("discount_word", discountWord);
        m.put("holiday", holiday);
        m.put("hp_shop_url", hpShopUrl);
        m.put("icon_id", iconId);
        // last_upd is the only entry read through the Japanese-format converter, so lastUpdate is
        // parsed from a different text form than the coupon fields.
        m.put("last_upd", MADateTimeUtil.convertToISODateTimeFormatString(MADateTimeUtil.convertFromJSTYyyyMMddHHmm4Japanese(lastUpdate)));
        m.put("max_sheet", toInteger(maxSheet));
        m.put("mobile_site_url", mobileSiteUrl);
        m.put("notice_text", noticeText);
        m.put("open_time", openTime);
        m.put("rating", rating);
        m.put("shop_account_info_text1", getShopAccountInfoText1());
        m.put("shop_account_info_text1_category", getShopAccountInfoText1Category());
        m.put("shop_account_info_text2", getShopAccountInfoText2());
        m.put("shop_account_info_text2_category", getShopAccountInfoText2Category());
        m.put("shop_account_info_text3", getShopAccountInfoText3());
        m.put("shop_account_info_text3_category", getShopAccountInfoText3Category());
        m.put("shop_account_info_text4", getShopAccountInfoText4());
        m.put("shop_account_info_text4_category", getShopAccountInfoText4Category());
        m.put("shop_account_info_text5", getShopAccountInfoText5());
        m.put("shop_account_info_text5_category", getShopAccountInfoText5Category());
        m.put("shop_account_optional_info_id1", getShopAccountOptionalInfoId1());
        m.put("shop_account_optional_info_id1_category", getShopAccountOptionalInfoId1Category());
        m.put("shop_account_optional_info_id2", getShopAccountOptionalInfoId2());
        m.put("shop_account_optional_info_id2_category", getShopAccountOptionalInfoId2Category());
        m.put("shop_account_optional_info_id3", getShopAccountOptionalInfoId3());
        m.put("shop_account_optional_info_id3_category", getShopAccountOptionalInfoId3Category());
        m.put("shop_account_optional_info_id4", getShopAccountOptionalInfoId4());
        m.put("shop_account_optional_info_id4_category", getShopAccountOptionalInfoId4Category());
        m.put("shop_account_optional_info_id5", getShopAccountOptionalInfoId5());
        m.put("shop_account_optional_info_id5_category", getShopAccountOptionalInfoId5Category());
        // Reads the raw field, so a leading newline that getShopAppeal would drop is kept here.
        m.put("shop_appeal", shopAppeal);
        m.put("copy", copy);
        // The list object itself goes into the map, not the JSON text that getShopExternalLink
        // returns.
        m.put("shop_external_link", shopExternalLink);
        m.put("shop_gps_lat", toDouble(shopGpsLat));
        m.put("shop_gps_lon", toDouble(shopGpsLon));
        m.put("shop_id", shopId);
        m.put("shop_image", shopImage);
        m.put("shop_image_s", shopImageS);
        m.put("shop_type", shopType);
        m.put("store_id", storeId);
        m.put("tel", tel);
        m.put("tp_barcode_image", tpBarcodeImage);
        m.put("tp_coupon_id", tpCouponId);
        // These three booleans are local state or derived values, not XML data; has_limited_coupon
        // repeats the positive-discountDiv check.
        m.put("coupon_downloaded", isAlreadyDownloaded());
        m.put("favorited", isAlreadyAddedToFavorite());
        m.put("has_limited_coupon", hasLimitedCoupon());
        // After calculateDistance runs, distance is whole metres as text, so it converts cleanly;
        // a null distance stays null.
        m.put("distance", toInteger(distance));
        return m;
    }

    /**
     * Catches Throwable, so a null input, which makes valueOf throw NumberFormatException, and
     * text like "12.5" both return null instead of throwing.
     */
    private Integer toInteger(String intString) {
        try {
            return Integer.valueOf(intString);
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Double.valueOf(null) throws NullPointerException and bad text throws NumberFormatException;
     * both are caught and give null. valueOf trims surrounding whitespace, so " 35.6 " still
     * parses.
     */
    private Double toDouble(String doubleString) {
        try {
            return Double.valueOf(doubleString);
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Satisfies LimitedCoupon with "残 " followed by maxSheet minus dCount, so 10 and 3 give "残 7".
     * Unlike getRestCoupon there is no clamp at zero, so 10 and 12 give "残 -2", and any parse
     * failure gives "-".
     */
    @Override
    public String generateLastSheetName() {
        try {
            Integer max = Integer.valueOf(maxSheet);
            Integer downloadCount = Integer.valueOf(dCount);
            return "残 " + (max - downloadCount);
        } catch (Exception e) {
            return "-";
        }
    }
}
