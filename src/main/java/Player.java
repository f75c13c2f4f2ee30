/**
 * The player of the running game.
 */
public final class Player {

    public int score;   /* Running total of this game, in tenths */

} /* Player */
