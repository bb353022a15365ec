/*
 * Inflates a menu resource into a given menu for an activity and tints every item icon with the
 * main text colour from the module settings before reporting back through the optional callback.
 */
package com.lv.imanara.core.base.util

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.Menu
import com.lv.imanara.core.base.manager.ModuleSettingManager

class MenuUtil {

    companion object {

        /**
         * メニューの表示
         *
         * @param menuRes メニューリソースID
         * @param menu Menuオブジェクト
         * @param inflateMenuCallback メニュー表示コールバック
         */
        @JvmStatic
        @JvmOverloads
        fun Activity.inflateMenu(menuRes: Int, menu: Menu?, inflateMenuCallback: InflateMenuCallback? = null) {

            menuInflater.inflate(menuRes, menu)

            // A null menu ends with onFailed and no tinting; otherwise onMenuInflated runs only
            // after all icons are tinted.
            if (menu == null) {

                inflateMenuCallback?.onFailed()
                return
            }

            // アイコンの色を指定する
            for (i in 0 until menu.size()) {

                val drawable: Drawable? = menu.getItem(i).icon
                drawable?.let {

                    it.setTint(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT))
                    // SRC_IN keeps the icon's alpha shape and replaces its colours with the tint.
                    it.setTintMode(PorterDuff.Mode.SRC_IN)
                }
            }

            inflateMenuCallback?.onMenuInflated(menu)
        }
    }
}
