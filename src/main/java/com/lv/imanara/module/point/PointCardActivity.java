/*
 * Builds two equal-height containers in code, puts the point-card fragment in the top one and the
 * prize-list fragment in the bottom one, and relays the fragments' callbacks. A summary that the
 * card reports goes to whichever single listener registered last through
 * setPointSummaryUpdatedListener. Receipt reading is passed to ReceiptOCRReader and prize exchange
 * to a new PointPrizeExchanger. Both container ids are kept in the saved state, so a re-created
 * activity gives its containers the ids that the restored fragments were added to.
 */
package com.lv.imanara.module.point;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.entity.PrizeData;
import com.lv.imanara.module.reciptocr.ReceiptOCRReader;

/**
 * The point card: the point summary and history above, the prizes to exchange below. The
 * summary the card fetches is handed on to the prize list.
 */
public class PointCardActivity extends MAActivity implements
        PointCardFragment.PointCardFragmentInteractionListener,
        PointPrizeListFragment.PointPrizeListFragmentInteractionListener {

    /**
     * Implemented by anything that wants each new point summary; the activity holds at most one at
     * a time.
     */
    public interface PointSummaryUpdatedListener {
        void onPointSummaryUpdated(MaBaasApiGetPointHistoryTotalResult pointSummary);
    }

    /**
     * Setting a listener replaces the previous one; while this is null, summaries are dropped.
     */
    private PointSummaryUpdatedListener mPointSummaryUpdatedListener;

    private static final String STATE_CARD_CONTAINER_ID = "point_card_container_id";
    private static final String STATE_PRIZES_CONTAINER_ID = "point_prizes_container_id";

    /**
     * Generated once and then carried through the saved state, so both ids stay stable across
     * re-creation.
     */
    private int mCardContainerId;
    private int mPrizesContainerId;

    public void setPointSummaryUpdatedListener(PointSummaryUpdatedListener listener) {
        mPointSummaryUpdatedListener = listener;
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout card = new FrameLayout(this);
        // The saved ids are reused because the fragment manager puts each restored fragment back
        // into the container with the id it was first added to; fresh ids would leave those
        // fragments with no container.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CARD_CONTAINER_ID)) {
            mCardContainerId = savedInstanceState.getInt(STATE_CARD_CONTAINER_ID);
            mPrizesContainerId = savedInstanceState.getInt(STATE_PRIZES_CONTAINER_ID);
        } else {
            mCardContainerId = View.generateViewId();
            mPrizesContainerId = View.generateViewId();
        }
        card.setId(mCardContainerId);
        FrameLayout prizes = new FrameLayout(this);
        prizes.setId(mPrizesContainerId);
        // Height 0 with weight 1 on both containers splits the vertical space evenly between the
        // card and the prizes.
        root.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(prizes, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // The fragments are added only on a fresh start; after re-creation the fragment manager
        // restores them into the containers set up above.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(card.getId(), PointCardFragment.newInstance())
                    .add(prizes.getId(), PointPrizeListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CARD_CONTAINER_ID, mCardContainerId);
        outState.putInt(STATE_PRIZES_CONTAINER_ID, mPrizesContainerId);
    }

    @Override
    public void onPointSummaryUpdated(MaBaasApiGetPointHistoryTotalResult result) {
        // With no registered listener the summary goes nowhere.
        if (mPointSummaryUpdatedListener != null) {
            mPointSummaryUpdatedListener.onPointSummaryUpdated(result);
        }
    }

    /**
     * The OCR description button does nothing on this screen.
     */
    @Override
    public void onOCRDescriptionButtonClick() {
    }

    @Override
    public void onReadOCRButtonClick() {
        ReceiptOCRReader.readReceipt(this);
    }

    @Override
    public void onExchangeButtonClick(PrizeData prizeData) {
        // A new exchanger is made for each click and bound to this activity.
        new PointPrizeExchanger(this).exchange(prizeData);
    }
}
