/*
 * Forwards a tap on board cell 4 to ticTacToe2PlayerClickOnLay, passing the shared game state
 * along with this cell's fixed position. The instance itself serves as the cell's () -> Unit click
 * callback.
 */
package com.nortebex.tictactoex.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortebex.tictactoex.model.Paint
import com.nortebex.tictactoex.model.User
import kotlin.jvm.internal.Ref

/** Click handler for board cell 4. */
internal class TicTacToe2PlayerClick4(
    private val clickCount: Ref.IntRef,
    private val visibles: Ref.ObjectRef<SnapshotStateList<Paint>>,
    private val winList: Array<Array<Int>>,
    private val context: Context,
    private val playerIcons: MutableState<User>,
    private val user1Win: MutableState<Int>,
    private val player1: MutableState<String>,
    private val player2: MutableState<String>,
    private val user2Win: MutableState<Int>
) : () -> Unit {

    /**
     * Holds no state of its own, so repeated taps each make the same forwarding call.
     */
    override fun invoke() {
        // The literal 4 is the index into visibles that this cell owns. Changing it would make the
        // tap update another cell's entry.
        ticTacToe2PlayerClickOnLay(
            clickCount = clickCount,
            winList = winList,
            visibles = visibles,
            context = context,
            playerIcons = playerIcons,
            user1Win = user1Win,
            player1 = player1,
            player2 = player2,
            user2Win = user2Win,
            position = 4
        )
    }
}
