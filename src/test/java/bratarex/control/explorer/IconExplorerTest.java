/*
 * Tests selection in IconExplorer, tile menus, clearing and wrapping layout, using tiles loaded
 * from small PNG files in a temporary folder. Selection is driven by press and release events on
 * tiles or on their parent, and a listener records every selection reported. Indexes are checked
 * as tiles are removed and inserted, and the layout test sizes a frame that is never shown.
 */
package bratarex.control.explorer;

import static bratarex.control.Gui.onEdt;
import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON3;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bratarex.control.Gui;

public class IconExplorerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final IconExplorer explorer = new IconExplorer();
	private final List<Icon> told = new ArrayList<>();

	@After
	public void tearDown() throws Exception
	{
		Gui.disposeWindows();
	}

	/**
	 * Each tile is loaded from an 8x8 PNG with a requested size of 64, and the width check shows
	 * the picture is scaled to that size. Each call also adds one more selection listener, so
	 * calling it twice records each selection twice.
	 */
	private Icon[] addTiles(int count) throws Exception
	{
		Icon[] tiles = new Icon[count];
		for (int i = 0; i < count; i++) {
			File file = folder.newFile();
			BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
			image.getGraphics().setColor(Color.RED);
			image.getGraphics().fillRect(0, 0, 8, 8);
			ImageIO.write(image, "png", file);
			tiles[i] = new Icon(file.getPath(), 64);
			explorer.addIcon(tiles[i]);
		}
		explorer.addSelectionListener(told::add);
		return tiles;
	}

	private static void press(Component target, int button)
	{
		// Each press is a press followed by a release at (2, 2) on the given component.
		target.dispatchEvent(Gui.mouse(target, MOUSE_PRESSED, 2, 2, button));
		target.dispatchEvent(Gui.mouse(target, MOUSE_RELEASED, 2, 2, button));
	}

	@Test
	public void pressingTilesSelectsOneAndEmptySpaceClears() throws Exception
	{
		onEdt(() -> {
			Icon[] tiles = addTiles(3);
			assertEquals(64, tiles[0].getIcon().getIconWidth());
			// Selecting tile 2 clears tile 1. Pressing the tiles' parent clears the selection, so
			// the listener has seen tile 1, tile 2 and then null.
			press(tiles[1], BUTTON1);
			press(tiles[2], BUTTON1);
			assertFalse(tiles[1].isSelected());
			assertTrue(tiles[2].isSelected());
			assertSame(tiles[2], explorer.getSelectedItem());
			assertEquals(2, explorer.getSelectedIndex());

			press(tiles[0].getParent(), BUTTON1);
			assertFalse(tiles[2].isSelected());
			assertNull(explorer.getSelectedItem());
			assertEquals(-1, explorer.getSelectedIndex());
			assertEquals(Arrays.asList(tiles[1], tiles[2], null), told);

			// With tile 0 removed, tile 2 moves to index 1. Inserting tile 0 again at index 0 and
			// removing tile 1 both keep tile 2 selected. The list is then [tile 0, tile 2], so
			// removing index 1 removes the selected tile and clears the selection.
			explorer.removeIcon(tiles[0]);
			press(tiles[2], BUTTON1);
			assertEquals(1, explorer.getSelectedIndex());
			explorer.addIcon(tiles[0], 0);
			assertSame(tiles[2], explorer.getSelectedItem());
			explorer.removeIcon(tiles[1]);
			assertSame(tiles[2], explorer.getSelectedItem());
			explorer.removeIcon(1);
			assertNull(explorer.getSelectedItem());
		});
	}

	@Test
	public void rightClickShowsTheTileMenu() throws Exception
	{
		onEdt(() -> {
			Icon[] tiles = addTiles(2);
			tiles[0].addMenuItem(new JMenuItem("Open"));
			Gui.show(explorer);
			// A right click on a tile with no menu items shows no menu; on a tile with an item, it
			// shows the menu and also selects the tile.
			press(tiles[1], BUTTON3);
			assertFalse(tiles[1].getPopupMenu().isVisible());
			press(tiles[0], BUTTON3);
			assertTrue(tiles[0].getPopupMenu().isVisible());
			assertTrue(tiles[0].isSelected());
		});
	}

	@Test
	public void clearLeavesNoSelection() throws Exception
	{
		onEdt(() -> {
			Icon[] tiles = addTiles(2);
			press(tiles[1], BUTTON1);
			// After clear, newly added tiles start with no selection.
			explorer.clear();
			addTiles(3);
			assertEquals(-1, explorer.getSelectedIndex());
			assertNull(explorer.getSelectedItem());
		});
	}

	@Test
	public void tilesWrapIntoRowsThatScrollVertically() throws Exception
	{
		final JFrame frame = new JFrame();
		onEdt(() -> {
			addTiles(6);
			frame.add(explorer);
			// addNotify makes the frame displayable so layout runs without showing a window; the
			// second resize in its own task makes the explorer lay out again at the new height.
			frame.addNotify();
			frame.setSize(200, 150);
			frame.validate();
		});
		onEdt(() -> {
			frame.setSize(200, 140);
			frame.validate();
		});
		onEdt(() -> {
			JScrollPane scroller = (JScrollPane) explorer.getComponent(0);
			Component inner = scroller.getViewport().getView();
			// At a frame width of 200, the inner panel is 170 wide and more than two 64-pixel rows
			// tall, so the six tiles wrap into rows that scroll only vertically.
			assertEquals(170, inner.getPreferredSize().width);
			assertTrue(inner.getPreferredSize().height > 2 * 64);
			assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, scroller.getHorizontalScrollBarPolicy());
			assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, scroller.getVerticalScrollBarPolicy());
		});
	}
}
