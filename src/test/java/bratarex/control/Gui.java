/*
 * Test helpers that run an action on the event thread and rethrow its own exception, dispose every
 * window between tests, show a component alone in a frame, build mouse events and search a
 * component tree.
 */
package bratarex.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helpers: run code on the event thread, show a component in a frame, build mouse events.
 */
public final class Gui
{
	/**
	 * Like Runnable, but run may throw a checked exception so test lambdas need no try blocks.
	 */
	public interface Action
	{
		void run() throws Exception;
	}

	/**
	 * Blocks until the action has finished on the event thread; the test thread then gets the
	 * action's own exception rather than a wrapper.
	 */
	public static void onEdt(final Action action) throws Exception
	{
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					action.run();
				} catch (Exception e) {
					// Runnable cannot throw checked exceptions, so any exception is wrapped here
					// and unwrapped below.
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// This unwraps any RuntimeException whose cause is an Exception, which includes the
			// wrapper made above, and throws that inner exception.
			if (cause instanceof RuntimeException && cause.getCause() instanceof Exception) {
				throw (Exception) cause.getCause();
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			// The only cause left here is a RuntimeException the action threw itself.
			throw (RuntimeException) cause;
		}
	}

	public static void disposeWindows() throws Exception
	{
		onEdt(() -> {
			// getWindows lists every window created in this JVM, including dialogs a test opened,
			// so none stays open into the next test.
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	/** Shows the component alone in a 400x300 frame at (300, 200); call on the event thread. */
	public static JFrame show(Component component)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(component);
		frame.setBounds(300, 200, 400, 300);
		frame.setVisible(true);
		return frame;
	}

	public static MouseEvent mouse(Component source, int id, int x, int y, int button)
	{
		// The event is stamped with the current time, has no modifiers and a click count of 1, and
		// is not marked as a popup trigger.
		return new MouseEvent(source, id, System.currentTimeMillis(), 0, x, y, 1, false, button);
	}

	/**
	 * Depth-first search in child order that returns the first match. A matching container is
	 * returned before its own children are searched, and null is returned when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container container, Class<T> type)
	{
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return (T) child;
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
