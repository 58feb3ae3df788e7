/*
 * Runs the two-player board. PlayWithHuman remembers one set of game state per composition, binds
 * nine per-cell click handlers and nine image lambdas to it, and passes them to GameScreen, which
 * looks them up by index. Every tap goes through ticTacToe2PlayerClickOnLay, which changes the
 * shared Ref boxes and MutableStates. Compose redraws because the cells are a SnapshotStateList
 * and the turn and scores are MutableStates. The handlers and images must share one visibles box,
 * or a cell would show a paint other than the one its tap wrote.
 */
package com.nortebex.tictactoex.ui.home

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortebex.tictactoex.model.Paint
import com.nortebex.tictactoex.model.User
import com.nortebex.tictactoex.utils.Tools
import kotlin.jvm.internal.Ref

/**
 * The two-player game. Player One plays X and opens, Player Two plays O; their names are the
 * extras "player1" and "player2" of the activity behind the context.
 */
class PlayMode(private val context: Context) {

    @Composable
    fun PlayWithHuman() {
        // Null when no activity is behind the context; a missing activity or a missing extra makes
        // the names below fall back to their defaults.
        val intent = Tools.findActivity(context)?.intent
        // remember runs its lambda only at the first composition, so later recompositions keep the
        // name already held.
        val player1 = remember { mutableStateOf(intent?.getStringExtra("player1") ?: "Player 1") }
        val player2 = remember { mutableStateOf(intent?.getStringExtra("player2") ?: "Player 2") }
        // Counts the moves of the current round, from 0 to 9. It is a plain IntRef rather than
        // state because GameScreen is never given it.
        val clickCount = remember { Ref.IntRef() }
        val visibles = remember {
            Ref.ObjectRef<SnapshotStateList<Paint>>().apply {
                // Nine empty Paints, one per cell, indexed 0 to 8 row by row; each cell's visible
                // flag and image come from its entry.
                element = mutableStateListOf(*Array(9) { Paint() })
            }
        }
        // The eight winning lines as cell indices: three rows, three columns and two diagonals.
        val winList = remember {
            arrayOf(
                arrayOf(0, 1, 2), arrayOf(3, 4, 5), arrayOf(6, 7, 8),
                arrayOf(0, 3, 6), arrayOf(1, 4, 7), arrayOf(2, 5, 8),
                arrayOf(0, 4, 8), arrayOf(2, 4, 6)
            )
        }
        // Whose mark goes next; X opens every round.
        val playerIcons = remember { mutableStateOf(User.PLAYER_X) }
        val user1Win = remember { mutableStateOf(0) }
        val user2Win = remember { mutableStateOf(0) }

        // Cell n takes its click from the nth handler and draws the nth image.
        val clicks = listOf<
            (
                Ref.IntRef, Ref.ObjectRef<SnapshotStateList<Paint>>, Array<Array<Int>>, Context,
                MutableState<User>, MutableState<Int>, MutableState<String>, MutableState<String>,
                MutableState<Int>
            ) -> () -> Unit
        >(
            ::TicTacToe2PlayerClick0, ::TicTacToe2PlayerClick1, ::TicTacToe2PlayerClick2,
            ::TicTacToe2PlayerClick3, ::TicTacToe2PlayerClick4, ::TicTacToe2PlayerClick5,
            ::TicTacToe2PlayerClick6, ::TicTacToe2PlayerClick7, ::TicTacToe2PlayerClick8
        ).map {
            // Every handler captures the same state objects, so all nine cells act on one shared
            // game.
            it(clickCount, visibles, winList, context, playerIcons, user1Win, player1, player2, user2Win)
        }
        val images: List<@Composable AnimatedVisibilityScope.() -> Unit> = listOf(
            TicTacToe2PlayerImage0(visibles), TicTacToe2PlayerImage1(visibles),
            TicTacToe2PlayerImage2(visibles), TicTacToe2PlayerImage3(visibles),
            TicTacToe2PlayerImage4(visibles), TicTacToe2PlayerImage5(visibles),
            TicTacToe2PlayerImage6(visibles), TicTacToe2PlayerImage7(visibles),
            TicTacToe2PlayerImage8(visibles)
        )

        // turn shows the name of the player whose mark goes next. onClick and image hand back cell
        // n's handler and content by index.
        GameScreen(
            leftName = "X " + player1.value,
            score = "${user1Win.value} - ${user2Win.value}",
            rightName = "O " + player2.value,
            loading = false,
            turn = if (playerIcons.value == User.PLAYER_X) player1.value else player2.value,
            visible = { visibles.element[it].visibility },
            onClick = clicks::get,
            image = images::get
        )
    }
}

/**
 * A tap on cell position of the two-player board. On an empty cell the current player's Paint goes
 * there and the move is counted; a line of that player wins the round (a toast with their name and
 * a point), nine moves without one are a draw, and either clears the board for Player One to open
 * again. Otherwise the turn passes. A tap on a taken cell changes nothing.
 */
internal fun ticTacToe2PlayerClickOnLay(
    clickCount: Ref.IntRef,
    visibles: Ref.ObjectRef<SnapshotStateList<Paint>>,
    winList: Array<Array<Int>>,
    context: Context,
    playerIcons: MutableState<User>,
    user1Win: MutableState<Int>,
    player1: MutableState<String>,
    player2: MutableState<String>,
    user2Win: MutableState<Int>,
    position: Int
) {
    val cells = visibles.element
    // Returning before any change keeps clickCount equal to the number of marks on the board, and
    // the draw check at nine relies on that.
    if (cells[position].visibility) return
    val user = playerIcons.value
    // Assigning a new element through the SnapshotStateList records the change, so Compose redraws
    // that cell.
    cells[position] = Paint(true, drawableForPlayer(user), user)
    clickCount.element++

    val won = winList.any { line -> line.all { cells[it].user == user } }
    // The win is checked before the count, so a line completed on the ninth move counts as a win,
    // not a draw.
    if (won || clickCount.element == 9) {
        if (won) {
            // For example, if X completes 0, 4, 8, player1's name is shown and user1Win goes from
            // 0 to 1.
            val name = if (user == User.PLAYER_X) player1 else player2
            Toast.makeText(context, "${name.value} wins!", Toast.LENGTH_SHORT).show()
            (if (user == User.PLAYER_X) user1Win else user2Win).value++
        } else {
            Toast.makeText(context, "Draw!", Toast.LENGTH_SHORT).show()
        }
        // The cells are reset in place, so the same list stays in visibles and the image lambdas
        // keep reading it.
        for (i in cells.indices) cells[i] = Paint()
        clickCount.element = 0
        // The next round always opens with X, whoever made the last move.
        playerIcons.value = User.PLAYER_X
    } else {
        // For example, after X plays, the turn becomes O and GameScreen shows player2's name.
        playerIcons.value = if (user == User.PLAYER_X) User.PLAYER_O else User.PLAYER_X
    }
}
