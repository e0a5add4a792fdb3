/*
 * Moves focus along a row of single-character OTP fields. When a change leaves this field with
 * exactly one character, focus goes to etNext. When it leaves the field empty, focus goes to
 * etPrev. Longer text leaves focus where it is.
 */
package com.velrilio.rewardapp.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpTextWatcher(
    private val etNext: EditText,
    private val etPrev: EditText
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        //do nothing
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        //do nothing
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when {
            s.toString().length == 1 -> {
                etNext.requestFocus()
            }
            s.toString().isEmpty() -> {
                etPrev.requestFocus()
            }
        }
    }
}
