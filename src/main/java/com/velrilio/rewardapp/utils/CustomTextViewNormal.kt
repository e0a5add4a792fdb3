/*
 * A TextView whose init block sets the system default typeface. init runs after the chosen super
 * constructor, so it overrides any font from layout attributes or style.
 */
package com.velrilio.rewardapp.utils

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView in the app's regular weight, taken from the system font.
 */
class CustomTextViewNormal : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * defStyleAttr is passed through, so the caller's style still applies to everything except the
     * typeface.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        typeface = Typeface.DEFAULT
    }
}
