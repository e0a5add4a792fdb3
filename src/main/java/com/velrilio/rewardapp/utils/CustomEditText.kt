/*
 * An EditText whose init block sets the system default typeface. init runs after whichever super
 * constructor was chosen, so it overrides any font the inflated attributes or style applied.
 */
package com.velrilio.rewardapp.utils

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText in the app's regular weight, taken from the system font.
 */
class CustomEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * defStyleAttr is passed through, so a style given by the caller still applies to everything
     * except the typeface.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        typeface = Typeface.DEFAULT
    }
}
