/*
 * Parses the point balance and the newest expiration, and lets the result travel in a Parcel.
 * writeToParcel writes the balance and then the expiration, and the Parcel constructor reads them
 * back in that order, so the two must change together. Only these two fields cross the Parcel; the
 * shared status fields are not written.
 */
package com.lv.imanara.core.maapi.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.lv.imanara.core.maapi.result.entity.PointNewestExpiration;

import org.simpleframework.xml.Element;

/**
 * NNS APIリクエスト MBaaS ポイント履歴獲得API（集計取得)のレスポンス。
 */
public class MaBaasApiGetPointHistoryTotalResult extends MaBaasApiBaseXmlResult implements
		Parcelable {

	/**
	 * Holds 0 when point_balance is absent.
	 */
	@Element(name = "point_balance", required = false)
	public int pointBarance;
	@Element(name = "point_newest_expiration", required = false)
	public PointNewestExpiration pointNewestExpiration;

	/**
	 * Android looks up this static CREATOR to rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<MaBaasApiGetPointHistoryTotalResult> CREATOR = new Parcelable.Creator<MaBaasApiGetPointHistoryTotalResult>() {
		public MaBaasApiGetPointHistoryTotalResult createFromParcel(
				Parcel parcel) {
			return new MaBaasApiGetPointHistoryTotalResult(parcel);
		}

		public MaBaasApiGetPointHistoryTotalResult[] newArray(int size) {
			return new MaBaasApiGetPointHistoryTotalResult[size];
		}
	};

	/**
	 * Parcelからの復元用コンストラクタ。
	 * @param parcel Parcel
	 */
	protected MaBaasApiGetPointHistoryTotalResult(Parcel parcel) {
		this.pointBarance = parcel.readInt();
		// Passing the class loader of PointNewestExpiration lets readParcelable find that class
		// when unmarshalling.
		this.pointNewestExpiration = parcel
				.readParcelable(PointNewestExpiration.class.getClassLoader());
	}

	/**
	 * コンストラクタ。
	 */
	public MaBaasApiGetPointHistoryTotalResult() {
		super();
	}

	/*
	 * (PJ固有)
	 * @see android.os.Parcelable#describeContents()
	 */
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	/*
	 * (PJ固有)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.pointBarance);
		parcel.writeParcelable(this.pointNewestExpiration, flags);
	}
}
