/*
 * Tests the two-player game two ways: through HumanGame's UI, reading the board from pixels, and
 * by calling ticTacToe2PlayerClickOnLay directly. The direct calls use state built the same way as
 * PlayWithHuman's. Those fields belong to one test instance, so state carries over between tapCell
 * calls within a test. Each round must therefore end in a reset for the next one to start clean.
 */
package com.nortebex.tictactoex.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.nortebex.tictactoex.board
import com.nortebex.tictactoex.model.Paint
import com.nortebex.tictactoex.model.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HumanGameTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private var scenario: ActivityScenario<HumanGame>? = null

    @After
    fun close() {
        scenario?.close()
        // The state written outside a composition queues Compose's apply notice on the main
        // looper; run it before Robolectric resets the looper, or later Compose tests never idle.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun twoPlayersAlternateWinAndDraw() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), HumanGame::class.java)
            .putExtra("player1", "Ann").putExtra("player2", "Bob")
        lateinit var game: Activity
        scenario = ActivityScenario.launch<HumanGame>(intent).onActivity { game = it }
        // Taps go in the order given, one cell per index, with X and O alternating from the start
        // of each round.
        fun tap(vararg cells: Int) = cells.forEach { rule.onAllNodes(hasClickAction())[it].performClick() }
        rule.onNodeWithText("X Ann").assertExists()
        rule.onNodeWithText("O Bob").assertExists()

        tap(0)
        assertEquals("X........", rule.board(game))
        rule.onNodeWithText("Turn: Bob").assertExists()
        // A second tap on a taken cell leaves both the board and Bob's turn as they were.
        tap(0)
        assertEquals("X........", rule.board(game))
        tap(3)
        assertEquals("X..O.....", rule.board(game))
        rule.onNodeWithText("Turn: Ann").assertExists()

        // X plays 1 and 2 around O's 4, which completes the top row 0-1-2 for Ann and resets the
        // board.
        tap(1, 4, 2)
        assertEquals("Ann wins!", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("1 - 0").assertExists()
        assertEquals(".........", rule.board(game))

        // X plays 0, 1, 8 and O plays 3, 4, 5, so Bob wins on the middle row; the turn returns to
        // Ann because X opens every round.
        tap(0, 3, 1, 4, 8, 5)
        assertEquals("Bob wins!", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("1 - 1").assertExists()
        rule.onNodeWithText("Turn: Ann").assertExists()

        // Eight moves with no line leave only cell 8; the ninth move then fills the board with no
        // line, which makes it a draw.
        tap(0, 1, 2, 4, 3, 5, 7, 6)
        assertEquals("XOXXOOOX.", rule.board(game))
        tap(8)
        assertEquals("Draw!", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("1 - 1").assertExists()
        assertEquals(".........", rule.board(game))
    }

    /**
     * These fields mirror PlayWithHuman's remembered state but live outside any composition.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val clickCount = Ref.IntRef()
    private val visibles = Ref.ObjectRef<SnapshotStateList<Paint>>().apply {
        element = mutableStateListOf(*Array(9) { Paint() })
    }
    private val winList = arrayOf(
        arrayOf(0, 1, 2), arrayOf(3, 4, 5), arrayOf(6, 7, 8),
        arrayOf(0, 3, 6), arrayOf(1, 4, 7), arrayOf(2, 5, 8),
        arrayOf(0, 4, 8), arrayOf(2, 4, 6)
    )
    private val playerIcons = mutableStateOf(User.PLAYER_X)
    private val user1Win = mutableStateOf(0)
    private val user2Win = mutableStateOf(0)
    /**
     * names[0] is Player One's name (X) and names[1] is Player Two's (O).
     */
    private val names: List<MutableState<String>> = listOf(mutableStateOf("Ann"), mutableStateOf("Bob"))

    private fun tapCell(position: Int) = ticTacToe2PlayerClickOnLay(
        clickCount, visibles, winList, context, playerIcons, user1Win, names[0], names[1], user2Win,
        position
    )

    @Test
    fun eachOfTheEightLinesWins() {
        for ((round, line) in winList.withIndex()) {
            val others = (0..8).filter { it !in line }
            tapCell(line[0]); tapCell(others[0]); tapCell(line[1]); tapCell(others[1])
            // Before X's third move the score still equals the round index, which shows the point
            // comes from that move.
            assertEquals(round, user1Win.value)
            tapCell(line[2])
            assertEquals(round + 1, user1Win.value)
            assertEquals("Ann wins!", ShadowToast.getTextOfLatestToast())
            // After a win the state is back at its start: empty cells, zero moves and X to play.
            assertEquals(List(9) { Paint() }, visibles.element.toList())
            assertEquals(0, clickCount.element)
            assertEquals(User.PLAYER_X, playerIcons.value)
        }
        assertEquals(0, user2Win.value)
    }

    @Test
    fun aTapOnATakenCellChangesNothing() {
        tapCell(4)
        // The second tap on 4 is ignored: one move is counted, O is still to play and X still owns
        // the cell.
        tapCell(4)
        assertEquals(1, clickCount.element)
        assertEquals(User.PLAYER_O, playerIcons.value)
        assertEquals(User.PLAYER_X, visibles.element[4].user)
    }
}
