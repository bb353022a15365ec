/*
 * Builds one page view per gallery item for a ViewPager. Each page is inflated and coloured from
 * module settings. It is then filled with the item's name, explanation, optional price, optional
 * link button and large image, and attached to the container. The page view itself is returned as
 * the page key, so isViewFromObject compares it with the view and destroyItem removes that view.
 * Items are cast to MenuL4Data, so the list must hold only that subtype.
 */
package com.lv.imanara.module.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.AbstractMenuData;
import com.lv.imanara.core.maapi.result.entity.MenuL4Data;

import java.util.ArrayList;

/**
 * Galleryの詳細画面を作成するAdapter.
 *
 */
public class GalleryDetailAdapter extends PagerAdapter {

    /** inflater. */
    private final LayoutInflater inflater;

    /**
     * ContextBase.
     */
    private final Context context;

    /**
     * メニュー情報リスト
     */
    private final ArrayList<AbstractMenuData> mMenuList;

    /**
     * GalleryDetailAdapterコンストラクタ
     *
     * @param context Activityのcontext
     * @param menuList 表示するデータのリスト
     */
    public GalleryDetailAdapter(Context context, ArrayList<AbstractMenuData> menuList) {
        // The context is kept for Glide loads and for opening the browser from the link button's
        // click handler.
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuList = menuList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast throws ClassCastException if the element at this position is another
        // AbstractMenuData subtype.
        MenuL4Data menuData = (MenuL4Data) mMenuList.get(position);
        View view = inflater.inflate(R.layout.rowdata_menu_detail_item, null);

        view.findViewById(R.id.sum_image_wrapper)
                .setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_FRAME));

        // The holder groups this page's child views and is stored as the page view's tag.
        ViewHolderMenuDetail holder = new ViewHolderMenuDetail();
        holder.sumImg = (ImageView) view.findViewById(R.id.sum_img);
        holder.progress = (ProgressBar) view.findViewById(R.id.progress);
        holder.title_text = (TextView) view.findViewById(R.id.title_text);
        holder.price_text = (TextView) view.findViewById(R.id.price_text);
        holder.msg_text = (TextView) view.findViewById(R.id.msg_text);
        holder.link_button = (Button) view.findViewById(R.id.link_button);
        holder.layout = (LinearLayout) view.findViewById(R.id.menu_detail_adapter_ll);
        // The page layout and the image use the normal background colour. The button uses the main
        // text colour, the title and message use the normal text colour, and the price uses the
        // sub text colour.
        holder.layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        holder.sumImg.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        holder.link_button.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        holder.title_text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        holder.price_text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        holder.msg_text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        //holderをviewにセットする
        view.setTag(holder);
        // The progress bar is made visible on every new page.
        holder.progress.setVisibility(View.VISIBLE);

        //タイトルのセット
        holder.title_text.setText(menuData.name);

        //メッセージのセット
        holder.msg_text.setText(menuData.explain);

        //LinkTextのセット
        String linkText = menuData.linkText;

        //linkUrl:URLのセット
        final String linkUrl = menuData.linkUrl;

        // The id and linkUrl are captured in final locals, so the click lambda reports and opens
        // this page's item.
        final String id = menuData.id;

        // The button shows only when linkUrl is non-null. A non-null empty URL still shows the
        // button; a null URL hides it with GONE.
        if (linkUrl != null) {

            // A null or empty linkText is replaced by the literal "label_menu_url_default", so the
            // button never shows a blank label.
            if (TextUtils.isEmpty(linkText)) {
                LogUtil.d("linkUrl : " + linkUrl + " : linkText isEmpty");
                linkText = LiteralManager.getInstance().getStr("label_menu_url_default");
            }

            // URL表示・リンク処理
            holder.link_button.setText(linkText);
            // A tap first sends TAPPED_GALLERY_LINK with the item id, then opens linkUrl through
            // CoreUtil.startWebBrowser.
            holder.link_button.setOnClickListener(v -> {
                GoogleAnalyticsUtil.send(
                        v.getContext().getApplicationContext(),
                        "TAPPED_GALLERY_LINK",
                        id);
                CoreUtil.startWebBrowser(context, linkUrl, null, false, null);
            });
        } else {
            holder.link_button.setVisibility(View.GONE);
        }

        //priceのセット
        if (menuData.price != null) {
            // Only a null price hides the view; an empty string keeps it visible with no text.
            holder.price_text.setText(menuData.price);
        } else {
            holder.price_text.setVisibility(View.GONE);
        }

        //メニュー画像のセット
        if (!TextUtils.isEmpty(menuData.imageL)) {
            // The large image URL is loaded by Glide; if loading fails, the no_image_menu_detail
            // drawable is shown instead.
            MAGlideApp.with(context)
                    .load(menuData.imageL)
                    .error(R.drawable.no_image_menu_detail)
                    .into(holder.sumImg);
        } else {
            // With no image URL, the placeholder drawable is loaded through Glide, so both
            // branches fill sumImg the same way.
            MAGlideApp.with(context)
                    .load(R.drawable.no_image_menu_detail)
                    .into(holder.sumImg);
        }

        // The view is attached here because ViewPager expects instantiateItem to add the page to
        // the container itself.
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        // The page count equals the list size; an empty list gives zero pages.
        return mMenuList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so a page matches only its own
        // view.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned and added, so removing it detaches that
        // page.
        container.removeView((View) object);
    }

    /**
     * ViewHolderクラス
     */
    private class ViewHolderMenuDetail {

        /**
         * These fields are filled once in instantiateItem.
         */
        ImageView sumImg;
        ProgressBar progress;
        TextView title_text;
        TextView price_text;
        TextView msg_text;
        Button link_button;
        LinearLayout layout;
    }
}
