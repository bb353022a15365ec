/*
 * Builds the navigation action from the guide screen to the web view screen. A factory method
 * requires the url, chained setters add a title and two boolean flags, and getArguments turns
 * whatever was set into a Bundle for NavController. Arguments live in an untyped HashMap keyed by
 * name, so getArguments casts each value back to the type its setter stored.
 */
package custom.guide;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import com.seldedex.ma2.R;
import java.util.HashMap;

/** The actions from the guide menu (nav graph res/xml/top_navigation.xml), in the safe-args form. */
public class GuideFragmentDirections {
  /**
   * Only the static factory is used; no instance is made.
   */
  private GuideFragmentDirections() {
  }

  @NonNull
  public static ActionGuideFragmentToCustomWebviewFragment actionGuideFragmentToCustomWebviewFragment(
      @NonNull String url) {
    return new ActionGuideFragmentToCustomWebviewFragment(url);
  }

  /** To the web view, with its url; title and the ID flags are optional. */
  public static class ActionGuideFragmentToCustomWebviewFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGuideFragmentToCustomWebviewFragment(@NonNull String url) {
      // @NonNull is not checked at run time, so a null is rejected here with
      // IllegalArgumentException.
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGuideFragmentToCustomWebviewFragment setUrl(@NonNull String url) {
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGuideFragmentToCustomWebviewFragment setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGuideFragmentToCustomWebviewFragment setIsAppendCid(boolean isAppendCid) {
      // The flag is autoboxed into the map, and getArguments unboxes it with the boolean cast.
      this.arguments.put("isAppendCid", isAppendCid);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionGuideFragmentToCustomWebviewFragment setIsAppendGarvaFenID(boolean isAppendGarvaFenID) {
      this.arguments.put("isAppendGarvaFenID", isAppendGarvaFenID);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putString("url", (String) arguments.get("url"));
      // Optional arguments are put only when set, so an unset one is absent from the Bundle rather
      // than false or null. For example, url "u" with setTitle("T") gives a Bundle holding only
      // url and title.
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
      // Names the action in the nav graph that NavController.navigate uses to find the
      // destination.
      return R.id.action_guideFragment_to_customWebviewFragment;
    }
  }
}
