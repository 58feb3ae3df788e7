/*
 * Runs a game between one human and a computer opponent on a nine-cell board, drawn by a board
 * screen that both modes share. PlayWithAI reads the name, tier and shape from the launching
 * intent, keeps the board, turn, scores, move count and thinking flag in remembered state, and
 * passes them to GameScreen. A tap goes through ClickHandler into handleClick, which places the
 * human's mark and, if the round goes on, gives the turn to the AI. That turn change relaunches
 * the LaunchedEffect, which waits, picks a cell by tier, checks the result and gives the turn
 * back. Rounds end through resetBoard, and every call here gives the next turn to the human.
 */
package com.nortebex.tictactoex.ui.home

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nortebex.tictactoex.R
import com.nortebex.tictactoex.model.Paint
import com.nortebex.tictactoex.model.User
import com.nortebex.tictactoex.ui.theme.OSymbol
import com.nortebex.tictactoex.ui.theme.Primary
import com.nortebex.tictactoex.ui.theme.XSymbol
import com.nortebex.tictactoex.utils.Tools
import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * Hosts PlayWithAI inside MaterialTheme and a Scaffold. PlayWithAI reads the name, tier and shape
 * from this activity's intent itself.
 */
class AIGame : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val extras = intent.extras
            val userStartFirst = extras?.getBoolean("UserStartFirst", true) ?: true
            val levelInt = extras?.getInt("level", 2) ?: 2
            val level = when (levelInt) {
                1 -> 1
                3 -> 9
                else -> 2
            }

            MaterialTheme {
                Scaffold {
                    PlayWithAI()
                }
            }
        }
    }
}

@Composable
fun PlayWithAI() {
    val context = LocalContext.current
    // If no activity is found or an extra is missing, the defaults apply: "Player", "Normal" and
    // "O".
    val activity = Tools.findActivity(context)
    val intent = activity?.intent
    val playerName = intent?.getStringExtra("playerName") ?: "Player"
    val difficulty = intent?.getStringExtra("difficulty") ?: "Normal"
    val symbol = intent?.getStringExtra("shape") ?: "O"

    // Only the exact string "X" makes the human PLAYER_X; anything else, including the default,
    // makes the human PLAYER_O. The AI always gets the other shape.
    val human = if (symbol == "X") User.PLAYER_X else User.PLAYER_O
    val ai = if (human == User.PLAYER_X) User.PLAYER_O else User.PLAYER_X

    // Cell indices are row * 3 + col: three rows, three columns, then the two diagonals.
    val winPatterns = listOf(
        listOf(0, 1, 2), listOf(3, 4, 5), listOf(6, 7, 8),
        listOf(0, 3, 6), listOf(1, 4, 7), listOf(2, 5, 8),
        listOf(0, 4, 8), listOf(2, 4, 6)
    )

    // The list is replaced as a whole on every move rather than changed in place. Assigning a new
    // list to board.value is what triggers recomposition; changing a Paint's var fields would not.
    val board = remember { mutableStateOf(List(9) { Paint() }) }
    // The human opens the first round, and resetBoard hands the opening back to the human after
    // every round.
    val currentPlayer = remember { mutableStateOf(human) }
    val humanWins = remember { mutableStateOf(0) }
    val aiWins = remember { mutableStateOf(0) }
    // Counts the marks placed in the current round. Reaching 9 with no winner ends the round as a
    // draw.
    val moveCount = remember { mutableStateOf(0) }
    // Drives the jumping dots. handleClick also receives it as isThinking, so taps are ignored
    // while the AI is waiting.
    val loading = remember { mutableStateOf(false) }

    // Binds the five state holders so callers only choose who moves next, which is the human by
    // default.
    fun resetBoard(nextTurn: User = human) =
        resetBoard(board, currentPlayer, moveCount, loading, nextTurn)

    // Returns the owner of the first pattern whose three cells share one owner other than NONE,
    // checked in winPatterns order, or NONE. It uses the same rule as checkWinnerStatic but reads
    // the remembered board.
    fun checkWinner(): User {
        for (pattern in winPatterns) {
            val (a, b, c) = pattern
            if (board.value[a].user != User.NONE &&
                board.value[a].user == board.value[b].user &&
                board.value[a].user == board.value[c].user
            ) return board.value[a].user
        }
        return User.NONE
    }

    // AI Logic
    LaunchedEffect(currentPlayer.value) {
        // The effect restarts on every turn change, but it moves only when the new turn is the
        // AI's and no move is in progress. If currentPlayer changes during the delay, the
        // coroutine is cancelled and that move is dropped.
        if (currentPlayer.value == ai && !loading.value) {
            loading.value = true
            // Waits a random 1000 to 1500 ms, both ends included, while the dots are shown.
            delay((1000..1500).random().toLong())
            // Free cells are the ones not yet shown. When the list is empty the AI places nothing
            // and only the end-of-round checks run.
            val empty = board.value.indices.filter { !board.value[it].visibility }
            if (empty.isNotEmpty()) {
                // Easy always picks a random free cell, and Hard always uses getSmartMove. Normal
                // tosses a coin on each move to choose between the two. Any other string plays
                // like Easy.
                val move = when (difficulty) {
                    "Easy" -> empty.random()
                    "Hard" -> getSmartMove(board.value, human, ai)
                    "Normal" -> if (Random.nextBoolean()) empty.random() else getSmartMove(board.value, human, ai)
                    else -> empty.random()
                }
                val newBoard = board.value.toMutableList()
                // The AI's mark uses its own drawable and owner, so later win checks and the cell
                // image both see it.
                newBoard[move] = Paint(true, drawableForPlayer(ai), ai)
                board.value = newBoard
                moveCount.value++
            }
            // The win check comes before the draw check, so a line completed with the ninth mark
            // counts as an AI win, not a draw.
            if (checkWinner() == ai) {
                aiWins.value++
                Toast.makeText(context, "AI wins!", Toast.LENGTH_SHORT).show()
                resetBoard()
            } else if (moveCount.value == 9) {
                Toast.makeText(context, "Draw!", Toast.LENGTH_SHORT).show()
                resetBoard()
            } else {
                // The effect restarts because its key changes, but it does nothing now because the
                // turn is no longer the AI's.
                currentPlayer.value = human
            }
            // Cleared in all three branches. In the two reset branches resetBoard has already
            // cleared it.
            loading.value = false
        }
    }

    // Each label starts with its side's shape: with the default "O" shape the left reads "O
    // Player" and the right "X AI". The score shows human wins first. onClick only builds a
    // ClickHandler for the cell, which GameScreen passes to combinedClickable to call on a tap.
    // image uses with to bring PaintImage's Content into scope.
    GameScreen(
        leftName = (if (human == User.PLAYER_X) "X" else "O") + " " + playerName,
        score = "${humanWins.value} - ${aiWins.value}",
        rightName = (if (human == User.PLAYER_X) "O" else "X") + " AI",
        loading = loading.value,
        turn = if (currentPlayer.value == human) playerName else "AI",
        visible = { board.value[it].visibility },
        // Human move on the given cell
        onClick = { index ->
            ClickHandler(
                index, human, context, playerName, ai, board, currentPlayer, loading, moveCount,
                winPatterns, humanWins
            )
        },
        image = { index -> { with(PaintImage(index, board)) { Content() } } }
    )
}

/**
 * Picks cells in a fixed order of preference: a cell that wins for the AI, then a cell that blocks
 * the human, then the centre, then a random free corner, then a random free edge. Example: AI at 3
 * and 4 with cell 5 free returns 5, even if the human also threatens a line. The trial cells use
 * drawable 0 and exist only in temporary copies that are never shown.
 */
fun getSmartMove(board: List<Paint>, human: User, ai: User): Int {
    for (i in board.indices)
        if (!board[i].visibility) {
            val temp = board.toMutableList().apply { this[i] = Paint(true, 0, ai) }
            if (checkWinnerStatic(temp) == ai) return i
        }
    // Only reached when no AI win exists. Example: human at 2 and 4 with cell 6 free returns 6.
    for (i in board.indices)
        if (!board[i].visibility) {
            val temp = board.toMutableList().apply { this[i] = Paint(true, 0, human) }
            if (checkWinnerStatic(temp) == human) return i
        }
    if (!board[4].visibility) return 4
    val corners = listOf(0, 2, 6, 8).filter { !board[it].visibility }
    // Example: with the centre taken and only corners 2 and 8 free, either one may be returned.
    if (corners.isNotEmpty()) return corners.random()
    val edges = listOf(1, 3, 5, 7).filter { !board[it].visibility }
    if (edges.isNotEmpty()) return edges.random()
    // The centre, corner and edge checks cover all nine cells, so this line is reached only on a
    // full board, where first throws NoSuchElementException. PlayWithAI calls this only when a
    // free cell exists.
    return board.indices.first { !board[it].visibility }
}

/**
 * Uses the same winning rule as checkWinner, applied to any list passed in. The list needs at
 * least nine entries, or indexing fails.
 */
fun checkWinnerStatic(board: List<Paint>): User {
    val patterns = listOf(
        listOf(0, 1, 2), listOf(3, 4, 5), listOf(6, 7, 8),
        listOf(0, 3, 6), listOf(1, 4, 7), listOf(2, 5, 8),
        listOf(0, 4, 8), listOf(2, 4, 6)
    )
    for ((a, b, c) in patterns)
        if (board[a].user != User.NONE &&
            board[a].user == board[b].user &&
            board[a].user == board[c].user
        ) return board[a].user
    return User.NONE
}

/**
 * The game screen that both modes share: the two names with the score between them, the dots
 * while the AI thinks, the board and whose turn it is. Cell n of the board shows image(n) while
 * visible(n) and takes its click from onClick(n).
 */
@Composable
internal fun GameScreen(
    leftName: String,
    score: String,
    rightName: String,
    loading: Boolean,
    turn: String,
    visible: (Int) -> Boolean,
    onClick: (Int) -> () -> Unit,
    image: (Int) -> @Composable AnimatedVisibilityScope.() -> Unit
) {
    val size = remember { mutableStateOf(IntSize.Zero) }

    Column {
        // SpaceBetween places the header at the top, the turn text at the bottom and the board
        // between them.
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 8.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The three header parts each have weight 1f, so each gets a third of the row.
                    // The left name is end-aligned so that it sits against the score card.
                    Text(
                        text = leftName,
                        color = XSymbol,
                        textAlign = TextAlign.End,
                        modifier = Modifier.weight(1f)
                    )
                    Card(
                        modifier = Modifier.weight(1f)
                            .padding(horizontal = 12.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.tertiary),
                        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                    ) {
                        Text(
                            text = score,
                            fontSize = 18.sp,
                            color = Color.Gray,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                                .padding(4.dp)
                        )
                    }
                    Text(
                        text = rightName,
                        color = OSymbol,
                        modifier = Modifier.weight(1f)
                    )
                }

                // The fixed 32 dp height keeps the board from moving when the dots fade in or out.
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .height(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    androidx.compose.animation.AnimatedVisibility(
                        visible = loading,
                        enter = fadeIn(tween(400)),
                        exit = fadeOut(tween(400))
                    ) {
                        JumpingDots()
                    }
                }
            }

            // Board
            Card(
                modifier = Modifier.fillMaxWidth()
                    .onSizeChanged { size.value = it }
                    .aspectRatio(1f),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.tertiary),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    for (row in 0..2) {
                        // A divider is drawn before rows 1 and 2 only, which gives two horizontal
                        // lines; the col > 0 check below gives two vertical ones.
                        if (row > 0) Divider(thickness = 1.dp, color = OSymbol)
                        Row(
                            modifier = Modifier.weight(1f)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            for (col in 0..2) {
                                // Example: row 2, col 1 gives index 7, which matches the numbering
                                // used by the win patterns.
                                val index = row * 3 + col
                                if (col > 0) Divider(
                                    modifier = Modifier.fillMaxHeight().width(1.dp),
                                    thickness = 1.dp,
                                    color = XSymbol
                                )
                                // Every cell has the same weight, so the three cells split
                                // whatever width the fixed 1 dp dividers leave. Each cell fills
                                // its row's height, so an empty cell takes a tap too.
                                Box(
                                    modifier = Modifier.weight(2f).fillMaxHeight()
                                        .combinedClickable(onClick = onClick(index)),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Visibility follows the cell's visibility flag. A new mark
                                    // fades in from 0.4 alpha, and a reset fades the marks out
                                    // over 250 ms.
                                    androidx.compose.animation.AnimatedVisibility(
                                        visible = visible(index),
                                        enter = fadeIn(initialAlpha = 0.4f),
                                        exit = fadeOut(tween(250)),
                                        content = image(index)
                                    )
                                }
                            }
                        }
                    }
                }
            }

            Text(
                text = "Turn: $turn",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 16.sp
            )
        }
    }
}

/** Three dots that bounce one after another, shown while the AI thinks. */
@Composable
fun JumpingDots() {
    val transition = rememberInfiniteTransition(label = "dots")
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (dot in 0..2) {
            // Each dot has its own animation delayed by dot * 100 ms (0, 100 and 200 ms). Each
            // moves from 0 to -8 and back because of RepeatMode.Reverse, and the negative value
            // lifts it upward.
            val offset by transition.animateFloat(
                initialValue = 0f,
                targetValue = -8f,
                animationSpec = infiniteRepeatable(
                    tween(300, delayMillis = dot * 100),
                    RepeatMode.Reverse
                ),
                label = "dot$dot"
            )
            Box(
                modifier = Modifier
                    .offset(y = offset.dp)
                    .size(8.dp)
                    .background(Primary, CircleShape)
            )
        }
    }
}

/**
 * Every value other than PLAYER_X, NONE included, maps to the O drawable.
 */
fun drawableForPlayer(user: User): Int =
    if (user == User.PLAYER_X) R.drawable.xsymbol else R.drawable.osymbol

/**
 * Puts nine default, hidden cells back on the board, gives the turn to nextTurn, sets the count to
 * zero and clears the thinking flag. In PlayWithAI, a change to currentPlayer also restarts the AI
 * effect.
 */
private fun resetBoard(
    board: MutableState<List<Paint>>,
    currentPlayer: MutableState<User>,
    moveCount: MutableState<Int>,
    isThinking: MutableState<Boolean>,
    nextTurn: User
) {
    board.value = List(9) { Paint() }
    currentPlayer.value = nextTurn
    moveCount.value = 0
    isThinking.value = false
}

/** The human's move on the given cell of PlayWithAI's board, which ClickHandler binds to a cell. */
fun handleClick(
    humanUser: User,
    context: Context,
    player1: String,
    aiUser: User,
    board: MutableState<List<Paint>>,
    currentPlayer: MutableState<User>,
    isThinking: MutableState<Boolean>,
    moveCount: MutableState<Int>,
    winPatterns: List<List<Int>>,
    userScore: MutableState<Int>,
    index: Int
) {
    // A tap counts only on an empty cell, on the human's turn, while the AI is not thinking; every
    // other tap is ignored without feedback.
    if (!board.value[index].visibility && currentPlayer.value == humanUser && !isThinking.value) {
        val newBoard = board.value.toMutableList()
        // The win check below reads board.value, which already holds this new list.
        newBoard[index] = Paint(true, drawableForPlayer(humanUser), humanUser)
        board.value = newBoard
        moveCount.value++

        if (winPatterns.any { pattern -> pattern.all { board.value[it].user == humanUser } }) {
            userScore.value++
            Toast.makeText(context, "$player1 wins!", Toast.LENGTH_SHORT).show()
            // The next turn goes back to the human, so the human opens every round, whoever won.
            resetBoard(board, currentPlayer, moveCount, isThinking, humanUser)
        } else if (moveCount.value == 9) {
            Toast.makeText(context, "Draw!", Toast.LENGTH_SHORT).show()
            resetBoard(board, currentPlayer, moveCount, isThinking, humanUser)
        } else {
            // Changing the turn changes the LaunchedEffect key in PlayWithAI, and that starts the
            // AI's move.
            currentPlayer.value = aiUser
        }
    }
}
