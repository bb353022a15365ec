/*
 * Holds the web view destination's arguments after reading them from the navigation Bundle.
 * fromBundle checks that url is present and not null and fills defaults for the other three
 * arguments. The getters then read that filled map, and toBundle writes every argument back out.
 */
package custom.webview;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;
import java.lang.IllegalArgumentException;
import java.lang.Object;
import java.lang.String;
import java.util.HashMap;

/** The arguments of the web view destination (nav graph res/xml/top_navigation.xml), in the safe-args form. */
public class CustomWebViewFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Private: instances come only from fromBundle, which fills every key the getters read.
   */
  private CustomWebViewFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CustomWebViewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CustomWebViewFragmentArgs __result = new CustomWebViewFragmentArgs();
    // Setting the class loader lets the Bundle unparcel its values with this app's classes.
    bundle.setClassLoader(CustomWebViewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("url")) {
      String url = bundle.getString("url");
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("url", url);
    } else {
      // url has no default, so a Bundle without it fails here rather than later inside the
      // fragment.
      throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("title")) {
      String title = bundle.getString("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      // A missing title becomes "", so getTitle never returns null.
      __result.arguments.put("title", "");
    }
    // A missing flag reads as false. Example: a Bundle holding only url "u" gives title "",
    // isAppendCid false and isAppendGarvaFenID false.
    __result.arguments.put("isAppendCid", bundle.containsKey("isAppendCid") && bundle.getBoolean("isAppendCid"));
    __result.arguments.put("isAppendGarvaFenID", bundle.containsKey("isAppendGarvaFenID") && bundle.getBoolean("isAppendGarvaFenID"));
    return __result;
  }

  @NonNull
  public String getUrl() {
    return (String) arguments.get("url");
  }

  @NonNull
  public String getTitle() {
    return (String) arguments.get("title");
  }

  public boolean getIsAppendCid() {
    // The unboxing cast cannot meet null, because fromBundle always puts both flags into the map.
    return (boolean) arguments.get("isAppendCid");
  }

  public boolean getIsAppendGarvaFenID() {
    return (boolean) arguments.get("isAppendGarvaFenID");
  }

  @NonNull
  public Bundle toBundle() {
    // Unlike getArguments in the top screen's directions, every key is written here, defaults
    // included.
    Bundle __result = new Bundle();
    __result.putString("url", (String) arguments.get("url"));
    __result.putString("title", (String) arguments.get("title"));
    __result.putBoolean("isAppendCid", (boolean) arguments.get("isAppendCid"));
    __result.putBoolean("isAppendGarvaFenID", (boolean) arguments.get("isAppendGarvaFenID"));
    return __result;
  }
}
