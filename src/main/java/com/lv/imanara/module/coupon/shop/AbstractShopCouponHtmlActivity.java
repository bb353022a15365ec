package com.lv.imanara.module.coupon.shop;

import android.os.Bundle;
import android.os.Parcelable;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.model.view.component.LocationManager;

/**
 * The HTML screens of one shop (detail, coupon): the shop shown is kept across re-creation, and
 * the location fix taken for it is stopped when the screen leaves the foreground.
 */
public abstract class AbstractShopCouponHtmlActivity extends MACommonResourceHtmlActivity {
    private static final String STATE_TARGET_SHOP = "STATE_TARGET_SHOP";

    protected ShopInfo targetShopCoupon;
    protected LocationManager locationManager;
    /** While set, the screen asks for no location. */
    protected boolean mLocationPermissionDenied;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        restoreTargetShop(savedInstanceState);
    }

    /** Takes the shop back from the saved state. */
    protected void restoreTargetShop(Bundle savedInstanceState) {
        if (savedInstanceState != null && targetShopCoupon == null) {
            targetShopCoupon = getRestoredTargetShop(savedInstanceState);
        }
    }

    protected ShopInfo getRestoredTargetShop(Bundle savedInstanceState) {
        return savedInstanceState.getParcelable(STATE_TARGET_SHOP);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (targetShopCoupon instanceof Parcelable) {
            outState.putParcelable(STATE_TARGET_SHOP, (Parcelable) targetShopCoupon);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    /** Sets the keywords of the page. */
    protected abstract void initHtml();

    /** Sends where the user is, seen from this shop. */
    protected abstract void initSendUserLocation(ShopInfo shopInfo);
}
