/*
 * Feeds every coupon list from the view model into CouponListCollector until collection ends.
 */
package custom.top

suspend fun ObserveCouponList(
    viewModel: CustomTopViewModel,
    fragment: CustomTopFragment
) {
    viewModel.couponList.collect(CouponListCollector(fragment))
}
