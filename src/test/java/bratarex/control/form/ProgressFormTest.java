/*
 * Checks that the progress window stays on top, shows its description label above the bar, and
 * clamps set values into 1 to 100.
 */
package bratarex.control.form;

import static bratarex.control.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.Test;

import bratarex.control.Gui;

public class ProgressFormTest
{
	@Test
	public void showsDescriptionAboveBarAndClampsTheValue() throws Exception
	{
		onEdt(() -> {
			ProgressForm form = new ProgressForm(null);
			form.setDescription("Copying");
			form.setVisible(true);
			assertTrue(form.isAlwaysOnTop());
			JLabel label = Gui.find(form.getContentPane(), JLabel.class);
			JProgressBar bar = Gui.find(form.getContentPane(), JProgressBar.class);
			assertEquals("Copying", label.getText());
			// Compares y positions after setVisible has laid the window out, so the label sits
			// above the bar.
			assertTrue(label.getY() < bar.getY());
			form.setValue(42);
			assertEquals(42, bar.getValue());
			form.setValue(0);
			// The lower clamp is 1, not 0; 101 clamps down to 100.
			assertEquals(1, bar.getValue());
			form.setValue(101);
			assertEquals(100, bar.getValue());
			form.dispose();
		});
	}
}
