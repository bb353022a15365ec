package custom.badge.manager

import custom.repository.MACouponRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The coupon button's badge: coupons published since the coupon list was last opened. */
object CouponBadgeManager : NewItemBadgeManager("Coupon") {
    override fun fetch(dateTimeString: String?, listener: BadgeManagerListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val dates = MACouponRepository.fetchTopCoupon().map { it.publishStartDateTime.dateTimeString }
            report(dates, dateTimeString, listener)
        }
    }
}
