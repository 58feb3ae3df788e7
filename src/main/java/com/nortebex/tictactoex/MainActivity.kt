/*
 * Shows the start screen where two names are typed and a play mode is picked, then starts the game
 * activity by passing values as Intent extras. PlayerSetupScreen keeps both name fields and a
 * dialog flag in remembered state. The human button sends both names to HumanGame straight away,
 * while the CPU button only opens a dialog. In that dialog a shape toggle is set and a tier button
 * then calls startAIGame with player one's name, the shape and the tier, and closes the dialog.
 * DifficultyButton is the shared pill button for the three tiers, and the preview renders the
 * screen under the app theme.
 */
package com.nortebex.tictactoex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nortebex.tictactoex.ui.home.AIGame
import com.nortebex.tictactoex.ui.home.HumanGame
import com.nortebex.tictactoex.ui.theme.OSymbol
import com.nortebex.tictactoex.ui.theme.Primary
import com.nortebex.tictactoex.ui.theme.TicTacToeXTheme
import com.nortebex.tictactoex.ui.theme.XSymbol

/**
 * Sets PlayerSetupScreen as its Compose content and holds no state of its own.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // PlayerSetupScreen goes in the Scaffold's content slot, and the slot's padding value is
        // not passed to it.
        setContent {
            Scaffold() {
                PlayerSetupScreen()
            }
        }
    }
}

@Composable
fun PlayerSetupScreen() {
    // Read once per composition and captured by the click lambdas below, which use it to start the
    // game activities.
    val context = LocalContext.current
    // TextFieldValue carries the text together with cursor and selection, but only .text is read
    // when a game is launched.
    var player1 by remember { mutableStateOf(TextFieldValue("")) }
    var player2 by remember { mutableStateOf(TextFieldValue("")) }
    // Set to true only by the CPU button, and back to false on dismiss or after a tier button has
    // started the game.
    var showDialog by remember { mutableStateOf(false) }

    // Children are aligned to the start, but each inner row and column fills the width itself, so
    // their own centring still applies.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two 120 dp images plus the 16 dp spacer need 256 dp of row width inside the 8 dp
            // padding.
            Image(
                painter = painterResource(id = R.drawable.xsymbol),
                contentDescription = null,
                modifier = Modifier.size(120.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
            Image(
                painter = painterResource(id = R.drawable.osymbol),
                contentDescription = null,
                modifier = Modifier.size(120.dp)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Player one's text names the human in both modes; it is also the only name the CPU
            // mode uses.
            OutlinedTextField(
                value = player1,
                onValueChange = { player1 = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Player One") },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = XSymbol
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Only the human mode reads this field.
            OutlinedTextField(
                value = player2,
                onValueChange = { player2 = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Player Two") },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = OSymbol
                )
            )
        }

        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = "Choose Your Play Mode...",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each name is checked on its own. A field holding only spaces counts as blank, so it
            // sends "Player 2" under the "player2" key while the other name goes through
            // unchanged.
            Button(
                onClick = {
                    val name1 = if (player1.text.isBlank()) "Player 1" else player1.text
                    val name2 = if (player2.text.isBlank()) "Player 2" else player2.text
                    val intent = Intent(context, HumanGame::class.java)
                    intent.putExtra("player1", name1)
                    intent.putExtra("player2", name2)
                    context.startActivity(intent)
                },
                modifier = Modifier.fillMaxWidth(0.6f),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(containerColor = Primary)
            ) {
                Text("With A Human")
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Starts nothing itself; it only opens the dialog so that a tier and a shape can be
            // chosen first.
            Button(
                onClick = { showDialog = true },
                modifier = Modifier.fillMaxWidth(0.6f),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White)
            ) {
                Text("With The CPU", color = Primary)
            }
        }

        // The dialog and everything remembered inside it exist only while showDialog is true.
        if (showDialog) {
            // Remembered inside the if block, so the value leaves composition when the dialog
            // closes and every reopening starts with X selected.
            var playerShapeIsX by remember { mutableStateOf(true) }
            // The confirm slot is empty, so the only ways out are a dismiss request, which just
            // hides the dialog, or a tier button, which starts the game.
            AlertDialog(
                onDismissRequest = { showDialog = false },
                confirmButton = {},
                title = { Text("Choose Difficulty Tier...") },
                text = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each tier passes the shape selected at tap time. startAIGame runs before
                        // the flag is cleared, so the dialog is already closed when the user comes
                        // back to this screen.
                        DifficultyButton(
                            text = "Easy",
                            color = Color(0xFF4CAF50)
                        ) {
                            startAIGame(context, player1.text, "Easy", playerShapeIsX)
                            showDialog = false
                        }
                        DifficultyButton(
                            text = "Normal",
                            color = Color(0xFFFFC107)
                        ) {
                            startAIGame(context, player1.text, "Normal", playerShapeIsX)
                            showDialog = false
                        }
                        DifficultyButton(
                            text = "Hard",
                            color = Color(0xFFF44336)
                        ) {
                            startAIGame(context, player1.text, "Hard", playerShapeIsX)
                            showDialog = false
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = "Choose your Shape",
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                        // The rounded border surrounds both shape buttons, so the pair reads as
                        // one segmented control.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .border(2.dp, Primary, RoundedCornerShape(50)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(0.dp),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Only the label equal to the current shape is shown as selected.
                                // With playerShapeIsX false, "O" gets a Primary background and
                                // white text, and "X" gets a transparent background and Primary
                                // text.
                                listOf("X", "O").forEach { label ->
                                    val selected = label == if (playerShapeIsX) "X" else "O"
                                    // Weight 1f on each button splits the row in half. Zero
                                    // content padding lets the label fit the fixed 46 dp height.
                                    Button(
                                        onClick = { playerShapeIsX = label == "X" },
                                        modifier = Modifier
                                            .padding(0.dp)
                                            .height(46.dp)
                                            .weight(1f),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = if (selected) Primary else Color.Transparent,
                                            contentColor = if (selected) Color.White else Primary
                                        ),
                                        contentPadding = PaddingValues(0.dp)
                                    ) {
                                        Text(label)
                                    }
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Fills the width with 4 dp of vertical padding so the tiers stack with a gap, uses the given
 * container colour with a white label, and passes onClick straight to the Button.
 */
@Composable
fun DifficultyButton(text: String, color: Color, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(containerColor = color)
    ) {
        Text(text, color = Color.White)
    }
}

/**
 * Starts AIGame with three string extras: "playerName", "difficulty" and "shape". The receiving
 * activity must read these same keys. A blank name becomes "Player 1". "shape" is "X" when
 * playerShapeIsX is true and "O" otherwise.
 */
private fun startAIGame(context: Context, playerName: String, difficulty: String, playerShapeIsX: Boolean) {
    val name = if (playerName.isBlank()) "Player 1" else playerName
    val shapeName = if (playerShapeIsX) "X" else "O"
    val intent = Intent(context, AIGame::class.java)
    intent.putExtra("playerName", name)
    intent.putExtra("difficulty", difficulty)
    intent.putExtra("shape", shapeName)
    context.startActivity(intent)
}

/**
 * Wraps the screen in TicTacToeXTheme, which the activity itself does not do, so the preview can
 * differ from the running screen in theme colours.
 */
@Preview(showBackground = true)
@Composable
fun PlayerSetupScreenPreview() {
    TicTacToeXTheme {
        PlayerSetupScreen()
    }
}
