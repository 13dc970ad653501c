/*
 * Checks a NumberField with range 0 to 100 and step 5. Its first two children act as up and down
 * step labels, typing is filtered, values are clamped, and losing focus parses the text. The told
 * list records every value reported to the value-change listener, so the tests can check the order
 * of notifications.
 */
package bratarex.control.textinput;

import static bratarex.control.Gui.onEdt;
import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import bratarex.control.Gui;

public class NumberFieldTest
{
	private final NumberField field = new NumberField();
	private final List<Integer> told = new ArrayList<>();

	@Before
	public void setUp()
	{
		field.setMinimumValue(0);
		field.setMaximumValue(100);
		field.setStep(5);
		field.addValueChangeListener(told::add);
	}

	private static void send(Component label, int id)
	{
		label.dispatchEvent(Gui.mouse(label, id, 1, 1, BUTTON1));
	}

	/** Hands a typed character to the field's key listeners and tells whether it got through. */
	private boolean typed(char ch)
	{
		// The event goes straight to the key listeners, with no focused window needed; a consumed
		// event means the character was blocked.
		KeyEvent event = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch);
		for (KeyListener listener : field.getKeyListeners()) {
			listener.keyTyped(event);
		}
		return !event.isConsumed();
	}

	/** Puts text in the field as typing would, then moves the focus away. */
	private int leaveWith(final String text) throws Exception
	{
		onEdt(() -> {
			field.getDocument().remove(0, field.getDocument().getLength());
			field.getDocument().insertString(0, text, null);
			for (FocusListener listener : field.getFocusListeners()) {
				// The focus listeners are called directly, since no real focus change happens.
				listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
			}
		});
		// getNumber is read after the event task has finished, so it sees the parsed value.
		return field.getNumber();
	}

	@Test
	public void stepLabelsStepAndRepeatWhileHeld() throws Exception
	{
		// Index 0 is the up label and index 1 the down label.
		Component up = field.getComponent(0);
		Component down = field.getComponent(1);
		field.setNumber(50);
		send(up, MOUSE_PRESSED);
		send(up, MOUSE_RELEASED);
		assertEquals(55, field.getNumber());
		send(down, MOUSE_PRESSED);
		send(down, MOUSE_RELEASED);
		assertEquals(50, field.getNumber());
		// setNumber(50) reports 50 too, so each step adds one entry after it.
		assertEquals(Arrays.asList(50, 55, 50), told);

		send(down, MOUSE_PRESSED);
		// Holding the down label for 700 ms keeps stepping down from 50 until the value stops at
		// the minimum, 0.
		Thread.sleep(700);
		send(down, MOUSE_RELEASED);
		assertEquals(0, field.getNumber());

		field.getDocument().insertString(0, "-", null);
		// This leaves the text as a bare "-", and stepping up from it gives 5, as if it were 0.
		field.getDocument().remove(1, 1);
		send(up, MOUSE_PRESSED);
		send(up, MOUSE_RELEASED);
		assertEquals(5, field.getNumber());
		field.getDocument().remove(0, 1);
		// From "5" the text becomes a bare "-", and stepping down gives the text "0" at the
		// minimum.
		field.getDocument().insertString(0, "-", null);
		send(down, MOUSE_PRESSED);
		send(down, MOUSE_RELEASED);
		assertEquals("0", field.getText());
	}

	@Test
	public void valuesAreClampedStepStaysPositiveAndBoundsCannotCross()
	{
		// A step of 0 is not kept: one press takes 10 to 11, a step of 1.
		field.setStep(0);
		field.setNumber(10);
		send(field.getComponent(0), MOUSE_PRESSED);
		send(field.getComponent(0), MOUSE_RELEASED);
		assertEquals(11, field.getNumber());
		told.clear();
		field.setNumber(500);
		field.setText("-7");
		// 500 is reported as 100 and "-7" as 0, both clamped into range.
		assertEquals(Arrays.asList(100, 0), told);
		field.setMinimumValue(200);
		// A minimum of 200 above the maximum of 100 ends up as 100; then a maximum of 50 below
		// that minimum also ends up as 100.
		assertEquals(100, field.getMinimumValue());
		field.setMaximumValue(50);
		assertEquals(100, field.getMaximumValue());
	}

	@Test
	public void typingLetsThroughOnlyDigitsBackspaceAndLeadingMinus()
	{
		assertTrue(typed('7'));
		assertTrue(typed('\b'));
		assertFalse(typed('a'));
		assertFalse(typed('%'));
		assertFalse(typed('\''));
		field.setCaretPosition(0);
		// A minus is let through only with the caret at position 0.
		assertTrue(typed('-'));
		field.setCaretPosition(1);
		assertFalse(typed('-'));
	}

	@Test
	public void leavingTheFieldParsesItsText() throws Exception
	{
		assertEquals(42, leaveWith("42"));
		// Empty text gives 0 and 300 gives the maximum, 100; after the minimum is raised to 10,
		// "5%" gives 10.
		assertEquals(0, leaveWith(""));
		assertEquals(100, leaveWith("300"));
		field.setMinimumValue(10);
		assertEquals(10, leaveWith("5%"));
	}
}
