/*
 * Maps data-binding layouts to their binding classes. A view tag string is turned into a layout
 * resource id by getLayoutId, and that id selects, in getDataBinder, the binding class whose bind
 * method attaches to the view. convertBrIdToString turns a binding variable index back into its
 * name from a fixed table. No method keeps state between calls.
 */
package android.databinding;

import android.os.Build;
import android.view.View;

import com.garvafen.R;
import com.dortalor.databinding.ActivityStampCardBinding;
import com.dortalor.databinding.ActivityStampRallyBinding;
import com.dortalor.databinding.CellStampRallyImageBinding;
import com.dortalor.databinding.CheckedinDialogBinding;
import com.dortalor.databinding.ContentStampCardBinding;
import com.dortalor.databinding.ContentStampRallyBinding;
import com.dortalor.databinding.NearestShopItemBinding;
import com.dortalor.databinding.RecyclerInductionAddFavoriteBinding;
import com.dortalor.databinding.RowdataPointHistoryBinding;
import com.dortalor.databinding.RowdataPrizeBinding;

class DataBinderMapper  {
  final static int TARGET_MIN_SDK = Build.VERSION_CODES.LOLLIPOP;

  public DataBinderMapper() {
  }

  /**
   * Each case passes the view and component to the bind method of the binding class for that
   * layout. Any layout id not listed, including the 0 returned by getLayoutId for an unknown tag,
   * yields null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    switch(layoutId) {
      case R.layout.activity_stamp_card:
        return ActivityStampCardBinding.bind(view, component);
      case R.layout.activity_stamp_rally:
        return ActivityStampRallyBinding.bind(view, component);
      case R.layout.cell_stamp_rally_image:
        return CellStampRallyImageBinding.bind(view, component);
      case R.layout.checkedin_dialog:
        return CheckedinDialogBinding.bind(view, component);
      case R.layout.content_stamp_card:
        return ContentStampCardBinding.bind(view, component);
      case R.layout.content_stamp_rally:
        return ContentStampRallyBinding.bind(view, component);
      case R.layout.nearest_shop_item:
        return NearestShopItemBinding.bind(view, component);
      case R.layout.recycler_induction_add_favorite:
        return RecyclerInductionAddFavoriteBinding.bind(view, component);
      case R.layout.rowdata_point_history:
        return RowdataPointHistoryBinding.bind(view, component);
      case R.layout.rowdata_prize:
        return RowdataPrizeBinding.bind(view, component);
    }
    return null;
  }

  /**
   * Returns null for every id and array, so no layout is bound from several root views through
   * this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }

  /**
   * Resolves a view tag such as "layout/rowdata_prize_0" to its layout resource id. A null tag or
   * an unmatched tag gives 0.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The switch narrows by hash code first, and each case still compares the full string with
    // equals. A different tag that lands on the same case value breaks out and reaches the final
    // return of 0.
    final int code = tag.hashCode();
    switch(code) {
      case 934761672: {
        if(tag.equals("layout/activity_stamp_card_0")) {
          return com.garvafen.R.layout.activity_stamp_card;
        }
        break;
      }
      case -664782220: {
        if(tag.equals("layout/activity_stamp_rally_0")) {
          return com.garvafen.R.layout.activity_stamp_rally;
        }
        break;
      }
      case 1476303587: {
        if(tag.equals("layout/cell_stamp_rally_image_0")) {
          return com.garvafen.R.layout.cell_stamp_rally_image;
        }
        break;
      }
      case 727181777: {
        if(tag.equals("layout/checkedin_dialog_0")) {
          return com.garvafen.R.layout.checkedin_dialog;
        }
        break;
      }
      case 1749787272: {
        if(tag.equals("layout/content_stamp_card_0")) {
          return com.garvafen.R.layout.content_stamp_card;
        }
        break;
      }
      case -1168792396: {
        if(tag.equals("layout/content_stamp_rally_0")) {
          return com.garvafen.R.layout.content_stamp_rally;
        }
        break;
      }
      case -572318041: {
        if(tag.equals("layout/nearest_shop_item_0")) {
          return com.garvafen.R.layout.nearest_shop_item;
        }
        break;
      }
      case -276030524: {
        if(tag.equals("layout/recycler_induction_add_favorite_0")) {
          return com.garvafen.R.layout.recycler_induction_add_favorite;
        }
        break;
      }
      case -2146268746: {
        if(tag.equals("layout/rowdata_point_history_0")) {
          return com.garvafen.R.layout.rowdata_point_history;
        }
        break;
      }
      case -1828244061: {
        if(tag.equals("layout/rowdata_prize_0")) {
          return com.garvafen.R.layout.rowdata_prize;
        }
        break;
      }
    }
    return 0;
  }

  /**
   * Looks up the variable name stored at index id. For example, id 1 gives "shopData", while -1 or
   * 2 fall outside the two-entry table and give null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  private static class InnerBrLookup {
    /**
     * Array positions are the ids accepted by convertBrIdToString, so the entries must keep their
     * order.
     */
    static String[] sKeys = new String[] {
      "_all"
      ,"shopData"};
  }
}
