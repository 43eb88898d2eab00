/*
 * Checks that UiHelper.appendLine keeps earlier text, ends each added line with a newline, and
 * leaves the caret at the document's end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JTextPane;

import org.junit.Test;

public class UiHelperTest {

	@Test
	public void appendLineAddsEachLineAndMovesTheCaretToTheEnd() throws Exception {
		JTextPane pane = new JTextPane();
		new UiHelper().appendLine(pane, Color.RED, "first");
		new UiHelper().appendLine(pane, Color.GREEN, "second");
		assertEquals("first\nsecond\n", pane.getDocument().getText(0, pane.getDocument().getLength()));
		assertEquals(pane.getDocument().getLength(), pane.getCaretPosition());
	}
}
