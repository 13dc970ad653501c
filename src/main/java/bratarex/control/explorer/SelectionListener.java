/*
 * Callback that IconExplorer calls with the newly selected icon, or null.
 */
package bratarex.control.explorer;

public interface SelectionListener
{
	public void onSelected( Icon icon );
}
