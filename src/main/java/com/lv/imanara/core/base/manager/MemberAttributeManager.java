/*
 * Manages member attributes: values are stored by key through PreferencesManager, and their
 * settings come from ModuleSettingManager. Fixed attributes have a static key list, and their
 * gender and prefecture choice lists are rebuilt from module settings on each request. Additional
 * attributes are kept as one XML string in shared preferences. When the module setting enables
 * them, that string is parsed with Simple XML and turned into an ordered map of
 * MemberAttributeMultiData keyed by key_name, each entry carrying its stored value. The required
 * and updatable checks try the fixed attribute setting first and fall back to the
 * additional-attribute map.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;

import com.lv.imanara.core.base.util.LogUtil;
import custom.utils.SharedPreferencesUtil;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.module.data.MemberAttributeMasterDataItem;
import com.lv.imanara.core.module.data.MemberAttributeMultiData;
import com.lv.imanara.core.module.data.MemberAttributeMultiMasterDataItem;
import com.lv.imanara.core.module.data.MemberAttributeMultiProperty;
import com.lv.imanara.core.module.data.MemberAttributeProperty;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.lv.imanara.core.module.data.multi.AppendAttributeProperties;
import com.lv.imanara.core.module.data.multi.Item;
import com.lv.imanara.core.module.data.multi.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MemberAttributeManager {
    public static final String ATTRIBUTE_TYPE_NAME = "attribute_name";
    public static final String ATTRIBUTE_TYPE_ZIP_CODE = "attribute_zip_code";
    public static final String ATTRIBUTE_TYPE_PREFECTURE = "attribute_prefecture";
    public static final String ATTRIBUTE_TYPE_JOB = "attribute_job";
    public static final String ATTRIBUTE_TYPE_BRAND = "attribute_brand";
    public static final String ATTRIBUTE_TYPE_GENDER = "attribute_gender";
    public static final String ATTRIBUTE_TYPE_BIRTH_YEAR = "attribute_birth_year";
    public static final String ATTRIBUTE_TYPE_BIRTH_MONTH = "attribute_birth_month";
    public static final String ATTRIBUTE_TYPE_BIRTH_DAY = "attribute_birth_day";
    public static final String ATTRIBUTE_TYPE_BLOOD_TYPE = "attribute_blood_type";
    public static final String ATTRIBUTE_TYPE_MANAGE_CODE = "attribute_manage_code";
    public static final String ATTRIBUTE_TYPE_OPT_1 = "attribute_opt1";
    public static final String ATTRIBUTE_TYPE_OPT_2 = "attribute_opt2";
    public static final String ATTRIBUTE_TYPE_OPT_3 = "attribute_opt3";
    public static final String ATTRIBUTE_TYPE_OPT_4 = "attribute_opt4";
    public static final String ATTRIBUTE_TYPE_OPT_5 = "attribute_opt5";
    public static final String ATTRIBUTE_TYPE_OPT_6 = "attribute_opt6";
    public static final String ATTRIBUTE_TYPE_OPT_7 = "attribute_opt7";
    public static final String ATTRIBUTE_TYPE_OPT_8 = "attribute_opt8";
    public static final String ATTRIBUTE_TYPE_OPT_9 = "attribute_opt9";
    public static final String ATTRIBUTE_TYPE_OPT_10 = "attribute_opt10";

    /**
     * Fixed attribute keys, in the order the static block adds them; no method here changes the
     * list after class initialization.
     */
    private static final List<String> keyList = new ArrayList<>();

    /**
     * Shared static cache of choice lists per attribute key. It holds only gender and prefecture
     * entries and is cleared and refilled by initial on every getMasterData call.
     */
    private static final LinkedHashMap<String, List<MemberAttributeMasterDataItem>> masterDataMap
            = new LinkedHashMap<>();

    static {
        // The insertion order here is the order getKeyList returns.
        keyList.add(ATTRIBUTE_TYPE_NAME);
        keyList.add(ATTRIBUTE_TYPE_ZIP_CODE);
        keyList.add(ATTRIBUTE_TYPE_PREFECTURE);
        keyList.add(ATTRIBUTE_TYPE_JOB);
        keyList.add(ATTRIBUTE_TYPE_BRAND);
        keyList.add(ATTRIBUTE_TYPE_GENDER);
        keyList.add(ATTRIBUTE_TYPE_BIRTH_YEAR);
        keyList.add(ATTRIBUTE_TYPE_BIRTH_MONTH);
        keyList.add(ATTRIBUTE_TYPE_BIRTH_DAY);
        keyList.add(ATTRIBUTE_TYPE_BLOOD_TYPE);
        keyList.add(ATTRIBUTE_TYPE_MANAGE_CODE);
        keyList.add(ATTRIBUTE_TYPE_OPT_1);
        keyList.add(ATTRIBUTE_TYPE_OPT_2);
        keyList.add(ATTRIBUTE_TYPE_OPT_3);
        keyList.add(ATTRIBUTE_TYPE_OPT_4);
        keyList.add(ATTRIBUTE_TYPE_OPT_5);
        keyList.add(ATTRIBUTE_TYPE_OPT_6);
        keyList.add(ATTRIBUTE_TYPE_OPT_7);
        keyList.add(ATTRIBUTE_TYPE_OPT_8);
        keyList.add(ATTRIBUTE_TYPE_OPT_9);
        keyList.add(ATTRIBUTE_TYPE_OPT_10);
    }

    /**
     * 保持されている値の取得
     *
     * @param key 属性タイプから取得したキー
     * @return 値
     */
    public static String getValue(String key) {
        return PreferencesManager.getMemberAttributeValue(key);
    }

    /**
     * 属性値の設定を行う
     *
     * @param key   キー
     * @param value 値
     */
    public static void setValue(String key, String value) {
        PreferencesManager.setMemberAttributeValue(key, value);
    }

    /**
     * 属性情報の登録有無チェック
     *
     * @return 登録していればtrue/false
     */
    public static boolean isRegisterAttribute() {
        return PreferencesManager.isRegisterAttribute();
    }

    /**
     * 保持しているキーリストを取得する
     *
     * @return キーリスト
     */
    public static List<String> getKeyList() {
        // Returns a copy, so callers that change the result do not change keyList.
        return new ArrayList<>(keyList);
    }

    /**
     * マスタ情報の初期化
     *
     * @param context Context
     */
    private static void initial(Context context) {
        // Clearing first drops lists from earlier calls before the two entries are put back.
        masterDataMap.clear();
        // Each setting item's id and value pair becomes one master data item, in the order the
        // settings list gives.
        List<ModuleSettingListItem> genderList = ModuleSettingManager.getList("member_attribute_gender_master");
        List<MemberAttributeMasterDataItem> genders = new ArrayList<>();
        for (ModuleSettingListItem item : genderList) {
            genders.add(new MemberAttributeMasterDataItem(item.getId(), item.getValue()));
        }
        masterDataMap.put(ATTRIBUTE_TYPE_GENDER, genders);

        List<ModuleSettingListItem> prefectureList = ModuleSettingManager.getList("member_attribute_prefecture");
        List<MemberAttributeMasterDataItem> prefectures = new ArrayList<>();
        for (ModuleSettingListItem item : prefectureList) {
            prefectures.add(new MemberAttributeMasterDataItem(item.getId(), item.getValue()));
        }
        masterDataMap.put(ATTRIBUTE_TYPE_PREFECTURE, prefectures);
    }

    /**
     * マスタデータを取得する
     *
     * @param context Context
     * @param key     キー
     * @return マスタデータ
     */
    public static List<MemberAttributeMasterDataItem> getMasterData(Context context, String key) {
        // Rebuilds the cache on every call, so the result reflects the current module settings.
        // Any key other than gender or prefecture gets null.
        initial(context);
        return masterDataMap.get(key);
    }

    /**
     * プロパティの取得を行う
     *
     * @param key キー
     * @return プロパティ
     */
    public static MemberAttributeProperty getProperty(String key) {
        return ModuleSettingManager.getAttribute(key);
    }

    /**
     * 設定値から特定キーのアイテムが必須であるか判定する
     *
     * @param key キー
     * @return true：必須/false：任意
     */
    public static boolean isNecessaryFromAttribute(String key) {
        // A fixed attribute setting takes priority; only when none exists for the key is the
        // additional-attribute map consulted.
        MemberAttributeProperty property = ModuleSettingManager.getAttribute(key);
        if (property != null)
            return property.isNessesary();

        // This fallback parses the stored XML and builds the whole map again on each call.
        return isNecessaryFromAttributeMulti(key);
    }

    /**
     * 設定値のアイテムの更新可否を判定する
     *
     * @param key キー
     * @return true：更新可/false：更新不可
     */
    public static boolean isUpdateFromAttribute(String key) {
        MemberAttributeProperty property = ModuleSettingManager.getAttribute(key);
        if (property != null)
            return property.isUpdateEnable();

        return isUpdateFromAttributeMulti(key);

    }

    /**
     * 属性情報の登録有無チェック
     *
     * @return 登録していればtrue/false
     */
    public static boolean isRegister() {
        // Gives the same result as isRegisterAttribute.
        return PreferencesManager.isRegisterAttribute();
    }

    //----------------------設定追加属性----------------------------------------------------------------

    private static final String MULTI_SELECT_DATA = "multi_select_data";

    /**
     * 保持している選択肢情報の取得
     *
     * @return 選択肢情報
     */
    public static String getMultiSelectData() {
        // Holds the raw XML text that getAppendAttributePropertiesPOJO parses.
        return SharedPreferencesUtil.getString(MULTI_SELECT_DATA);
    }

    /**
     * 保持している選択肢情報の設定を行う
     *
     * @param data 選択肢情報
     */
    public static void setMultiSelectData(String data) {
        SharedPreferencesUtil.setString(MULTI_SELECT_DATA, data);
    }


    /**
     * 選択肢情報を使用できるようにマップに変換する
     *
     * @return 変換された選択肢情報
     */
    public static LinkedHashMap<String, MemberAttributeMultiData> getMultiSelectMap() {
        return convertAttributeMap(getAppendAttributePropertiesPOJO());
    }

    /**
     * 選択肢情報のPOJO取得
     *
     * @return 選択肢情報
     */
    private static AppendAttributeProperties getAppendAttributePropertiesPOJO() {
        //選択肢を使わない設定の場合はnullを返却する
        if (ModuleSettingManager.getInstance().getMemberInfoMult() == null
                || !ModuleSettingManager.getInstance().getMemberInfoMult().getUse()) {
            return null;
        }

        // Persister maps the XML onto the annotated AppendAttributeProperties class.
        Serializer serializer = new Persister();
        AppendAttributeProperties properties;
        LogUtil.e("task:" + getMultiSelectData());

        try {
            // Any exception during parsing is printed and turns into null, which callers handle
            // the same way as the feature being turned off.
            properties = serializer.read(AppendAttributeProperties.class, getMultiSelectData());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return properties;
    }

    /**
     * プリファレンスから取得した値をパースする
     *
     * @param properties 属性のPOJO
     * @return パースした選択肢情報
     */
    private static LinkedHashMap<String, MemberAttributeMultiData> convertAttributeMap(AppendAttributeProperties properties) {
        // Callers always get a map; it is empty when the setting is off or parsing failed.
        final LinkedHashMap<String, MemberAttributeMultiData> attrDataMap = new LinkedHashMap<>();

        if (properties == null) {
            return attrDataMap;
        }
        List<MemberAttributeMultiData> attrAttributeMultiDataList = new ArrayList<>();

        // Each property element of the XML becomes one MemberAttributeMultiData.
        for (property pr : properties.property) {
            String key_name = pr.key_name;
            //Mapping
            MemberAttributeMultiProperty multiProperty = new MemberAttributeMultiProperty(true, pr.necessary == 1, pr.update_enable == 1, pr.title);
            multiProperty.field_type = pr.field_type;
            multiProperty.order = pr.order;
            multiProperty.select = pr.select;
            multiProperty.text_min = pr.text_min;
            multiProperty.text_max = pr.text_max;
            // keyName becomes the key of the returned map.
            multiProperty.keyName = key_name;

            List<MemberAttributeMultiMasterDataItem> attrAttributeMultiMasterDataItemList = new ArrayList<>();

            // A property without a list element ends up with no choices.
            if (pr.list != null) {
                for (Item i : pr.list.list) {
                    MemberAttributeMultiMasterDataItem item = new MemberAttributeMultiMasterDataItem(i.id, i.item);
                    item.setCategory(i.category);
                    attrAttributeMultiMasterDataItemList.add(item);
                }
            }

            // Sorts choices by their numeric order; null items and items without an order go last.
            // An order that is not an integer throws NumberFormatException out of this method.
            // Equal orders keep their original relative position.
            Collections.sort(attrAttributeMultiMasterDataItemList, (o1, o2) -> {
                boolean last1 = o1 == null || o1.order == null;
                boolean last2 = o2 == null || o2.order == null;
                if (last1 || last2) return Boolean.compare(last1, last2);
                // Orders are compared as integers, not as text, so orders "10", "2" and null sort
                // as "2", "10", null.
                return Integer.compare(Integer.parseInt(o1.order), Integer.parseInt(o2.order));
            });
            // An empty choice list is stored as null, so attributes without choices carry null
            // instead of an empty list.
            attrAttributeMultiMasterDataItemList =
                    attrAttributeMultiMasterDataItemList.size() > 0 ?
                            attrAttributeMultiMasterDataItemList :
                            null;
            // The current value is read through getValue with the same key_name, so additional
            // attributes use the same value storage as fixed ones.
            MemberAttributeMultiData multiData = new MemberAttributeMultiData(multiProperty, getValue(key_name), attrAttributeMultiMasterDataItemList);
            // The title is set on both the property and the data object; the description is set
            // only on the data object.
            multiData.title = pr.title;
            multiData.description = pr.description;

            //データを追加
            attrAttributeMultiDataList.add(multiData);
        }
        // Attributes are sorted by their own order with the same rules as the choices: a missing
        // order goes last, and a non-integer order throws NumberFormatException.
        Collections.sort(attrAttributeMultiDataList, (o1, o2) -> {
            boolean last1 = o1 == null || o1.order == null;
            boolean last2 = o2 == null || o2.order == null;
            if (last1 || last2) return Boolean.compare(last1, last2);
            return Integer.compare(Integer.parseInt(o1.order), Integer.parseInt(o2.order));
        });
        // The map keeps the sorted order. If two attributes share a keyName, the later one
        // replaces the value, but the key stays in the position of its first insertion.
        for (MemberAttributeMultiData attributeMultiData : attrAttributeMultiDataList) {
            MemberAttributeProperty property = attributeMultiData.getProperty();
            if (property instanceof MemberAttributeMultiProperty)
                attrDataMap.put(((MemberAttributeMultiProperty) property).keyName, attributeMultiData);
        }
        return attrDataMap;
    }


    /**
     * 保持しているキーリストを取得する
     *
     * @return キーリスト
     */
    public static List<String> getMultiSelectKeyList() {
        // This local list hides the static keyList. Keys follow XML order, not the sorted order
        // used by getMultiSelectMap.
        List<String> keyList = new ArrayList<>();
        AppendAttributeProperties multiProps = getAppendAttributePropertiesPOJO();
        if (multiProps == null) {
            return keyList;
        }
        for (property props : multiProps.property) {
            keyList.add(props.key_name);
        }
        return keyList;
    }

    /**
     * 属性値の取得
     *
     * @return 属性値のマップ
     */
    public static LinkedHashMap<String, String> getMultiSelectValue() {
        // Values follow XML order and hold whatever getValue returns for each key.
        LinkedHashMap<String, String> keyValueMap = new LinkedHashMap<>();
        AppendAttributeProperties multiProps = getAppendAttributePropertiesPOJO();
        if (multiProps == null) {
            return keyValueMap;
        }
        for (property props : multiProps.property) {
            String key = props.key_name;
            keyValueMap.put(key, getValue(key));
        }
        return keyValueMap;
    }

    /**
     * 選択肢情報から特定キーのアイテムが必須であるか判定する
     *
     * @param key キー
     * @return true：必須/false：任意
     */
    private static boolean isNecessaryFromAttributeMulti(String key) {
        // An unknown key, or the feature being off, gives false.
        MemberAttributeMultiData multiData = getMultiSelectMap().get(key);
        return multiData != null && multiData.getProperty().isNessesary();

    }

    /**
     * 選択肢情報のアイテムが変更可能か判定する
     *
     * @param key キー
     * @return true：更新可/false：更新不可
     */
    private static boolean isUpdateFromAttributeMulti(String key) {
        MemberAttributeMultiData multiData = getMultiSelectMap().get(key);
        // A key not present in the additional-attribute map is treated as not updatable.
        return multiData != null && multiData.getProperty().isUpdateEnable();
    }

    /**
     * 属性テキストをmapに変換する
     * "[{'key': ..., 'value': ...}, ...]"
     * という形のテキストを分解する。
     *
     * @param attributes そのままの属性テキスト
     * @return 変換されたmap
     */
    public static HashMap<String, String> convertMemberAttributeTextToMap(String attributes) {
        // A null input gives an empty map, and input that is not a JSON array also gives an empty
        // map.
        HashMap<String, String> map = new HashMap<>();
        if (attributes == null) return map;
        try {
            final JSONArray array = new JSONArray(attributes);
            // Example: for [{"key":"a","value":1},{"key":"b"}], the first element gives a="1". The
            // second element has no value, so get throws JSONException, and the map {a=1} is
            // returned.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // String.valueOf turns numbers, booleans and nested JSON into text. A repeated key
                // keeps the last value.
                map.put(String.valueOf(jsonObject.get(QUESTION_ANSWER_JSON_KEY)), String.valueOf(jsonObject.get(QUESTION_ANSWER_JSON_VALUE)));
            }
        } catch (JSONException e) {
            // 解析できた分までを返す
        }
        return map;
    }

    /**
     * These are compile-time constants, so their use above this declaration reads the final
     * values.
     */
    private static final String QUESTION_ANSWER_JSON_KEY = "key";
    private static final String QUESTION_ANSWER_JSON_VALUE = "value";
}
