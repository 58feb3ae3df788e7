/*
 * Binds one cell's index and PlayWithAI's game state into a no-argument function object that
 * GameScreen hands to combinedClickable. invoke only forwards the stored values to handleClick,
 * where all move, scoring and turn rules live.
 */
package com.nortebex.tictactoex.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.nortebex.tictactoex.model.Paint
import com.nortebex.tictactoex.model.User

/**
 * Holds the MutableState holders themselves, so a tap reads the state current at that moment.
 */
internal class ClickHandler(
    private val index: Int,
    private val humanUser: User,
    private val context: Context,
    private val player1: String,
    private val aiUser: User,
    private val board: MutableState<List<Paint>>,
    private val currentPlayer: MutableState<User>,
    private val isThinking: MutableState<Boolean>,
    private val moveCount: MutableState<Int>,
    private val winPatterns: List<List<Int>>,
    private val userScore: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        handleClick(
            humanUser = humanUser,
            context = context,
            player1 = player1,
            aiUser = aiUser,
            board = board,
            currentPlayer = currentPlayer,
            isThinking = isThinking,
            moveCount = moveCount,
            winPatterns = winPatterns,
            userScore = userScore,
            index = index
        )
    }
}
