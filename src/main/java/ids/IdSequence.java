package ids;

/**
 * Hands out list view-type codes: each user reads the counter and advances it past the codes it
 * takes, so codes never collide.
 */
public final class IdSequence {
    public static int codeCounter = 1;
}
