package com.nortebex.tictactoex.ui.theme

import androidx.compose.ui.graphics.Color

/** The colour of X: Player One's field, the board's column lines and the left name. */
val XSymbol = Color(0xFFE53935)

/** The colour of O: Player Two's field, the board's row lines and the right name. */
val OSymbol = Color(0xFF1E88E5)

/** The app's main colour: the buttons and the shape picker. */
val Primary = Color(0xFF6A1B9A)
