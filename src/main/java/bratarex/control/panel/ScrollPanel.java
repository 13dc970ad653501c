/*
 * Wraps content in a scroll pane. The outer panel holds only a JScrollPane in the BorderLayout
 * center. The overridden add, remove, removeAll and setLayout calls go to an inner panel shown
 * inside that scroll pane. Scroll bars appear once the inner panel's preferred size, set by
 * setInnerSize, exceeds the visible area.
 */
package bratarex.control.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel that will auto add scroll bar when panel size is to small to display
 * the whole panel
 */
public class ScrollPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * This initializer runs after the JPanel constructor, so it replaces any inner panel made by a
	 * null check during that constructor.
	 */
	private JPanel controlContainer = new JPanel();
	private JScrollPane controlScroller = null;

	public ScrollPanel() {
		super();
		if (controlContainer == null) {
			controlContainer = new JPanel();
		}
		controlScroller = new JScrollPane(controlContainer);
		// The super calls skip the overrides, so the scroll pane goes onto the outer panel and not
		// into the inner one.
		super.setLayout(new BorderLayout());
		super.add(controlScroller, BorderLayout.CENTER);
	}

	public void setInnerSize(int width, int height) {
		if (controlContainer == null) {
			controlContainer = new JPanel();
		}
		controlContainer.setSize(width, height);
		// The viewport sizes the inner panel from its preferred size. For example, 800 by 600
		// inside a 400 by 300 view shows both scroll bars.
		controlContainer.setPreferredSize(new Dimension(width, height));
		repaint();
	}

	@Override
	public Component add(Component comp, int index) {
		if (controlContainer == null) {
			controlContainer = new JPanel();
		}
		return controlContainer.add(comp, index);
	}

	@Override
	public Component add(Component comp) {
		if (controlContainer == null) {
			controlContainer = new JPanel();
		}
		return controlContainer.add(comp);
	}

	@Override
	public void add(Component comp, Object constraints) {
		if (controlContainer == null) {
			controlContainer = new JPanel();
		}
		controlContainer.add(comp, constraints);
	}

	@Override
	public void remove(Component comp) {
		if (controlContainer == null) {
			controlContainer = new JPanel();
		}
		controlContainer.remove(comp);
	}

	@Override
	public void remove(int index) {
		if (controlContainer == null) {
			controlContainer = new JPanel();
		}
		controlContainer.remove(index);
	}

	@Override
	public void removeAll() {
		if (controlContainer == null) {
			controlContainer = new JPanel();
		}
		controlContainer.removeAll();
	}

	@Override
	public Component add(String name, Component comp) {
		if (controlContainer == null) {
			controlContainer = new JPanel();
		}
		return controlContainer.add(name, comp);
	}

	@Override
	public void setLayout(LayoutManager mgr) {
		// Null checks like this cover overrides called from the JPanel constructor, which sets a
		// layout before controlContainer is initialized.
		if (controlContainer == null) {
			controlContainer = new JPanel();
		}
		controlContainer.setLayout(mgr);
	}

	/**
	 * Returns the inner panel itself, so callers can size or lay it out directly.
	 */
	public JPanel getScrollContainer() {
		return controlContainer;
	}
	
}
