/*
 * Tests TexteditboxPopupMenu against a real TextEditBox. A right click shows the menu, and each
 * menu item is clicked to act on the box's selection, text, clipboard, undo history and store
 * file. A second test checks that items are enabled and check marks set from the box's state, both
 * when syncMenuStatus is called and when the menu is shown. Edit items are reached by index, so
 * the asserted indexes fix their order.
 */
package bratarex.control.editer;

import static bratarex.control.Gui.onEdt;
import static bratarex.control.editer.TextEditBoxTest.attributes;
import static bratarex.control.editer.TextEditBoxTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bratarex.control.Gui;

public class TexteditboxPopupMenuTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() throws Exception
	{
		Gui.disposeWindows();
	}

	/** Refreshes the items as a new right click would, then clicks one. */
	private static void click(TexteditboxPopupMenu popup, JMenu menu, int index)
	{
		popup.syncMenuStatus();
		menu.getItem(index).doClick();
	}

	@Test
	public void rightClickShowsMenuWhoseItemsActOnTheBox() throws Exception
	{
		final File store = new File(folder.getRoot(), "store.html");
		onEdt(() -> {
			TextEditBox box = new TextEditBox(store.getPath());
			TexteditboxPopupMenu menu = new TexteditboxPopupMenu(box);
			box.setRightMenu(menu);
			Gui.show(box);
			box.getStyledDocument().insertString(0, "abc", null);

			// A right-button click at (20, 20) on the shown box must make the menu visible; it is
			// hidden again so the items can be clicked directly.
			box.dispatchEvent(Gui.mouse(box, MouseEvent.MOUSE_CLICKED, 20, 20, MouseEvent.BUTTON3));
			assertTrue(menu.isVisible());
			menu.setVisible(false);

			((JCheckBoxMenuItem) menu.getComponent(0)).doClick();
			assertTrue(box.isAutoIndentation());

			JMenu edits = menu.getEditMenu();
			// Traced on "abc": item 0 selects all (0 to 3), item 2 cuts "a" to the clipboard
			// giving "bc", and item 4 pastes at 2 giving "bca". Item 3 copies "c", item 5 deletes
			// it giving "ba", items 7 and 8 undo and redo it, and item 10 saves "ba" to the store
			// file.
			click(menu, edits, 0);
			assertEquals(0, box.getSelectionStart());
			assertEquals(3, box.getSelectionEnd());
			box.select(0, 1);
			click(menu, edits, 2);
			assertEquals("bc", text(box));
			assertEquals("a", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
			box.setCaretPosition(2);
			click(menu, edits, 4);
			assertEquals("bca", text(box));
			box.select(1, 2);
			click(menu, edits, 3);
			assertEquals("c", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
			click(menu, edits, 5);
			assertEquals("ba", text(box));
			click(menu, edits, 7);
			assertEquals("bca", text(box));
			click(menu, edits, 8);
			assertEquals("ba", text(box));
			click(menu, edits, 10);
			assertTrue(new String(Files.readAllBytes(store.toPath())).contains("ba"));

			// With only offset 0 selected, each style item must change that character alone: the
			// first font family, size item 6 giving 18, color item 0 red, and background item 4
			// blue.
			box.select(0, 1);
			JMenuItem family = menu.getFontNamesMenu().getItem(0);
			family.doClick();
			assertEquals(family.getText(), StyleConstants.getFontFamily(attributes(box, 0)));
			click(menu, menu.getFontSizeMenu(), 6);
			assertEquals(18, StyleConstants.getFontSize(attributes(box, 0)));
			click(menu, menu.getFontColorMenu(), 0);
			assertEquals(Color.RED, StyleConstants.getForeground(attributes(box, 0)));
			click(menu, menu.getFontBackgroundMenu(), 4);
			assertEquals(Color.BLUE, StyleConstants.getBackground(attributes(box, 0)));
			// Style items 0 and 3 add bold and strikethrough to offset 0 only; case item 2 then
			// upper-cases the selected "b", giving "Ba", and alignment item 2 right-aligns
			// paragraph 0.
			click(menu, menu.getFontStyleMenu(), 0);
			click(menu, menu.getFontStyleMenu(), 3);
			assertTrue(StyleConstants.isBold(attributes(box, 0)));
			assertTrue(StyleConstants.isStrikeThrough(attributes(box, 0)));
			assertFalse(StyleConstants.isBold(attributes(box, 1)));
			click(menu, menu.getStringCaseMenu(), 2);
			assertEquals("Ba", text(box));
			click(menu, menu.getStringAlignmentMenu(), 2);
			assertEquals(StyleConstants.ALIGN_RIGHT, StyleConstants.getAlignment(box.getStyledDocument().getParagraphElement(0).getAttributes()));
		});
	}

	@Test
	public void itemsAreEnabledAndCheckedFromSelectionClipboardAndHistory() throws Exception
	{
		onEdt(() -> {
			TextEditBox box = new TextEditBox();
			TexteditboxPopupMenu menu = new TexteditboxPopupMenu(box);
			JMenu edits = menu.getEditMenu();
			// With an empty box and text on the clipboard, only paste among the checked edit items
			// should be enabled.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("x"), null);
			menu.syncMenuStatus();
			for (int index : new int[] { 2, 3, 5, 7, 8 }) {
				assertFalse("item " + index, edits.getItem(index).isEnabled());
			}
			assertTrue(edits.getItem(4).isEnabled());

			box.getStyledDocument().insertString(0, "abc", null);
			box.select(0, 2);
			box.setSelectedBold(true);
			box.setAutoIndentation(true);
			// After a selection, bold and auto-indentation are set, cut, copy, delete and undo are
			// enabled. Redo stays disabled, the bold item is checked and the italic one is not,
			// and the auto-indentation item at index 0 is checked.
			menu.syncMenuStatus();
			for (int index : new int[] { 2, 3, 5, 7 }) {
				assertTrue("item " + index, edits.getItem(index).isEnabled());
			}
			assertFalse(edits.getItem(8).isEnabled());
			assertTrue(((JCheckBoxMenuItem) menu.getFontStyleMenu().getItem(0)).getState());
			assertFalse(((JCheckBoxMenuItem) menu.getFontStyleMenu().getItem(1)).getState());
			assertTrue(((JCheckBoxMenuItem) menu.getComponent(0)).getState());

			// Undoing the bold leaves a redo step, and setting the caret leaves no selection. The
			// box is shown so the menu has a showing invoker, and show itself refreshes the items,
			// with redo on, copy off and bold unchecked.
			box.undo();
			box.setCaretPosition(2);
			Gui.show(box);
			menu.show(box, 5, 5);
			assertTrue(edits.getItem(8).isEnabled());
			assertFalse(edits.getItem(3).isEnabled());
			assertFalse(((JCheckBoxMenuItem) menu.getFontStyleMenu().getItem(0)).getState());
		});
	}
}
