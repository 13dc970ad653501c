/*
 * Checks that a ScrollPanel puts children, layout and removals on its inner scroll container while
 * holding only the scroll pane itself, and that the scroll bars appear once the inner size exceeds
 * the window.
 */
package bratarex.control.panel;

import static bratarex.control.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.junit.Test;

import bratarex.control.Gui;

public class ScrollPanelTest
{
	@Test
	public void childrenGoInsideAndScrollBarsFollowTheInnerSize() throws Exception
	{
		final ScrollPanel panel = new ScrollPanel();
		// A one-element array lets the lambdas set and later read the frame, since captured locals
		// must be effectively final.
		final JFrame[] frame = new JFrame[1];
		onEdt(() -> {
			JLabel first = new JLabel("first");
			JLabel second = new JLabel("second");
			panel.setLayout(new BorderLayout());
			panel.add(first, BorderLayout.NORTH);
			panel.add(second);
			// Children added to the panel land in the scroll container, and the layout set on the
			// panel is applied there too.
			assertSame(panel.getScrollContainer(), first.getParent());
			assertTrue(panel.getScrollContainer().getLayout() instanceof BorderLayout);
			panel.remove(second);
			assertEquals(1, panel.getScrollContainer().getComponentCount());
			// The panel itself still holds just one component, the scroll pane at index 0.
			assertEquals(1, panel.getComponentCount());

			panel.setInnerSize(100, 50);
			frame[0] = Gui.show(panel);
		});
		// Separate onEdt tasks let the layout from showing and from revalidate run before the
		// scroll bars are checked.
		onEdt(() -> {
			JScrollPane scroller = (JScrollPane) panel.getComponent(0);
			assertFalse(scroller.getVerticalScrollBar().isVisible());
			// At 900x700 the inner area is larger than the shown frame, so both bars should
			// appear.
			panel.setInnerSize(900, 700);
			panel.revalidate();
		});
		onEdt(() -> {
			JScrollPane scroller = (JScrollPane) panel.getComponent(0);
			assertTrue(scroller.getVerticalScrollBar().isVisible());
			assertTrue(scroller.getHorizontalScrollBar().isVisible());
			frame[0].dispose();
		});
	}
}
