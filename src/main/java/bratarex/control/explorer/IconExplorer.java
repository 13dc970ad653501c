/*
 * A scrollable panel of Icon thumbnails laid out left to right in a FlowLayout, tracking at most
 * one selected icon by its index. Icons call back into unSelectAll and setSelected when pressed,
 * which update selectedIdx and notify SelectionListeners, and clicking empty space clears the
 * selection. On each resize the panel works out the wrapped height of its rows, so the icons wrap
 * inside the scroll pane and the vertical scroll bar shows only when needed.
 */
package bratarex.control.explorer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class IconExplorer extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Index of the selected icon in thumbContainer, or -1; adding and removing icons keep it in
	 * step as positions shift.
	 */
	private int selectedIdx = -1;
	
	private JPanel thumbContainer = new JPanel();
	private JScrollPane thumbScroller = null;
	
	private ArrayList<SelectionListener> selectioners = new ArrayList<>();
	
	public IconExplorer()
	{
		thumbContainer.setLayout( new FlowLayout( FlowLayout.LEFT ) );
		
		thumbScroller = new JScrollPane( thumbContainer );
		
		
		setLayout(new BorderLayout());
		add(thumbScroller, BorderLayout.CENTER);
		
		
		this.addComponentListener( new ComponentAdapter(){
			@Override
			public void componentResized(ComponentEvent e) {
				//* Wrapping FlowLayout Container *//
				thumbScroller.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
				// 30 pixels are held back from the width, and each row adds 5 pixels below its
				// tallest icon. Example: width 230 gives 200; icons 80 wide and 100 tall fit two
				// to a row, the third wraps, giving two rows and a height of 210.
				int totalWidth = IconExplorer.this.getWidth() -30; 
				int currentWidth = 0; 
				int currentHeight = 0;
				int maxHeight = 0;
				int imgCount = thumbContainer.getComponentCount();
				if( imgCount > 0 )
				{
					for( int i=0; i<imgCount; ++i )
					{
						if( currentWidth + thumbContainer.getComponent(i).getWidth() > totalWidth )
						{
							currentHeight += maxHeight + 5;
							// the wrapped component starts the next row
							currentWidth = thumbContainer.getComponent(i).getWidth();
							maxHeight = thumbContainer.getComponent(i).getHeight();
						}
						else {
							currentWidth += thumbContainer.getComponent(i).getWidth();
							if( thumbContainer.getComponent(i).getHeight() > maxHeight ) {
								maxHeight = thumbContainer.getComponent(i).getHeight();
							}
						}
					}
					currentHeight += maxHeight + 5;
				}
				
				// The preferred size tells the scroll pane how large the view is: width matched to
				// the panel so rows wrap, height from the row count so it can scroll.
				thumbContainer.setPreferredSize( new Dimension(getWidth() - 30, currentHeight) );
				
				//* Scrollbar Policy *//
				if( currentHeight > thumbScroller.getViewport().getHeight() ) {
					thumbScroller.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
				}
				else {
					thumbScroller.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER );
				}
				
				IconExplorer.this.validate();
				IconExplorer.this.repaint();
			}
		});
		
		thumbContainer.addMouseListener( new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Reached by presses on empty space; listeners are told of the cleared selection
				// with null.
				IconExplorer.this.unSelectAll();
				IconExplorer.this.setSelected( null );
			}
		} );
	}
	
	@Override
	public void setBackground(Color bg) {
		// The superclass constructor can call this before field initializers run, when
		// thumbContainer is still null.
		if( thumbContainer == null ) return;
		thumbContainer.setBackground(bg);
	}
	
	public void addIcon(Icon icon) 
	{
		icon.container = this;
		thumbContainer.add(icon);
		validate();
		repaint();
	}
	
	public void addIcon(Icon icon, int index) 
	{
		icon.container = this;
		// An index of -1 appends to the end, so the check below leaves selectedIdx alone in that
		// case.
		thumbContainer.add(icon, index);
		// An icon put before the selected one moves the selected index up by one.
		if( index >= 0 && index <= selectedIdx ) ++selectedIdx;
		validate();
		repaint();
	}
	
	public void removeIcon( Icon icon ) {
		icon.container = null;
		// Removing the selected icon clears the selection; removing one before it moves the
		// selected index down by one.
		int index = thumbContainer.getComponentZOrder(icon);
		if( index == selectedIdx ) selectedIdx = -1;
		else if( index >= 0 && index < selectedIdx ) --selectedIdx;
		thumbContainer.remove(icon);
		validate();
		repaint();
	}
	
	public void removeIcon( int index ) {
		// Throws if the index is out of range or the component there is not an Icon.
		Icon icon = (Icon)thumbContainer.getComponent(index);
		icon.container = null;
		if( index == selectedIdx ) selectedIdx = -1;
		else if( index < selectedIdx ) --selectedIdx;
		
		thumbContainer.remove(icon);
		validate();
		repaint();
	}
	
	/**
	 * Removed icons keep their container reference; the selection is cleared.
	 */
	public void clear() {
		thumbContainer.removeAll();
		selectedIdx = -1;
	}
	
	public void unSelectAll()
	{
		int iconCount = thumbContainer.getComponentCount();
		Icon ico = null;
		for( int i=0; i<iconCount; ++i )
		{
			ico = (Icon)thumbContainer.getComponent(i);
			// The flag is set directly because Icon.setSelected calls back into this method.
			ico.isSelected = false;
		}
		
		selectedIdx = -1;
		
		thumbContainer.validate();
		thumbContainer.repaint();
	}
	
	public Icon getSelectedItem() {
		if( selectedIdx < 0 || selectedIdx >= thumbContainer.getComponentCount() ) return null;
		return (Icon)thumbContainer.getComponent(selectedIdx);
	}
	
	public int getSelectedIndex() {
		return selectedIdx;
	}

	
	
	public void addSelectionListener( SelectionListener listener ) {
		selectioners.add(listener);
	}
	
	public void removeSelectionListener( SelectionListener listener ) {
		selectioners.remove(listener);
	}
	
	void setSelected( Icon icon )
	{
		// getComponentZOrder gives the icon's position in thumbContainer, or -1 if it is not
		// there. Listeners run in the order added and get null when the selection is cleared.
		selectedIdx = icon == null ? -1 : thumbContainer.getComponentZOrder(icon);
		for( SelectionListener listener : selectioners ) {
			listener.onSelected( icon );
		}
	}
}
