/*
 * Each value is read from the context's current display metrics at call time, so results follow
 * the configuration, such as a rotation.
 */
package com.draronor.hd.vehiclehdphotoframes.core.management

import android.content.Context

/**
 * The screen's size in pixels, and its density.
 */
object ScreenUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getScreenDensity(context: Context): Float = context.resources.displayMetrics.density
}
