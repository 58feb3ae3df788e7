/*
 * Wraps the shared two-player click handler as a no-argument callback. Each call forwards the nine
 * captured references unchanged to ticTacToe2PlayerClickOnLay and adds the fixed argument 5, which
 * is the only thing that sets this class apart from Click6 to Click8.
 */
package com.nortebex.tictactoex.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortebex.tictactoex.model.Paint
import com.nortebex.tictactoex.model.User
import kotlin.jvm.internal.Ref

/**
 * The constructor keeps references rather than copies, so whatever the handler writes through the
 * Ref boxes or MutableState holders is visible to every other holder of them.
 */
internal class TicTacToe2PlayerClick5(
        private val clickCount: Ref.IntRef,
        private val visibles: Ref.ObjectRef<SnapshotStateList<Paint>>,
        private val winList: Array<Array<Int>>,
        private val context: Context,
        private val playerIcons: MutableState<User>,
        private val user1Win: MutableState<Int>,
        private val player1: MutableState<String>,
        private val player2: MutableState<String>,
        private val user2Win: MutableState<Int>
        ) : Function0<Unit> {
        /**
         * The handler can run any number of times. Each run sees the current counter, list and
         * scores, not the values captured when this object was built.
         */
        override fun invoke() {
                ticTacToe2PlayerClickOnLay(
                        clickCount,
                        visibles,
                        winList,
                        context,
                        playerIcons,
                        user1Win,
                        player1,
                        player2,
                        user2Win,
                        5
                )
        }
}
