package com.nortebex.tictactoex.ui.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nortebex.tictactoex.model.Paint
import kotlin.jvm.internal.Ref

/** Content shown in board cell 0 once it has been played: the cell's paint. */
internal fun TicTacToe2PlayerImage0(
    visibles: Ref.ObjectRef<SnapshotStateList<Paint>>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Image(
        painter = painterResource(
            id = visibles.element[0].paint
        ),
        contentDescription = "content description",
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
    )
}
