/* Stand-in for the Arutana ad SDK: the video ad listener (see ArutanaMovieAd.java). */
package io.dearone.arutana.video;

import io.dearone.arutana.ArutanaErrorCode;

public interface ArutanaMovieListener {
    void arutanaMovieReceiveAd();

    void arutanaMovieShowAd();

    void arutanaMovieDidTapAd();

    void arutanaMovieClose();

    void arutanaMovieStartFull();

    void arutanaMovieEndFull();

    void arutanaMovieFailedToReceiveAd(ArutanaErrorCode code);
}
