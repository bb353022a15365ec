package com.seldedex.ma2.introduction.entity

import java.io.Serializable

/** The introduction's pages, handed to its screen. */
data class NautilusIntroductionList(val items: List<NautilusIntroductionListItem>) : Serializable
