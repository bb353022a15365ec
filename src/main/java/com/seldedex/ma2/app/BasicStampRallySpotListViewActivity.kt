/*
 * Stamp rally spot list screen with a map that hosts the SDK's spot list fragment, made from the
 * intent extras.
 */
package com.seldedex.ma2.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallySpotListViewFragment

/**
 * スタンプラリーのスポット一覧 (地図付き) 画面。The spots come in the intent's extras.
 */
class BasicStampRallySpotListViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stamp_rally_spot_list)
        // Only on first creation; after recreation the fragment manager brings back the fragment
        // with its state, which a new replace would throw away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.stamp_rally_spot_list_container,
                NautilusStampRallySpotListViewFragment.newInstance(intent.extras!!)
            ).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
