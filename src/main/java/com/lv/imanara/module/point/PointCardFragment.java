/*
 * Shows a point card screen with the current balance, the nearest point expiration and a list of
 * point history rows, plus two buttons that pass clicks to the hosting activity. On a fresh start,
 * onCreateView shows a progress overlay and subscribes to two API calls, one for the point total
 * and one for the history list. Each success stores its result in a field and redraws its section
 * through updateSummaryView or updateHistoryView. On re-creation, both fields come back from the
 * saved-state bundle and are redrawn without any network call. The host must implement
 * PointCardFragmentInteractionListener (checked in onAttach) and be an MAActivity, because
 * getActivity() is cast to it.
 */
package com.lv.imanara.module.point;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.entity.PointHistory;
import com.dortalor.databinding.RowdataPointHistoryBinding;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities containing this fragment MUST implement the {@link PointCardFragmentInteractionListener}
 * interface.
 */
public class PointCardFragment extends Fragment {
    /**
     * Bundle keys under which onSaveInstanceState stores the summary and history, and under which
     * both onCreateView and onViewCreated read them back.
     */
    private static final String STATE_POINT_SUMMARY = "STATE_POINT_SUMMARY";
    private static final String STATE_POINT_HISTORY = "STATE_POINT_HISTORY";
    /**
     * Progress overlay, assigned in onCreateView; showProgressBar and hideProgressBar check it for
     * null, so calling them before the view exists does nothing.
     */
    private View mProgressLayout = null;
    /**
     * Set in onAttach and cleared in onDetach, so every use checks it for null and a click or
     * response arriving while detached is skipped.
     */
    private PointCardFragmentInteractionListener mPointCardFragmentInteractionListener;
    /**
     * Last successful point total; null until the first "ok" response, and while null the balance
     * shows the " - " placeholder and the expiration block stays hidden.
     */
    private MaBaasApiGetPointHistoryTotalResult mPointSummary;
    /**
     * History entries as received; null until loaded, which createPointHistoryViews turns into
     * zero rows, hiding the history header.
     */
    private ArrayList<PointHistory> mPointHistory;
    /**
     * Holds both API subscriptions of onCreateView; it is cleared before new requests are issued
     * and again in onDestroy, so their callbacks stop running.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 使用するインタフェース
     */
    public interface PointCardFragmentInteractionListener {
        /**
         * Called after each successful total fetch, with the same object the fragment stores in
         * mPointSummary.
         */
        void onPointSummaryUpdated(MaBaasApiGetPointHistoryTotalResult result);
        void onOCRDescriptionButtonClick();
        void onReadOCRButtonClick();
    }

    /**
     * コンストラクタ
     */
    public PointCardFragment() {
    }

    /**
     * The empty Bundle makes getArguments() return non-null even though no arguments are read.
     */
    @SuppressWarnings("unused")
    public static PointCardFragment newInstance() {
        PointCardFragment fragment = new PointCardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

////
//オーバーライドメソッド
////

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        LogUtil.d("PointCardFragment onSaveInstanceState called");
        // Either value may still be null if its request has not succeeded yet; it is then restored
        // as null and drawn as the placeholder or an empty history.
        outState.putParcelable(STATE_POINT_SUMMARY, mPointSummary);
        outState.putParcelableArrayList(STATE_POINT_HISTORY, mPointHistory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("PointCardFragment onCreateView called savedInstanceState:" + savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_point_card, container, false);

        mProgressLayout = view.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        Button button = (Button)view.findViewById(R.id.read_recipt_button);
        button.setText(LiteralManager.getInstance().getStr("button_read_recipt"));
        button.setOnClickListener(v -> {
            if (null != mPointCardFragmentInteractionListener) {
                mPointCardFragmentInteractionListener.onReadOCRButtonClick();
            }
        });

        button = (Button)view.findViewById(R.id.about_read_recipt_button);
        button.setText(LiteralManager.getInstance().getStr("button_read_recipt_description"));
        button.setOnClickListener(v -> {
            if (null != mPointCardFragmentInteractionListener) {
                mPointCardFragmentInteractionListener.onOCRDescriptionButtonClick();
            }
        });

        TextView textView = (TextView)view.findViewById(R.id.point_balance_header_title);
        textView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        textView.setText(LiteralManager.getInstance().getStr("point_balance_header_title"));

        textView = (TextView)view.findViewById(R.id.point_history_header_title);
        textView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        textView.setText(LiteralManager.getInstance().getStr("point_history_header_title"));

        View headerBorder = view.findViewById(R.id.point_history_header_border);
        headerBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        // Initial state before any data arrives: history header and both borders hidden, balance
        // showing the placeholder, expiration block hidden.
        headerBorder.setVisibility(View.GONE);

        textView = (TextView)view.findViewById(R.id.point_balance);
        textView.setText(" - " + LiteralManager.getInstance().getStr("point_unit"));
        textView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));

        LinearLayout expContainer = (LinearLayout)view.findViewById(R.id.point_expiration_layout);
        expContainer.setVisibility(View.GONE);

        View pointHistory = view.findViewById(R.id.point_history_header);
        View topBorder = view.findViewById(R.id.point_history_top_border);
        topBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        pointHistory.setVisibility(View.GONE);
        topBorder.setVisibility(View.GONE);

        // Only a fresh creation goes to the network; a re-created fragment reuses the values saved
        // in onSaveInstanceState.
        if (null == savedInstanceState) {
            //プログレス表示
            showProgressBar();

            view.findViewById(R.id.point_history_top_border).setVisibility(View.GONE);

            // Both requests share this client; its checkApiFailure handles non-"ok" results and
            // errors for both.
            MaBaasApi2Client client = MaBaasApi2Util.createClient(getActivity());

            //Observerを初期化する
            compositeDisposable.clear();

            // On "ok" the total is stored, drawn and passed to the listener; a null or non-"ok"
            // result goes to checkApiFailure. The progress overlay is hidden only from this
            // request's callbacks, so it can disappear before the history has arrived.
            Disposable disposable = client.execGetPointHistoryTotal(((MAActivity) getActivity()).getWindowId(), ((MAActivity) getActivity()).getUserAgent()).subscribe(result -> {
                if (null != result && "ok".equals(result.stat)) {
                    LogUtil.d(getActivity().getClass().getName() + " onNext 1");

                    mPointSummary = result;
                    updateSummaryView(view);

                    LogUtil.d(getActivity().getClass().getName() + " onNext 2");

                    if (null != mPointCardFragmentInteractionListener) {
                        mPointCardFragmentInteractionListener.onPointSummaryUpdated(mPointSummary);
                    }
                } else {
                    LogUtil.d(getActivity().getClass().getName() + " onNext 3");
                    client.checkApiFailure(result, getActivity(), null);
                }

                LogUtil.d(getActivity().getClass().getName() + " onCompleted");

                //プログレス隠蔽
                hideProgressBar();
            }, e -> {
                LogUtil.d(getActivity().getClass().getName() + " onError: " + e.getMessage());

                //プログレス隠蔽
                hideProgressBar();

                client.checkApiFailure(null, getActivity(), null);
            });
            compositeDisposable.add(disposable);

            // The history request runs alongside the total request and does not touch the progress
            // overlay; its success or failure affects only the history section.
            disposable = client.execGetPointHistoryList(0, 30, ((MAActivity) getActivity()).getWindowId(), ((MAActivity) getActivity()).getUserAgent()).subscribe(result -> {
                if (null != result && "ok".equals(result.stat)) {
                    LogUtil.d(getActivity().getClass().getName() + " onNext 1");

                    // The raw cast needs the returned list to be an ArrayList at runtime, both
                    // here and for putParcelableArrayList in onSaveInstanceState; any other List
                    // type throws ClassCastException at this line.
                    mPointHistory = (ArrayList)result.pointHistoryList;
                    updateHistoryView(view);

                    LogUtil.d(getActivity().getClass().getName() + " onNext 2");
                } else {
                    LogUtil.d(getActivity().getClass().getName() + " onNext 3");
                    client.checkApiFailure(result, getActivity(), null);
                }
            }, e -> {
                LogUtil.d(getActivity().getClass().getName() + " onError: " + e.getMessage());
                client.checkApiFailure(null, getActivity(), null);
            });
            compositeDisposable.add(disposable);

        } else {
            // Restores the two values from the bundle and redraws both sections; null entries give
            // the placeholder balance and an empty, hidden history.
            mPointSummary = savedInstanceState.getParcelable(STATE_POINT_SUMMARY);
            mPointHistory = savedInstanceState.getParcelableArrayList(STATE_POINT_HISTORY);
            updateSummaryView(view);
            updateHistoryView(view);

            //プログレス隠蔽
            hideProgressBar();
        }

        LogUtil.d("PointCardFragment onCreateView mPointSummary:" + mPointSummary);
        LogUtil.d("PointCardFragment onCreateView mPointHistory:" + mPointHistory);
        view.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        return view;
    }

    /**
     * Builds one row view per history entry without adding it to any parent; a null list returns
     * an empty list, which updateHistoryView treats as "no history". Date and description rows are
     * hidden when their source string is empty, but the count row is always shown.
     */
    private List<View> createPointHistoryViews(List<PointHistory> histories, MAActivity mainActivity) {
        List<View> views = new ArrayList<>();

        if (null == histories) {
            return views;
        }

        for (PointHistory history: histories) {
            // With a null parent the attach flag has no effect, so the binding's root stays
            // standalone until updateHistoryView adds it to the container.
            RowdataPointHistoryBinding binding =
                    DataBindingUtil.inflate(LayoutInflater.from(mainActivity),
                            R.layout.rowdata_point_history, null, true);

            binding.pointHistoryBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));

            if (!TextUtils.isEmpty(history.pointCreateddate)) {
                binding.pointHistoryDate.setVisibility(View.VISIBLE);
                binding.pointHistoryDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                // pointCreateddate is parsed as a JST yyyyMMddHHmmss string and then reformatted
                // for display.
                binding.pointHistoryDate.setText(MADateTimeUtil.convertToJSTPresentationDateTimeString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(history.pointCreateddate)));
            } else {
                binding.pointHistoryDate.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(history.pointTarget)) {
                binding.pointHistoryDescription.setVisibility(View.VISIBLE);
                binding.pointHistoryDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                // The description text depends on both type and target; see
                // getPresentationPointHistoryDescription for the order of checks.
                binding.pointHistoryDescription.setText(getPresentationPointHistoryDescription(history.pointType, history.pointTarget));
            } else {
                binding.pointHistoryDescription.setVisibility(View.GONE);
            }

            binding.pointHistoryCount.setVisibility(View.VISIBLE);
            binding.pointHistoryCount.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
            binding.pointHistoryCount.setText(getPresentationPointCount(history.pointType, history.pointCount));

            binding.pointHistoryBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
            views.add(binding.getRoot());
        }

        return views;
    }

    /**
     * Type 2 is checked first, so a type-2 row always shows the expiry label whatever its target.
     * Otherwise a target of "ocr" or "coupon" picks its label, and any other target gives an empty
     * string while the description view stays visible.
     */
    private String getPresentationPointHistoryDescription(int pointType, String pointTarget){
        if (pointType == 2){
            return LiteralManager.getInstance().getStr("point_type_lost_by_expired");
        } else if ("ocr".equals(pointTarget)) {
            return LiteralManager.getInstance().getStr("point_type_get_by_ocr");
        } else if ("coupon".equals(pointTarget)) {
            return LiteralManager.getInstance().getStr("point_type_lost_by_exchange_to_coupon");
        } else {
            return "";
        }
    }

    /**
     * Type 0 gets "+" and every other type gets "-", followed by the count as given and the point
     * unit: type 0 with count 50 gives "+50" plus the unit, and type 2 with count 10 gives "-10"
     * plus the unit.
     */
    private String getPresentationPointCount(int pointType, int count) {
        String str = pointType == 0 ? "+": "-";
        str += Integer.toString(count) + LiteralManager.getInstance().getStr("point_unit");
        return str;
    }

    /**
     * Runs right after onCreateView with the same bundle, so on re-creation the restore and redraw
     * done there run again with the same values.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.d("PointCardFragment onViewCreated called savedInstanceState:" + savedInstanceState);

        if (null != savedInstanceState) {
            LogUtil.d("PointCardFragment onViewCreated savedInstanceState not null");

            mPointSummary = savedInstanceState.getParcelable(STATE_POINT_SUMMARY);
            mPointHistory = savedInstanceState.getParcelableArrayList(STATE_POINT_HISTORY);
            updateSummaryView(view);
            updateHistoryView(view);

            //プログレス隠蔽
            hideProgressBar();
        }
    }

    /**
     * Balance text is pointBarance followed by the unit (a balance of 120 shows "120" plus the
     * unit), or the " - " placeholder when no total has loaded. The expiration block is shown only
     * when the total includes pointNewestExpiration.
     */
    private void updateSummaryView(View view) {
        TextView pointText = (TextView)view.findViewById(R.id.point_balance);
        LinearLayout expContainer = (LinearLayout)view.findViewById(R.id.point_expiration_layout);
        TextView expTitleCount = (TextView)view.findViewById(R.id.point_expiration_count_title);
        TextView expCount = (TextView)view.findViewById(R.id.point_expiration_count);
        TextView expTitleDate = (TextView)view.findViewById(R.id.point_expiration_date_title);
        TextView expDate = (TextView)view.findViewById(R.id.point_expiration_date);

        if (null != pointText) {
            if (null != mPointSummary) {
                pointText.setText(mPointSummary.pointBarance + LiteralManager.getInstance().getStr("point_unit"));
            } else {
                pointText.setText(" - " + LiteralManager.getInstance().getStr("point_unit"));
            }
            pointText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
        }

        if (null == mPointSummary || null == mPointSummary.pointNewestExpiration) {
            expContainer.setVisibility(View.GONE);
        } else {
            expContainer.setVisibility(View.VISIBLE);

            if (null != expCount) {
                expCount.setVisibility(View.VISIBLE);
                expCount.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                expTitleCount.setText(LiteralManager.getInstance().getStr("point_expiration_count_title"));
                expTitleCount.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                expCount.setText(mPointSummary.pointNewestExpiration.pointCount + LiteralManager.getInstance().getStr("point_unit"));
            }

            if (null != expDate) {
                expDate.setVisibility(View.VISIBLE);
                expDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                expTitleDate.setText(LiteralManager.getInstance().getStr("point_expiration_date_title"));
                expTitleDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                // The expiration date is parsed as a JST yyyyMMdd string, unlike the history rows,
                // which carry a time as well.
                expDate.setText(MADateTimeUtil.convertToJSTPresentationDateTimeString(MADateTimeUtil.convertFromJSTyyyyMMdd(mPointSummary.pointNewestExpiration.pointExpirationDate)));
            }
        }
    }

    /**
     * Rebuilds the whole history section from mPointHistory on every call; removeAllViews runs
     * before rows are added, so calling it twice (onCreateView then onViewCreated) does not
     * duplicate rows.
     */
    private void updateHistoryView(View view) {
        List<View> views = createPointHistoryViews(mPointHistory, (MAActivity)getActivity());
        View pointHistory = view.findViewById(R.id.point_history_header);
        View headerBorder = view.findViewById(R.id.point_history_header_border);
        View topBorder = view.findViewById(R.id.point_history_top_border);

        // The header, its border and the top border are shown together only when at least one row
        // exists.
        if (views.size() > 0) {
            pointHistory.setVisibility(View.VISIBLE);
            headerBorder.setVisibility(View.VISIBLE);
            topBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
            topBorder.setVisibility(View.VISIBLE);
        } else {
            pointHistory.setVisibility(View.GONE);
            headerBorder.setVisibility(View.GONE);
            topBorder.setVisibility(View.GONE);
        }

        LinearLayout containerLayout = (LinearLayout)view.findViewById(R.id.point_history_base_layout);
        containerLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        containerLayout.removeAllViews();

        for (View historyView: views) {
            containerLayout.addView(historyView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.d("PointCardFragment onDestroy called");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("PointCardFragment onPause called");
        // Only the overlay is hidden; pending requests keep running and can still redraw the view
        // when they respond.
        hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.d("PointCardFragment onDestroy called");

        //Observerを破棄する
        if (null != compositeDisposable) {
            // clear disposes the pending subscriptions so their callbacks no longer run after
            // destruction, and the composite stays usable.
            compositeDisposable.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the listener, rather
        // than silently dropping clicks.
        if (context instanceof PointCardFragmentInteractionListener) {
            mPointCardFragmentInteractionListener = (PointCardFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks or responses after detaching skip the listener calls.
        mPointCardFragmentInteractionListener = null;
    }

    ////
    //UI処理メソッド
    ////

    private void showProgressBar() {
        if (null != mProgressLayout) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (null != mProgressLayout) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }
}
