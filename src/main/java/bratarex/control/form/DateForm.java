/*
 * Shows a small always-on-top window holding a date picker panel that starts on today's date. When
 * the panel fires an action, the picked day gets a time of day (fixed or current), is stored as
 * the selected date, every registered SelectedAction runs in the order added, and the window is
 * disposed. Register actions before calling show, and read getSelectedDate inside the callback.
 */
package bratarex.control.form;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

import net.sourceforge.jdatepicker.JDateComponentFactory;
import net.sourceforge.jdatepicker.JDatePanel;
import net.sourceforge.jdatepicker.impl.UtilDateModel;

public class DateForm extends JWindow{

	private static final long serialVersionUID = 1L;

	// The selected day gets the given fixed time of day.
	public DateForm(Window owner, final int hour, final int minute, final int second)
	{
		super(owner);
		this.setSize(300, 200);
		this.setAlwaysOnTop(true);
		final JDatePanel jp = JDateComponentFactory.createJDatePanel(new UtilDateModel(new Date()));
		jp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Date d = (Date) jp.getModel().getValue();
				// A null model value, meaning no day is picked, falls back to today.
				if(d == null) d = new Date();
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				// Only hour, minute and second are replaced, so milliseconds keep the model's
				// value; for example, hour 9, minute 30 and second 0 give 09:30:00 of the picked
				// day.
				c.set(Calendar.HOUR_OF_DAY, hour);
				c.set(Calendar.MINUTE, minute);
				c.set(Calendar.SECOND, second);
				// Set before onSelected so actions that call getSelectedDate see the new value.
				selectedDate = c;
				onSelected();
			}
		});
		JPanel panel = (JPanel)jp;
		panel.setBorder(new LineBorder(Color.blue));
		this.getContentPane().add(panel, BorderLayout.CENTER);
	}

	// The selected day gets the current time of day.
	public DateForm(Window owner)
	{
		super(owner);
		this.setSize(300, 200);
		this.setAlwaysOnTop(true);
		final JDatePanel jp = JDateComponentFactory.createJDatePanel(new UtilDateModel(new Date()));
		jp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Date d = (Date) jp.getModel().getValue();
				if(d == null) d = new Date();
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				// Read when the user picks, not when the window is built.
				Calendar nowTime = Calendar.getInstance();
				c.set(Calendar.HOUR_OF_DAY, nowTime.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.MINUTE, nowTime.get(Calendar.MINUTE));
				c.set(Calendar.SECOND, nowTime.get(Calendar.SECOND));
				selectedDate = c;
				onSelected();
			}
		});
		JPanel panel = (JPanel)jp;
		panel.setBorder(new LineBorder(Color.blue));
		this.getContentPane().add(panel, BorderLayout.CENTER);
	}

	/**
	 * Stays null until the first selection.
	 */
	private Calendar selectedDate = null;
	public Calendar getSelectedDate()
	{
		return this.selectedDate;
	}
	private void onSelected()
	{
		for(SelectedAction a : this.selectActionList)
			a.onDateSelected();
		// Runs after all actions, so the window closes on the first selection.
		dispose();
	}

	/**
	 * A duplicate action runs once per time it was added.
	 */
	private ArrayList<SelectedAction> selectActionList = new ArrayList<DateForm.SelectedAction>();
	public void addSelectedAction(SelectedAction a)
	{
		this.selectActionList.add(a);
	}

	public static interface SelectedAction
	{
		public void onDateSelected();
	}

	public void show(int x, int y)
	{
		this.setLocation(x, y);
		this.setVisible(true);
	}
	public static void main(String[] args) {
		new DateForm(null).show(100, 100);
	}

}
