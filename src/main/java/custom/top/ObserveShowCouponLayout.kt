/*
 * Routes the view model's coupon layout flag into RecommendCouponVisibilityCollector until
 * collection ends.
 */
package custom.top

suspend fun ObserveShowCouponLayout(
    viewModel: CustomTopViewModel,
    fragment: CustomTopFragment
) {
    viewModel.isShowCouponLayout.collect(RecommendCouponVisibilityCollector(fragment))
}
