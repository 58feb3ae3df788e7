/*
 * Test helpers that read the screen by colour. picture renders the window into a bitmap, and
 * symbol sorts one pixel into X, O or '.'. board samples the centre pixel of each clickable node
 * and spells the board as nine characters.
 */
package com.nortebex.tictactoex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule

/** A picture of the activity's window, drawn as Android draws it (needs GraphicsMode NATIVE). */
fun picture(activity: Activity): Bitmap {
    val window = activity.window.decorView
    // The bitmap takes the decor view's current size, so the window must already be laid out;
    // ARGB_8888 keeps full colour for the threshold checks.
    val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
    window.draw(Canvas(bitmap))
    return bitmap
}

/** The symbol a colour shows: X for the red placeholder, O for the blue one, else '.'. */
fun symbol(pixel: Int): Char = when {
    // For example, pure red has red 255 and blue 0, which gives 'X'.
    Color.red(pixel) > 200 && Color.blue(pixel) < 100 -> 'X'
    Color.blue(pixel) > 200 && Color.red(pixel) < 100 -> 'O'
    else -> '.'
}

/** What the board's nine cells (the clickable nodes, in order) show, e.g. "X...O....". */
fun ComposeTestRule.board(activity: Activity): String {
    waitForIdle()
    val screen = picture(activity)
    // Assumes the clickable nodes are exactly the nine cells, in row order; any other clickable
    // node would shift the string.
    return onAllNodes(hasClickAction()).fetchSemanticsNodes().map {
        val centre = it.boundsInWindow.center
        symbol(screen.getPixel(centre.x.toInt(), centre.y.toInt()))
    }.joinToString("")
}
