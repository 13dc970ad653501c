/*
 * Checks TextEditBox key shortcuts, styling, case changes, undo and redo, saving to and restoring
 * from a store file, search and auto-indentation. Most tests call the box's installed key
 * listeners directly through key, so the box never needs showing or focus. The indentation and tab
 * tests need real keyboard delivery, so they first show the box and wait for focus, then send
 * events through dispatchEvent. tearDown disposes every window a test opened.
 */
package bratarex.control.editer;

import static bratarex.control.Gui.onEdt;
import static java.awt.event.InputEvent.CTRL_DOWN_MASK;
import static java.awt.event.InputEvent.SHIFT_DOWN_MASK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bratarex.control.Gui;

public class TextEditBoxTest
{
	/**
	 * Modifier masks for the shortcuts, in the extended DOWN_MASK form that KeyEvent accepts.
	 */
	private static final int CTRL = CTRL_DOWN_MASK;
	private static final int CTRL_SHIFT = CTRL_DOWN_MASK | SHIFT_DOWN_MASK;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private JFrame frame;

	@After
	public void tearDown() throws Exception
	{
		Gui.disposeWindows();
	}

	/**
	 * Returns the whole plain text of the document, from offset 0 to its length.
	 */
	static String text(TextEditBox box) throws Exception
	{
		StyledDocument doc = box.getStyledDocument();
		return doc.getText(0, doc.getLength());
	}

	/**
	 * Reads the attributes of the character element at the given offset; the tests use this to
	 * check the style of a single character.
	 */
	static AttributeSet attributes(TextEditBox box, int offset)
	{
		return box.getStyledDocument().getCharacterElement(offset).getAttributes();
	}

	/** Hands a key press and its release to the listeners the box installed. */
	static void key(TextEditBox box, int modifiers, int keyCode)
	{
		KeyEvent press = new KeyEvent(box, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
		KeyEvent release = new KeyEvent(box, KeyEvent.KEY_RELEASED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
		// Each listener gets the press and then the release before the next listener runs; no
		// KEY_TYPED is sent, so these keys insert no characters.
		for (KeyListener listener : box.getKeyListeners()) {
			listener.keyPressed(press);
			listener.keyReleased(release);
		}
	}

	/** Sends a key through the focus manager to the shown, focused box, as typing does. */
	private static void type(TextEditBox box, int keyCode, char typed)
	{
		box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		// KEY_TYPED is sent only for keys that produce a character, such as 'a', '\t' or '\n'.
		if (typed != KeyEvent.CHAR_UNDEFINED) {
			box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, typed));
		}
		box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	private TextEditBox showFocused(final TextEditBox box) throws Exception
	{
		onEdt(() -> {
			frame = Gui.show(box);
			box.requestFocusInWindow();
		});
		// Focus arrives asynchronously after requestFocusInWindow, so this polls up to 100 times
		// at 20 ms, about two seconds, before the assertion fails.
		for (int i = 0; i < 100 && !box.isFocusOwner(); i++) {
			Thread.sleep(20);
		}
		assertTrue("the box needs focus", box.isFocusOwner());
		return box;
	}

	@Test
	public void styleKeysActOnTheSelection() throws Exception
	{
		onEdt(() -> {
			TextEditBox box = new TextEditBox();
			box.getStyledDocument().insertString(0, "abcd", null);
			// Selecting 0 to 2 covers "ab", so offset 1 must take each style while offset 2, the
			// 'c', stays plain.
			box.select(0, 2);
			key(box, CTRL, KeyEvent.VK_B);
			key(box, CTRL, KeyEvent.VK_I);
			key(box, CTRL, KeyEvent.VK_U);
			key(box, CTRL, KeyEvent.VK_EQUALS);
			AttributeSet styled = attributes(box, 1);
			assertTrue(StyleConstants.isBold(styled));
			assertTrue(StyleConstants.isItalic(styled));
			assertTrue(StyleConstants.isUnderline(styled));
			assertTrue(StyleConstants.isSubscript(styled));
			assertFalse(StyleConstants.isBold(attributes(box, 2)));
			// Ctrl+Shift+= turns the same selection to superscript.
			key(box, CTRL_SHIFT, KeyEvent.VK_EQUALS);
			assertTrue(StyleConstants.isSuperscript(attributes(box, 0)));

			// The size grows twice and shrinks once, so the result must lie strictly between the
			// grown size and the size of the unselected offset 2.
			key(box, CTRL_SHIFT, KeyEvent.VK_PERIOD);
			key(box, CTRL_SHIFT, KeyEvent.VK_PERIOD);
			int grown = box.getSelectedFontSize();
			key(box, CTRL_SHIFT, KeyEvent.VK_COMMA);
			int size = StyleConstants.getFontSize(attributes(box, 0));
			assertTrue(size < grown);
			assertTrue(size > StyleConstants.getFontSize(attributes(box, 2)));

			// Ctrl+E and then Ctrl+R change the alignment of paragraph 0, which contains the
			// selection.
			key(box, CTRL, KeyEvent.VK_E);
			assertEquals(StyleConstants.ALIGN_CENTER, StyleConstants.getAlignment(box.getStyledDocument().getParagraphElement(0).getAttributes()));
			key(box, CTRL, KeyEvent.VK_R);
			assertEquals(StyleConstants.ALIGN_RIGHT, StyleConstants.getAlignment(box.getStyledDocument().getParagraphElement(0).getAttributes()));

			box.select(0, 2);
			// Ctrl+Shift+C copies the style of "ab", and Ctrl+Shift+V applies it to "cd", so
			// offset 3 becomes italic at the size read above.
			key(box, CTRL_SHIFT, KeyEvent.VK_C);
			box.select(2, 4);
			key(box, CTRL_SHIFT, KeyEvent.VK_V);
			assertTrue(StyleConstants.isItalic(attributes(box, 3)));
			assertEquals(size, StyleConstants.getFontSize(attributes(box, 3)));
		});
	}

	@Test
	public void withoutSelectionStylesGoToTheTextTypedNext() throws Exception
	{
		onEdt(() -> {
			TextEditBox box = new TextEditBox();
			box.getStyledDocument().insertString(0, "ab", null);
			// With the caret at the end and nothing selected, the style keys take effect on the
			// next inserted text only, not on the existing "ab".
			box.setCaretPosition(2);
			key(box, CTRL, KeyEvent.VK_B);
			key(box, CTRL, KeyEvent.VK_I);
			box.replaceSelection("c");
			assertTrue(StyleConstants.isBold(attributes(box, 2)));
			assertTrue(StyleConstants.isItalic(attributes(box, 2)));
			assertFalse(StyleConstants.isBold(attributes(box, 1)));
			// A second Ctrl+B turns bold off for the next text while italic stays on, so "d" is
			// italic but not bold.
			key(box, CTRL, KeyEvent.VK_B);
			box.replaceSelection("d");
			assertFalse(StyleConstants.isBold(attributes(box, 3)));
			assertTrue(StyleConstants.isItalic(attributes(box, 3)));
		});
	}

	@Test
	public void fontSizeDecreaseStopsAtOne() throws Exception
	{
		onEdt(() -> {
			TextEditBox box = new TextEditBox();
			// Starting at 2, the first decrease gives 1 and the second stays at 1.
			box.setGlobalFontSize(2);
			key(box, CTRL_SHIFT, KeyEvent.VK_COMMA);
			key(box, CTRL_SHIFT, KeyEvent.VK_COMMA);
			assertEquals(1, box.getGlobalFontSize());
		});
	}

	@Test
	public void caseKeysUndoAndRedo() throws Exception
	{
		onEdt(() -> {
			TextEditBox box = new TextEditBox();
			box.getStyledDocument().insertString(0, "abCD-1", null);
			box.select(0, 6);
			// Shift+F3 swaps the case of each letter and leaves "-1" as it is, so "abCD-1" becomes
			// "ABcd-1", and the selection still ends at 6.
			key(box, SHIFT_DOWN_MASK, KeyEvent.VK_F3);
			assertEquals("ABcd-1", text(box));
			assertEquals(6, box.getSelectionEnd());
			key(box, SHIFT_DOWN_MASK, KeyEvent.VK_F4);
			assertEquals("abcd-1", text(box));
			key(box, SHIFT_DOWN_MASK, KeyEvent.VK_F5);
			assertEquals("ABCD-1", text(box));
			// Two Ctrl+Z presses take the text back only to the state before the Shift+F5
			// upper-casing, and two Ctrl+Y presses reapply it.
			key(box, CTRL, KeyEvent.VK_Z);
			key(box, CTRL, KeyEvent.VK_Z);
			assertEquals("abcd-1", text(box));
			key(box, CTRL, KeyEvent.VK_Y);
			key(box, CTRL, KeyEvent.VK_Y);
			assertEquals("ABCD-1", text(box));

			box.select(0, 2);
			key(box, CTRL, KeyEvent.VK_B);
			box.select(0, 6);
			// Swapping case keeps character attributes: "ABCD-1" becomes "abcd-1" while bold stays
			// on offset 1 and off offset 2.
			key(box, SHIFT_DOWN_MASK, KeyEvent.VK_F3);
			assertEquals("abcd-1", text(box));
			assertTrue(StyleConstants.isBold(attributes(box, 1)));
			assertFalse(StyleConstants.isBold(attributes(box, 2)));
		});
	}

	@Test
	public void storeFileSavesRestoresAndReplacesContent() throws Exception
	{
		// The store file lies in a "notes" folder that does not exist yet; the isFile check shows
		// the constructor creates it.
		final File store = new File(folder.getRoot(), "notes/store.html");
		onEdt(() -> {
			TextEditBox box = new TextEditBox(store.getPath());
			assertTrue(store.isFile());
			// The second setContent replaces the first rather than appending to it.
			box.setContent("<html><body>first</body></html>");
			box.setContent("<html><body>second</body></html>");
			assertEquals("second", text(box).trim());
			assertTrue(box.getContent().contains("second"));

			// Text is inserted straight into the document, and the changed flag is checked after a
			// plain key has passed through the listeners; Ctrl+S then writes the file and clears
			// the flag.
			box.getStyledDocument().insertString(box.getStyledDocument().getLength(), " typed", null);
			key(box, 0, KeyEvent.VK_D);
			assertTrue(box.isContentChanged());
			key(box, CTRL, KeyEvent.VK_S);
			assertTrue(new String(Files.readAllBytes(store.toPath())).contains("second typed"));
			assertFalse(box.isContentChanged());

			// restoreFromFile discards the unsaved "more " and reloads the saved text, and a
			// second box opened on the same path loads the same text.
			box.getStyledDocument().insertString(0, "more ", null);
			assertTrue(box.restoreFromFile());
			assertEquals("second typed", text(box).trim());

			assertEquals("second typed", text(new TextEditBox(store.getPath())).trim());

			// The middle paragraph is centered through the caret position alone; after saving, a
			// reopened box has three newline-separated lines and an HTML align attribute of
			// "center" on the "two" paragraph.
			box.setContent("<html><body><p>one</p><p>two</p><p>three</p></body></html>");
			box.setCaretPosition(text(box).indexOf("two"));
			box.setAlignment(StyleConstants.ALIGN_CENTER);
			assertTrue(box.saveToFile());
			StyledDocument reopened = new TextEditBox(store.getPath()).getStyledDocument();
			String lines = reopened.getText(0, reopened.getLength());
			assertEquals("one\ntwo\nthree", lines.trim());
			assertEquals("center", reopened.getParagraphElement(lines.indexOf("two")).getAttributes().getAttribute(HTML.Attribute.ALIGN));
		});
	}

	@Test
	public void storePathThatIsADirectoryFallsBackToTheDefaultFile() throws Exception
	{
		// When the store path is a directory, saving goes to ".~tmp" in the working directory, so
		// the finally block removes that file even if an assertion fails.
		File fallback = new File(".~tmp");
		try {
			onEdt(() -> {
				TextEditBox box = new TextEditBox(folder.getRoot().getPath());
				box.setContent("<html><body>kept</body></html>");
				assertTrue(box.saveToFile());
			});
			assertTrue(new String(Files.readAllBytes(fallback.toPath())).contains("kept"));
		} finally {
			fallback.delete();
		}
	}

	@Test
	public void searchDialogFindsNextMatchAndWraps() throws Exception
	{
		final TextEditBox box = new TextEditBox();
		onEdt(() -> {
			box.getStyledDocument().insertString(0, "hello world hello", null);
			box.setCaretPosition(0);
			frame = Gui.show(box);
		});
		// A separate event-thread task lets the frame be shown and laid out first, so the box has
		// a screen location when Ctrl+F opens the dialog.
		onEdt(() -> {
			key(box, CTRL, KeyEvent.VK_F);
			JDialog dialog = null;
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					dialog = (JDialog) window;
				}
			}
			assertNotNull(dialog);
			// The dialog sits 200 pixels left of the box's right edge and 50 pixels below its top.
			assertEquals(box.getLocationOnScreen().x + box.getWidth() - 200, dialog.getX());
			assertEquals(box.getLocationOnScreen().y + 50, dialog.getY());

			// The search text has spaces around it, yet the expected match is 0 to 5, so those
			// spaces are not part of the match.
			Gui.find(dialog.getContentPane(), JTextField.class).setText(" hello ");
			Gui.find(dialog.getContentPane(), JButton.class).doClick();
			assertEquals(0, box.getSelectionStart());
			assertEquals(5, box.getSelectionEnd());
			// F3 moves to the next match, 12 to 17; pressing it again wraps back to the first
			// match, 0 to 5.
			key(box, 0, KeyEvent.VK_F3);
			assertEquals(12, box.getSelectionStart());
			assertEquals(17, box.getSelectionEnd());
			key(box, 0, KeyEvent.VK_F3);
			assertEquals(0, box.getSelectionStart());
			assertEquals(5, box.getSelectionEnd());
		});
	}

	@Test
	public void enterCopiesIndentationWithItsAttributes() throws Exception
	{
		final TextEditBox box = showFocused(new TextEditBox());
		final String[] before = new String[1];
		onEdt(() -> {
			box.setAutoIndentation(true);
			// Enter is typed once into the empty box before any text exists.
			type(box, KeyEvent.VK_ENTER, '\n');
			StyledDocument doc = box.getStyledDocument();
			doc.insertString(doc.getLength(), "ab\n\t cd", null);
			SimpleAttributeSet italic = new SimpleAttributeSet();
			StyleConstants.setItalic(italic, true);
			// The text ends in "\n\t cd", so length - 4 is the tab and the two characters made
			// italic are the tab and the space.
			int indent = doc.getLength() - 4;
			doc.setCharacterAttributes(indent, 2, italic, false);
			before[0] = text(box);
			box.setCaretPosition(doc.getLength());
			type(box, KeyEvent.VK_ENTER, '\n');
		});
		onEdt(() -> {
			// Enter at the end must add a newline followed by a copy of the tab and space indent,
			// and both copied characters keep the italic style.
			assertEquals(before[0] + "\n\t ", text(box));
			int length = box.getStyledDocument().getLength();
			assertTrue(StyleConstants.isItalic(attributes(box, length - 2)));
			assertTrue(StyleConstants.isItalic(attributes(box, length - 1)));
		});
	}

	@Test
	public void typedTabBecomesSpaces() throws Exception
	{
		final TextEditBox box = showFocused(new TextEditBox());
		onEdt(() -> {
			// Each typed tab becomes three spaces, so typing "a" and then a tab must give "a" plus
			// three spaces; newlines are removed before comparing.
			box.setCountOfBlankReplaceTab(3);
			type(box, KeyEvent.VK_A, 'a');
			type(box, KeyEvent.VK_TAB, '\t');
		});
		onEdt(() -> assertEquals("a   ", text(box).replace("\n", "")));
	}
}
