/*
 * Registers the app's shop detail styles with ShopDetailModifier.addModifier, then checks their
 * effect through NautilusShop's modify calls on plain TextViews. addModifier runs first so the
 * modify calls have styles to apply. Titles and texts of the same item are styled separately.
 */
package custom.shop

import android.app.Application
import android.graphics.Typeface
import android.widget.TextView
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopDetailItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's styles of the shop detail sections (MAApplication adds them at start). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopDetailModifierTest {

    @Test
    fun titlesAreBoldAndTheChosenTextsGetTheirSizes() {
        val app = RuntimeEnvironment.getApplication()
        ShopDetailModifier.addModifier(app)

        val title = TextView(app).also { NautilusShop.modifyShopDetailItemTitle(ShopDetailItem.APPEAL, it) }
        val tel = TextView(app).also { NautilusShop.modifyShopDetailItemText(ShopDetailItem.SHOP_TEL, it) }
        val appeal = TextView(app).also { NautilusShop.modifyShopDetailItemText(ShopDetailItem.APPEAL, it) }

        // textSize is in pixels, and dividing by scaledDensity gives sp: 36px at a scaledDensity
        // of 2 is 18sp.
        val density = app.resources.displayMetrics.scaledDensity
        assertEquals(18f, title.textSize / density)
        assertEquals(Typeface.DEFAULT_BOLD, title.typeface)
        assertEquals(16f, tel.textSize / density)
        assertEquals(13f, appeal.textSize / density)
        // toInt() turns the opaque ARGB Long literal into the Int that currentTextColor returns.
        assertEquals(0xFF212121.toInt(), appeal.currentTextColor)
    }
}
