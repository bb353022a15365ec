/*
 * Feeds every content list from the view model into ContentListCollector until collection ends.
 */
package custom.top

suspend fun ObserveContentList(
    viewModel: CustomTopViewModel,
    fragment: CustomTopFragment
) {
    viewModel.contentList.collect(ContentListCollector(fragment))
}
