/*
 * Lets the user type a shop search keyword or pick one from past keywords stored through
 * SearchHistoryDao. Pressing Enter with non-empty text stores the keyword in the temporary shop
 * search condition and adds it to the history when it is not already there. It then finishes with
 * result code 1; tapping a history row does the same but leaves the history untouched. The history
 * list is rebuilt in onResume and after the delete button clears it, so it matches the database
 * each time the screen comes forward. A launching flag can set a "finish parent" result, which
 * stands until a keyword is chosen.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvafen.R;
import com.lv.imanara.core.base.device.db.dao.SearchHistoryDao;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ShopSearchCondition;

import java.util.List;

public class ShopSearchKeywordInputActivity extends MAActivity {

    /**
     * The caller must compare against this same value, 1, to know that a keyword was determined.
     */
    private static final int ACTIVITY_RESULT_CODE_KEYWORD_DETERMINED = 1;
    private static final String SCREEN_NAME = "地名検索履歴";
    /**
     * Created in onCreateCalled; showHistory and deleteHistory both read through it.
     */
    private SearchHistoryDao historyDao;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_search_keyword_input);
        setToolbarTitleTextColor();
        int colorKeywordText = CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT);
        historyDao = new SearchHistoryDao(this.getApplicationContext());

        EditText et = findViewById(R.id.keyword_edittext);
        View.OnKeyListener onKey = (v, keyCode, event) -> {
            // Enter produces a down and an up event, and only ACTION_UP triggers the search, so
            // one press runs it once. Every other key returns false, so normal typing reaches the
            // field.
            if ((event.getAction() == KeyEvent.ACTION_UP) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER) &&
                    v.getId() == R.id.keyword_edittext) {
                enterKeyPressed();
                return true;
            }
            return false;
        };
        et.setOnKeyListener(onKey);

        et.setHint(getStr("search_default_keyword"));
        et.setHintTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        et.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

        TextView tx = findViewById(R.id.search_history_header_title);
        tx.setText(getStr("search_history_header_title"));
        tx.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

        findViewById(R.id.search_condition_keyword_input_layout)
                .setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_history_header_layout)
                .setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        findViewById(R.id.search_shop_icon_image)
                .setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        ((ImageButton) findViewById(R.id.search_condition_keyword_clear_button)).setBackgroundResource(R.drawable.ic_clear_grey600_24dp);

        ImageButton deleteBtn = findViewById(R.id.historyDeleteButton);
        deleteBtn.setBackgroundResource(R.drawable.ic_delete_black_24dp);
        deleteBtn.setOnClickListener((View view) -> {
            if (view.getId() == R.id.historyDeleteButton) {
                deleteHistory();
            }
        });


        // Marks on the shared User instance that the search condition view's state is kept, before
        // any keyword is chosen.
        User.getInstance().setSavedCurrentStateOfShopSearchConditionView(true);

        // コールバック系
        if (getIntent() != null
                && getIntent().getBooleanExtra("FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED", false)) {
            // This is the default result for leaving without a keyword. enterKeyPressed and
            // ItemClick replace it with code 1 before finishing.
            setResult(CouponMainActivity.ACTIVITY_RESULT_CODE_FINISH_PARENT_ACTIVITY);
        }
    }

    /**
     * Removes every stored keyword, then redraws the list at once so it shows the now-empty
     * history.
     */
    private void deleteHistory() {
        historyDao.deleteAll();
        showHistory();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(this.getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history is reloaded on each resume, so entries saved or deleted elsewhere appear
        // when the screen returns.
        showHistory();
    }

    /**
     * Each call builds a new adapter from the rows selectResult returns now, in that order, and
     * replaces the previous adapter and click listener. Nothing is cached between calls.
     */
    private void showHistory() {
        ListView lv = findViewById(R.id.search_result_list);
        lv.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        lv.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
        lv.setDividerHeight(1);
        List<String> searchResults = historyDao.selectResult();

        MyAdapter mAdapter = new MyAdapter(this, searchResults);
        //データアダプタをセットする
        lv.setAdapter(mAdapter);
        //クリック時のリスナーをセットする
        lv.setOnItemClickListener(new ItemClick());
    }


    /**
     * Caches the row's TextView for MyAdapter.
     */
    class ViewHolder {
        TextView ResultText;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The keyboard is hidden even when the field is empty. In that case nothing else happens and
     * the screen stays open.
     */
    private void enterKeyPressed() {
        hideSoftKeyboard();
        EditText et = findViewById(R.id.keyword_edittext);
        String editText = et.getText().toString();
        if (!TextUtils.isEmpty(editText)) {
            ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
            condition.setKeyword(editText);
            ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
            // The keyword is written into the condition before it is saved to history and before
            // finish.
            saveCurrentKeywordToHistory(editText);  // 検索履歴にキーワードを保存
            setResult(ACTIVITY_RESULT_CODE_KEYWORD_DETERMINED, new Intent());
            finish();
        }

    }

    private void hideSoftKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = findViewById(R.id.keyword_edittext);
        im.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Checks for duplicates by scanning every stored entry with exact, case-sensitive equals. For
     * example, with history ["Shibuya"], the input "Shibuya" sets str to null and nothing is
     * inserted, while "shibuya" differs and is inserted. This method opens its own
     * SearchHistoryDao for both the read and the insert.
     */
    private void saveCurrentKeywordToHistory(String editText) {
        String str = editText;

//キーワード重複チェック

        List<String> searchHistory = new SearchHistoryDao(this.getApplicationContext()).selectResult();
        for (String history : searchHistory) {
            if (history.equals(str)) {//strをnullにする
                str = null;
                break;
            }
        }
        if (str != null && !"".equals(str)) {
            new SearchHistoryDao(this.getApplicationContext()).insertArchivalResult(str);
        }
    }


    /**
     * Text colour is set only when a row is first inflated; recycled rows keep the colour they
     * already have.
     */
    private class MyAdapter extends ArrayAdapter<String> {
        final LayoutInflater inflater;

        MyAdapter(Context context, List<String> list) {
            super(context, 0, list);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.rowdata_category, null);
                holder = new ViewHolder();
                holder.ResultText = convertView.findViewById(R.id.category_text);
                holder.ResultText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // getItem returns the history string at this position, which comes straight from
            // selectResult.
            String item = getItem(position);


            holder.ResultText.setText(item);


            return convertView;

        }
    }

    /**
     * A tapped history entry becomes the keyword unchanged. History is not rewritten, and the
     * screen finishes with code 1, like Enter does.
     */
    private class ItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ListView lv = (ListView) parent;
            String item = (String) lv.getItemAtPosition(position);

            ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
            condition.setKeyword(item);
            ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);

            Intent i = new Intent();
            setResult(ACTIVITY_RESULT_CODE_KEYWORD_DETERMINED, i);
            finish();


        }
    }
}
