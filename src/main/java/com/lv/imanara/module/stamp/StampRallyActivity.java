/*
 * Shows the user's stamp rally cards, one at a time, with a stamp grid, check-in buttons, a
 * description button and a list of prizes that can be exchanged. onCreateCalled wires views and
 * listeners, picks the wanted card id from SharedPreferences or an intent extra, draws the empty
 * state and creates the API client; onResume and onReloadContents then fetch the cards through
 * execGetStampRallyCard, which filters them, picks mCurrentStampRally and calls
 * onRefreshStampRallyData to rebuild the screen. The listeners, the app bar title logic and the
 * menu all read the shared fields mStampRallies, mCurrentStampRally, mSelectedStampRallyId and
 * isLoading. Two one-shot flags skip a single fetch after a QR check-in returns, and skip a single
 * show event after a prize exchange.
 */
package com.lv.imanara.module.stamp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.analytics.amplitude.ShowStamprallyEventSender;
import com.lv.imanara.analytics.amplitude.ShowStamprallyListEventSender;
import com.lv.imanara.analytics.amplitude.TapStamprallyCheckInEventSender;
import com.lv.imanara.analytics.amplitude.TapStamprallyCouponExchangeEventSender;
import com.lv.imanara.analytics.amplitude.TapStamprallyDetailEventSender;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.MenuUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.PrizeData;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.maapi.result.entity.StampData;
import com.lv.imanara.core.maapi.result.entity.StampRally;
import com.lv.imanara.core.model.actor.User;
import com.dortalor.databinding.ActivityStampRallyBinding;
import com.dortalor.databinding.RowdataPrizeBinding;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class StampRallyActivity extends MAActivity {

    /**
     * Screen name sent to Google Analytics on each onStart.
     */
    private static final String SCREEN_NAME = "スタンプラリー";

    /**
     * Card being displayed, or null for the empty state; listeners read it when tapped, not when
     * they are created.
     */
    private StampRally mCurrentStampRally;
    private ActivityStampRallyBinding mActivityStampRallyBinding;
    /**
     * Card id the next fetch tries to show; it comes from preferences, the intent extra, the card
     * dialog or setSelectedStampRallyId and is matched against cardId.
     */
    private String mSelectedStampRallyId;

    private MaBaasApi2Client client;
    /**
     * Filtered list from the last successful fetch; null before any fetch, on an API failure or on
     * a network error.
     */
    private List<StampRally> mStampRallies;
    /**
     * Registered as a lifecycle observer in onCreateCalled and removed in onDestroy; the prize
     * confirm dialog calls it to run the exchange.
     */
    private PrizeExchanger mPrizeExchanger;

    /**
     * Holds the one in-flight card fetch, so that clearing it drops a stale result before a new
     * fetch and in onPause or onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * True from the start of a fetch until either callback runs; while it is set, the app bar
     * listener keeps the title blank.
     */
    private boolean isLoading = false;
    /**
     * Set when a QR check-in result comes back; the next onResume then skips exactly one fetch and
     * resets the flag.
     */
    private boolean isStopOnceExecGetStampRallyCardApiFromOnResume = false;
    /**
     * Set when a prize exchange is confirmed; the next fetch result then skips one show event and
     * resets the flag.
     */
    private boolean isStopOnceSendShowStamprallyEventFromOnReloadContents = false;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        // All later view access goes through this binding, so it must be assigned before anything
        // below touches a view.
        mActivityStampRallyBinding = DataBindingUtil.setContentView(this, R.layout.activity_stamp_rally);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);

        addTabBar();

        mActivityStampRallyBinding.headerImage.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        mActivityStampRallyBinding.content.stampRallyExistsLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        mActivityStampRallyBinding.content.stampRallyBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        mActivityStampRallyBinding.content.noStampRallyImageFrame.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        final CollapsingToolbarLayout collapsingToolbarLayout = mActivityStampRallyBinding.toolbarLayout;
        collapsingToolbarLayout.setCollapsedTitleTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        // Decides the collapsed title: blank while loading, the generic name when there is no
        // card, and the card title only when fully collapsed.
        mActivityStampRallyBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 means not yet measured; the range is read once, on the first callback that has a
            // card, and then reused.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // ローディング中の時（スタンプが未だ絞り込まれていないので）
                if (isLoading) {
                    collapsingToolbarLayout.setTitle(" ");
                } else if (mCurrentStampRally == null) {
                    // ロード終わったがカードがない時
                    collapsingToolbarLayout.setTitle(getStr("stamp_rally_name"));
                    isShow = true;
                } else {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // verticalOffset runs from 0 when expanded down to minus the range when
                    // collapsed, e.g. range 400 and offset -400 sum to 0, so the card title is
                    // shown.
                    if (scrollRange + verticalOffset == 0) {
                        if (mCurrentStampRally != null) {
                            collapsingToolbarLayout.setTitle(mCurrentStampRally.rallyTitle);
                        }
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle(" ");
                        isShow = false;
                    }
                }
            }
        });

        // Safe to dereference mCurrentStampRally here because onRefreshStampRallyData hides both
        // check-in buttons whenever it is null.
        mActivityStampRallyBinding.fab.setOnClickListener(view -> {
            GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPRALLY_CHECKIN", getStampRallyIdForAnalytics());

            new TapStamprallyCheckInEventSender().sendEvent(mCurrentStampRally.rallyTitle, mCurrentStampRally.cardId);

            Logic logic = new Logic(this);
            HashMap<String,String> map = new HashMap<>();

            // The check-in is started with an empty parameter map; the square button below does
            // exactly the same.
            logic.checkIn(map);
        });

        mActivityStampRallyBinding.content.squareCheckInButton.setText(getStr("checkin_button"));
        mActivityStampRallyBinding.content.squareCheckInButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
        mActivityStampRallyBinding.content.squareCheckInButton.setOnClickListener(view -> {
            GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPRALLY_CHECKIN", getStampRallyIdForAnalytics());

            new TapStamprallyCheckInEventSender().sendEvent(mCurrentStampRally.rallyTitle, mCurrentStampRally.cardId);

            Logic logic = new Logic(this);
            HashMap<String,String> map = new HashMap<>();

            logic.checkIn(map);
        });

        // Cleared before the first render so that the call at 159 draws the no-card layout until
        // the fetch finishes.
        this.mStampRallies = null;
        this.mCurrentStampRally = null;
        // The saved selection is read first; a non-null intent extra below overrides it.
        this.mSelectedStampRallyId = SharedPreferencesUtil.getString("STAMP_RALLY_CURRENT_SELECTED_ID", null);

        // 個別スタンプラリー指定なら
        if (getIntent().getStringExtra("PARAM_KEY_STAMPRALLY_ID") != null) {
            this.mSelectedStampRallyId = getIntent().getStringExtra("PARAM_KEY_STAMPRALLY_ID");
        }
        // 廃棄
        getIntent().removeExtra("PARAM_KEY_STAMPRALLY_ID");

        // Not animated, because this is the initial empty state before any data exists.
        this.onRefreshStampRallyData(false);

        mActivityStampRallyBinding.stampRallyCoordinator.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        mActivityStampRallyBinding.content.stampRallyExistsLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mActivityStampRallyBinding.content.noStampRallyLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        mActivityStampRallyBinding.content.noStampRallyTips.setText(getStr("label_stamp_rally_non_item_tips"));
        mActivityStampRallyBinding.content.noStampRallyDescription.setText(getStr("label_stamp_rally_non_item_description"));
        mActivityStampRallyBinding.content.noStampRallyTips.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        mActivityStampRallyBinding.content.noStampRallyDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        this.mPrizeExchanger = new PrizeExchanger(this);
        getLifecycle().addObserver(mPrizeExchanger);

        // Created last in setup; execGetStampRallyCard uses it, so it must exist before onResume
        // triggers a fetch.
        client = MaBaasApi2Util.createClient(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuUtil.inflateMenu(this, R.menu.menu_stamp_rally, menu);

        // The item is looked up through the toolbar's own menu so its title can be set from the
        // string table.
        MenuItem menuChangeCard = ((Toolbar) findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_change_card);
        menuChangeCard.setTitle(getStr("change_card_button"));

        return true;
    }

    /**
     * Returns the displayed card's id for analytics, or "" when no list has been loaded yet.
     */
    private String getStampRallyIdForAnalytics() {
        String stampRallyId = "";

        if (this.mStampRallies != null && this.mCurrentStampRally.cardId != null) {
            stampRallyId = this.mCurrentStampRally.cardId;
            LogUtil.d("GA:StampRallyID: " + stampRallyId);
        }
        return stampRallyId;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The dialog opens only when there are two or more cards; the method returns false in
        // every case.
        if (id == R.id.action_change_card) {
            GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPRALLY_CARDCHANGE", "");

            if (this.mStampRallies != null && 1 < this.mStampRallies.size()) {
                this.showCardSelectDialog();
            }
            return false;
        }
        return false;
    }

    /**
     * Tapping an entry makes it the current card, re-renders with animation and sends a show
     * event; this choice is kept in memory only, since preferences are written only by the fetch
     * fallback.
     */
    private void showCardSelectDialog() {
        sendShowStamprallyListEvent();

        new AlertDialog.Builder(this)
                .setTitle("スタンプラリー一覧")
                .setAdapter(new StampRallyListAdapter(this, (ArrayList<StampRally>) this.mStampRallies), (dialogInterface, i) -> {
                    StampRally stampRally = this.mStampRallies.get(i);
                    this.mCurrentStampRally = stampRally;
                    if (stampRally != null) {
                        this.mSelectedStampRallyId = stampRally.cardId;
                    }
                    this.onRefreshStampRallyData(true);

                    sendShowStamprallyEvent();
                })
                .setCancelable(true)
                .setOnCancelListener(DialogInterface::dismiss)
                .setNeutralButton(getStr("button_close"), (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show();
    }

    /**
     * Builds two parallel lists, so that index i of the titles matches index i of the ids in list
     * order.
     */
    private void sendShowStamprallyListEvent() {
        List<String> cardTitles = new LinkedList<>();
        List<String> cardIds = new LinkedList<>();

        for (StampRally eachStamp :
                this.mStampRallies) {
            cardTitles.add(eachStamp.rallyTitle);
            cardIds.add(eachStamp.cardId);
        }

        new ShowStamprallyListEventSender().sendEvent(cardTitles, cardIds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QRコードチェックインなら
        if (isCheckInQrCode(requestCode, resultCode, data)) {
            isStopOnceExecGetStampRallyCardApiFromOnResume = true;
        }
    }

    /**
     * All four conditions must hold: request code 30000, RESULT_OK, non-null data, and a reader
     * result accepted by ExplicitCheckInExecutor.
     */
    private boolean isCheckInQrCode(int requestCode, int resultCode, Intent data) {
        return requestCode == 30000
                && resultCode == Activity.RESULT_OK
                && data != null
                && ExplicitCheckInExecutor.isAvailableQrCode(data.getStringExtra("CODE_READER_RESULT"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(this.getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume refetches the cards unless the one-shot QR flag is set.
        execGetStampRallyCardFromOnResume();
    }

    private void execGetStampRallyCardFromOnResume() {
        // スタンプAPIを実行しない条件
        if (isStopOnceExecGetStampRallyCardApiFromOnResume) {
            isStopOnceExecGetStampRallyCardApiFromOnResume = false;
            return;
        }

        execGetStampRallyCard();
    }

    @Override
    public void onReloadContents() {
        super.onReloadContents();

        // A reload always fetches, without checking the QR flag.
        execGetStampRallyCard();
    }

    /**
     * Takes effect only on the next fetch, which matches this id against the filtered cards.
     */
    public void setSelectedStampRallyId(String stampRallyId) {
        mSelectedStampRallyId = stampRallyId;
    }

    /**
     * Shows the spinner, fetches all cards, filters them, picks the current card, re-renders and
     * updates the menu; on a network error it falls back to the empty state.
     */
    private void execGetStampRallyCard() {
        this.isLoading = true;
        this.showProgress();

        // Disposes any earlier subscription, so only the latest fetch can update the screen.
        this.compositeDisposable.clear();

        Disposable subscription = client.execGetStampRallyCard(getWindowId(), getUserAgent())
                .subscribe(getStampRallyCardResult -> {
                    LogUtil.d(getClass().getSimpleName(), "onNext");
                    this.isLoading = false;

                    // State is reset before the branches, so a failed result leaves both fields
                    // null and the render shows the empty state.
                    this.mStampRallies = null;
                    this.mCurrentStampRally = null;

                    // A null result or any stat other than "ok" is passed to checkApiFailure,
                    // which handles messages and failures.
                    if (getStampRallyCardResult == null || !"ok".equals(getStampRallyCardResult.stat)) {
                        // エラーメッセージの表示などを行う
                        client.checkApiFailure(getStampRallyCardResult, this, null);
                    } else {
                        if (getStampRallyCardResult.stampRallyList != null) {
                            // Keeps cards still open for check-in, or already complete; e.g. a
                            // closed card at 8 of 10 stamps is dropped, but a closed card at 10 of
                            // 10 is kept.
                            this.mStampRallies = getStampRallyCardResult.stampRallyList.stream()
                                    .filter(stampRally -> stampRally.isCheckableTerm() || stampRally.checkedInStampCount >= stampRally.stampCount)
                                    .collect(Collectors.toList());
                        }

                        if (this.mStampRallies != null && 0 < this.mStampRallies.size()) {
                            // If the saved id matches no filtered card, the first card is shown
                            // instead.
                            if (!TextUtils.isEmpty(mSelectedStampRallyId)) {
                                // IDが一致するものを絞り込み展開させる
                                for (StampRally stampRally : this.mStampRallies) {
                                    // The first card whose cardId equals the selected id wins, and
                                    // the loop stops there.
                                    if ((mSelectedStampRallyId.equals(stampRally.cardId))) {
                                        this.mCurrentStampRally = stampRally;
                                        break;
                                    }
                                }
                            }
                            // The fallback to the first card also saves its id to preferences, so
                            // the next launch starts on it.
                            if (this.mCurrentStampRally == null) {
                                // 先頭を展開する
                                StampRally stampRally = this.mStampRallies.get(0);
                                this.mCurrentStampRally = stampRally;
                                if (stampRally != null) {
                                    mSelectedStampRallyId = stampRally.cardId;
                                    SharedPreferencesUtil.setString("STAMP_RALLY_CURRENT_SELECTED_ID", mSelectedStampRallyId);
                                }
                            }
                        }
                    }

                    // Runs after success and after API failure alike; with a null current card it
                    // draws the empty state.
                    this.onRefreshStampRallyData(true);

                    sendShowStamprallyEventFromExecGetStampRallyCard();

                    // findItem returns null when the item is not in the menu, e.g. before
                    // onCreateOptionsMenu has inflated it, hence the check.
                    final MenuItem menuChangeCard = ((Toolbar) findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_change_card);
                    if (menuChangeCard != null) {
                        // The change-card item shows only with two or more cards, which matches
                        // the guard in onOptionsItemSelected.
                        if (this.mStampRallies != null && 1 < this.mStampRallies.size()) {
                            menuChangeCard.setVisible(true);
                        } else {
                            menuChangeCard.setVisible(false);
                        }
                    }

                }, error -> {
                    // On an error the lists are cleared and the empty state is drawn, and
                    // checkApiFailure gets a null result.
                    Log.d(getClass().getSimpleName(), "onError:" + error.toString());
                    this.isLoading = false;

                    this.mStampRallies = null;
                    this.mCurrentStampRally = null;

                    this.onRefreshStampRallyData(true);
                    client.checkApiFailure(null, this, null);
                });
        // Added so that a later clear() can cancel this fetch.
        this.compositeDisposable.add(subscription);
    }

    private void sendShowStamprallyEventFromExecGetStampRallyCard() {
        // The flag set by the prize confirm dialog drops exactly one show event, then resets.
        if (isStopOnceSendShowStamprallyEventFromOnReloadContents) {
            isStopOnceSendShowStamprallyEventFromOnReloadContents = false;
            return;
        }

        sendShowStamprallyEvent();
    }

    private void sendShowStamprallyEvent() {
        // 表示中のカードがなければ送らない
        if (this.mCurrentStampRally == null) {
            return;
        }
        new ShowStamprallyEventSender().sendEvent(this.mCurrentStampRally.rallyTitle, this.mCurrentStampRally.cardId);
    }

    /**
     * The spinner replaces both content layouts; onRefreshStampRallyData hides it again.
     */
    private void showProgress() {
        mActivityStampRallyBinding.content.noStampRallyLayout.setVisibility(View.GONE);
        mActivityStampRallyBinding.content.stampRallyExistsLayout.setVisibility(View.GONE);
        mActivityStampRallyBinding.content.loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here stops a late fetch result from touching the views once the screen is
        // paused.
        if (this.compositeDisposable != null) {
            this.compositeDisposable.clear();
        }

        // The rebuilt stamp cells and prize cells are dropped; the next render recreates them.
        mActivityStampRallyBinding.content.prizesBaseLayout.removeAllViewsInLayout();
        mActivityStampRallyBinding.content.stampImagesTableLayout.removeAllViewsInLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.d(getClass().getSimpleName(), "onDestroy called");

        if (this.compositeDisposable != null) {
            this.compositeDisposable.clear();
        }

        if (mPrizeExchanger != null) {
            // Unregisters the observer that was added in onCreateCalled.
            getLifecycle().removeObserver(mPrizeExchanger);
        }
    }


    /**
     * Rebuilds the whole card area from mCurrentStampRally: the empty state when it is null,
     * otherwise the texts, stamp grid, header image, description button and prize rows; isAnimated
     * only affects the app bar expanding or collapsing.
     */
    private void onRefreshStampRallyData(boolean isAnimated) {
        // Both dynamic containers are emptied first, so repeated renders never stack duplicate
        // rows.
        mActivityStampRallyBinding.content.prizesBaseLayout.removeAllViewsInLayout();
        mActivityStampRallyBinding.content.stampImagesTableLayout.removeAllViewsInLayout();
        mActivityStampRallyBinding.content.loadingProgressLayout.setVisibility(View.GONE);

        if (mCurrentStampRally == null) {
            // With no card the app bar collapses and both check-in controls are hidden, so the
            // listeners that dereference the card cannot fire.
            mActivityStampRallyBinding.appBar.setExpanded(false, isAnimated);

            mActivityStampRallyBinding.content.stampRallyExistsLayout.setVisibility(View.GONE);

            StampUtil.setFabVisibility(mActivityStampRallyBinding.fab, false);
            mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.GONE);
            mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.GONE);

            mActivityStampRallyBinding.content.noStampRallyLayout.setVisibility(View.VISIBLE);

            return;
        }

        // A card expands the app bar so its header image is visible.
        mActivityStampRallyBinding.appBar.setExpanded(true, isAnimated);
        mActivityStampRallyBinding.content.stampRallyExistsLayout.setVisibility(View.VISIBLE);
        mActivityStampRallyBinding.fab.show();
        mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);

        mActivityStampRallyBinding.content.noStampRallyLayout.setVisibility(View.GONE);
        mActivityStampRallyBinding.content.stampRallyExistsLayout.setVisibility(View.VISIBLE);

        StampUtil.setFabVisibility(this.mActivityStampRallyBinding.fab, true);
        mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);
        mActivityStampRallyBinding.content.noStampRallyLayout.setVisibility(View.GONE);

        // Check-in is offered only while the card is in its checkable term and not yet cleared;
        // this overrides the visible state set just above.
        if (mCurrentStampRally.isCheckableTerm() && !mCurrentStampRally.isAlreadyCleared()) {
            StampUtil.setFabVisibility(this.mActivityStampRallyBinding.fab, true);
            mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);
        } else {
            StampUtil.setFabVisibility(this.mActivityStampRallyBinding.fab, false);
            mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.GONE);
        }

        mActivityStampRallyBinding.content.stampRallyOverviewHeader.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        mActivityStampRallyBinding.content.stampRallyOverviewHeader.setText(getStr("stamp_rally_overview_header"));

        // 残りチェックポイント
        // コンプリートしていたら、コンプリートの表示を出す
        if (mCurrentStampRally.isAlreadyCleared()) {
            mActivityStampRallyBinding.content.stampRallyRemainCheckpoints.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));

            String text = getStr("stamp_rally_completed");
            mActivityStampRallyBinding.content.stampRallyRemainCheckpoints.setText(text);
        } else {
            mActivityStampRallyBinding.content.stampRallyRemainCheckpoints.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

            // Built by concatenation, e.g. the "remaining" text, then 3, then the checkpoint unit
            // text.
            String text = getStr("remaining") + mCurrentStampRally.getRemainStampCount() + getStr("units_of_checkpoint");
            mActivityStampRallyBinding.content.stampRallyRemainCheckpoints.setText(text);
        }

        mActivityStampRallyBinding.content.stampRallyCompletedCount.setVisibility(View.GONE);
        mActivityStampRallyBinding.content.stampRallyCompletedCount.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));

        mActivityStampRallyBinding.content.stampRallyExpireDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        mActivityStampRallyBinding.content.stampRallyExpireDate.setText(StampUtil.toPresentationCardExpireDate(mCurrentStampRally.exchangeLimitDate, this));

        mActivityStampRallyBinding.content.stampRallyCollectableTerm.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        // The period is formatted from the card's start and end dates by StampUtil.
        mActivityStampRallyBinding.content.stampRallyCollectableTerm.setText(StampUtil.toPresentationStampCollectableTerm(mCurrentStampRally.cardStartDate, mCurrentStampRally.cardEndDate, this, true));

        // The notice row appears only when the card has notice text.
        if (!TextUtils.isEmpty(mCurrentStampRally.noticeText)) {
            mActivityStampRallyBinding.content.stampRallyNotice.setVisibility(View.VISIBLE);
            mActivityStampRallyBinding.content.stampRallyNotice.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT_SUB));
            mActivityStampRallyBinding.content.stampRallyNotice.setText(mCurrentStampRally.noticeText);
        } else {
            // 非表示
            mActivityStampRallyBinding.content.stampRallyNotice.setVisibility(View.GONE);
        }

        // Stamps are added in stampPosition order; see prepareStampRallyImages.
        prepareStampRallyImages(mActivityStampRallyBinding.content.stampImagesTableLayout, mCurrentStampRally);

        // With no header image URL, the bundled rally header drawable is loaded.
        if (TextUtils.isEmpty(mCurrentStampRally.headerImage)) {
            MAGlideApp.with(this).load(R.drawable.rally_header_image).into(mActivityStampRallyBinding.headerImage);
        } else {
            MAGlideApp.with(this).load(mCurrentStampRally.headerImage).into(mActivityStampRallyBinding.headerImage);
        }

        // The description button is hidden only when both the text and the URL are empty.
        if (TextUtils.isEmpty(mCurrentStampRally.cardDescription) && TextUtils.isEmpty(mCurrentStampRally.cardDescriptionUrl)) {
            mActivityStampRallyBinding.content.stampExplainButton.setVisibility(View.GONE);
        } else {
            mActivityStampRallyBinding.content.stampExplainButton.setVisibility(View.VISIBLE);
        }

        mActivityStampRallyBinding.content.stampExplainButton.setText(getStr("see_description"));
        // With no description text the URL opens directly; otherwise a dialog shows the text and,
        // if a URL exists too, a button that opens it.
        mActivityStampRallyBinding.content.stampExplainButton.setOnClickListener(view -> {
            GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPRALLY_DETAIL", getStampRallyIdForAnalytics());

            new TapStamprallyDetailEventSender().sendEvent(mCurrentStampRally.rallyTitle, mCurrentStampRally.cardId);

            if (TextUtils.isEmpty(mCurrentStampRally.cardDescription)) {
                // アウトサイドURLへのリンク
                Logic logic = new Logic(this);
                HashMap<String, String> params = new HashMap<>();
                GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPRALLY_DESCRIPTION_URL", getStampRallyIdForAnalytics());
                params.put("PARAM_KEY_OUTSIDE_URL", mCurrentStampRally.cardDescriptionUrl);
                logic.transWebContents(params);
            } else {
                // カードの説明
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(mCurrentStampRally.cardDescription);
                builder.setNeutralButton(getStr("button_close"), (dialogInterface, i) -> dialogInterface.dismiss());

                if (!TextUtils.isEmpty(mCurrentStampRally.cardDescriptionUrl)) {
                    builder.setPositiveButton(getStr("see_detail"), (dialogInterface, i) -> {
                        GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPRALLY_DESCRIPTION_URL", getStampRallyIdForAnalytics());

                        // アウトサイドURLへのリンク
                        Logic logic = new Logic(this);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("PARAM_KEY_OUTSIDE_URL", mCurrentStampRally.cardDescriptionUrl);
                        logic.transWebContents(params);
                    });
                }

                builder.show();
            }
        });

        // With no prizes the section is hidden and the method returns early, so no prize rows are
        // built.
        if (mCurrentStampRally.prizeDataList == null || mCurrentStampRally.prizeDataList.size() == 0) {
            mActivityStampRallyBinding.content.prizesLayout.setVisibility(View.GONE);
            return;
        }

        mActivityStampRallyBinding.content.prizesLayout.setVisibility(View.VISIBLE);
        mActivityStampRallyBinding.content.prizesIndexText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        if (mCurrentStampRally.isAlreadyExchanged()) {
            mActivityStampRallyBinding.content.prizesIndexText.setText(getStr("stamp_rally_already_exchanged"));
        } else {
            // The first argument is 1 when the card can be exchanged and 0 otherwise, given with
            // the remaining stamp count.
            mActivityStampRallyBinding.content.prizesIndexText.setText(StampUtil.toPrizeExchangeString(mCurrentStampRally.isExchangable() ? 1 : 0, mCurrentStampRally.getRemainStampCount(), true, this));
        }

        LinearLayout prizesBaseLayout = mActivityStampRallyBinding.content.prizesBaseLayout;
        // Also emptied here, in addition to the removeAllViewsInLayout at the top of the method.
        prizesBaseLayout.removeAllViews();

        // Rows are collected first and attached only after every prize is built.
        List<View> prizeCells = new ArrayList<>();

        for (PrizeData prize : mCurrentStampRally.prizeDataList) {
            // Inflated without a parent; the root is attached to prizesBaseLayout after the loop.
            RowdataPrizeBinding prizeBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.rowdata_prize, null, true);
            prizeBinding.prizeCardviewContent.setCardBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            prizeBinding.prizeImageWrapper.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

            if (!TextUtils.isEmpty(prize.prizeTitle)) {
                prizeBinding.prizeTitle.setVisibility(View.VISIBLE);
                prizeBinding.prizeTitle.setText(prize.prizeTitle);
                prizeBinding.prizeTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
            } else {
                prizeBinding.prizeTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(prize.prizeText)) {
                prizeBinding.prizeText.setVisibility(View.VISIBLE);
                prizeBinding.prizeText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                prizeBinding.prizeText.setText(prize.prizeText);
            } else {
                prizeBinding.prizeText.setVisibility(View.GONE);
            }

            // The close day is parsed from the JST yyyyMMddHHmmss form and shown as a presentation
            // date after the label.
            if (!TextUtils.isEmpty(prize.prizeCloseDay)) {
                prizeBinding.prizeCloseDate.setVisibility(View.VISIBLE);
                prizeBinding.prizeCloseDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                prizeBinding.prizeCloseDate.setText(getStr("expiration_date_of_exchanged_coupon")
                        + " " + MADateTimeUtil.convertToJSTPresentationDateTimeString(
                        MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(prize.prizeCloseDay)
                ));
            } else {
                prizeBinding.prizeCloseDate.setVisibility(View.GONE);
            }

            // The prize rides on the button's tag, so the click reads it back instead of capturing
            // the loop variable.
            prizeBinding.prizeExchangeButton.setTag(prize);
            prizeBinding.prizeExchangeButton.setText(getStr("exchange_prize_button"));
            prizeBinding.prizeExchangeButton.setOnClickListener(view -> {
                PrizeData prizeData = (PrizeData) view.getTag();

                GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPRALLY_EXCHANGE", prizeData.prizeId);

                new TapStamprallyCouponExchangeEventSender().sendEvent(mCurrentStampRally.rallyTitle, mCurrentStampRally.cardId);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getStr("prize_exchange_confirm_message"));
                // The flag is set before the exchange, so the reload that follows does not send a
                // show event.
                builder.setPositiveButton(getStr("exchange_prize_button"), (dialog, which) -> {
                    // 交換後の再読込では表示イベントを一度送らない
                    isStopOnceSendShowStamprallyEventFromOnReloadContents = true;
                    this.mPrizeExchanger.exchange(mCurrentStampRally.cardId, prizeData, false);

                    dialog.dismiss();
                });
                builder.setNegativeButton(getStr("button_close"), (dialog, which) -> dialog.dismiss());
                builder.setCancelable(true).setOnCancelListener(DialogInterface::dismiss);
                builder.create().show();
            });

            // With no prize image the placeholder loads directly; a failed remote load also falls
            // back to it.
            if (TextUtils.isEmpty(prize.prizeImage)) {
                MAGlideApp.with(this).load(R.drawable.no_image).into(prizeBinding.prizeImage);
            } else {
                MAGlideApp.with(this).load(prize.prizeImage).error(R.drawable.no_image).into(prizeBinding.prizeImage);
            }

            prizeCells.add(prizeBinding.getRoot());
        }

        for (View cell : prizeCells) {
            prizesBaseLayout.addView(cell);
        }
    }

    /**
     * Sorts the card's stampDataList in place by stampPosition, then adds one image cell per
     * stamp, showing the after-stamp image once that stamp is checked in.
     */
    private void prepareStampRallyImages(LinearLayout stampImagesTableLayout, StampRally currentStampRally) {
        List<StampData> stampDataList = currentStampRally.stampDataList;
        // The comparator subtracts positions, e.g. 3 and 1 give 2, which is positive, so position
        // 1 comes first.
        Collections.sort(stampDataList, (stamp1, stamp2) -> stamp1.stampPosition - stamp2.stampPosition);

        for (StampData each : stampDataList) {
            View view = LayoutInflater.from(this).inflate(R.layout.cell_stamp_rally_image, null);
            view.findViewById(R.id.stamp_rally_image).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

            if (each.isCheckedIn) {
                MAGlideApp.with(this).load(each.afterStampImage).error(R.drawable.no_image).into((ImageView) view.findViewById(R.id.stamp_rally_image));
            } else {
                MAGlideApp.with(this).load(each.beforeStampImage).error(R.drawable.no_image).into((ImageView) view.findViewById(R.id.stamp_rally_image));
            }

            view.setTag(each);
            // A tap opens the checkpoint map only when the stamp has a name and both coordinates
            // parse and are not both zero; otherwise it is ignored.
            view.setOnClickListener(v -> {
                StampData stampData = (StampData) v.getTag();
                // 地図まで飛ばす
                final Shop shop = new Shop();

                // 必須項目（チェックポイント座標を持つ）
                if (TextUtils.isEmpty(stampData.checkPointName) || TextUtils.isEmpty(stampData.checkPointLat) || TextUtils.isEmpty(stampData.checkPointLon)) {
                    return;
                }

                // Any parse failure, such as a non-numeric latitude, silently cancels the tap.
                try {
                    Double latitude = Double.parseDouble(stampData.checkPointLat);
                    Double longitude = Double.parseDouble(stampData.checkPointLon);

                    // Both values zero count as no location, e.g. "0" and "0" return here, while
                    // "0" and "139.7" pass.
                    if (latitude == 0 && longitude == 0) {
                        return;
                    }

                } catch (Throwable t) {
                    return;
                }

                // The raw coordinate strings are stored, not the parsed doubles.
                shop.setCompanyName(stampData.checkPointName);
                shop.setShopGpsLat(stampData.checkPointLat);
                shop.setShopGpsLon(stampData.checkPointLon);

                // The selected checkpoint is handed to the User singleton before the map screen
                // opens.
                User.getInstance().setSelectedCheckPoint(this, shop);

                GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPRALLY_CHECKPOINT", stampData.checkPointName);

                Logic logic = new Logic(this);
                HashMap<String,String> map = new HashMap<>();

                logic.transCheckPointMap(map);
            });

            stampImagesTableLayout.addView(view);
        }
    }

    /**
     * Returns the displayed card, or null while the empty state is shown.
     */
    public StampRally getCurrentStampRally() {
        return this.mCurrentStampRally;
    }

    @Override
    public int getToolbarBackgroundColor() {
        return 0;
    }
}
