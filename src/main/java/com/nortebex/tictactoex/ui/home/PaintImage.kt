/*
 * Draws one board cell's mark inside that cell's AnimatedVisibility. The instance keeps the cell
 * index and the board state. Content reads board.value while composing, so a new board list
 * recomposes it with the current drawable.
 */
package com.nortebex.tictactoex.ui.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nortebex.tictactoex.model.Paint

internal class PaintImage(
    private val index: Int,
    private val board: MutableState<List<Paint>>
) {
    /**
     * Declared on AnimatedVisibilityScope to fit the content type GameScreen expects; the scope is
     * not otherwise used.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Image(
            painter = painterResource(board.value[index].paint),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp)
        )
    }
}
