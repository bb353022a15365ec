package custom.shop

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.ContextCompat

import com.seldedex.ma2.R
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.NautilusShopDetailModifier
import com.seldedex.ma2.shop.view.NautilusShopDetailModifierTarget
import com.seldedex.ma2.shop.view.ShopDetailItem

/**
 * Holds no state of its own; every style it sets is handed to NautilusShop through
 * addShopDetailModifier, keyed by section and by title or text target.
 */
object ShopDetailModifier {

    /**
     * 詳細画面に実装するセクション毎のフォント色・サイズ・スタイルの設定
     * @param context Context
     */
    fun addModifier(context: Context) {
        // Resolved once from the context's resources and shared by every modifier below, so all
        // titles and body texts set here use the same black.
        val textBlackColor = ContextCompat.getColor(context, R.color.color_text_black)

        // 全セクション共通のタイトルモディファイヤ
        ShopDetailItem.values().forEach {
            // Looping over values() gives every ShopDetailItem a bold 18f title, whatever its
            // entries are, while the TEXT calls below style only tel, business hours and appeal,
            // with appeal at 13f against 16f for the other two.
            NautilusShop.addShopDetailModifier(
                sectionKey = it,
                target = NautilusShopDetailModifierTarget.TITLE,
                modifier = NautilusShopDetailModifier(size = 18f, color = textBlackColor, typeface = Typeface.DEFAULT_BOLD)
            )
        }

        // tel行
        NautilusShop.addShopDetailModifier(
            sectionKey = ShopDetailItem.SHOP_TEL,
            target = NautilusShopDetailModifierTarget.TEXT,
            modifier = NautilusShopDetailModifier(size = 16f, color = textBlackColor, typeface = Typeface.DEFAULT)
        )

        // 営業時間
        NautilusShop.addShopDetailModifier(
            sectionKey = ShopDetailItem.BUSINESS_HOUR,
            target = NautilusShopDetailModifierTarget.TEXT,
            modifier = NautilusShopDetailModifier(size = 16f, color = textBlackColor, typeface = Typeface.DEFAULT)
        )

        // ショップ アピールポイント
        NautilusShop.addShopDetailModifier(
            sectionKey = ShopDetailItem.APPEAL,
            target = NautilusShopDetailModifierTarget.TEXT,
            modifier = NautilusShopDetailModifier(size = 13f, color = textBlackColor, typeface = Typeface.DEFAULT)
        )
    }
}
