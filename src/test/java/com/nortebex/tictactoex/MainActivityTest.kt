/*
 * Drives MainActivity's setup screen under Robolectric with native graphics and checks what it
 * starts. With a human, it starts HumanGame with the two names. With the CPU, a tier dialog
 * appears, and the choice starts AIGame with the name, tier and shape. Nothing is actually
 * launched: each started intent is read back from the shadow activity's queue.
 */
package com.nortebex.tictactoex

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.nortebex.tictactoex.ui.home.AIGame
import com.nortebex.tictactoex.ui.home.HumanGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * nextStartedActivity takes the oldest recorded intent off the queue, so each call returns a
     * new one, or null when none is left.
     */
    private fun startedIntent(): Intent? = shadowOf(rule.activity).nextStartedActivity

    private fun assertSetupScreen() {
        for (text in listOf(
            "Player One", "Player Two", "Choose Your Play Mode...", "With A Human", "With The CPU"
        )) rule.onNodeWithText(text).assertIsDisplayed()
    }

    @Test
    fun startShowsTheSetupScreen() {
        assertSetupScreen()
        rule.waitForIdle()
        // Every pixel is mapped to X, O or '.', and the set must hold all three: both symbol
        // colours and some other colour must appear on the start screen.
        val screen = picture(rule.activity)
        val symbols = IntArray(screen.width * screen.height)
            .also { screen.getPixels(it, 0, screen.width, 0, 0, screen.width, screen.height) }
            .map(::symbol).toSet()
        assertEquals(setOf('X', 'O', '.'), symbols)
    }

    @Test
    fun previewShowsTheSetupScreenInTheTheme() {
        // Replaces the activity's content with the preview, so the texts checked next must come
        // from the preview's own composition.
        rule.runOnUiThread { rule.activity.setContent { PlayerSetupScreenPreview() } }
        assertSetupScreen()
    }

    @Test
    fun withAHumanStartsHumanGameWithTheNamesAsTyped() {
        // The expected extras show that the typed name keeps its leading space, while a name of
        // blanks only is sent as the default "Player 2".
        rule.onNodeWithText("Player One").performTextInput(" Ann")
        rule.onNodeWithText("Player Two").performTextInput("   ")
        rule.onNodeWithText("With A Human").performClick()

        val intent = startedIntent()!!
        assertEquals(HumanGame::class.java.name, intent.component?.className)
        assertEquals(" Ann", intent.getStringExtra("player1"))
        assertEquals("Player 2", intent.getStringExtra("player2"))
    }

    @Test
    fun withTheCpuStartsAIGameWithTierAndShape() {
        rule.onNodeWithText("With The CPU").performClick()
        rule.onNodeWithText("Choose Difficulty Tier...").assertIsDisplayed()
        // Backing out of the dialog must close it without starting any activity.
        ShadowDialog.getLatestDialog().onBackPressed()
        rule.onNodeWithText("Choose Difficulty Tier...").assertDoesNotExist()
        assertNull(startedIntent())

        // Each pass reopens the dialog. The shape stays X unless O is clicked, as in the Normal
        // pass.
        for ((tier, shape) in listOf("Easy" to "X", "Normal" to "O", "Hard" to "X")) {
            rule.onNodeWithText("With The CPU").performClick()
            if (shape == "O") rule.onNodeWithText("O").performClick()
            rule.onNodeWithText(tier).performClick()
            rule.onNodeWithText("Choose Difficulty Tier...").assertDoesNotExist()

            val intent = startedIntent()!!
            assertEquals(AIGame::class.java.name, intent.component?.className)
            // No name was typed in this test, so Player One's default is sent.
            assertEquals("Player 1", intent.getStringExtra("playerName"))
            assertEquals(tier, intent.getStringExtra("difficulty"))
            assertEquals(shape, intent.getStringExtra("shape"))
        }
    }
}
