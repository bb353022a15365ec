package com.seldedex.ma2.view.inner

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.R
import com.seldedex.ma2.view.ktx.checkModuleStatusOnActivityCreate

/**
 * A screen that is one fragment: subclasses put it into the container in [setupFragment]
 * (called once; a recreated screen keeps its fragment). Nothing is set up while the SDK is not
 * ready (the app is restarted instead).
 */
abstract class FragmentContainerActivity : AppCompatActivity() {

    abstract fun setupFragment(id: Int, fragmentManager: FragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (checkModuleStatusOnActivityCreate()) return
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        if (savedInstanceState == null) {
            setupFragment(R.id.fragment_container, supportFragmentManager)
        }
    }
}
