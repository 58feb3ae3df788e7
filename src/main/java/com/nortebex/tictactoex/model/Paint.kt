/*
 * Holds one board cell: whether it is shown, its drawable id and its owner.
 */
package com.nortebex.tictactoex.model

import com.nortebex.tictactoex.R

data class Paint(
    var visibility :Boolean = false,
    var paint :Int = R.drawable.osymbol,
    var user: User = User.NONE
)
