/*
 * Hides the popup half a second after the pointer leaves it, unless the pointer comes back first.
 * One shared listener is attached to the popup, to each item added through add, and to each
 * separator. An exit sets a flag and starts a timer thread. An entry on any of them clears the
 * flag.
 */
package bratarex.control.menu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * An {@code JPopupMenu} component that auto-hide if mouse leaves for a while
 */
public class AutohidePopupMenu extends JPopupMenu {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The timer thread reads this flag after its delay, so it is volatile.
	 */
	private volatile boolean isLeaved = false;
	private volatile Thread waitThread = null;
	private MouseAdapter leaveEvent = new MouseAdapter() {
		
		public void mouseExited(MouseEvent e) {
			isLeaved = true;
			// Each exit replaces this reference, so only the timer from the latest exit can hide
			// the menu, and earlier timers find themselves stale.
			AutohidePopupMenu.this.waitThread = new Thread() {
				public void run() {
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
					if ((AutohidePopupMenu.this.waitThread == this)
							&& (AutohidePopupMenu.this.isLeaved)) {
						// The menu is hidden on the event thread.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								AutohidePopupMenu.this.setVisible(false);
							}
						});
					}
				}
			};
			AutohidePopupMenu.this.waitThread.start();
		}
		
		public void mouseEntered(MouseEvent e) {
			isLeaved = false;
		}
	};
	
	public AutohidePopupMenu() {
		super();

		this.addMouseListener(leaveEvent);
	}

	public AutohidePopupMenu(String label) {
		super(label);

		this.addMouseListener(leaveEvent);
	}

	@Override
	public JMenuItem add(JMenuItem menuItem) {
		menuItem.addMouseListener(leaveEvent);
		return super.add(menuItem);
	}
	
	@Override
	public void addSeparator() {
		super.addSeparator();
		// JPopupMenu.addSeparator appends the separator last, so the last component is the one
		// just added.
		this.getComponent(this.getComponentCount() - 1)
				.addMouseListener(leaveEvent);
	}
}
