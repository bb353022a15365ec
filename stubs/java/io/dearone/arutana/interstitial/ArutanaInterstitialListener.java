/* Stand-in for the Arutana ad SDK: the interstitial listener (see ArutanaInterstitial.java). */
package io.dearone.arutana.interstitial;

import io.dearone.arutana.ArutanaErrorCode;

public interface ArutanaInterstitialListener {
    void arutanaInterstitialReceiveAd(ArutanaInterstitial ad);

    void arutanaInterstitialShowAd(ArutanaInterstitial ad);

    void arutanaInterstitialDidTapAd(ArutanaInterstitial ad);

    void arutanaInterstitialClose(ArutanaInterstitial ad);

    void arutanaInterstitialFailedToReceiveAd(ArutanaInterstitial ad, ArutanaErrorCode code);
}
