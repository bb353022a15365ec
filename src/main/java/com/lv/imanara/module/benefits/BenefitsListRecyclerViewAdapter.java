/*
 * Binds a list of BenefitData to rows of one inflated layout. Each row shows a benefit card, a
 * flyer card, or a placeholder panel when there is nothing to show. getItemCount reports a single
 * placeholder row for a null list, or for an empty list while showEmptyView is true, and
 * onBindViewHolder then binds that row with a null item. A real item goes to setFlyerView or to
 * the card branch inline; a placeholder goes to setNoFavoriteView or setEmptyView. Taps go to the
 * listener given at construction, and setBenefitDataList and setShowEmptyView only affect later
 * counts and binds because no notify call is made here.
 */
package com.lv.imanara.module.benefits;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.DynamicAspectRateFrameLayout;
import com.lv.imanara.core.module.data.BenefitImageSizeType;

import java.util.List;

public class BenefitsListRecyclerViewAdapter extends RecyclerView.Adapter<BenefitsListRecyclerViewAdapter.ViewHolder> {

    /**
     * Aspect ratio given to the image frame for every configured image size type except FULL,
     * which uses the item's own ratio instead.
     */
    private static final float BENEFIT_IMAGE_DEFAULT_ASPECT_RATIO = 1.78F;

    /**
     * May become null through setBenefitDataList; getItemCount and onBindViewHolder then treat it
     * as a single placeholder row.
     */
    private List<BenefitData> mBenefitDataList;
    /**
     * Consulted only when the list is non-null and empty; a null list yields the placeholder row
     * regardless of this flag.
     */
    private boolean showEmptyView = true;

    private final BenefitCategory mBenefitCategory;

    private final BenefitsListFragment.OnListFragmentInteractionListener mOnListFragmentInteractionListener;

    /**
     * Decides whether both placeholder panels show their action button or hide it.
     */
    private final boolean showNoItemButtons;

    /**
     * items must be non-null here because its size is read for the debug log below; null is only
     * tolerated when set later through setBenefitDataList.
     */
    public BenefitsListRecyclerViewAdapter(BenefitCategory benefitCategory, List<BenefitData> items, BenefitsListFragment.OnListFragmentInteractionListener listener, boolean withNoItemButton) {
        mBenefitCategory = benefitCategory;
        mBenefitDataList = items;
        mOnListFragmentInteractionListener = listener;
        showNoItemButtons = withNoItemButton;
        LogUtil.d("BenefitsListRecyclerViewAdapter const:" + items.size());
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the root view receive the parent's
        // layout params, which the ViewHolder captures for later restoring.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowdata_benefit_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Visibility and root params are reset on every bind because setFlyerView collapses an
        // image-less flyer row to GONE with 0x0 params, and a recycled holder would otherwise stay
        // invisible for the next item.
        holder.mView.setVisibility(View.VISIBLE);
        holder.mView.setLayoutParams(holder.mRootLayoutParams);

        // An empty list still reports one row, so position 0 must not be looked up; the item is
        // set to null to select the placeholder branch.
        if (mBenefitDataList == null || mBenefitDataList.size() == 0) {
            holder.mItem = null;
        } else {
            holder.mItem = mBenefitDataList.get(position);
        }

        // The ids "dummyAppBenefit" and "dummyShopBenefit" are rendered exactly like a missing
        // item, as a placeholder panel.
        if (holder.mItem == null
                || "dummyAppBenefit".equals(holder.mItem.benefitId)
                || "dummyShopBenefit".equals(holder.mItem.benefitId)) {
            // The placeholder fills the parent in both directions, unlike real items, which wrap
            // their height.
            holder.mParentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                    )
            );
            // Removes any listener left from a previous bind so tapping the placeholder does not
            // open a recycled item's detail.
            holder.mView.setOnClickListener(null);

            // Shop categories show the no-favorite prompt only while the user is not registering
            // favorites; all other cases get the category's empty message.
            if (mBenefitCategory.isShopBenefitCategory()
            && !User.getInstance().isRegisteringFavorites(holder.mView.getContext())) {
                setNoFavoriteView(holder);
            } else {
                setEmptyView(holder);
            }

        } else {

            if (holder.mItem.isFlyer()) {

                setFlyerView(holder);
            } else {

                // The bottom margin is set to 8 on each card bind because setFlyerView sets it to
                // 0 on the same recycled view; the cast requires the card layout's parent to
                // supply margin params.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.mCardViewLayout.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 8);
                holder.mCardViewLayout.setLayoutParams(layoutParams);

                // The listener reads holder.mItem when clicked, so it always reports the item
                // bound most recently to this holder.
                holder.mView.setOnClickListener(view -> {
                    if (null != mOnListFragmentInteractionListener) {
                        mOnListFragmentInteractionListener.onSeeDetail(holder.mItem);
                    }
                });

                holder.mParentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                );

                holder.mCardView.setVisibility(View.VISIBLE);
                holder.mCardView.setCardBackgroundColor(
                        CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

                // The image area is shown only for a non-empty URL; the old drawable is cleared
                // before loading so a recycled row does not briefly show the previous image, and a
                // failed load shows no_image_benefit.
                if (!TextUtils.isEmpty(holder.mItem.benefitImage)) {
                    holder.mImageFrame.setVisibility(View.VISIBLE);
                    // Both the frame's aspect ratio and the image's scale type come from the
                    // module's image size setting, which is read once per call.
                    setAspectRateFromImageFrame(holder);
                    holder.mImageView.setVisibility(View.VISIBLE);
                    setScaleTypeFromImageView(holder);
                    holder.mImageView.setImageDrawable(null);
                    MAGlideApp.with(holder.mImageView.getContext())
                            .load(holder.mItem.benefitImage)
                            .error(R.drawable.no_image_benefit)
                            .into(holder.mImageView);
                } else {
                    holder.mImageFrame.setVisibility(View.GONE);
                    holder.mImageView.setVisibility(View.GONE);
                }

                // The individual-benefit icon is toggled both ways so a recycled row does not keep
                // the previous item's state.
                if (holder.mItem.isIndividualBenefit()) {
                    holder.mIconImage.setVisibility(View.VISIBLE);
                } else {
                    holder.mIconImage.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(holder.mItem.benefitTitle)) {
                    holder.mTitleTextView.setVisibility(View.VISIBLE);
                    holder.mTitleTextView.setText(holder.mItem.benefitTitle);
                    holder.mTitleTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                } else {
                    holder.mTitleTextView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(holder.mItem.companyName)) {
                    holder.mPublisherText.setVisibility(View.VISIBLE);
                    holder.mPublisherText.setText(holder.mItem.companyName);
                    holder.mPublisherText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                } else {
                    holder.mPublisherText.setVisibility(View.GONE);
                }

                //表示日をタイムゾーンから計算する
                String releaseDate = MADateTimeUtil.convertToJSTPresentationDateTimeString(holder.mItem.getReleaseDayAsDateTime());
                LogUtil.d("releaseDate: " + releaseDate + " " + holder.mItem.releaseDay);
                // The date line needs both a non-empty formatted date and the release-day display
                // setting.
                if (!TextUtils.isEmpty(releaseDate) && BenefitsSettings.isShowReleaseDay()) {
                    holder.mReleaseDateText.setVisibility(View.VISIBLE);
                    holder.mReleaseDateText.setText(releaseDate);
                    holder.mReleaseDateText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                } else {
                    holder.mReleaseDateText.setVisibility(View.GONE);
                }

                // A max text size of 0 or less hides the description entirely; otherwise longer
                // text is cut. For example, with max 5, "abcdefgh" becomes "abcde...", while a
                // text of exactly 5 characters is shown unchanged.
                if (!TextUtils.isEmpty(holder.mItem.benefitText) && BenefitsSettings.getMaxTextSize() > 0) {
                    holder.mDescriptionTextView.setVisibility(View.VISIBLE);
                    String description_text = holder.mItem.benefitText;
                    if (description_text.length() > BenefitsSettings.getMaxTextSize()) {
                        description_text = description_text.substring(0, BenefitsSettings.getMaxTextSize()) + "...";
                    }
                    holder.mDescriptionTextView.setText(description_text);
                    holder.mDescriptionTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                } else {
                    holder.mDescriptionTextView.setVisibility(View.GONE);
                }

                // Hides the placeholder panel, which a recycled holder may still show from an
                // earlier placeholder bind.
                holder.mNoBenefitContent.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Reads "list_item_benefit_image_size" from the "benefitslist" module setting on every call
     * and maps it through BenefitImageSizeType.getType.
     */
    private BenefitImageSizeType getBenefitImageSizeType() {
        String sizeTypeString = ModuleSettingManager.getInstance().getModuleSetting("benefitslist").getString("list_item_benefit_image_size");
        return BenefitImageSizeType.getType(sizeTypeString);
    }

    /**
     * FULL uses the item's own benefitImageAspectRatio so the frame follows the image; any other
     * type falls back to the fixed default ratio.
     */
    private void setAspectRateFromImageFrame(@NonNull ViewHolder holder) {
        BenefitImageSizeType sizeType = getBenefitImageSizeType();
        switch (sizeType) {
            case FULL: {
                setAspectRateFromImageFrame(holder, holder.mItem.benefitImageAspectRatio);
                break;
            }
            default: {
                setAspectRateFromImageFrame(holder, BENEFIT_IMAGE_DEFAULT_ASPECT_RATIO);
                break;
            }
        }
    }

    /**
     * The ratio is applied only when the frame is a DynamicAspectRateFrameLayout; for any other
     * FrameLayout this call has no effect.
     */
    private void setAspectRateFromImageFrame(@NonNull ViewHolder holder, float aspectRatio) {
        if (holder.mImageFrame instanceof DynamicAspectRateFrameLayout) {
            ((DynamicAspectRateFrameLayout)(holder.mImageFrame)).setAspectRate(aspectRatio);
        }
    }

    private void setScaleTypeFromImageView(@NonNull ViewHolder holder) {
        BenefitImageSizeType sizeType = getBenefitImageSizeType();
        holder.mImageView.setScaleType(sizeType.getScaleType());
    }

    /**
     * A null list gives 1, an empty list gives 1 or 0 depending on showEmptyView, and otherwise
     * the list size. For example, an empty list after setShowEmptyView(false) renders no rows at
     * all.
     */
    @Override
    public int getItemCount() {
        if (mBenefitDataList == null) {
            return 1;
        } else if (mBenefitDataList.size() == 0) {
            if (!showEmptyView) return 0;
            return 1;
        } else {
            return mBenefitDataList.size();
        }
    }

    /**
     * Caches the row's child views once per inflated row; mItem is the only field reassigned, on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final FrameLayout mParentLayout;
        final CardView mCardView;
        final FrameLayout mImageFrame;
        final ImageView mImageView;
        final ImageView mIconImage;
        final TextView mTitleTextView;
        final TextView mPublisherText;
        final TextView mReleaseDateText;
        final TextView mDescriptionTextView;
        final LinearLayout mNoBenefitContent;
        final TextView mNoBenefitTitle;
        final TextView mNoBenefitDescription;
        final AppCompatButton mNoBenefitDetailButton;
        BenefitData mItem;
        public final LinearLayout mCardViewLayout;
        /**
         * The root layout params as inflated, kept so onBindViewHolder can undo the 0x0 collapse
         * applied to image-less flyers.
         */
        final ViewGroup.LayoutParams mRootLayoutParams;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mRootLayoutParams = view.getLayoutParams();
            mParentLayout = (FrameLayout)view.findViewById(R.id.benefit_item_parent_layout);
            mCardView = (CardView)view.findViewById(R.id.benefit_item_card);
            mImageFrame = (FrameLayout)view.findViewById(R.id.benefit_image_frame);
            mImageView = (ImageView)view.findViewById(R.id.benefit_image);
            mIconImage = (ImageView)view.findViewById(R.id.benefit_individual_icon);
            mTitleTextView = (TextView)view.findViewById(R.id.benefit_title);
            mPublisherText = (TextView)view.findViewById(R.id.company_name);
            mReleaseDateText = (TextView)view.findViewById(R.id.release_day);
            mDescriptionTextView = (TextView)view.findViewById(R.id.benefit_text);
            mNoBenefitContent = (LinearLayout)view.findViewById(R.id.no_benefit_item);
            mNoBenefitTitle = (TextView)view.findViewById(R.id.no_benefit_title);
            mNoBenefitDescription = (TextView)view.findViewById(R.id.no_benefit_text);
            mNoBenefitDetailButton = (AppCompatButton)view.findViewById(R.id.no_detail_btn);

            mCardViewLayout = (LinearLayout)view.findViewById(R.id.benefit_item_card_layout);

            // The frame background color is set once per holder, not per bind, so the binding
            // methods never need to change it.
            mImageFrame.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_FRAME));
        }

        @Override
        public String toString() {
            // Includes the description text currently shown, which may be truncated or left over
            // from an earlier bind.
            return super.toString() + " '" + mDescriptionTextView.getText() + "'";
        }
    }

    /**
     * Replaces the card with the category-specific empty message from BenefitsSettings; when
     * buttons are enabled, the button asks the listener to fetch all benefits again.
     */
    private void setEmptyView(@NonNull ViewHolder holder){
        holder.mCardView.setVisibility(View.GONE);

        holder.mNoBenefitContent.setVisibility(View.VISIBLE);
        holder.mNoBenefitContent.setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        holder.mNoBenefitTitle.setText(
                BenefitsSettings.getNoItemTitle(mBenefitCategory));
        holder.mNoBenefitTitle.setTextColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        holder.mNoBenefitDescription.setText(
                BenefitsSettings.getNoItemText(mBenefitCategory));
        holder.mNoBenefitDescription.setTextColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        if (showNoItemButtons) {
            holder.mNoBenefitDetailButton.setVisibility(View.VISIBLE);
            holder.mNoBenefitDetailButton.setText(
                    LiteralManager.getInstance().getStr("label_benefit_all_reload"));
            holder.mNoBenefitDetailButton.setTextColor(
                    CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
            holder.mNoBenefitDetailButton.setBackgroundTintList(
                    holder.mNoBenefitDetailButton.getBackgroundTintList());
            holder.mNoBenefitDetailButton.setOnClickListener(view -> {
                if (mOnListFragmentInteractionListener != null) {
                    mOnListFragmentInteractionListener.onFetchAllButtonClick();
                }
            });
        } else {
            holder.mNoBenefitDetailButton.setVisibility(View.GONE);
        }

    }

    /**
     * Same panel layout as setEmptyView, but with fixed no-favorite literals, and the button asks
     * the listener to start the shop search for adding favorites.
     */
    private void setNoFavoriteView(@NonNull ViewHolder holder){
        holder.mCardView.setVisibility(View.GONE);

        holder.mNoBenefitContent.setVisibility(View.VISIBLE);
        holder.mNoBenefitContent.setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        holder.mNoBenefitTitle.setText(
                LiteralManager.getInstance().getStr("shop_benefits_list_no_favorite_title"));
        holder.mNoBenefitTitle.setTextColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        holder.mNoBenefitDescription.setText(
                LiteralManager.getInstance().getStr("shop_benefits_list_no_favorite_text"));
        holder.mNoBenefitDescription.setTextColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        if (showNoItemButtons) {
            holder.mNoBenefitDetailButton.setVisibility(View.VISIBLE);
            holder.mNoBenefitDetailButton.setText(
                    LiteralManager.getInstance().getStr("shop_benefits_list_no_favorite_button_text"));
            holder.mNoBenefitDetailButton.setTextColor(
                    CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
            holder.mNoBenefitDetailButton.setBackgroundTintList(
                    holder.mNoBenefitDetailButton.getBackgroundTintList());
            holder.mNoBenefitDetailButton.setOnClickListener(view -> {
                if (mOnListFragmentInteractionListener != null) {
                    mOnListFragmentInteractionListener.onSearchShopAndAddToFavoriteButtonClick();
                }
            });
        } else {
            holder.mNoBenefitDetailButton.setVisibility(View.GONE);
        }

    }

    /**
     * Only swaps the reference; the caller must notify the RecyclerView so counts and rows are
     * refreshed.
     */
    public void setBenefitDataList(List<BenefitData> benefitDataList){
        mBenefitDataList = benefitDataList;
    }

    /**
     * Flyers use a zero bottom margin, which the card branch resets to 8 on its next bind of this
     * view.
     */
    private void setFlyerView(@NonNull ViewHolder holder) {

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.mCardViewLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
        holder.mCardViewLayout.setLayoutParams(layoutParams);

        // A flyer without an image has nothing to show, so its row is hidden and sized 0x0 rather
        // than removed from the count.
        if (TextUtils.isEmpty(holder.mItem.benefitImage)) {

            holder.mView.setVisibility(View.GONE);
            holder.mView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));

        } else {
            holder.mView.setOnClickListener(view -> {
                if (null != mOnListFragmentInteractionListener) {
                    mOnListFragmentInteractionListener.onSeeDetail(holder.mItem);
                }
            });

            holder.mParentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            );

            holder.mCardView.setVisibility(View.VISIBLE);
            holder.mCardView.setCardBackgroundColor(
                    CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

            holder.mImageFrame.setVisibility(View.VISIBLE);
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mImageView.setImageDrawable(null);
            // Unlike the card branch, no aspect ratio or scale type is applied here, and a failed
            // load shows no_image_flyer instead.
            MAGlideApp.with(holder.mImageView.getContext())
                    .load(holder.mItem.benefitImage)
                    .error(R.drawable.no_image_flyer)
                    .into(holder.mImageView);

            // The individual-benefit icon is always hidden for flyers.
            holder.mIconImage.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(holder.mItem.benefitTitle)) {
                holder.mTitleTextView.setVisibility(View.VISIBLE);
                holder.mTitleTextView.setText(holder.mItem.benefitTitle);
                holder.mTitleTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            } else {
                holder.mTitleTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(holder.mItem.companyName)) {
                holder.mPublisherText.setVisibility(View.VISIBLE);
                holder.mPublisherText.setText(holder.mItem.companyName);
                holder.mPublisherText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            } else {
                holder.mPublisherText.setVisibility(View.GONE);
            }

            //表示日をタイムゾーンから計算する
            String releaseDate = MADateTimeUtil.convertToJSTPresentationDateTimeString(holder.mItem.getReleaseDayAsDateTime());
            LogUtil.d("releaseDate: " + releaseDate + " " + holder.mItem.releaseDay);
            if (!TextUtils.isEmpty(releaseDate) && BenefitsSettings.isShowReleaseDay()) {
                holder.mReleaseDateText.setVisibility(View.VISIBLE);
                holder.mReleaseDateText.setText(releaseDate);
                holder.mReleaseDateText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            } else {
                holder.mReleaseDateText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(holder.mItem.benefitText) && BenefitsSettings.getMaxTextSize() > 0) {
                holder.mDescriptionTextView.setVisibility(View.VISIBLE);
                String description_text = holder.mItem.benefitText;
                if (description_text.length() > BenefitsSettings.getMaxTextSize()) {
                    description_text = description_text.substring(0, BenefitsSettings.getMaxTextSize()) + "...";
                }
                holder.mDescriptionTextView.setText(description_text);
                holder.mDescriptionTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            } else {
                holder.mDescriptionTextView.setVisibility(View.GONE);
            }

            // Hides the placeholder panel in case this recycled holder was last bound as a
            // placeholder.
            holder.mNoBenefitContent.setVisibility(View.GONE);
        }
    }

    /**
     * Has an effect only when the list is empty and non-null, and only on the next count.
     */
    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }
}
