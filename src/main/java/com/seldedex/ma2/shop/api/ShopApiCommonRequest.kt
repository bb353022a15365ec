package com.seldedex.ma2.shop.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface

/**
 * 店舗API共通のリクエストパラメータ の各フィールド.
 */
interface ShopApiCommonRequest : MaBaasApiRequestInterface
