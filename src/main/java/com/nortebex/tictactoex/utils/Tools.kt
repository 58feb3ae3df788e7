/*
 * Holds a helper that walks a Context's chain of wrappers to reach the Activity behind it.
 */
package com.nortebex.tictactoex.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object Tools {
    /**
     * Returns the activity behind a context, unwrapping ContextWrappers such as the one Compose's
     * LocalContext may give, or null when no activity is behind it.
     */
    fun findActivity(context: Context): Activity? {
        var current: Context = context
        // The Activity check comes before unwrapping because an Activity is itself a
        // ContextWrapper. Each pass goes one wrapper deeper, and a context that is no wrapper ends
        // the loop with null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
