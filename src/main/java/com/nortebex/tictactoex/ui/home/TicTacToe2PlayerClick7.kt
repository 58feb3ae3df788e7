package com.nortebex.tictactoex.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortebex.tictactoex.model.Paint
import com.nortebex.tictactoex.model.User
import kotlin.jvm.internal.Ref

/**
 * Click handler for cell 7, a Function0 usable as a () -> Unit. It shares the click count, board,
 * win list and player states with every other cell handler, so a move here affects them all.
 */
internal class TicTacToe2PlayerClick7(
        private val clickCount: Ref.IntRef,
        private val visibles: Ref.ObjectRef<SnapshotStateList<Paint>>,
        private val winList: Array<Array<Int>>,
        private val context: Context,
        private val playerIconsDelegate: MutableState<User>,
        private val user1WinDelegate: MutableState<Int>,
        private val player1Delegate: MutableState<String>,
        private val player2Delegate: MutableState<String>,
        private val user2WinDelegate: MutableState<Int>
        ) : Function0<Unit> {
        override fun invoke() {
                // The trailing 7 is the sole per-cell value. It has to match the index
                // TicTacToe2PlayerImage7 reads, or the tap and the drawing would point at
                // different cells.
                ticTacToe2PlayerClickOnLay(
                        clickCount,
                        visibles,
                        winList,
                        context,
                        playerIconsDelegate,
                        user1WinDelegate,
                        player1Delegate,
                        player2Delegate,
                        user2WinDelegate,
                        7
                )
        }
}
