/*
 * Maps inflated layout roots to their data-binding classes for the fourteen layouts of this
 * package. A resource layout id is first turned into a small local id from 1 to 14 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder then checks the root view's tag against
 * the expected "layout/<name>_0" string and builds the matching binding. getLayoutId runs the
 * other way, from tag to resource id, and convertBrIdToString turns binding variable ids into
 * names. Layouts this class does not know produce null or 0, and collectDependencies supplies two
 * further mappers.
 */
package com.dortalor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortalor.databinding.ActivityBaseCodeCaptureBindingImpl;
import com.dortalor.databinding.ActivityBaseHtmlBindingImpl;
import com.dortalor.databinding.ActivityOcrCameraBindingImpl;
import com.dortalor.databinding.ActivityStampCardBindingImpl;
import com.dortalor.databinding.ActivityStampRallyBindingImpl;
import com.dortalor.databinding.CellStampRallyImageBindingImpl;
import com.dortalor.databinding.CheckedinDialogBindingImpl;
import com.dortalor.databinding.ContentOcrCameraBindingImpl;
import com.dortalor.databinding.ContentStampCardBindingImpl;
import com.dortalor.databinding.ContentStampRallyBindingImpl;
import com.dortalor.databinding.NearestShopItemBindingImpl;
import com.dortalor.databinding.RecyclerInductionAddFavoriteBindingImpl;
import com.dortalor.databinding.RowdataPointHistoryBindingImpl;
import com.dortalor.databinding.RowdataPrizeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not a layout of this package". Each value must stay unique and match one case of the switch
   * in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYBASECODECAPTURE = 1;

  private static final int LAYOUT_ACTIVITYBASEHTML = 2;

  private static final int LAYOUT_ACTIVITYOCRCAMERA = 3;

  private static final int LAYOUT_ACTIVITYSTAMPCARD = 4;

  private static final int LAYOUT_ACTIVITYSTAMPRALLY = 5;

  private static final int LAYOUT_CELLSTAMPRALLYIMAGE = 6;

  private static final int LAYOUT_CHECKEDINDIALOG = 7;

  private static final int LAYOUT_CONTENTOCRCAMERA = 8;

  private static final int LAYOUT_CONTENTSTAMPCARD = 9;

  private static final int LAYOUT_CONTENTSTAMPRALLY = 10;

  private static final int LAYOUT_NEARESTSHOPITEM = 11;

  private static final int LAYOUT_RECYCLERINDUCTIONADDFAVORITE = 12;

  private static final int LAYOUT_ROWDATAPOINTHISTORY = 13;

  private static final int LAYOUT_ROWDATAPRIZE = 14;

  /**
   * Resource layout id to local id, sized for the 14 entries put below. Adding a layout takes a
   * new constant, a put here, a case in getDataBinder and a tag entry in InnerLayoutIdLookup, all
   * kept in step.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_code_capture, LAYOUT_ACTIVITYBASECODECAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_html, LAYOUT_ACTIVITYBASEHTML);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ocr_camera, LAYOUT_ACTIVITYOCRCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stamp_card, LAYOUT_ACTIVITYSTAMPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stamp_rally, LAYOUT_ACTIVITYSTAMPRALLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_stamp_rally_image, LAYOUT_CELLSTAMPRALLYIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.checkedin_dialog, LAYOUT_CHECKEDINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_ocr_camera, LAYOUT_CONTENTOCRCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_stamp_card, LAYOUT_CONTENTSTAMPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_stamp_rally, LAYOUT_CONTENTSTAMPRALLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nearest_shop_item, LAYOUT_NEARESTSHOPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_induction_add_favorite, LAYOUT_RECYCLERINDUCTIONADDFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rowdata_point_history, LAYOUT_ROWDATAPOINTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rowdata_prize, LAYOUT_ROWDATAPRIZE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids come back as 0 and fall through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag names the layout that was inflated. A missing tag cannot be matched, so the
      // call fails with an exception instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only the one tag ending in _0 for its layout. Any other tag raises
        // IllegalArgumentException that includes the received value.
        case  LAYOUT_ACTIVITYBASECODECAPTURE: {
          if("layout/activity_base_code_capture_0".equals(tag)) {
            return new ActivityBaseCodeCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_code_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASEHTML: {
          if("layout/activity_base_html_0".equals(tag)) {
            return new ActivityBaseHtmlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_html is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOCRCAMERA: {
          if("layout/activity_ocr_camera_0".equals(tag)) {
            return new ActivityOcrCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ocr_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTAMPCARD: {
          if("layout/activity_stamp_card_0".equals(tag)) {
            return new ActivityStampCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stamp_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTAMPRALLY: {
          if("layout/activity_stamp_rally_0".equals(tag)) {
            return new ActivityStampRallyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_stamp_rally is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLSTAMPRALLYIMAGE: {
          if("layout/cell_stamp_rally_image_0".equals(tag)) {
            return new CellStampRallyImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_stamp_rally_image is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKEDINDIALOG: {
          if("layout/checkedin_dialog_0".equals(tag)) {
            return new CheckedinDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for checkedin_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTOCRCAMERA: {
          if("layout/content_ocr_camera_0".equals(tag)) {
            return new ContentOcrCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_ocr_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSTAMPCARD: {
          if("layout/content_stamp_card_0".equals(tag)) {
            return new ContentStampCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_stamp_card is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSTAMPRALLY: {
          if("layout/content_stamp_rally_0".equals(tag)) {
            return new ContentStampRallyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_stamp_rally is invalid. Received: " + tag);
        }
        case  LAYOUT_NEARESTSHOPITEM: {
          if("layout/nearest_shop_item_0".equals(tag)) {
            return new NearestShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nearest_shop_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERINDUCTIONADDFAVORITE: {
          if("layout/recycler_induction_add_favorite_0".equals(tag)) {
            return new RecyclerInductionAddFavoriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_induction_add_favorite is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDATAPOINTHISTORY: {
          if("layout/rowdata_point_history_0".equals(tag)) {
            return new RowdataPointHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rowdata_point_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDATAPRIZE: {
          if("layout/rowdata_prize_0".equals(tag)) {
            return new RowdataPrizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rowdata_prize is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP; null tells the caller
    // this mapper does not handle the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input yields null. For a known layout only the first view's tag is checked,
    // and this form has no cases, so every call that does not throw returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 fits the two mappers exactly: the AndroidX base-adapters mapper first, then the
    // mapper from another package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.seldedex.measarnote.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built the first time sKeys is read, not when the outer class
   * loads. Index 0 is "_all" and the other two are the binding variable names known here.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "shopData");
    }
  }

  /**
   * Tag string to resource layout id, the inverse of the tag checks in getDataBinder. These 14
   * keys must match those strings exactly, or getLayoutId returns 0.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_base_code_capture_0", com.dortalor.R.layout.activity_base_code_capture);
      sKeys.put("layout/activity_base_html_0", com.dortalor.R.layout.activity_base_html);
      sKeys.put("layout/activity_ocr_camera_0", com.dortalor.R.layout.activity_ocr_camera);
      sKeys.put("layout/activity_stamp_card_0", com.dortalor.R.layout.activity_stamp_card);
      sKeys.put("layout/activity_stamp_rally_0", com.dortalor.R.layout.activity_stamp_rally);
      sKeys.put("layout/cell_stamp_rally_image_0", com.dortalor.R.layout.cell_stamp_rally_image);
      sKeys.put("layout/checkedin_dialog_0", com.dortalor.R.layout.checkedin_dialog);
      sKeys.put("layout/content_ocr_camera_0", com.dortalor.R.layout.content_ocr_camera);
      sKeys.put("layout/content_stamp_card_0", com.dortalor.R.layout.content_stamp_card);
      sKeys.put("layout/content_stamp_rally_0", com.dortalor.R.layout.content_stamp_rally);
      sKeys.put("layout/nearest_shop_item_0", com.dortalor.R.layout.nearest_shop_item);
      sKeys.put("layout/recycler_induction_add_favorite_0", com.dortalor.R.layout.recycler_induction_add_favorite);
      sKeys.put("layout/rowdata_point_history_0", com.dortalor.R.layout.rowdata_point_history);
      sKeys.put("layout/rowdata_prize_0", com.dortalor.R.layout.rowdata_prize);
    }
  }
}
