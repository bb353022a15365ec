/*
 * Shows the user's stamp cards. On each resume or content reload it fetches the card list through
 * MaBaasApi2Client, keeps only the cards that can still be checked in or have been completed at
 * least once, picks the current card and redraws the screen from it. The current card is chosen by
 * mSelectedStampCardId, which starts from a stored preference or an intent extra and changes when
 * the user picks a card in the list dialog; when no kept card matches, the first one is taken and
 * its id stored. onRefreshStampCardData rebuilds every view from mCurrentStampCard, and
 * prepareStampsGrid fills the stamp table when the stamp count has a grid pattern; otherwise a
 * progress bar is shown. Two one-shot flags skip one fetch after a QR check-in result and one show
 * event after a prize exchange, and the disposable container keeps at most one fetch alive and is
 * cleared on pause and destroy.
 */
package com.lv.imanara.module.stamp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.analytics.amplitude.ShowStampcardEventSender;
import com.lv.imanara.analytics.amplitude.ShowStampcardListEventSender;
import com.lv.imanara.analytics.amplitude.TapStampcardCheckInEventSender;
import com.lv.imanara.analytics.amplitude.TapStampcardCouponExchangeEventSender;
import com.lv.imanara.analytics.amplitude.TapStampcardDetailEventSender;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.GridPattern;
import com.lv.imanara.core.base.util.GridUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.MenuUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.PrizeData;
import com.lv.imanara.core.maapi.result.entity.StampCard;
import com.dortalor.databinding.ActivityStampCardBinding;
import com.dortalor.databinding.RowdataPrizeBinding;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class StampCardActivity extends MAActivity {

	private static final String SCREEN_NAME = "スタンプカード"; // アクセス解析用画面名
	/**
	 * Set by onActivityResult after an accepted check-in QR result. The next onResume skips its
	 * fetch and resets the flag, so exactly one resume is skipped.
	 */
	private boolean isStopOnceExecGetStampCardApiFromOnResume = false;
	/**
	 * Set when a prize exchange is confirmed. The next successful fetch in execGetStampCard skips
	 * its show-stamp-card event and resets the flag.
	 */
	private boolean isStopOnceSendShowStampcardEventFromOnReloadContents = false;

	/**
	 * Filtered card list from the last successful fetch. It is null before the first result and
	 * after any failed fetch, and it decides whether the change-card menu item and dialog are
	 * available.
	 */
	private List<StampCard> mStampCards;
	private StampCard mCurrentStampCard;
	/**
	 * Id used to pick mCurrentStampCard on each fetch. It is seeded from preferences or the intent
	 * extra in onCreateCalled and updated by the card dialog or setSelectedStampCardId.
	 */
	private String mSelectedStampCardId;
	private MaBaasApi2Client client;
	/**
	 * Holds the in-flight fetch. execGetStampCard clears it before subscribing, so a response from
	 * an older request can no longer update the fields.
	 */
	private CompositeDisposable compositeDisposable = new CompositeDisposable();
	/**
	 * True from the start of a fetch until either callback runs. While it is set, the app bar
	 * listener keeps the collapsing title blank.
	 */
	private boolean isLoading = false;
	/**
	 * Registered as a lifecycle observer in onCreateCalled and removed in onDestroy. It is created
	 * even when the user has no cards.
	 */
	private PrizeExchanger mPrizeExchanger;
	private ActivityStampCardBinding mActivityStampCardBinding;

	/**
	 * スタンプカードのアクセス解析用IDを取得する。
	 */
	private String getStampCardIdForAnalytics() {
		// Stays the empty string when no card is current or the card has no id, so the analytics
		// calls always receive a non-null label.
		String cardIdForGA = "";

		if (mCurrentStampCard != null && mCurrentStampCard.cardId != null) {
			String cardId = mCurrentStampCard.cardId;
			cardIdForGA = cardId;
			LogUtil.d("GA:StampCardID: " +  cardId);
		}

		return cardIdForGA;
	}

	@Override
	public void onCreateCalled(Bundle bundle) {
		mActivityStampCardBinding = DataBindingUtil.setContentView(this, R.layout.activity_stamp_card);


		/*
		ツールバー
		 */
		// ツールバーを追加
		Toolbar toolbar = findViewById(R.id.tool_bar);
		// A single space keeps the toolbar title visually empty; the collapsing layout's listener
		// below sets the visible title.
		toolbar.setTitle(" ");
		setSupportActionBar(toolbar);

		// 下部タブバーを作成、追加
		addTabBar();

		/*
		 背景色設定
		 */
		//ヘッダー画像背景色
		mActivityStampCardBinding.headerImage.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
		//スタンプカード領域背景色
		mActivityStampCardBinding.content.stampCardExistsLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
		//スタンプカード線色
		mActivityStampCardBinding.content.stampCardBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
		//スタンプカードがない場合のアイコン表示背景色
		mActivityStampCardBinding.content.noStampCardsImageFrame.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
		//ツールバー文字色
		final CollapsingToolbarLayout collapsingToolbarLayout = mActivityStampCardBinding.toolbarLayout;
		collapsingToolbarLayout.setCollapsedTitleTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));

		mActivityStampCardBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			// Whether the card title is currently displayed. It lets the listener blank the title
			// only once when the bar leaves the collapsed position.
			boolean isShow = false;
			// Total scroll range. It is read on the first offset event that has a card and then
			// cached; -1 means it has not been read yet.
			int scrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

				// During a fetch the title stays blank whatever the scroll position.
				if (isLoading) {
					//リフレッシュ中
					collapsingToolbarLayout.setTitle(" ");
					return;
				}

				// With no card the generic stamp card label is shown. isShow is set so that the
				// first later event with a card and a non-collapsed offset clears this label.
				if (mCurrentStampCard==null) {
					//カードデータなし
					collapsingToolbarLayout.setTitle(getStr("stamp_card_name"));
					isShow = true;
					return;
				}

				//カードデータあり
				if (scrollRange == -1) {
					scrollRange = appBarLayout.getTotalScrollRange();
				}
				// The bar is fully collapsed when the offset equals minus the range. For example,
				// a range of 300 and an offset of -300 give 0 and show the card title, while an
				// offset of -120 blanks the title if it was shown.
				if (scrollRange + verticalOffset == 0) {
					if (mCurrentStampCard!=null) {
						collapsingToolbarLayout.setTitle(mCurrentStampCard.cardTitle);
					}
					isShow = true;
				} else if (isShow) {
					collapsingToolbarLayout.setTitle(" ");
					isShow = false;
				}
			}
		});

		// チェックインボタン
		mActivityStampCardBinding.fab.setOnClickListener(view -> {
			// Reads the current card's title and id for the event. onRefreshStampCardData asks
			// StampUtil to hide this button when no card is current or the card cannot be checked
			// in.
			GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPCARD_CHECKIN", getStampCardIdForAnalytics());
			new TapStampcardCheckInEventSender().sendEvent(mCurrentStampCard.cardTitle, mCurrentStampCard.cardId);

			Logic logic = new Logic(this);
			HashMap<String, String> data = new HashMap<>();
			// The check-in itself is handed to Logic with an empty parameter map.
			logic.checkIn(data);
		});

		mActivityStampCardBinding.content.squareCheckInButton.setText(getStr("checkin_button"));
		mActivityStampCardBinding.content.squareCheckInButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
		// Same check-in path as the floating button. Both buttons are shown or hidden together in
		// onRefreshStampCardData.
		mActivityStampCardBinding.content.squareCheckInButton.setOnClickListener(view -> {
			GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPCARD_CHECKIN", getStampCardIdForAnalytics());
			new TapStampcardCheckInEventSender().sendEvent(mCurrentStampCard.cardTitle, mCurrentStampCard.cardId);

			Logic logic = new Logic(this);
			HashMap<String, String> data = new HashMap<>();
			logic.checkIn(data);
		});


		mStampCards = null;
		mCurrentStampCard = null;
		// 前回選択時設定されていればそれを取得
		mSelectedStampCardId = SharedPreferencesUtil.getString("STAMP_CARD_CURRENT_SELECTED_ID", null);
		// カード指定の設定があれば優先
		if (getIntent().getStringExtra("PARAM_KEY_STAMPCARD_ID") !=null) {
			// An id passed in the intent outranks the stored one. It is not written to preferences
			// here.
			mSelectedStampCardId = getIntent().getStringExtra("PARAM_KEY_STAMPCARD_ID");
		}
		// 一度読み込んでおしまい
		getIntent().removeExtra("PARAM_KEY_STAMPCARD_ID");

		// Both card fields were just cleared, so this draws the no-card state without animating
		// the app bar until execGetStampCard delivers data.
		onRefreshStampCardData(false);

		/*
		カラー設定
		 */
		mActivityStampCardBinding.stampCardCoordinator.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
		// Overrides the background set earlier for the same layout, so this dark background is the
		// one that remains.
		mActivityStampCardBinding.content.stampCardExistsLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
		mActivityStampCardBinding.content.noStampCardsLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
		//文言
		mActivityStampCardBinding.content.noStampCardsTips.setText(getStr("label_stamp_card_non_item_tips"));
		mActivityStampCardBinding.content.noStampCardsDescription.setText(getStr("label_stamp_card_non_item_description"));
		mActivityStampCardBinding.content.noStampCardsTips.setTextColor(Color.parseColor("#333333"));
		mActivityStampCardBinding.content.noStampCardsDescription.setTextColor(Color.parseColor("#333333"));

		//交換(カードなくても)
		mPrizeExchanger = new PrizeExchanger(this);
		getLifecycle().addObserver(mPrizeExchanger);

		// 接続先情報を設定する。
		client = MaBaasApi2Util.createClient(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuUtil.inflateMenu(this, R.menu.menu_stamp_card, menu);
		// カード切替メニューの文言設定
		Toolbar toolbar = findViewById(R.id.tool_bar);

		// The item is looked up on the toolbar's menu; execGetStampCard later shows or hides it by
		// card count.
		MenuItem menuChangeCardItem = toolbar.getMenu().findItem(com.garvafen.R.id.action_change_card);
		menuChangeCardItem.setTitle(getStr("change_card_button"));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == com.garvafen.R.id.action_change_card) {
			GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPCARD_CARDCHANGE", "");
			// The dialog opens only when more than one card was kept; otherwise the tap only sends
			// the analytics event.
			if (mStampCards!=null && 1 < mStampCards.size()) {
				showCardSelectDialog();
			}
		}
		return false;
	}

	/**
	 * スタンプカード選択ダイアログを表示する。
	 */
	private void showCardSelectDialog() {
		// The list event is sent before the dialog opens and is built from every kept card.
		sendShowStampcardListEvent();
		new AlertDialog.Builder(this)
				.setTitle("スタンプカード一覧")
				.setAdapter(new StampCardListAdapter(StampCardActivity.this, (ArrayList<StampCard>) mStampCards), (dialog, which) -> {
					// 選択された項目
						mCurrentStampCard = mStampCards.get(which);
						// The picked id stays in memory only. It selects this card again on the
						// next fetch but is not saved to preferences.
						if (mCurrentStampCard!=null) {
							mSelectedStampCardId = mCurrentStampCard.cardId;
						}
						// Redraws from the picked card at once, animating the app bar, without a
						// new fetch.
						onRefreshStampCardData(true);

						sendShowStampcardEvent();
					}
				)
				.setCancelable(true)
				.setOnCancelListener(DialogInterface::dismiss)
				.setNeutralButton(getStr("button_close"), (dialog, which) -> {
					dialog.dismiss();
				}).create()
				.show();

	}

	private void sendShowStampcardListEvent(){

		List<String> stampCardsName = new LinkedList<>();
		List<String> stampCardsId = new LinkedList<>();

		// Reached only through showCardSelectDialog, which runs after onOptionsItemSelected
		// confirms more than one card, so the list is non-null here. Names and ids are added in
		// the same order.
		for(StampCard stampCard: mStampCards){
			stampCardsName.add(stampCard.cardTitle);
			stampCardsId.add(stampCard.cardId);
		}
		new ShowStampcardListEventSender().sendEvent(stampCardsName, stampCardsId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful QR reader result whose code ExplicitCheckInExecutor accepts sets the
		// skip flag, so the following onResume does not fetch.
		if (isCheckInQrCode(requestCode, resultCode, data)) {
			isStopOnceExecGetStampCardApiFromOnResume = true;
		}
	}

	/**
	 * チェックインQRコードか判定する。
	 */
	private boolean isCheckInQrCode(int requestCode, int resultCode, Intent data) {
		// 30000: QR読み取り画面のリクエストコード
		return requestCode == 30000 && resultCode == Activity.RESULT_OK
				&& data != null && ExplicitCheckInExecutor.isAvailableQrCode(data.getStringExtra("CODE_READER_RESULT"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();

		execGetStampCardFromOnResume();
	}

	private void execGetStampCardFromOnResume() {
		// A one-shot skip: the flag is reset before returning, so only the first resume after a QR
		// check-in is skipped.
		if (isStopOnceExecGetStampCardApiFromOnResume) {
			isStopOnceExecGetStampCardApiFromOnResume = false;
			return;
		}

		execGetStampCard();
	}

	@Override
	public void onReloadContents() {
		super.onReloadContents();

		// A reload always fetches; the QR skip flag is not consulted here.
		execGetStampCard();
	}

	@Override
	public int getToolbarBackgroundColor() {
		return 0;
	}

	/**
	 * The id takes effect only at the next fetch; the displayed card does not change until then.
	 */
	public void setSelectedStampCardId(String cardId) {
		this.mSelectedStampCardId = cardId;
	}

	/**
	 * 接続先サーバーのカードマスター情報を取得する。
	 */
	private void execGetStampCard() {

		// Set before showProgress so that the app bar listener blanks the title for the whole
		// request.
		isLoading = true;

		//ローディング表示
		showProgress();

		// Disposes any earlier request so that only this subscription's callbacks can change the
		// card fields.
		compositeDisposable.clear();

		Disposable disposable = client.execGetStampCard(getWindowId(), getUserAgent()).subscribe(result -> {
			LogUtil.d(getClass().getSimpleName(), "onNext");

			// Both card fields are reset before the result is parsed, so a bad status leaves the
			// screen in its no-card state.
			isLoading = false;
			mStampCards = null;
			mCurrentStampCard = null;
			// A null result or a stat other than "ok" goes to checkApiFailure, and no cards are
			// kept.
			if (result == null || !"ok".equals(result.stat)) {
				client.checkApiFailure(result, this,
						null);
			} else {
				// スタンプカード情報を取得する。
				if (result.stampCardList!=null) {
					// Keeps a card when it can still be checked in or has been completed at least
					// once. For example, a card that cannot be checked in and has zero completions
					// is dropped; if every card is dropped the list is empty and the no-card
					// layout shows.
					mStampCards = result.stampCardList.stream().filter(x -> x.isCheckable() || 0 < x.getCompleteNumberOfTimes()).collect(Collectors.toList());
				}

				if (mStampCards != null && mStampCards.size() > 0) {
					// If the remembered id is not among the kept cards, the first kept card is
					// selected instead.
					if (!TextUtils.isEmpty(mSelectedStampCardId)) {
						// Linear search for the remembered id among the kept cards; the first card
						// with an equal id wins.
						for (StampCard card : mStampCards) {
							if (mSelectedStampCardId.equals(card.cardId)) {
								mCurrentStampCard = card;
								break;
							}
						}
					}
					if (mCurrentStampCard == null) {
						// 設定が無ければ先頭を取得
						mCurrentStampCard = mStampCards.get(0);
						if (mCurrentStampCard != null) {
							mSelectedStampCardId = mCurrentStampCard.cardId;
							// Only this fallback choice is written to preferences. Ids that come
							// from the intent or the dialog are kept in memory only.
							SharedPreferencesUtil.setString("STAMP_CARD_CURRENT_SELECTED_ID", mSelectedStampCardId);
						}
					}
				}

			}

			// Runs on both the ok and the bad-status branch, so the loading layout is always
			// replaced, either by a card or by the no-card layout.
			onRefreshStampCardData(true);

			// Sends the show event unless a prize exchange has just set the skip flag; with no
			// current card nothing is sent.
			sendShowStampcardEventFromExecGetStampCard();

			//一覧に含まれるスタンプカードが2件以上の場合にカード切替メニューを表示
			Toolbar toolbar = findViewById(R.id.tool_bar);

			MenuItem menuChangeCardItem = toolbar.getMenu().findItem(R.id.action_change_card);
			// The item can be absent when the menu has not been inflated, in which case it is
			// skipped. It is visible only for two or more kept cards, so a single card hides it.
			if (menuChangeCardItem != null) {
				// 2件以上ある場合には表示する設定。
				if (mStampCards != null && 1 < mStampCards.size()) {
					menuChangeCardItem.setVisible(true);
				} else {
					menuChangeCardItem.setVisible(false);
				}
			}


		}, e -> {
			LogUtil.d(getClass().getSimpleName(), "onError:" + e.toString());

			// On error the state is cleared and the no-card layout is drawn before checkApiFailure
			// reports the failure. The menu item's visibility is left as it was.
			isLoading = false;
			mStampCards = null;
			mCurrentStampCard = null;
			onRefreshStampCardData(true);

			client.checkApiFailure(null, this,
					null
			);
		});

		compositeDisposable.add(disposable);
	}

	private void sendShowStampcardEventFromExecGetStampCard() {
		// One-shot skip: the flag is reset here, so only one fetch after an exchange omits the
		// event.
		if (isStopOnceSendShowStampcardEventFromOnReloadContents) {
			isStopOnceSendShowStampcardEventFromOnReloadContents = false;
			return;
		}

		sendShowStampcardEvent();
	}

	private void sendShowStampcardEvent(){
		// 表示中のカードが無い場合は送信しない
		if (mCurrentStampCard == null) {
			return;
		}
		new ShowStampcardEventSender().sendEvent(mCurrentStampCard.cardTitle, mCurrentStampCard.cardId);
	}

	/**
	 * ロード中表示
	 */
	private void showProgress(){
		//スタンプカードの表示箇所非表示
		mActivityStampCardBinding.content.noStampCardsLayout.setVisibility(View.GONE);
		//スタンプカード表示
		mActivityStampCardBinding.content.stampCardExistsLayout.setVisibility(View.GONE);
		//ローディング表示
		mActivityStampCardBinding.content.loadingProgressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels any in-flight fetch and empties the grid and prize containers. onResume fetches
		// again, and onRefreshStampCardData rebuilds them.
		if (compositeDisposable != null) {
			compositeDisposable.clear();
		}
		mActivityStampCardBinding.content.prizesBaseLayout.removeAllViewsInLayout();
		mActivityStampCardBinding.content.stampImagesTableLayout.removeAllViewsInLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(getClass().getSimpleName(), "onDestroy called");
		if (mPrizeExchanger != null) {
			getLifecycle().removeObserver(mPrizeExchanger);
		}
		if (compositeDisposable != null) {
			compositeDisposable.clear();
		}
	}

	/**
	 * スタンプカード情報の表示をリフレッシュする。
	 */
	private void onRefreshStampCardData(boolean needScrollUp) {

		// Grid rows and prize rows are appended to these layouts, so they are emptied first;
		// otherwise each redraw would stack another set.
		mActivityStampCardBinding.content.prizesBaseLayout.removeAllViewsInLayout();
		mActivityStampCardBinding.content.stampImagesTableLayout.removeAllViewsInLayout();

		//ローディング表示
		mActivityStampCardBinding.content.loadingProgressLayout.setVisibility(View.GONE);

		if (mCurrentStampCard == null) {
			// needScrollUp is passed as the animate argument of setExpanded. With no card the app
			// bar collapses.
			mActivityStampCardBinding.appBar.setExpanded(false, needScrollUp);
			//スタンプカードの表示箇所非表示
			mActivityStampCardBinding.content.stampCardExistsLayout.setVisibility(View.GONE);
			//カードがない場合表示(スタンプカードが登録されていません。が表示され、カード選択されているときは非表示となっている)
			StampUtil.setFabVisibility(mActivityStampCardBinding.fab, false);
			mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.GONE);
			mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.GONE);
			mActivityStampCardBinding.content.noStampCardsLayout.setVisibility(View.VISIBLE);
			return;
		}

		// A card expands the app bar, animated only when needScrollUp is true.
		mActivityStampCardBinding.appBar.setExpanded(true, needScrollUp);
		//スタンプカード表示
		mActivityStampCardBinding.content.stampCardExistsLayout.setVisibility(View.VISIBLE);
		// The check-in buttons are shown here, and the checkable test below decides their final
		// visibility.
		mActivityStampCardBinding.fab.show();
		mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);
		//カードがない場合用非表示(スタンプカードが登録されていません。)
		mActivityStampCardBinding.content.noStampCardsLayout.setVisibility(View.GONE);

		// スタンプカードの基本情報
		// ・カード名称
		// ・ヘッダーイメージ
		// ・説明ボタン

		// スタンプカードの集計情報
		// ・スタンプ数
		// ・プログレス表示
		// ・コンプリート回数
		// ・有効期限
		// ・コンプリートしたカードの交換期限
		// ・お知らせ

		// スタンプカード基本情報
		//スタンプカード表示
		mActivityStampCardBinding.content.stampCardExistsLayout.setVisibility(View.VISIBLE);
		StampUtil.setFabVisibility(mActivityStampCardBinding.fab, true);
		mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);
		//カードがない場合用非表示(スタンプカードが登録されていません。)
		mActivityStampCardBinding.content.noStampCardsLayout.setVisibility(View.GONE);

		// This is the final decision for both check-in controls. A card that cannot be checked in
		// hides them, even though it may be listed because it was completed.
		if (mCurrentStampCard.isCheckable()) {
			StampUtil.setFabVisibility(mActivityStampCardBinding.fab, true);
			mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);
		} else {
			StampUtil.setFabVisibility(mActivityStampCardBinding.fab, false);
			mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.GONE);
		}

		// スタンプ群の表示方法を決める。
		if (GridUtil.getGridPattern(mCurrentStampCard.stampCount)!=null) {
			// グリッドパターンがある場合は既定レイアウトを利用。
			mActivityStampCardBinding.content.stampProgressBarLayout.setVisibility(View.GONE);
			mActivityStampCardBinding.content.stampImagesTableLayout.setVisibility(View.VISIBLE);
		} else {
			// それ以外のパターンはプログレスレイアウトを利用。
			mActivityStampCardBinding.content.stampProgressBarLayout.setVisibility(View.VISIBLE);
			mActivityStampCardBinding.content.stampImagesTableLayout.setVisibility(View.GONE);
		}

		// スタンプカード概要
		mActivityStampCardBinding.content.stampCardOverviewHeader.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
		mActivityStampCardBinding.content.stampCardOverviewHeader.setText(getStr("stamp_card_overview_header"));

		// スタンプの現在数
		mActivityStampCardBinding.content.currentNumberOfStampCardValue.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
		// Shows the stamps collected in the current round. The same count sets the progress bar
		// and decides which grid cells are stamped.
		mActivityStampCardBinding.content.currentNumberOfStampCardValue.setText(StampUtil.toPointString(mCurrentStampCard.getCheckedInStampCountOfThisTime(), this));

		// スタンプの最大数、及び残りスタンプ数
		mActivityStampCardBinding.content.maxNumberOfStampCardValue.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
		// Composed as "/ ", the total, " (", the remaining label, the remaining count and ")",
		// with each count formatted by StampUtil.toPointString.
		mActivityStampCardBinding.content.maxNumberOfStampCardValue.setText("/ " + StampUtil.toPointString(mCurrentStampCard.stampCount, this) + " (" + getStr("remaining") + StampUtil.toPointString(mCurrentStampCard.getRemainStampCountOfThisTime(), this) + ")");

		// プログレスバーの準備 プログレスバー上のラベルの準備
		mActivityStampCardBinding.content.stampCardProgressBar.setMax(mCurrentStampCard.stampCount);
		// The bar runs from 0 to stampCount. For example, 10 stamps with 4 collected fill it to 4
		// of 10.
		mActivityStampCardBinding.content.stampCardProgressBar.setProgress(mCurrentStampCard.getCheckedInStampCountOfThisTime());
		mActivityStampCardBinding.content.stampCardProgresssBarMinLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
		mActivityStampCardBinding.content.stampCardProgresssBarMinLabel.setText(StampUtil.toPointString(0, this));
		mActivityStampCardBinding.content.stampCardProgresssBarMaxLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
		mActivityStampCardBinding.content.stampCardProgresssBarMaxLabel.setText(StampUtil.toPointString(mCurrentStampCard.stampCount, this));

		// 交換可能設定時のみ
		// スタンプカードの交換回数
		if (mCurrentStampCard.isExchangable()) {
			mActivityStampCardBinding.content.stampCardCompletedCount.setVisibility(View.VISIBLE);
			mActivityStampCardBinding.content.stampCardCompletedCount.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));

			int checkInCount = 0;
			// カードのコンプリート回数を表示する。
			checkInCount = mCurrentStampCard.getCompleteNumberOfTimes();

			// The completion count is shown only for exchangeable cards, formatted by StampUtil
			// together with the stamp card name label.
			mActivityStampCardBinding.content.stampCardCompletedCount.setText(StampUtil.toPresentationAlreadyCompletedCount(checkInCount, getStr("stamp_card_name"), this));
		} else {
			// 交換不可な場合は、追加情報の部分は非表示とする。
			mActivityStampCardBinding.content.stampCardCompletedCount.setVisibility(View.GONE);
		}

		// カードマスターに設定する有効期限情報
		mActivityStampCardBinding.content.stampCardExpireDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
		mActivityStampCardBinding.content.stampCardExpireDate.setText(StampUtil.toPresentationCardExpireDate(mCurrentStampCard.exchangeLimitDate, this));

		// カードマスターに設定するキャンペーンの開始、終了情報
		mActivityStampCardBinding.content.stampCardCollectableTerm.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
		mActivityStampCardBinding.content.stampCardCollectableTerm.setText(StampUtil.toPresentationStampCollectableTerm(mCurrentStampCard.cardStartDate, mCurrentStampCard.cardEndDate, this, false));

		// 配布中に設定するお知らせ
		if (!TextUtils.isEmpty(mCurrentStampCard.noticeText)) {
			mActivityStampCardBinding.content.stampCardNotice.setVisibility(View.VISIBLE);
			mActivityStampCardBinding.content.stampCardNotice.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT_SUB));
			mActivityStampCardBinding.content.stampCardNotice.setText(mCurrentStampCard.noticeText);
		} else {
			mActivityStampCardBinding.content.stampCardNotice.setVisibility(View.GONE);
		}

		// The table was emptied at the top of this method. prepareStampsGrid adds no rows when the
		// stamp count has no grid pattern.
		prepareStampsGrid(mActivityStampCardBinding.content.stampImagesTableLayout,mCurrentStampCard);

		if (mCurrentStampCard.isJustCleared()) {
			// Same pattern test as for the stamp layout above and in prepareStampsGrid, so the
			// congratulation image matches the layout in use.
			if (GridUtil.getGridPattern(mCurrentStampCard.stampCount)!=null) {
				// グリッドパターンがある場合は既定のお祝いイメージを利用。
				mActivityStampCardBinding.content.congratulationImage2.setVisibility(View.GONE);
				mActivityStampCardBinding.content.congratulationImage.setVisibility(View.VISIBLE);
			} else {
				//　それ以外のパターンは特殊なお祝いイメージを表示
				mActivityStampCardBinding.content.congratulationImage2.setVisibility(View.VISIBLE);
				mActivityStampCardBinding.content.congratulationImage.setVisibility(View.GONE);
			}
		} else {
			mActivityStampCardBinding.content.congratulationImage.setVisibility(View.GONE);
			mActivityStampCardBinding.content.congratulationImage2.setVisibility(View.GONE);
		}

		// ヘッダー画像の準備
		if (TextUtils.isEmpty(mCurrentStampCard.headerImage)) {
			// With no header URL the bundled header drawable is used.
			MAGlideApp.with(this)
					.load(R.drawable.stamp_header_image)
					.into(mActivityStampCardBinding.headerImage);
		} else {
			MAGlideApp.with(this)
					.load(mCurrentStampCard.headerImage)
					.into(mActivityStampCardBinding.headerImage);
		}


		// The button appears when either a description or a URL exists.
		if (!TextUtils.isEmpty(mCurrentStampCard.cardDescription) ||
				!TextUtils.isEmpty(mCurrentStampCard.cardDescriptionUrl)) {
			mActivityStampCardBinding.content.stampExplainButton.setVisibility(View.VISIBLE);
		} else {
			mActivityStampCardBinding.content.stampExplainButton.setVisibility(View.GONE);
		}
		mActivityStampCardBinding.content.stampExplainButton.setText(getStr("see_description"));
		// The listener reads mCurrentStampCard when tapped, so it acts on whatever card is current
		// at that moment. It is replaced on each redraw.
		mActivityStampCardBinding.content.stampExplainButton.setOnClickListener(view -> {

			//テキストボタン
			new TapStampcardDetailEventSender().sendEvent(mCurrentStampCard.cardTitle, mCurrentStampCard.cardId);

			GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPCARD_DETAIL", getStampCardIdForAnalytics());
			// With no description text the URL opens directly. The button is hidden when both are
			// empty, so a tap reaching this branch has a URL.
			if (TextUtils.isEmpty(mCurrentStampCard.cardDescription)) {
				Logic logic = new Logic(this);
				HashMap<String, String> data = new HashMap<>();
				GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPCARD_DESCRIPTION_URL", getStampCardIdForAnalytics());
				data.put("PARAM_KEY_OUTSIDE_URL", mCurrentStampCard.cardDescriptionUrl);
				logic.transWebContents(data);
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(mCurrentStampCard.cardDescription);
				dialog.setNeutralButton(getStr("button_close"), (dialogInterface, i) -> dialogInterface.dismiss());
				// The detail button is added next to the close button only when a URL exists.
				if (!TextUtils.isEmpty(mCurrentStampCard.cardDescriptionUrl)) {
					dialog.setPositiveButton(getStr("see_detail"), (dialogInterface, i) -> {
						GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPCARD_DESCRIPTION_URL", getStampCardIdForAnalytics());
						Logic logic = new Logic(this);
						HashMap<String, String> data = new HashMap<>();
						data.put("PARAM_KEY_OUTSIDE_URL", mCurrentStampCard.cardDescriptionUrl);
						logic.transWebContents(data);
					});
				}
				dialog.show();
			}
		});

		// 交換設定している場合のステータス。
		if (mCurrentStampCard.prizeDataList == null || mCurrentStampCard.prizeDataList.size() == 0) {
			// 交換賞品は設定されていない。
			mActivityStampCardBinding.content.prizesLayout.setVisibility(View.GONE);
		} else {
			// 交換賞品が設定されている場合は、交換エリアの表示を行う。
			mActivityStampCardBinding.content.prizesLayout.setVisibility(View.VISIBLE);

			// Shown only when the card lists prizes. The text is built from the completion count
			// and the remaining stamps of this round.
			mActivityStampCardBinding.content.prizesIndexText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
			mActivityStampCardBinding.content.prizesIndexText.setText(StampUtil.toPrizeExchangeString(mCurrentStampCard.getCompleteNumberOfTimes(), mCurrentStampCard.getRemainStampCountOfThisTime(), false, this));


			LinearLayout prizesLayout = mActivityStampCardBinding.content.prizesBaseLayout;
			// Empties the prize container again before the new rows are added.
			prizesLayout.removeAllViews();
			List<View> views = new ArrayList<>();
			for (PrizeData data : mCurrentStampCard.prizeDataList) {

				// Each row is inflated without a parent. The rows are collected first and added to
				// prizesLayout after the loop.
				RowdataPrizeBinding rowdataPrizeBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.rowdata_prize, null, true);
				rowdataPrizeBinding.prizeCardviewContent.setCardBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
				rowdataPrizeBinding.prizeImageWrapper.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

				// 景品名
				if (!TextUtils.isEmpty(data.prizeTitle)) {
					rowdataPrizeBinding.prizeTitle.setVisibility(View.VISIBLE);
					rowdataPrizeBinding.prizeTitle.setText(data.prizeTitle);
					rowdataPrizeBinding.prizeTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
				} else {
					rowdataPrizeBinding.prizeTitle.setVisibility(View.GONE);
				}

				// 交換説明文
				if (!TextUtils.isEmpty(data.prizeText)) {
					rowdataPrizeBinding.prizeText.setVisibility(View.VISIBLE);
					rowdataPrizeBinding.prizeText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
					rowdataPrizeBinding.prizeText.setText(data.prizeText);
				} else {
					rowdataPrizeBinding.prizeText.setVisibility(View.GONE);
				}

				// 交換終了日。
				if (!TextUtils.isEmpty(data.prizeCloseDay)) {
					rowdataPrizeBinding.prizeCloseDate.setVisibility(View.VISIBLE);
					rowdataPrizeBinding.prizeCloseDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
					// The close day string is parsed and reformatted by MADateTimeUtil and shown
					// after the expiry label.
					rowdataPrizeBinding.prizeCloseDate.setText(getStr("expiration_date_of_exchanged_coupon") + " " + MADateTimeUtil.convertToJSTPresentationDateTimeString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(data.prizeCloseDay)));
				} else {
					rowdataPrizeBinding.prizeCloseDate.setVisibility(View.GONE);
				}
				// 交換ボタン(仮)
				rowdataPrizeBinding.prizeExchangeButton.setTag(data);
				rowdataPrizeBinding.prizeExchangeButton.setText(getStr("exchange_prize_button"));

				//交換ボタン
				rowdataPrizeBinding.prizeExchangeButton.setOnClickListener(view -> {
					PrizeData prizeData = (PrizeData) view.getTag();

					GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPCARD_EXCHANGE", prizeData.prizeId);
					new TapStampcardCouponExchangeEventSender().sendEvent(mCurrentStampCard.cardTitle, mCurrentStampCard.cardId);
					new AlertDialog.Builder(this)
							.setMessage(getStr("prize_exchange_confirm_message"))
							.setPositiveButton(getStr("exchange_prize_button"),(dialogInterface, i) -> {
								// The flag is set before the exchange starts, so that the next
								// successful fetch skips its show-stamp-card event.
								isStopOnceSendShowStampcardEventFromOnReloadContents = true;
								// mPrizeExchanger performs the exchange with the current card id
								// and this row's prize.
								mPrizeExchanger.exchange(mCurrentStampCard.cardId, prizeData, true);
								dialogInterface.dismiss();
							}).setNegativeButton(getStr("button_close"),(dialogInterface, i) -> {
								dialogInterface.dismiss();
							}).setCancelable(true).setOnCancelListener(DialogInterface::dismiss).create().show();
				});

				// 賞品上部の画像が登録されていた場合ダウンロードして表示する。
				if (TextUtils.isEmpty(data.prizeImage)) {
					MAGlideApp.with(this)
							.load(R.drawable.no_image).into(rowdataPrizeBinding.prizeImage);
				} else {
					// A failed download shows the no_image drawable instead.
					MAGlideApp.with(this)
							.load(data.prizeImage)
							.error(R.drawable.no_image)
							.into(rowdataPrizeBinding.prizeImage);


				}

				View rowView = rowdataPrizeBinding.getRoot();
				views.add(rowView);
			}
			// Rows are added only after every row has been built.
			for(View view:views){
				prizesLayout.addView(view);
			}
		}
	}

	/**
	 * スタンプカードの現在のスタンプ状況に基づけてスタンプカードを表示する。
	 */
	private void prepareStampsGrid(TableLayout stampImagesTableLayout, StampCard card)  {
		// スタンプカードの状態に基づいてスタンプカードを設定する。
		GridPattern stampGrid = GridUtil.getGridPattern(card.stampCount);
		LogUtil.d("GridPattern: stampCount:" + card.stampCount);
		LogUtil.d("GridPattern: row:" + (stampGrid!=null ? stampGrid.rowNum : "null"));
		LogUtil.d("GridPattern: col:" + (stampGrid!=null ? stampGrid.colNum : "null"));

		// 特殊レイアウトでこのメソードは利用しないのでスキップ。
		if (stampGrid == null) {
			// No pattern means the progress bar layout is in use, so no cells are created.
			return;
		}

		// Stretching and shrinking all columns makes the columns share the table width.
		stampImagesTableLayout.setStretchAllColumns(true);
		stampImagesTableLayout.setShrinkAllColumns(true);

		int idx = 0;
		for (int row=0;row < stampGrid.rowNum;row++) {
			TableRow tableRow = new TableRow(this);
			for (int col = 0;col < stampGrid.colNum;col++) {
				RelativeLayout cellLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.cell_stamp_image, null);
				// Each cell is tagged with its index, counted row by row, so the second loop can
				// find it with findViewWithTag.
				cellLayout.setTag(idx);
				tableRow.addView(cellLayout);
				idx++;
			}

			stampImagesTableLayout.addView(tableRow);
		}

		// If the pattern were 3 by 4 and the card had 10 stamps with 4 collected, indexes 0 to 3
		// would get the stamped image, 4 to 8 the unstamped one, 9 the final unstamped one, and 10
		// and 11 would be hidden.
		int maxIdx=stampGrid.rowNum * stampGrid.colNum;
		for (idx=0;idx < maxIdx;idx++) {
			RelativeLayout cellLayout = (RelativeLayout) stampImagesTableLayout.findViewWithTag(idx);
			ImageView view = cellLayout.findViewById(R.id.stamp_image);
			view.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
			TextView text = cellLayout.findViewById(R.id.stamp_num);
			text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT_SUB));
			// Locale.US keeps the cell number in ASCII digits whatever the device locale.
			text.setText(String.format(Locale.US, "%d", idx + 1));
			if (idx < card.getCheckedInStampCountOfThisTime()) {
				// The last slot, once collected, uses the card's final after-stamp image or the
				// bundled default.
				if (idx == card.stampCount - 1) {
					text.setVisibility(View.VISIBLE);
					// 最終打刻後バージョン
					if (TextUtils.isEmpty(card.afterFinalStampImage)) {
						MAGlideApp.with(this)
								.load(R.drawable.final_after_stamp)
								.error(R.drawable.no_image)
								.into(view);

					} else {
						MAGlideApp.with(this)
								.load(card.afterFinalStampImage)
								.error(R.drawable.no_image)
								.into(view);
					}
				} else {
					// 打刻済み
					text.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(card.afterStampImage)) {
						MAGlideApp.with(this)
								.load(R.drawable.after_stamp)
								.error(R.drawable.no_image)
								.into(view);

					} else {
						MAGlideApp.with(this)
								.load(card.afterStampImage)
								.error(R.drawable.no_image)
								.into(view);
					}
				}
			} else if (idx < card.stampCount) {
				// 未打刻
				text.setVisibility(View.VISIBLE);
				// The last slot that is not yet collected gets the final before-stamp image or its
				// bundled default.
				if (idx == card.stampCount - 1) {
					// 最終打刻
					if (TextUtils.isEmpty(card.beforeFinalStampImage)) {
						MAGlideApp.with(this)
								.load(R.drawable.final_before_stamp)
								.error(R.drawable.no_image)
								.into(view);
					} else {
						MAGlideApp.with(this)
								.load(card.beforeFinalStampImage)
								.error(R.drawable.no_image)
								.into(view);
					}
				} else {
					// 通常打刻
					if (TextUtils.isEmpty(card.beforeStampImage)) {
						MAGlideApp.with(this)
								.load(R.drawable.before_stamp)
								.error(R.drawable.no_image)
								.into(view);
					} else {
						MAGlideApp.with(this)
								.load(card.beforeStampImage)
								.error(R.drawable.no_image)
								.into(view);
					}
				}
			} else {
				// このカードのスタンプ数外。表示対象外。
				view.setVisibility(View.INVISIBLE);
			}
			view.invalidate();
		}
		stampImagesTableLayout.invalidate();
	}

	/**
	 * May return null while loading, after a failed fetch, or when no card was kept.
	 */
	public StampCard getCurrentStampCard() {
		return mCurrentStampCard;
	}

}
