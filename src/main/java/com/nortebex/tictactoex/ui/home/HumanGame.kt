/*
 * Hosts two-player mode: a themed Scaffold whose content comes from PlayMode's PlayWithHuman,
 * given this activity as its context.
 */
package com.nortebex.tictactoex.ui.home

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold

class HumanGame : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                Scaffold {

                    PlayMode(
                        context = this
                    ).PlayWithHuman()
                }
            }
        }
    }
}
