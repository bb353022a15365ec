/*
 * Renders each emitted content list into the fragment's contents section and hides that section
 * when the list is empty.
 */
package custom.top

import android.view.View
import com.seldedex.ma2.content.Content
import kotlinx.coroutines.flow.FlowCollector

class ContentListCollector(private val fragment: CustomTopFragment) : FlowCollector<List<Content>> {

    override suspend fun emit(value: List<Content>) {
        with(fragment.binding.layoutBody) {
            layoutContents.visibility =
                if (value.isNotEmpty()) View.VISIBLE else View.GONE
            // A new adapter is built for each emission rather than updating the existing one.
            recyclerContents.adapter =
                TopContentAdapter(contentList = value, onClick = ContentClickHandler(fragment))
        }
    }

}
