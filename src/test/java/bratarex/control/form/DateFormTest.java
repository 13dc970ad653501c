/*
 * Picks a day in a shown DateForm by pressing a calendar table cell, then checks the date the form
 * reports and that it closes. One test fixes the time of day through the constructor. The other
 * expects the time taken at the moment of the pick, bounded by timestamps read before and after.
 */
package bratarex.control.form;

import static bratarex.control.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

import bratarex.control.Gui;

public class DateFormTest
{
	private final List<Calendar> picked = new ArrayList<>();

	/** Presses the day in the calendar's third row, fourth column, and returns that day. */
	private int pickDay(final DateForm form) throws Exception
	{
		// The callback is registered before the form is shown so it records the pick; the test
		// expects exactly one call.
		form.addSelectedAction(() -> picked.add(form.getSelectedDate()));
		final int[] day = new int[1];
		onEdt(() -> {
			form.show(50, 50);
			JTable table = Gui.find(form.getContentPane(), JTable.class);
			// The table cells hold day numbers as Integer, so this is the day the press should
			// select.
			day[0] = (Integer) table.getValueAt(2, 3);
			Rectangle cell = table.getCellRect(2, 3, true);
			// Pressing at the center of the cell keeps the point inside the row and column being
			// tested.
			int x = cell.x + cell.width / 2;
			int y = cell.y + cell.height / 2;
			table.dispatchEvent(Gui.mouse(table, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1));
			table.dispatchEvent(Gui.mouse(table, MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1));
		});
		assertEquals(1, picked.size());
		assertEquals(day[0], picked.get(0).get(Calendar.DAY_OF_MONTH));
		// After a pick the form is no longer displayable, so it has been disposed.
		assertFalse(form.isDisplayable());
		return day[0];
	}

	@Test
	public void pickingADayGivesItAtTheFixedTimeAndCloses() throws Exception
	{
		// Passing 8, 30 and 15 as the time makes the picked date carry 08:30:15 whatever the time
		// of the pick.
		pickDay(new DateForm(null, 8, 30, 15));
		Calendar date = picked.get(0);
		assertEquals(8, date.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, date.get(Calendar.MINUTE));
		assertEquals(15, date.get(Calendar.SECOND));
	}

	@Test
	public void withoutFixedTimeThePickKeepsTheTimeOfThePick() throws Exception
	{
		// Seconds are compared because a Calendar's milliseconds can differ between the bounds and
		// the pick.
		long before = Calendar.getInstance().getTimeInMillis() / 1000;
		pickDay(new DateForm(null));
		long after = Calendar.getInstance().getTimeInMillis() / 1000;
		Calendar date = picked.get(0);
		Calendar now = Calendar.getInstance();
		// now is the "before" instant moved to the picked day of month. shift is how many seconds
		// that day change adds, so the pick must fall between before and after moved by the same
		// amount.
		now.setTimeInMillis(before * 1000);
		now.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
		long pickedSeconds = date.getTimeInMillis() / 1000;
		long shift = now.getTimeInMillis() / 1000 - before;
		assertTrue(pickedSeconds >= before + shift && pickedSeconds <= after + shift);
	}
}
