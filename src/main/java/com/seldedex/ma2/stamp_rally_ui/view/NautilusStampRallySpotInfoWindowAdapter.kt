/*
 * Builds the map info window for a checkpoint marker by matching the marker's position to a
 * checkpoint and showing its name translated through wovn. When no checkpoint matches, the map
 * falls back to its default window.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.view.LayoutInflater
import android.view.View

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.seldedex.ma2.stamp.CheckPoint
import com.seldedex.ma2.stamp_rally_ui.databinding.ViewSpotInfoWindowBinding
import com.seldedex.ma2.util.wovn.WovnPluginWrapper

internal class NautilusStampRallySpotInfoWindowAdapter(
    private val inflater: LayoutInflater,
    private val checkPointList: List<CheckPoint>,
    private val wovn: WovnPluginWrapper
): GoogleMap.InfoWindowAdapter {
    /**
     * InfoWindow表示の際にMarkerから対応するチェックポイントを探し、チェックポイント名を表示する。
     *
     * マーカーの緯度経度が一致する最初のチェックポイントを使用し、見つからない場合はnullを返す。
     */
    override fun getInfoWindow(marker: Marker): View? {
        // Coordinates are compared with exact double equality, so the marker must hold exactly the
        // checkpoint's latitude and longitude. The first match wins.
        val position = marker.position
        val checkPoint = checkPointList.find {
            it.latitude == position.latitude && it.longitude == position.longitude
        } ?: return null

        // InfoWindowのViewを作成
        val binding = ViewSpotInfoWindowBinding.inflate(inflater)

        // 翻訳したチェックポイント名をセット
        binding.textViewTitle.text = checkPoint.checkPointName?.let { wovn.translate(it) }

        // Viewを返却
        return binding.root
    }

    /**
     * nullを返すことでデフォルトの InfoWindow 表示へフォールバックさせる
     * （InfoWindow のフレーム＋既定コンテンツの両方を使う）
     */
    override fun getInfoContents(marker: Marker): View? = null
}
