/*
 * Before each test, a popup menu holding one item and a separator is shown over a new frame. The
 * tests then check when it hides itself.
 */
package bratarex.control.menu;

import static bratarex.control.Gui.onEdt;
import static java.awt.event.MouseEvent.MOUSE_ENTERED;
import static java.awt.event.MouseEvent.MOUSE_EXITED;
import static java.awt.event.MouseEvent.NOBUTTON;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bratarex.control.Gui;

public class AutohidePopupMenuTest
{
	private final AutohidePopupMenu menu = new AutohidePopupMenu();
	private final JMenuItem item = new JMenuItem("Item");
	private JFrame frame;

	@Before
	public void setUp() throws Exception
	{
		onEdt(() -> {
			menu.add(item);
			menu.addSeparator();
			frame = Gui.show(new JLabel("invoker"));
			menu.show(frame.getContentPane(), 10, 10);
		});
	}

	@After
	public void tearDown() throws Exception
	{
		onEdt(() -> frame.dispose());
	}

	private static void send(Component target, int id)
	{
		target.dispatchEvent(Gui.mouse(target, id, 1, 1, NOBUTTON));
	}

	@Test
	public void hidesHalfASecondAfterThePointerLeaves() throws Exception
	{
		onEdt(() -> send(menu, MOUSE_EXITED));
		// The sleeps run off the event thread so the menu's delayed hide can run; 250 ms and 750
		// ms bracket the half-second delay.
		Thread.sleep(250);
		assertTrue(menu.isVisible());
		Thread.sleep(500);
		assertFalse(menu.isVisible());
	}

	@Test
	public void staysWhenThePointerComesBack() throws Exception
	{
		onEdt(() -> {
			// Leaving the item and entering the menu happen in one event task, and the menu must
			// still be showing 750 ms later.
			send(item, MOUSE_EXITED);
			send(menu, MOUSE_ENTERED);
		});
		Thread.sleep(750);
		assertTrue(menu.isVisible());
	}
}
