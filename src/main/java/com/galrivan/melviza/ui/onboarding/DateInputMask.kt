/*
 * Formats typing in the EditText by appending "-" when the text reaches 2 and then 5 characters,
 * removing that divider on deletion and cutting the text to 10 characters, then passes the field's
 * text to the optional dateUpdated callback. Nothing happens until listen() registers the watcher.
 */
package com.galrivan.melviza.ui.onboarding

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class DateInputMask(val input: EditText,
                    val dateUpdated: ((String) -> Unit)?) {
    private val mDateEntryWatcher = object : TextWatcher {
        // Set just before the watcher's own setText, which re-enters onTextChanged; the nested
        // call sees true, resets it and returns, so the reformat does not recurse.
        private var edited = false
        private val dividerCharacter = "-"
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (edited) {
                edited = false
                return
            }
            var working = getEditText()
            working = manageDateDivider(working, 2, start, before)
            working = manageDateDivider(working, 5, start, before)
            edited = true
            input.setText(working)
            input.setSelection(input.text.length)
        }

        private fun manageDateDivider(working: String, position : Int, start: Int, before: Int): String {
            return if (working.length == position) {
                // Typing the 2nd digit gives length 2, start 1, before 0, so "12" becomes "12-";
                // deleting the divider from "12-" gives length 2, start 2, before 1, so the last
                // character drops and "1" remains.
                if (before <= position && start < position)
                    working + dividerCharacter
                else
                    working.dropLast(1)
            } else working
        }

        private fun getEditText(): String {
            var working = input.text.toString()
            // max characters
            if (input.text.length >= 10) {
                working = input.text.toString().substring(0, 10)
            }
            return working
        }

        override fun afterTextChanged(s: Editable) {
            dateUpdated?.invoke(input.text.toString())
        }
    }

    fun listen() {
        this.input.addTextChangedListener(mDateEntryWatcher)
    }
}
