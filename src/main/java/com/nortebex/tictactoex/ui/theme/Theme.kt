/*
 * Wraps the app's content in MaterialTheme with its default colours, typography and shapes.
 */
package com.nortebex.tictactoex.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The app's theme: Material3's defaults. */
@Composable
fun TicTacToeXTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
