/*
 * Shows one point on a Google map, with a button that starts route navigation to it. Each resume
 * requests the map asynchronously when Play services is available. onMapReady then picks the point
 * from the User's stored selection according to the "PARAM_KEY_SHOW_MAP_TARGET" extra, with the
 * selected shop as the default. If that selection is null, it uses the User's current location and
 * an empty title. The camera moves to the point at zoom 14, the markers are replaced by a single
 * pin, and the route button is bound to that point.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.garvafen.R;
import com.lv.imanara.core.base.logic.GoogleMapControl;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;

public class ShopMapActivity extends MAActivity implements OnMapReadyCallback {

	private static final String SCREEN_NAME = "店舗詳細の地図";

	/**
	 * 地図上に表示する地点種別： 選択店舗
	 */
	public static final String SHOW_MAP_TARGET_SELECTED_SHOP = "SHOW_MAP_TARGET_SELECTED_SHOP";

	/**
	 * 地図上に表示する地点種別： 選択済みクーポンの取得場所
	 */
	public static final String SHOW_MAP_TARGET_SELECTED_DOWNLOADED_COUPON = "SHOW_MAP_TARGET_SELECTED_DOWNLOADED_COUPON";

	/**
	 * 地図上に表示する地点種別： 選択されたチェックポイント
	 */
	public static final String SHOW_MAP_TARGET_SELECTED_CHECKPOINT = "SHOW_MAP_TARGET_SELECTED_CHECKPOINT";

	/**
	 * Set in onMapReady and read by the permission callback and onDestroy.
	 */
	private GoogleMap mGoogleMap;

	// 地点
	private LVLocation mShopLocation;

	@Override
	public void onCreateCalled(final Bundle savedInstanceState) {
		setContentView(R.layout.shop_map_activity);

		// タイトルのテキストカラーを設定
		setToolbarTitleTextColor();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map is requested again on every resume, so onMapReady and its marker setup can run
		// more than once.
		initLVGoogleMap();
	}

	private void initLVGoogleMap() {
		// GoogleMap部品を初期化
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.org_shop_map);
		Button button = (Button) findViewById(R.id.route);
		button.setText(getStr("button_navi"));

		// テキストのカラーを設定
		button.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
		button.setAlpha(0.9f);

		// Both Play services and the map fragment are needed. Otherwise
		// CoreUtil.checkGooglePlayServiceUser handles the missing-service case and the map is
		// never set up.
		if (GoogleMapControl.isGooglePlayServicesAvailable(this) && supportMapFragment != null) {
			supportMapFragment.getMapAsync(this);
		} else {
			CoreUtil.checkGooglePlayServiceUser(this);
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {

		mGoogleMap = googleMap;
		GoogleMapControl.setupGoogleMap(mGoogleMap);
		// The my-location layer is enabled only when permission was not already denied and is
		// granted now. The target point below is shown either way.
		if (!mLocationPermissionDenied) {
			// マイ位置ボタンを表示
			requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {

				@Override
				public void onPermitted() {
					// Checked again because the permission result arrives in a callback after this
					// method has continued.
					if (mGoogleMap != null) {
						// 地図上に、現在地を示すアイコンを表示する
						GoogleMapControl.enableMyLocation(mGoogleMap);
					}
				}

				@Override
				public void onDenied() {
					// パーミッション否認
					// なにもしない
				}
			});
		}

		// Extraからパラメーターを取得
		final Bundle bundle = getIntent().getExtras();
		// Missing extras give a null target, which falls through to the default branch.
		final String showMapTarget = bundle != null ? bundle.getString("PARAM_KEY_SHOW_MAP_TARGET") : null;

		// タイトルとLocationを設定
		ShopInfo targetShopEntity = null;

		if (SHOW_MAP_TARGET_SELECTED_SHOP.equals(showMapTarget)) {
			targetShopEntity = User.getInstance().getSelectedShopEntity(getApplicationContext());
		}
		else if (SHOW_MAP_TARGET_SELECTED_DOWNLOADED_COUPON.equals(showMapTarget)) {
			targetShopEntity = User.getInstance().getSelectedDownloadedCoupon(getApplicationContext());
		}
		else if (SHOW_MAP_TARGET_SELECTED_CHECKPOINT.equals(showMapTarget)) {
			targetShopEntity = User.getInstance().getSelectedCheckPoint(getApplicationContext());
		}
		else {
			// An unknown or missing target type falls back to the selected shop, the same as
			// SHOW_MAP_TARGET_SELECTED_SHOP.
			targetShopEntity = User.getInstance().getSelectedShopEntity(getApplicationContext());
		}

		if (targetShopEntity != null) {
			mShopLocation = new LVLocation(targetShopEntity.getShopGpsLatitude(),
					targetShopEntity.getShopGpsLongitude());

			Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
			toolBar.setTitle(targetShopEntity.getCompanyName());
		} else {
			// With no selection available, the map centers on the User's stored current location
			// and the title is left empty.
			mShopLocation = new LVLocation(User.getInstance().getCurrentLocation().getLat(), User.getInstance()
					.getCurrentLocation().getLon());
			Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
			toolBar.setTitle("");
		}

		// Set the camera to the mShopLocation
		GoogleMapControl.changeMapPosition(mGoogleMap, mShopLocation, 14.0f);

		// 地図上に選択店舗の位置を示すピンを表示する
		GoogleMapControl.clearMarkers(mGoogleMap);
		// The markers were cleared just before this, so repeated onMapReady calls still leave
		// exactly one pin.
		GoogleMapControl.addMarker(mGoogleMap, mShopLocation, R.drawable.map_pin_selected);

		// NAVIを開始する
		findViewById(R.id.route).setOnClickListener(v -> {
			// NAVIを開始する
			CoreUtil.startRouteNavigation(ShopMapActivity.this, mShopLocation);
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Markers are cleared on destroy. mGoogleMap is still null here if onMapReady never ran.
		LogUtil.i("onDestroy");
		// マーカーをクリアする
		GoogleMapControl.clearMarkers(mGoogleMap);
	}
}
