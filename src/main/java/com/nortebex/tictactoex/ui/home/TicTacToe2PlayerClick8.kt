package com.nortebex.tictactoex.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortebex.tictactoex.model.Paint
import com.nortebex.tictactoex.model.User
import kotlin.jvm.internal.Ref

/**
 * Click handler for cell 8, a Function0 so it can be passed as () -> Unit. All arguments are the
 * shared game holders, so clicks on any cell see the same count and scores.
 */
internal class TicTacToe2PlayerClick8(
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
                // The trailing 8 is what sets this handler apart. Keep it equal to the index
                // TicTacToe2PlayerImage8 draws so that taps and images agree on the cell.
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
                        8
                )
        }
}
