/*
 * Lets a lambda receive an EditText's text after every edit. It wraps the three-method TextWatcher
 * and leaves the before and on-change callbacks empty.
 */
package com.vallemex.oilproject.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.addTextChangedListener(listener: (text: String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is passed on as "", so the listener always gets a non-null String.
            listener.invoke(s?.toString() ?: "")
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })
}
