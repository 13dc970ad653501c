/*
 * Drives an ImageButton with synthetic mouse events and checks which of its four icons it shows
 * and which action listeners run. Each test starts from a fresh button sized to its preferred
 * size, with two recording listeners registered around a null one.
 */
package bratarex.control.button;

import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.MOUSE_ENTERED;
import static java.awt.event.MouseEvent.MOUSE_EXITED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;

import org.junit.Before;
import org.junit.Test;

import bratarex.control.Gui;

public class ImageButtonTest
{
	/**
	 * Four separate icon objects, so assertSame can tell the views apart even though the pixels
	 * are identical.
	 */
	private final ImageIcon background = icon();
	private final ImageIcon hover = icon();
	private final ImageIcon down = icon();
	private final ImageIcon disabled = icon();
	private final List<String> calls = new ArrayList<>();
	private ImageButton button;

	private static ImageIcon icon()
	{
		return new ImageIcon(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB));
	}

	private void send(int id)
	{
		// Every event targets the same point (5, 5) with the left button, so only the event type
		// changes between calls.
		button.dispatchEvent(Gui.mouse(button, id, 5, 5, BUTTON1));
	}

	@Before
	public void setUp()
	{
		button = new ImageButton(background, hover, down, disabled);
		button.setSize(button.getPreferredSize());
		button.addActionListener(e -> calls.add("first"));
		// A null listener sits between the two real ones; the click test expects exactly "first"
		// then "second", so the null listener neither fails nor disturbs the order.
		button.addActionListener(null);
		button.addActionListener(e -> calls.add("second"));
	}

	@Test
	public void clickShowsEachViewAndFiresListenersOnceInOrder()
	{
		send(MOUSE_ENTERED);
		assertSame(hover, button.getIcon());
		send(MOUSE_PRESSED);
		assertSame(down, button.getIcon());
		send(MOUSE_RELEASED);
		assertSame(hover, button.getIcon());
		assertEquals(Arrays.asList("first", "second"), calls);
		send(MOUSE_EXITED);
		assertSame(background, button.getIcon());
	}

	@Test
	public void releaseAfterLeavingAndDisabledButtonFireNothing()
	{
		// Pressing, leaving and re-entering before the release must not count as a click, so no
		// listener runs.
		send(MOUSE_ENTERED);
		send(MOUSE_PRESSED);
		send(MOUSE_EXITED);
		send(MOUSE_ENTERED);
		send(MOUSE_RELEASED);
		assertTrue(calls.isEmpty());

		// Once disabled, the button shows the disabled icon and ignores enter, press and release
		// alike.
		button.setEnabled(false);
		assertSame(disabled, button.getIcon());
		send(MOUSE_ENTERED);
		send(MOUSE_PRESSED);
		send(MOUSE_RELEASED);
		assertSame(disabled, button.getIcon());
		assertTrue(calls.isEmpty());
	}
}
