package com.nortebex.tictactoex

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Scaffold

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // HomeScreen goes in the Scaffold's content slot, and the slot's padding value is not
        // passed to it.
        setContent {
            Scaffold() {
                HomeScreen()
            }
        }
    }
}
