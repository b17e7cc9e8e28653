package com.facebook.appevents

import androidx.core.graphics.PathParser

object g_2 {
    @JvmStatic
    fun k(pathData: String) = PathParser.createPathFromPathData(pathData)
}
