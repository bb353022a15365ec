/* Stand-in for the Arutana ad SDK: the banner listener (see Arutana.java). */
package io.dearone.arutana;

public interface ArutanaListener {
    void onReceiveAd();

    void onFailedToReceiveAd(ArutanaErrorCode code);

    void onClickAd();
}
