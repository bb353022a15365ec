/*
 * Stand-in for Google Play services' OssLicensesMenuActivity (play-services-oss-licenses is not
 * served): the open-source licence list screen, with only what the app calls. It lists the
 * licence notices the app ships in its assets (oss_licenses.txt), under the title set with
 * setActivityTitle.
 */
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class OssLicensesMenuActivity extends Activity {

    private static String activityTitle = "Open source licenses";

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(activityTitle);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        try (InputStream in = getAssets().open("oss_licenses.txt")) {
            text.setText(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            text.setText("");
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
