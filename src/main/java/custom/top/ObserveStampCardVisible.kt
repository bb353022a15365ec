/*
 * Routes the view model's stamp card visibility values into ButtonStampCardVisibilityCollector
 * until collection ends.
 */
package custom.top

suspend fun ObserveStampCardVisible(
    viewModel: CustomTopViewModel,
    fragment: CustomTopFragment
) {
    viewModel.stampCardVisible.collect(ButtonStampCardVisibilityCollector(fragment))
}
