package unnamed;

/**
 * Hidden-string decoder of the timed backup screen.
 */
public class TextCodec {

	/* Stand-in for a missing hidden-string decoder: returns the text unchanged, decodes nothing. */
	public static String copyValueOf(final String encoded, final int key) {
		return encoded;
	}

}
