/*
 * Builds what the top screen hands to navigation: a bare action to the guide screen, and a web
 * view action that carries a required url plus an optional title and two ID flags. Callers get the
 * web view action from actionCustomTopFragmentToCustomWebviewFragment, chain the setters they
 * need, then pass it on. Navigation reads getActionId and getArguments, and
 * CustomWebViewFragmentArgs.fromBundle reads that Bundle on the receiving side.
 */
package custom.top;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import com.seldedex.ma2.R;
import java.util.HashMap;

/** The actions from the top screen (nav graph res/xml/top_navigation.xml), in the safe-args form. */
public class CustomTopFragmentDirections {
  /**
   * Private, so actions come only from the static factory methods.
   */
  private CustomTopFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCustomTopFragmentToGuideFragment() {
    // ActionOnlyNavDirections carries the action ID with an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_customTopFragment_to_guideFragment);
  }

  @NonNull
  public static ActionCustomTopFragmentToCustomWebviewFragment actionCustomTopFragmentToCustomWebviewFragment(
      @NonNull String url) {
    return new ActionCustomTopFragmentToCustomWebviewFragment(url);
  }

  /** To the web view, with its url; title and the ID flags are optional. */
  public static class ActionCustomTopFragmentToCustomWebviewFragment implements NavDirections {
    /**
     * Keys are the argument names, and a key is present only once it has been set; getArguments
     * relies on this to leave unset optional arguments out.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCustomTopFragmentToCustomWebviewFragment(@NonNull String url) {
      // @NonNull is only an annotation, so a null passed from Java or through a platform type is
      // stopped here before it can reach the Bundle.
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionCustomTopFragmentToCustomWebviewFragment setUrl(@NonNull String url) {
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionCustomTopFragmentToCustomWebviewFragment setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionCustomTopFragmentToCustomWebviewFragment setIsAppendCid(boolean isAppendCid) {
      // The boolean is boxed into the raw map and unboxed again by the cast in getArguments.
      this.arguments.put("isAppendCid", isAppendCid);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionCustomTopFragmentToCustomWebviewFragment setIsAppendGarvaFenID(boolean isAppendGarvaFenID) {
      this.arguments.put("isAppendGarvaFenID", isAppendGarvaFenID);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putString("url", (String) arguments.get("url"));
      // Unset optional arguments are left out of the Bundle, so the receiving side uses its
      // defaults: with only url set, CustomWebViewFragmentArgs.fromBundle yields title "" and both
      // flags false.
      if (arguments.containsKey("title")) {
        __result.putString("title", (String) arguments.get("title"));
      }
      if (arguments.containsKey("isAppendCid")) {
        __result.putBoolean("isAppendCid", (boolean) arguments.get("isAppendCid"));
      }
      if (arguments.containsKey("isAppendGarvaFenID")) {
        __result.putBoolean("isAppendGarvaFenID", (boolean) arguments.get("isAppendGarvaFenID"));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_customTopFragment_to_customWebviewFragment;
    }
  }
}
