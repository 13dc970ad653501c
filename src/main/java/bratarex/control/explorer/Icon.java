/*
 * A label showing an image file scaled to a square thumbnail with its text below, meant to live
 * inside an IconExplorer, which sets its container field. Pressing it selects it through the
 * explorer, and a right-button release opens its popup menu when that menu has items.
 */
package bratarex.control.explorer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Icon extends JLabel
{
	private static final long serialVersionUID = 1L;
	
	boolean isSelected = false;
	IconExplorer container = null;
	
	private JPopupMenu popupMenu = new JPopupMenu();
	
	public Icon(String iconPath, int size)
	{
		try
		{
			BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
			// The image is stretched to size×size whatever its aspect ratio; if reading fails, the
			// exception is dropped and the label has no icon.
			image.getGraphics().drawImage(ImageIO.read(new File(iconPath)), 0, 0, size, size, null );
			setIcon(new ImageIcon(image));
		}
		catch( Exception e ) {}
		
		setHorizontalTextPosition(JLabel.CENTER);
		setVerticalTextPosition(JLabel.BOTTOM);
		
		addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				setSelected(true);
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				if( e.getButton() == MouseEvent.BUTTON3 && popupMenu.getComponentCount() > 0)
				{
					popupMenu.show(Icon.this, e.getX(), e.getY());
				}
			}
		});
	}
	
	public void addMenuItem(JMenuItem menuItem) {
		popupMenu.add(menuItem);
	}
	
	public void addMenuSeparator() {
		popupMenu.addSeparator();
	}
	
	public void addMenuItem(JMenuItem menuItem, int pos) {
		popupMenu.insert(menuItem, pos);
	}
	public void removeMenuItem(JMenuItem menuItem) {
		popupMenu.remove(menuItem);
	}
	public void removeMenuItem( int index ) {
		popupMenu.remove( index );
	}
	public Component getMenuItem( int index ) {
		return popupMenu.getComponent( index );
	}
	
	@Override
	public void paint( Graphics g )
	{
		super.paint(g);
		// A half-transparent blue fill over the whole label marks the selection.
		if( isSelected )
		{
			Graphics2D g2d = (Graphics2D)g;
			g2d.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f) );
			g2d.setColor( Color.BLUE );
			g2d.fillRect( 0, 0, getWidth(), getHeight() );
		}
	}
	
	public IconExplorer getIconContainer() {
		return container;
	}
	
	public void setSelected( boolean selected)
	{
		// container must be set before this runs, so an icon not yet added to an explorer throws
		// here. Every icon is cleared first, so only one stays selected; deselecting does not
		// notify listeners.
		container.unSelectAll();
		isSelected = selected;
		invalidate();
		repaint();
		if( selected ) container.setSelected(this);
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}
}
