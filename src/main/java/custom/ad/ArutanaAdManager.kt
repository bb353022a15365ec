/*
 * Creates one banner, one interstitial and one video ad from the ad SDK at construction and ties
 * them to a lifecycle through an inner observer. Interstitial and video ads are only preloaded on
 * request, and their receive callbacks then show them, so display always follows a finished load.
 * The close callback stored by showInterstitial runs when the interstitial closes or fails to
 * load, and it is cleared when the lifecycle stops. The banner starts on resume and stops on
 * pause, and its load result shows or hides the container passed to showBanner.
 */
package custom.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.seldedex.ma2.R
import com.seldedex.ma2.tools.logging.Plank
import io.dearone.arutana.Arutana
import io.dearone.arutana.ArutanaErrorCode
import io.dearone.arutana.ArutanaListener
import io.dearone.arutana.interstitial.ArutanaInterstitial
import io.dearone.arutana.interstitial.ArutanaInterstitialListener
import io.dearone.arutana.video.ArutanaMovieAd
import io.dearone.arutana.video.ArutanaMovieListener

class ArutanaAdManager(
    activity: Activity,
    private val arutanaLifecycle: Lifecycle,
) {

    private var banner: Arutana? = null
    /**
     * Kept so the banner's load callbacks can show or hide the container given to showBanner.
     * While it is null, a load result only changes the banner's own visibility.
     */
    private var bannerContainer: ViewGroup? = null

    private var interstitial: ArutanaInterstitial? = null
    /**
     * Each showInterstitial call replaces this callback, and onStop sets it to null.
     */
    private var onCloseInterstitial: (() -> Unit)? = null

    private var video: ArutanaMovieAd? = null

    private val lifecycleObserver = ArutanaLifecycleObserver()

    /**
     * The observer is added before the ads exist. If the lifecycle is already resumed, addObserver
     * replays the catch-up events at once while banner is still null, so banner.start is skipped
     * for that resume.
     */
    init {
        arutanaLifecycle.addObserver(lifecycleObserver)

        initBanner(activity)
        initInterstitial(activity)
        initVideo(activity)
    }

    fun showBanner(container: ViewGroup) {
        bannerContainer = container
        // The banner is detached from any earlier parent first, because adding a view that already
        // has a parent throws IllegalStateException.
        banner?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            container.addView(it)
        }
    }

    fun showInterstitial(onCloseInterstitial: () -> Unit) {
        this.onCloseInterstitial = onCloseInterstitial
        val interstitial = interstitial
        // Without an interstitial, the caller's callback runs at once so its flow goes on.
        // Otherwise preload only starts loading, and arutanaInterstitialReceiveAd shows the ad
        // once it arrives.
        if (interstitial == null) {
            onCloseInterstitial.invoke()
        } else {
            interstitial.preload()
        }
    }

    /**
     * This only starts loading; arutanaMovieReceiveAd shows the video when it arrives, and nothing
     * reports back to the caller.
     */
    fun showVideo() {
        video?.preload()
    }

    fun setUserId(userId: String) {
        banner?.setUserId(userId)
        interstitial?.setUserId(userId)
        video?.setUserId(userId)
    }

    fun dismissInterstitial() {
        interstitial?.dismiss()
    }

    fun dismissVideo() {
        video?.dismiss()
    }

    private fun initBanner(context: Context) {
        val banner = Arutana(context).apply {
            setLocationId(context.getString(R.string.arutana_ad_banner_id))
            setAdFrameSize(Arutana.AdFrameSize.SP)
            setEnableTestMode(false)

            setAdListener(object : ArutanaListener {
                override fun onReceiveAd() {
                    Plank.d("ArutanaAdManager:banner onReceiveAd")
                    (context as? Activity)?.runOnUiThread {
                        this@ArutanaAdManager.banner?.visibility = View.VISIBLE
                        bannerContainer?.visibility = View.VISIBLE
                    }
                }

                override fun onFailedToReceiveAd(code: ArutanaErrorCode) {
                    Plank.d("ArutanaAdManager:banner onFailedToReceiveAd code = $code")
                    (context as? Activity)?.runOnUiThread {
                        bannerContainer?.visibility = View.GONE
                    }
                }

                override fun onClickAd() {
                    Plank.d("ArutanaAdManager:banner onClickAd")
                }
            })
        }
        this.banner = banner
    }

    private fun initInterstitial(activity: Activity) {
        val interstitial = ArutanaInterstitial(activity).apply {
            setLocationId(activity.getString(R.string.arutana_ad_interstitial_id))
            setEnableTestMode(false)
            setAdListener(object : ArutanaInterstitialListener {
                override fun arutanaInterstitialReceiveAd(ad: ArutanaInterstitial) {
                    Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialReceiveAd")
                    // The ad is shown as soon as it loads, so every successful preload leads
                    // straight to a display.
                    this@ArutanaAdManager.interstitial?.show()
                }

                override fun arutanaInterstitialShowAd(ad: ArutanaInterstitial) {
                    Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialShowAd")
                }

                override fun arutanaInterstitialDidTapAd(ad: ArutanaInterstitial) {
                    Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialDidTapAd")
                }

                override fun arutanaInterstitialClose(ad: ArutanaInterstitial) {
                    Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialClose")
                    onCloseInterstitial?.invoke()
                }

                override fun arutanaInterstitialFailedToReceiveAd(
                    ad: ArutanaInterstitial,
                    code: ArutanaErrorCode,
                ) {
                    Plank.d("ArutanaAdManager:Interstitial onFailedToReceiveAd code = $code")
                    // A load failure is handled like a close so that a caller waiting to continue
                    // is not left waiting.
                    onCloseInterstitial?.invoke()
                }
            })
        }

        this.interstitial = interstitial
    }

    private fun initVideo(activity: Activity) {
        val video = ArutanaMovieAd(activity).apply {
            setLocationId(activity.getString(R.string.arutana_ad_video_id))
            setBottomMargin(activity.resources.getInteger(R.integer.arutana_ad_video_bottom_margin))
            setEnableTestMode(false)
            setAdListener(object : ArutanaMovieListener {
                override fun arutanaMovieReceiveAd() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieReceiveAd")
                    this@ArutanaAdManager.video?.show()
                }

                override fun arutanaMovieShowAd() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieShowAd")
                }

                override fun arutanaMovieDidTapAd() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieDidTapAd")
                }

                override fun arutanaMovieClose() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieClose")
                }

                override fun arutanaMovieStartFull() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieStartFull")
                }

                override fun arutanaMovieEndFull() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieEndFull")
                }

                // A failure is only logged, so a video request that fails to load has no visible
                // result.
                override fun arutanaMovieFailedToReceiveAd(code: ArutanaErrorCode) {
                    Plank.d("ArutanaAdManager:Video arutanaMovieFailedToReceiveAd code = $code")
                }
            })
        }

        this.video = video
    }

    inner class ArutanaLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            Plank.d("ArutanaAdManager:onCreate")
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            Plank.d("ArutanaAdManager:onStart")
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            Plank.d("ArutanaAdManager:onResume")
            // The banner runs only between resume and pause.
            banner?.start()
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            Plank.d("ArutanaAdManager:onPause")
            banner?.stop()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            Plank.d("ArutanaAdManager:onStop")
            // The callback is cleared before dismiss, so a close event raised by that dismiss
            // cannot reach a caller on a screen that has stopped.
            onCloseInterstitial = null
            interstitial?.dismiss()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            Plank.d("ArutanaAdManager:onDestroy")
            // The observer removes itself on destroy, so the lifecycle no longer holds this
            // manager through the inner class.
            arutanaLifecycle.removeObserver(lifecycleObserver)
        }
    }
}
