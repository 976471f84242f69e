/*
 * Gives every Context a shortcut to the bundled Nunito font resource.
 */
package com.evravo

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

fun Context.nunitoTypeface(): Typeface? =
    ResourcesCompat.getFont(this, R.font.nunito)
