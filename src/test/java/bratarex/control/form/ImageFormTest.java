/*
 * These tests run on the event dispatch thread through onEdt and build an ImageForm from a
 * generated ARGB image. They check that the window's shape follows the image's painted pixels and
 * that a drag on the inner panel moves the window by the drag offset, but only while dragging is
 * on. They also check that reShape replaces the image, the size and the shape. Each test sets the
 * shared form field, and tearDown disposes of it afterwards.
 */
package bratarex.control.form;

import static bratarex.control.Gui.onEdt;
import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

import bratarex.control.Gui;

public class ImageFormTest
{
	private ImageForm form;

	@After
	public void tearDown() throws Exception
	{
		onEdt(() -> form.dispose());
	}

	/** An image with transparent corners: an oval, or a rectangle over the left half. */
	private static BufferedImage image(int width, int height, boolean round)
	{
		// TYPE_INT_ARGB keeps unpainted pixels fully transparent, so the corners outside the oval
		// or rectangle lie outside the window shape.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		if (round) {
			g.fillOval(0, 0, width, height);
		} else {
			// Integer halving: a width of 60 paints columns 0 to 29 and leaves columns 30 to 59
			// transparent.
			g.fillRect(0, 0, width / 2, height);
		}
		g.dispose();
		return image;
	}

	/** Presses at (10, 10) and drags to (15, 12) on the panel the window's content sits on. */
	private void drag()
	{
		// The panel at index 0 is where the form puts added children, so the drag is dispatched to
		// it.
		Component panel = form.getComponent(0);
		panel.dispatchEvent(Gui.mouse(panel, MOUSE_PRESSED, 10, 10, BUTTON1));
		// The drag is 5 right and 2 down from the press, so a form at (100, 100) should move to
		// (105, 102).
		panel.dispatchEvent(Gui.mouse(panel, MOUSE_DRAGGED, 15, 12, BUTTON1));
	}

	@Test
	public void windowIsShapedByTheImageAndDragsWhileAllowed() throws Exception
	{
		onEdt(() -> {
			form = new ImageForm(image(40, 40, true));
			JLabel child = new JLabel("x");
			form.add(child);
			form.setLocation(100, 100);
			form.setVisible(true);
			Shape shape = form.getShape();
			// The centre (20, 20) is inside the 40x40 oval, while the corner points (1, 1) and
			// (38, 38) fall outside it.
			assertTrue(shape.contains(20, 20));
			assertFalse(shape.contains(1, 1));
			assertFalse(shape.contains(38, 38));
			// Points in the outermost pixel columns of the middle row still count as inside, so
			// the shape covers edge pixels whole.
			assertTrue(shape.contains(0.5, 20.5));
			assertTrue(shape.contains(39.5, 20.5));
			// A child added to the form ends up on the inner panel rather than directly on the
			// window.
			assertSame(form.getComponent(0), child.getParent());

			drag();
			assertEquals(new Point(105, 102), form.getLocation());
			form.setMouseDrag(false);
			// With dragging off, the same press and drag leave the form at (105, 102).
			drag();
			assertEquals(new Point(105, 102), form.getLocation());
		});
	}

	@Test
	public void dragCanBeTurnedOnLater() throws Exception
	{
		onEdt(() -> {
			// With false as the third argument, dragging starts off, so the first drag leaves the
			// form at (100, 100).
			form = new ImageForm(image(40, 40, true), true, false);
			form.setLocation(100, 100);
			form.setVisible(true);
			drag();
			assertEquals(new Point(100, 100), form.getLocation());
			form.setMouseDrag(true);
			drag();
			assertEquals(new Point(105, 102), form.getLocation());
		});
	}

	@Test
	public void reShapeChangesImageSizeAndShape() throws Exception
	{
		onEdt(() -> {
			form = new ImageForm(image(40, 40, true));
			form.setVisible(true);
			BufferedImage wide = image(60, 30, false);
			form.reShape(wide);
			assertSame(wide, form.getBackImage());
			// The window size follows the new 60x30 image.
			assertEquals(new Dimension(60, 30), form.getSize());
			Shape shape = form.getShape();
			assertTrue(shape.contains(10, 28));
			assertFalse(shape.contains(45, 15));
			// Column 29 is the last painted column of the half-width rectangle and column 30 the
			// first transparent one, so 29.5 is inside and 30.5 is not.
			assertTrue(shape.contains(0.5, 0.5));
			assertTrue(shape.contains(29.5, 15.5));
			assertFalse(shape.contains(30.5, 15.5));
		});
	}
}
