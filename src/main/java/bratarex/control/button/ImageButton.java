/*
 * A JLabel that acts as a push button drawn from images: the constructor fills in any missing
 * views, and a mouse listener swaps the shown icon among the normal, hover and pressed views. A
 * press followed by a release fires the stored ActionEvent to each registered listener. setEnabled
 * switches to the disabled view, and the isEnable flag gates every mouse handler and the click.
 */
package bratarex.control.button;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 버튼 모양을 이미지로 대체;
 * */
public class ImageButton extends JLabel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stands in for the component's own enabled state: setEnabled and isEnabled use only this
	 * flag, so the superclass enabled property is never changed.
	 */
	private boolean isEnable = true;
	
	/**
	 * Set on press and cleared on enter, exit and release, so a click fires only when press and
	 * release happen without the pointer leaving in between.
	 */
	private boolean isPressed = true;
	
	private ImageIcon background;
	private ImageIcon hoverView;
	private ImageIcon downView;
	private ImageIcon disableView;
	
	private ArrayList<ActionListener> actionListeners = new ArrayList<>();
	private ActionEvent actionEvent = null;
	
	/**
	 * Colour of a default panel, used to paint the generated disabled view as a flat fill of the
	 * button's size.
	 */
	private Color backColor = new JPanel().getBackground();
	
	public ImageButton(ImageIcon background)
	{
		this(background, null, null, null);
	}
	
	public ImageButton(ImageIcon background, ImageIcon hoverView, ImageIcon downView, ImageIcon disableView)
	{
		this.background = background;
		// With no background, a transparent image takes its place, sized from the first non-null
		// of hover, down and disabled views, or 1×1 if all are null, so later code can read a size
		// from it.
		if(this.background == null) {
			if( hoverView != null ) {
				this.background = new ImageIcon(new BufferedImage(hoverView.getIconWidth(), hoverView.getIconHeight(), BufferedImage.TYPE_INT_ARGB));
			}
			else if(downView != null) {
				this.background = new ImageIcon(new BufferedImage(downView.getIconWidth(), downView.getIconHeight(), BufferedImage.TYPE_INT_ARGB));
			}
			else if(disableView != null) {
				this.background = new ImageIcon(new BufferedImage(disableView.getIconWidth(), disableView.getIconHeight(), BufferedImage.TYPE_INT_ARGB));
			}
			else this.background = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		}
		// Missing hover and down views reuse the background, so those states show no change.
		this.hoverView = hoverView == null ? this.background : hoverView;
		this.downView = downView == null ? this.background : downView;
		this.disableView = disableView;
		// With no disabled view, a solid fill of backColor the size of the background is built, so
		// a disabled button shows as blank panel colour.
		if(this.disableView == null)
		{
			BufferedImage tmpBack = new BufferedImage(this.background.getIconWidth(), this.background.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics g = tmpBack.getGraphics();
			g.setColor(backColor);
			g.fillRect(0, 0, tmpBack.getWidth(), tmpBack.getHeight());
			g.dispose();
			
			this.disableView = new ImageIcon(tmpBack);
		}
		
		
		setIcon(this.background);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.CENTER);
		setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
		
		// The event is built once, so every click sends the same object with the action-performed
		// id and the text as it was at construction; later setText calls do not reach it.
		actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText());
		
		addMouseListener(new MouseAdapter(){
			@Override
			public void mouseEntered(MouseEvent e) {
				// Every handler returns at once while disabled, leaving the disabled view in
				// place.
				if( !isEnable ) return;
				setIcon(ImageButton.this.hoverView);
				isPressed = false;
			}
			@Override
			public void mouseExited(MouseEvent e) {
				if( !isEnable ) return;
				setIcon(ImageButton.this.background);
				isPressed = false;
			}
			@Override
			public void mousePressed(MouseEvent e) {
				if( !isEnable ) return;
				setIcon(ImageButton.this.downView);
				isPressed = true;
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				if( !isEnable ) return;
				// The hover view shows only when the pointer is released over the button.
				setIcon(contains(e.getPoint()) ? ImageButton.this.hoverView : ImageButton.this.background);
				// Dragging off the button between press and release triggers mouseExited, which
				// clears isPressed, so no click fires.
				if( isPressed ) onClick(e);
				isPressed = false;
			}
		});
	}
	
	private void onClick(MouseEvent e)
	{
		if( !isEnable ) return;
		// Null listeners may be registered and are skipped. Listeners run in the order they were
		// added, from a copy, so a listener may add or remove listeners.
		for( ActionListener listener : getActionListeners() ) {
			if(listener != null) {
				listener.actionPerformed(actionEvent);
			}
		}
	}
	
	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}
	
	public ActionListener[] getActionListeners() {
		return actionListeners.toArray(new ActionListener[0]);
	}
	
	public void removeActionListener(ActionListener listener) {
		actionListeners.remove(listener);
	}
	
	@Override
	public void setEnabled(boolean b) {
		isEnable = b;
		// Enabling shows the background view even if the pointer is over the button; the hover
		// view returns only on the next enter.
		setIcon( isEnable ? background : disableView );
		validate();
		repaint();
	}
	@Override
	public boolean isEnabled() {
		return isEnable;
	}
	
	public ImageIcon getBackgroundImage() {
		return background;
	}
	/**
	 * These setters only store the image; the shown icon changes on the next mouse event or
	 * setEnabled call, and a null stored here leaves the label with no icon in that state.
	 */
	public void setBackgroundImage( ImageIcon icon) {
		this.background = icon;
	}
	
	public ImageIcon getHoverView() {
		return hoverView;
	}
	public void setHoverView( ImageIcon icon ) {
		this.hoverView = icon;
	}
	
	public ImageIcon getDownView() {
		return downView;
	}
	public void setDownView( ImageIcon icon ) {
		this.downView = icon;
	}
	
	public ImageIcon getDisableView() {
		return  disableView;
	}
	public void setDisableView( ImageIcon icon ) {
		this.disableView = icon;
	}
}
