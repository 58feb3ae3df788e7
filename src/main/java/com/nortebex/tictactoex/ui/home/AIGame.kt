package com.nortebex.tictactoex.ui.home

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold

class AIGame : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val extras = intent.extras
            // Missing extras fall back to the human moving first and level 2.
            val userStartFirst = extras?.getBoolean("UserStartFirst", true) ?: true
            val levelInt = extras?.getInt("level", 2) ?: 2
            // Maps level 1, 2, 3 to search depth 1, 2, 9. Any other value gives depth 2.
            val level = when (levelInt) {
                1 -> 1
                3 -> 9
                else -> 2
            }

            MaterialTheme {
                Scaffold {
                    PlayWithAI(
                        context = this,
                        aiDepth = level,
                        humanUserStartFirst = userStartFirst
                    )
                }
            }
        }
    }
}
