/*
 * Lets the user pick a prefecture, gender and birth year from three spinners and submits them as a
 * member attribute update, with prefecture required. Each spinner list starts with a placeholder
 * whose id is null, followed by master data or generated years. The selected ids live in three
 * fields that the spinner listeners update, the saved instance state preserves and the submit
 * handler reads. The KEY_CALL_FROM_OPENING intent extra marks entry from the opening flow: it
 * hides the toolbar up button and makes skip finish that flow instead of closing the screen.
 */
package com.lv.imanara.module.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.garvafen.R;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.module.data.MemberAttributeMasterDataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeMemberAttributeEditorActivity extends MAActivity {

    /**
     * Bundle keys for the three selected ids, written in onSaveInstanceState and read back in both
     * onCreateCalled and onRestoreInstanceState.
     */
    private static final String STATE_SELECTED_PREFECTURE_ID = "STATE_SELECTED_PREFECTURE_ID";
    private static final String STATE_SELECTED_GENDER_ID = "STATE_SELECTED_GENDER_ID";
    private static final String STATE_SELECTED_BIRTH_YEAR = "STATE_SELECTED_BIRTH_YEAR";

    Spinner mPrefectureSpinner;
    Spinner mGenderSpinner;
    Spinner mBirthYearSpinner;
    Button mSubmitButton;
    Button mSkipButton;
    /**
     * Error label for a missing prefecture. Every use checks it for null, so a layout without
     * error_prefecture still works and submit then shows only the snackbar.
     */
    View mPrefectureErrorTextView;

    /**
     * Each list holds the placeholder at index 0 and the real choices from index 1 on, which
     * findPosition relies on.
     */
    List<MemberAttributeMasterDataItem> mPrefectures;
    List<MemberAttributeMasterDataItem> mGenders;
    List<MemberAttributeMasterDataItem> mBirthYears;

    ArrayAdapter<MemberAttributeMasterDataItem> mPrefectureSpinnerAdapter;
    ArrayAdapter<MemberAttributeMasterDataItem> mGenderSpinnerAdapter;
    ArrayAdapter<MemberAttributeMasterDataItem> mBirthYearSpinnerAdapter;

    /**
     * Currently chosen ids; null means the placeholder is selected or no value is stored. Birth
     * year ids are the bare year digits, without the 年 suffix used for display.
     */
    String mSelectedPrefectureId;
    String mSelectedGenderId;
    String mSelectedBitrhYear;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_native_member_attribute_editor);

        addTabBar();

        setToolbarTitleTextColor();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("お知らせ通知設定");

        final Intent intent = getIntent();
        // Only the presence of the extra matters, not its value; any non-null string counts as
        // entry from the opening flow.
        final String callerActivity = (intent != null) ? intent.getStringExtra("KEY_CALL_FROM_OPENING") : null;
        if(callerActivity != null){
            enableToolbarUpButton(false);
        } else {
            enableToolbarUpButton(true);
        }

        mPrefectureSpinner = findViewById(R.id.spinner_prefecture);
        mGenderSpinner = findViewById(R.id.spinner_gender);
        mBirthYearSpinner = findViewById(R.id.spinner_birth_year);
        mSubmitButton = findViewById(R.id.button_submit);
        mSkipButton = findViewById(R.id.button_skip);

        mPrefectureErrorTextView = findViewById(R.id.error_prefecture);
        if(mPrefectureErrorTextView != null){
            mPrefectureErrorTextView.setVisibility(View.GONE);
        }

        mPrefectures = new ArrayList<>();
        mPrefectures.add(getNoSelectMemberAttributeMasterDataItem());
        // Prefecture and gender choices come from stored master data under the same keys used in
        // the submitted params.
        mPrefectures.addAll(MemberAttributeManager.getMasterData(this, "attribute_prefecture"));

        mGenders = new ArrayList<>();
        mGenders.add(getNoSelectMemberAttributeMasterDataItem());
        mGenders.addAll(MemberAttributeManager.getMasterData(this, "attribute_gender"));

        mBirthYears = new ArrayList<>();
        mBirthYears.add(getNoSelectMemberAttributeMasterDataItem());
        // Years run from the current year in Japan time down to 1900, newest first. For a current
        // year Y there are Y minus 1899 year entries after the placeholder.
        int currentYear = MADateTimeUtil.nowJSTDateTime().getYear();
        for(int i = currentYear; i >= 1900; i--){
            mBirthYears.add(new MemberAttributeMasterDataItem(Integer.toString(i), Integer.toString(i) + "年"));
        }

        mPrefectureSpinnerAdapter = new ArrayAdapter<MemberAttributeMasterDataItem>(this, android.R.layout.simple_spinner_dropdown_item, mPrefectures);
        mGenderSpinnerAdapter = new ArrayAdapter<MemberAttributeMasterDataItem>(this, android.R.layout.simple_spinner_dropdown_item, mGenders);
        mBirthYearSpinnerAdapter = new ArrayAdapter<MemberAttributeMasterDataItem>(this, android.R.layout.simple_spinner_dropdown_item, mBirthYears);

        mPrefectureSpinner.setAdapter(mPrefectureSpinnerAdapter);
        mGenderSpinner.setAdapter(mGenderSpinnerAdapter);
        mBirthYearSpinner.setAdapter(mBirthYearSpinnerAdapter);

        // After recreation the in-progress choices take priority over stored values, so unsaved
        // edits survive a rotation. On a first launch the spinners start from the stored member
        // attributes.
        if(savedInstanceState != null){
            mSelectedPrefectureId = savedInstanceState.getString(STATE_SELECTED_PREFECTURE_ID);
            mSelectedGenderId = savedInstanceState.getString(STATE_SELECTED_GENDER_ID);
            mSelectedBitrhYear = savedInstanceState.getString(STATE_SELECTED_BIRTH_YEAR);
        } else {
            mSelectedPrefectureId = MemberAttributeManager.getValue("attribute_prefecture");
            mSelectedGenderId = MemberAttributeManager.getValue("attribute_gender");
            mSelectedBitrhYear = MemberAttributeManager.getValue("attribute_birth_year");
        }

        // A null id, or one not found in its list, lands on position 0, the placeholder; for
        // example, a stored prefecture id missing from the master data selects the placeholder.
        mPrefectureSpinner.setSelection(findPosition(mPrefectures, mSelectedPrefectureId));
        mGenderSpinner.setSelection(findPosition(mGenders, mSelectedGenderId));
        mBirthYearSpinner.setSelection(findPosition(mBirthYears, mSelectedBitrhYear));

        // Listeners are attached after the initial setSelection calls. Spinner reports its initial
        // selection through onItemSelected after layout, so the fields are reset from what the
        // spinner actually shows, for example null when a stored id was not found.
        mPrefectureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MemberAttributeMasterDataItem selectedItem = (MemberAttributeMasterDataItem) parent.getItemAtPosition(position);
                LogUtil.d("mPrefectureSpinner onItemSelected item: id:" + selectedItem.getId() + " value:" + selectedItem.getValue());
                mSelectedPrefectureId = selectedItem.getId();
                // Choosing the placeholder shows the error at once, and choosing a real prefecture
                // hides it.
                if(mSelectedPrefectureId != null){
                    if(mPrefectureErrorTextView != null){
                        mPrefectureErrorTextView.setVisibility(View.GONE);
                    }
                } else {
                    if(mPrefectureErrorTextView != null){
                        mPrefectureErrorTextView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mGenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MemberAttributeMasterDataItem selectedItem = (MemberAttributeMasterDataItem) parent.getItemAtPosition(position);
                LogUtil.d("mGenderSpinner onItemSelected item: id:" + selectedItem.getId() + " value:" + selectedItem.getValue());
                // Gender and birth year are optional, so a null id here is simply kept and later
                // sent as is.
                mSelectedGenderId = selectedItem.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mBirthYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MemberAttributeMasterDataItem selectedItem = (MemberAttributeMasterDataItem) parent.getItemAtPosition(position);
                LogUtil.d("mBirthYearSpinner onItemSelected item: id:" + selectedItem.getId() + " value:" + selectedItem.getValue());
                mSelectedBitrhYear = selectedItem.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("mSelectedPrefectureId: " + mSelectedPrefectureId);
                LogUtil.d("mSelectedGenderId: " + mSelectedGenderId);
                LogUtil.d("mSelectedBitrhYear: " + mSelectedBitrhYear);
                // Prefecture is the only required field; gender and birth year go into params even
                // when null.
                if(mSelectedPrefectureId != null){
                    if(mPrefectureErrorTextView != null){
                        mPrefectureErrorTextView.setVisibility(View.GONE);
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("attribute_prefecture", mSelectedPrefectureId);
                    params.put("attribute_gender", mSelectedGenderId);
                    params.put("attribute_birth_year", mSelectedBitrhYear);
                    // この画面にない項目は現在値で補う
                    params.put("attribute_name", MemberAttributeManager.getValue("attribute_name"));
                    params.put("attribute_zip_code", MemberAttributeManager.getValue("attribute_zip_code"));
                    params.put("attribute_job", MemberAttributeManager.getValue("attribute_job"));
                    params.put("attribute_brand", MemberAttributeManager.getValue("attribute_brand"));
                    params.put("attribute_birth_month", MemberAttributeManager.getValue("attribute_birth_month"));
                    params.put("attribute_birth_day", MemberAttributeManager.getValue("attribute_birth_day"));
                    params.put("attribute_blood_type", MemberAttributeManager.getValue("attribute_blood_type"));
                    params.put("attribute_manage_code", MemberAttributeManager.getValue("attribute_manage_code"));
                    params.put("attribute_opt1", MemberAttributeManager.getValue("attribute_opt1"));
                    params.put("attribute_opt2", MemberAttributeManager.getValue("attribute_opt2"));
                    params.put("attribute_opt3", MemberAttributeManager.getValue("attribute_opt3"));
                    params.put("attribute_opt4", MemberAttributeManager.getValue("attribute_opt4"));
                    params.put("attribute_opt5", MemberAttributeManager.getValue("attribute_opt5"));
                    params.put("attribute_opt6", MemberAttributeManager.getValue("attribute_opt6"));
                    params.put("attribute_opt7", MemberAttributeManager.getValue("attribute_opt7"));
                    params.put("attribute_opt8", MemberAttributeManager.getValue("attribute_opt8"));
                    params.put("attribute_opt9", MemberAttributeManager.getValue("attribute_opt9"));
                    params.put("attribute_opt10", MemberAttributeManager.getValue("attribute_opt10"));

                    // The activity takes no further step after handing the full attribute set to
                    // updateMemberAttribute.
                    new Logic(NativeMemberAttributeEditorActivity.this).updateMemberAttribute(params);
                } else {
                    if(mPrefectureErrorTextView != null){
                        mPrefectureErrorTextView.setVisibility(View.VISIBLE);
                    }
                    Snackbar.make(getSnackBarParent(), "都道府県の選択をお願いいたします。", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the same extra as onCreateCalled, so skip matches the up button state.
                // From the opening flow it finishes registration with no params; otherwise it
                // closes the screen without saving.
                final Intent intent = getIntent();
                final String callerActivity = (intent != null) ? intent.getStringExtra("KEY_CALL_FROM_OPENING") : null;
                if(callerActivity != null) {
                    new Logic(NativeMemberAttributeEditorActivity.this).didFinishRegistMemberAttributeView(new HashMap<>());
                } else {
                    new Logic(NativeMemberAttributeEditorActivity.this).closeScreen(new HashMap<>());
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores whatever the fields hold, including null for a placeholder selection, which
        // getString later returns as null.
        super.onSaveInstanceState(outState);
        outState.putString(STATE_SELECTED_PREFECTURE_ID, mSelectedPrefectureId);
        outState.putString(STATE_SELECTED_GENDER_ID, mSelectedGenderId);
        outState.putString(STATE_SELECTED_BIRTH_YEAR, mSelectedBitrhYear);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Assigns the same three values that onCreateCalled reads when it is given a saved state.
        mSelectedPrefectureId = savedInstanceState.getString(STATE_SELECTED_PREFECTURE_ID);
        mSelectedGenderId = savedInstanceState.getString(STATE_SELECTED_GENDER_ID);
        mSelectedBitrhYear = savedInstanceState.getString(STATE_SELECTED_BIRTH_YEAR);
    }

    /**
     * Builds a placeholder with a null id; each list gets its own new instance.
     */
    private MemberAttributeMasterDataItem getNoSelectMemberAttributeMasterDataItem(){
        return new MemberAttributeMasterDataItem(null, "選択してください");
    }

    /**
     * Returns the index of the first item after the placeholder whose id equals id, or 0 when id
     * or list is null or nothing matches. Example: for [placeholder, "1", "2"], id "2" gives 2 and
     * id "9" gives 0.
     */
    private int findPosition(List<MemberAttributeMasterDataItem> list, String id){
        int position = 0;
        if(id != null && list != null){
            for(int i = 1; i < list.size(); i++){
                if(id.equals(list.get(i).getId())){
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
}
