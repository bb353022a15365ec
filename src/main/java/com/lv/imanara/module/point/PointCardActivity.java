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

    public interface PointSummaryUpdatedListener {
        void onPointSummaryUpdated(MaBaasApiGetPointHistoryTotalResult pointSummary);
    }

    private PointSummaryUpdatedListener mPointSummaryUpdatedListener;

    public void setPointSummaryUpdatedListener(PointSummaryUpdatedListener listener) {
        mPointSummaryUpdatedListener = listener;
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout card = new FrameLayout(this);
        card.setId(View.generateViewId());
        FrameLayout prizes = new FrameLayout(this);
        prizes.setId(View.generateViewId());
        root.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(prizes, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(card.getId(), PointCardFragment.newInstance())
                    .add(prizes.getId(), PointPrizeListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onPointSummaryUpdated(MaBaasApiGetPointHistoryTotalResult result) {
        if (mPointSummaryUpdatedListener != null) {
            mPointSummaryUpdatedListener.onPointSummaryUpdated(result);
        }
    }

    @Override
    public void onOCRDescriptionButtonClick() {
    }

    @Override
    public void onReadOCRButtonClick() {
        ReceiptOCRReader.readReceipt(this);
    }

    @Override
    public void onExchangeButtonClick(PrizeData prizeData) {
        new PointPrizeExchanger(this).exchange(prizeData);
    }
}
