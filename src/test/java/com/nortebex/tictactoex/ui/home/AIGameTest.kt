/*
 * Plays AIGame through its UI and also calls its move logic directly. The UI tests launch the
 * activity with the extras MainActivity sends and tap cells by clickable-node index. They advance
 * Compose's main clock past the AI's delay before reading the board from pixels. getSmartMove and
 * checkWinnerStatic are checked on boards built from strings. Each start closes the previous
 * scenario, so only one game activity is alive at a time.
 */
package com.nortebex.tictactoex.ui.home

import android.app.Activity
import android.content.Intent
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AIGameTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Null until the first start; close runs after every test and before each new start.
     */
    private var scenario: ActivityScenario<AIGame>? = null
    private lateinit var game: Activity

    @After
    fun close() {
        scenario?.close()
    }

    /** Starts AIGame with the extras that MainActivity sends, in place of the last one. */
    private fun start(difficulty: String, shape: String) {
        close()
        val intent = Intent(ApplicationProvider.getApplicationContext(), AIGame::class.java)
            .putExtra("playerName", "Ann").putExtra("difficulty", difficulty).putExtra("shape", shape)
        // onActivity stores the live instance so board can picture its window.
        scenario = ActivityScenario.launch<AIGame>(intent).onActivity { game = it }
    }

    private fun tap(cell: Int) = rule.onAllNodes(hasClickAction())[cell].performClick()

    /** Lets the AI's delay (1000 to 1500 ms) pass. */
    private fun aiMoves() {
        rule.waitForIdle()
        // 1600 ms is longer than the largest delay of 1500 ms, so any pending AI move has been
        // made by the second idle.
        rule.mainClock.advanceTimeBy(1600)
        rule.waitForIdle()
    }

    private fun move(cell: Int) {
        tap(cell)
        aiMoves()
    }

    @Test
    fun everyTierAnswersTheHumansMove() {
        for ((difficulty, shape) in listOf("Easy" to "X", "Normal" to "O", "Hard" to "X")) {
            start(difficulty, shape)
            val ai = if (shape == "X") 'O' else 'X'
            rule.onNodeWithText("$shape Ann").assertExists()
            rule.onNodeWithText("$ai AI").assertExists()
            tap(4)
            assertEquals("....$shape....", rule.board(game))
            rule.onNodeWithText("Turn: AI").assertExists()
            // A tap during the AI's turn must be ignored, so cell 0 stays empty.
            tap(0)
            assertEquals("....$shape....", rule.board(game))

            aiMoves()
            // For example, with the human as X, the board still has X at 4 and holds exactly one O
            // elsewhere.
            val board = rule.board(game)
            assertEquals(shape[0], board[4])
            assertEquals(1, board.count { it == ai })
            rule.onNodeWithText("Turn: Ann").assertExists()
        }
    }

    @Test
    fun hardRoundsEndInAWinALossAndADraw() {
        start("Hard", "X")
        // With the human as X on Hard, the AI answers the corner with the centre, which gives
        // X...O.....
        move(0)
        assertEquals("X...O....", rule.board(game))
        // Tapping the AI's centre is ignored and leaves the turn with Ann.
        tap(4)
        rule.onNodeWithText("Turn: Ann").assertExists()
        move(8)
        // The AI takes a free corner at random; the human blocks it and forks.
        val corner = if (rule.board(game)[2] == 'O') 6 else 2
        move(corner)
        // If O took 2, X sits at 0, 6, 8 and plays 7 to finish 6-7-8; if O took 6, X sits at 0, 2,
        // 8 and plays 5 to finish 2-5-8.
        move(if (corner == 6) 7 else 5)
        assertEquals("Ann wins!", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("1 - 0").assertExists()
        assertEquals(".........", rule.board(game))

        // Ann's moves 0, 1 and 3 leave the AI a line to finish, and the assertions expect it to
        // take it.
        for (cell in listOf(0, 1, 3)) move(cell)
        assertEquals("AI wins!", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("1 - 1").assertExists()
        assertEquals(".........", rule.board(game))

        for (cell in listOf(0, 1, 6, 5)) move(cell)
        // XXO/OOX/X.O: X at 7 fills the board without a line, so the round is a draw and the score
        // stays.
        assertEquals("XXOOOXX.O", rule.board(game))
        move(7)
        assertEquals("Draw!", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("1 - 1").assertExists()
        assertEquals(".........", rule.board(game))
    }

    /**
     * Builds a nine-cell board from a string: X and O become played Paints with drawable 0, and
     * anything else becomes an empty Paint.
     */
    private fun board(cells: String) = cells.map {
        when (it) {
            'X' -> Paint(true, 0, User.PLAYER_X)
            'O' -> Paint(true, 0, User.PLAYER_O)
            else -> Paint()
        }
    }

    @Test
    fun smartMoveWinsThenBlocksThenTakesCentreCornerEdge() {
        val human = User.PLAYER_X
        val ai = User.PLAYER_O
        // O can win at 2 and X also threatens 3-4-5, so the expected 2 shows winning ranks above
        // blocking; in the next board O has no win and must block at 5.
        assertEquals(2, getSmartMove(board("OO.XX...."), human, ai))
        assertEquals(5, getSmartMove(board("O..XX...."), human, ai))
        assertEquals(4, getSmartMove(board("X........"), human, ai))
        // With the centre taken, any of the four corners passes.
        assertTrue(getSmartMove(board("....X...."), human, ai) in listOf(0, 2, 6, 8))
        // OXO/.X./XOX leaves only 3 and 5 free, and neither wins nor blocks, so an edge is
        // expected.
        assertTrue(getSmartMove(board("OXO.X.XOX"), human, ai) in listOf(3, 5))
    }

    @Test
    fun checkWinnerStaticFindsTheLineOwner() {
        assertEquals(User.PLAYER_X, checkWinnerStatic(board("XXX.O.O..")))
        assertEquals(User.PLAYER_O, checkWinnerStatic(board("O.X.OX..O")))
        // A full board with no line and an empty board both give NONE.
        assertEquals(User.NONE, checkWinnerStatic(board("XOXXOOOXX")))
        assertEquals(User.NONE, checkWinnerStatic(board(".........")))
    }
}
