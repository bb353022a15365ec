/*
 * Maps layout resource ids and root-view tags to the generated data-binding classes for fourteen
 * layouts, and names two binding-variable ids. Each layout resource id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a small local number from 1 to 14, which selects a switch case in
 * getDataBinder. That case checks the root view's tag string before constructing the matching
 * binding. getLayoutId goes the other way, from a tag string back to the resource id, via
 * InnerLayoutIdLookup. The constants, the lookup array, the switch and the tag map must be kept in
 * step: a layout present in one but not another makes a call return null, return 0 or throw.
 */
package com.seldedex.measarnote;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldedex.measarnote.databinding.ActivityArMeasureBindingImpl;
import com.seldedex.measarnote.databinding.ActivityMemoEditBindingImpl;
import com.seldedex.measarnote.databinding.ActivityMemoImageBindingImpl;
import com.seldedex.measarnote.databinding.ActivityMemoListBindingImpl;
import com.seldedex.measarnote.databinding.FragmentMemoImageEditBindingImpl;
import com.seldedex.measarnote.databinding.FragmentMemoImageViewBindingImpl;
import com.seldedex.measarnote.databinding.FragmentMemoImageViewTopBindingImpl;
import com.seldedex.measarnote.databinding.IncludeArMeasureHeaderFooterBindingImpl;
import com.seldedex.measarnote.databinding.MemoEditButtonLayoutBindingImpl;
import com.seldedex.measarnote.databinding.MemoImageAdapterLayoutBindingImpl;
import com.seldedex.measarnote.databinding.MemoViewEditBindingImpl;
import com.seldedex.measarnote.databinding.ViewEditMemoArrowNoteBindingImpl;
import com.seldedex.measarnote.databinding.ViewMemoImageEditorHeaderFooterBindingImpl;
import com.seldedex.measarnote.databinding.ViewMemoImageViewerHeaderFooterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is reserved
   * to mean the layout is not handled here; each value must be unique and have its own case in
   * getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYARMEASURE = 1;

  private static final int LAYOUT_ACTIVITYMEMOEDIT = 2;

  private static final int LAYOUT_ACTIVITYMEMOIMAGE = 3;

  private static final int LAYOUT_ACTIVITYMEMOLIST = 4;

  private static final int LAYOUT_FRAGMENTMEMOIMAGEEDIT = 5;

  private static final int LAYOUT_FRAGMENTMEMOIMAGEVIEW = 6;

  private static final int LAYOUT_FRAGMENTMEMOIMAGEVIEWTOP = 7;

  private static final int LAYOUT_INCLUDEARMEASUREHEADERFOOTER = 8;

  private static final int LAYOUT_MEMOEDITBUTTONLAYOUT = 9;

  private static final int LAYOUT_MEMOIMAGEADAPTERLAYOUT = 10;

  private static final int LAYOUT_MEMOVIEWEDIT = 11;

  private static final int LAYOUT_VIEWEDITMEMOARROWNOTE = 12;

  private static final int LAYOUT_VIEWMEMOIMAGEEDITORHEADERFOOTER = 13;

  private static final int LAYOUT_VIEWMEMOIMAGEVIEWERHEADERFOOTER = 14;

  /**
   * Translates an R.layout id into one of the local constants above; the initial capacity of 14
   * matches the number of entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Filled once during class initialization, so the table is complete before any getDataBinder
    // call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ar_measure, LAYOUT_ACTIVITYARMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_memo_edit, LAYOUT_ACTIVITYMEMOEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_memo_image, LAYOUT_ACTIVITYMEMOIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_memo_list, LAYOUT_ACTIVITYMEMOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_memo_image_edit, LAYOUT_FRAGMENTMEMOIMAGEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_memo_image_view, LAYOUT_FRAGMENTMEMOIMAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_memo_image_view_top, LAYOUT_FRAGMENTMEMOIMAGEVIEWTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ar_measure_header_footer, LAYOUT_INCLUDEARMEASUREHEADERFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.memo_edit_button_layout, LAYOUT_MEMOEDITBUTTONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.memo_image_adapter_layout, LAYOUT_MEMOIMAGEADAPTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.memo_view_edit, LAYOUT_MEMOVIEWEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_edit_memo_arrow_note, LAYOUT_VIEWEDITMEMOARROWNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_memo_image_editor_header_footer, LAYOUT_VIEWMEMOIMAGEEDITORHEADERFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_memo_image_viewer_header_footer, LAYOUT_VIEWMEMOIMAGEVIEWERHEADERFOOTER);
  }

  /**
   * Builds the binding for a single inflated root view. Example: for R.layout.memo_view_edit the
   * lookup yields 11, the view's tag must equal "layout/memo_view_edit_0", and a
   * MemoViewEditBindingImpl wrapping that view is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the table gives 0, which skips straight to the null return, so this
    // mapper reports that it does not handle that layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is an error rather than a null result, because the
      // tag comparison in the switch cannot run without a tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws. Each expected tag, including its "_0"
      // suffix, is matched exactly, so any other suffix or layout name throws
      // IllegalArgumentException with the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYARMEASURE: {
          if ("layout/activity_ar_measure_0".equals(tag)) {
            return new ActivityArMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ar_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMOEDIT: {
          if ("layout/activity_memo_edit_0".equals(tag)) {
            return new ActivityMemoEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_memo_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMOIMAGE: {
          if ("layout/activity_memo_image_0".equals(tag)) {
            return new ActivityMemoImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_memo_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMOLIST: {
          if ("layout/activity_memo_list_0".equals(tag)) {
            return new ActivityMemoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_memo_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMOIMAGEEDIT: {
          if ("layout/fragment_memo_image_edit_0".equals(tag)) {
            return new FragmentMemoImageEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_memo_image_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMOIMAGEVIEW: {
          if ("layout/fragment_memo_image_view_0".equals(tag)) {
            return new FragmentMemoImageViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_memo_image_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMOIMAGEVIEWTOP: {
          if ("layout/fragment_memo_image_view_top_0".equals(tag)) {
            return new FragmentMemoImageViewTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_memo_image_view_top is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEARMEASUREHEADERFOOTER: {
          if ("layout/include_ar_measure_header_footer_0".equals(tag)) {
            return new IncludeArMeasureHeaderFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_ar_measure_header_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMOEDITBUTTONLAYOUT: {
          if ("layout/memo_edit_button_layout_0".equals(tag)) {
            return new MemoEditButtonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for memo_edit_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMOIMAGEADAPTERLAYOUT: {
          if ("layout/memo_image_adapter_layout_0".equals(tag)) {
            return new MemoImageAdapterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for memo_image_adapter_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMOVIEWEDIT: {
          if ("layout/memo_view_edit_0".equals(tag)) {
            return new MemoViewEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for memo_view_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEDITMEMOARROWNOTE: {
          if ("layout/view_edit_memo_arrow_note_0".equals(tag)) {
            return new ViewEditMemoArrowNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_edit_memo_arrow_note is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMOIMAGEEDITORHEADERFOOTER: {
          if ("layout/view_memo_image_editor_header_footer_0".equals(tag)) {
            return new ViewMemoImageEditorHeaderFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_memo_image_editor_header_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMOIMAGEVIEWERHEADERFOOTER: {
          if ("layout/view_memo_image_viewer_header_footer_0".equals(tag)) {
            return new ViewMemoImageViewerHeaderFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_memo_image_viewer_header_footer is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since all fourteen
    // local ids have a case that returns or throws.
    return null;
  }

  /**
   * Overload for bindings spread over several root views. A null or empty array yields null. For a
   * registered layout the first view must still carry a tag. Every path that does not throw
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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

  /**
   * Reverse lookup from a root-view tag to its layout resource id. A null tag, or one not in
   * InnerLayoutIdLookup, returns 0; "layout/activity_memo_list_0" returns
   * R.layout.activity_memo_list.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name recorded for a binding-variable id: 0 gives "_all" and 1 gives "activity".
   * Any other id gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers used alongside this one: only the data-binding library's base-adapters
   * mapper, created anew on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class, so its table is built only when the JVM initializes that class, at the
   * first access to sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
    }
  }

  /**
   * Keys are the exact tag strings that getDataBinder compares against, and values are the layout
   * resource ids. The two must agree, or a tag resolved here would be rejected there. The table is
   * built lazily on first access, like InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_ar_measure_0", R.layout.activity_ar_measure);
      sKeys.put("layout/activity_memo_edit_0", R.layout.activity_memo_edit);
      sKeys.put("layout/activity_memo_image_0", R.layout.activity_memo_image);
      sKeys.put("layout/activity_memo_list_0", R.layout.activity_memo_list);
      sKeys.put("layout/fragment_memo_image_edit_0", R.layout.fragment_memo_image_edit);
      sKeys.put("layout/fragment_memo_image_view_0", R.layout.fragment_memo_image_view);
      sKeys.put("layout/fragment_memo_image_view_top_0", R.layout.fragment_memo_image_view_top);
      sKeys.put("layout/include_ar_measure_header_footer_0", R.layout.include_ar_measure_header_footer);
      sKeys.put("layout/memo_edit_button_layout_0", R.layout.memo_edit_button_layout);
      sKeys.put("layout/memo_image_adapter_layout_0", R.layout.memo_image_adapter_layout);
      sKeys.put("layout/memo_view_edit_0", R.layout.memo_view_edit);
      sKeys.put("layout/view_edit_memo_arrow_note_0", R.layout.view_edit_memo_arrow_note);
      sKeys.put("layout/view_memo_image_editor_header_footer_0", R.layout.view_memo_image_editor_header_footer);
      sKeys.put("layout/view_memo_image_viewer_header_footer_0", R.layout.view_memo_image_viewer_header_footer);
    }
  }
}
