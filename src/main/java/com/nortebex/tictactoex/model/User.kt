/*
 * Names a cell's owner or whose turn it is; NONE means no owner.
 */
package com.nortebex.tictactoex.model

enum class User {
    PLAYER_X, PLAYER_O,NONE
}
