/*
 * Shows an ownerless AWT window whose outline is cut to the opaque pixels of a background image,
 * optionally painting that image and letting the user drag the window by it. A private
 * BackgroundPanel fills the window and keeps the image in its bg field. Many Container and
 * Component methods are overridden to forward to that panel, so children, listeners, painting,
 * focus and layout calls made on the window act on the panel. The window shape comes from
 * getImageShape, which reads each pixel's alpha and unions one-pixel-high rectangles into an Area.
 * It is applied on the first setVisible(true), by reShape, and, when drawing is on, after each
 * panel resize that rescales the image to the window size.
 */
package bratarex.control.form;

import com.sun.awt.AWTUtilities;

import java.awt.AWTException;
import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.ImageCapabilities;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.MenuComponent;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Area;
import java.awt.im.InputMethodRequests;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.awt.image.VolatileImage;
import java.beans.PropertyChangeListener;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Set;

import javax.accessibility.AccessibleContext;

public class ImageForm extends Window{

	private static final long serialVersionUID = 1L;
	/**
	 * Read through isMouseDrag() on every drag event, so changing it needs no listener rewiring.
	 */
	private boolean isMouseDrag = false;
	/**
	 * Press point in panel coordinates, kept from mousePressed so each drag event can compute how
	 * far the pointer moved.
	 */
	private Point origin = new Point();
	/**
	 * Holds every child and listener added through this window; it stays null until the
	 * constructor creates it, which the setLayout guard relies on.
	 */
	private BackgroundPanel panel = null;
	/**
	 * Becomes true on the first setVisible(true), so the shape is computed once there; later shape
	 * changes go through reShape or the resize listener.
	 */
	private boolean isInited = false;

	/**
	 * 
	 * @param backImg 底图图片对象
	 * @param drawBackgroundPic 是否打开背景图底色层渲染，否可以适用于自定义渲染图片对象
	 * @param isMouseDrag 是否允许鼠标拖动
	 */
	public ImageForm(Image backImg,boolean drawBackgroundPic,boolean isMouseDrag){
		// A null owner makes this a top-level window with no owner window.
		super((Window)null);
		this.isMouseDrag = isMouseDrag;

		panel = new BackgroundPanel(drawBackgroundPic);
		// getWidth(null) and getHeight(null) return -1 while the size is not yet known, so backImg
		// has to be fully loaded before it is passed in.
		int width = backImg.getWidth(null);
		int height = backImg.getHeight(null);

		// panel is already set here, so the overridden setLayout gives the BorderLayout to the
		// panel, not to the window.
		this.setLayout(new BorderLayout());
		this.setSize(width, height);

		panel.bg = backImg;
		panel.setSize(width, height);
		panel.setLocation(0, 0);
		// super.add bypasses the forwarding add overrides; calling this.add would try to put the
		// panel inside itself.
		super.add(panel,BorderLayout.CENTER);

		// The listeners are always installed, and the drag moves the window only while
		// isMouseDrag() is true, so setMouseDrag takes effect at once.
		panel.addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				// Stored relative to the panel, which sits at (0, 0) in the window, so it is also
				// the offset from the window's corner.
				origin.x = e.getX();
				origin.y = e.getY();
			}
		});

		panel.addMouseMotionListener(new MouseMotionAdapter(){
			@Override
			public void mouseDragged(MouseEvent e) {
				if(!ImageForm.this.isMouseDrag()) return;
				Point p = ImageForm.this.getLocation();
				// Repaint requests for the panel are ignored only for the duration of the move,
				// then turned back on.
				ImageForm.this.panel.setIgnoreRepaint(true);
				// The window shifts by how far the pointer moved since the press. For example, a
				// window at (100, 100), a press at (10, 10) and a drag event at (15, 12) give a
				// new location of (105, 102).
				ImageForm.this.setLocation(p.x+e.getX()-origin.x, p.y+e.getY()-origin.y);
				ImageForm.this.panel.setIgnoreRepaint(false);
			}
		});

		if(drawBackgroundPic){
			// Registered only when the image is drawn, because only then is bg rescaled to the
			// window and the shape rebuilt to match.
			panel.addComponentListener(new ComponentAdapter(){
				public void componentResized(ComponentEvent evt) {
					// Each resize draws the current bg scaled to the window's size into a new ARGB
					// image, then replaces bg with it. A later resize therefore scales the
					// previous copy rather than the first image.
					BufferedImage newImg = new BufferedImage(
						ImageForm.this.getWidth(),
						ImageForm.this.getHeight(),
						BufferedImage.TYPE_INT_ARGB
					);
					Graphics g = newImg.getGraphics();
					g.drawImage(
						ImageForm.this.panel.bg,
						0,0,
						ImageForm.this.getWidth(),
						ImageForm.this.getHeight(), null
					);
					g.dispose();
					ImageForm.this.panel.bg = newImg;
					// The shape is taken from the rescaled copy, so the outline follows the new
					// window size.
					AWTUtilities.setWindowShape(ImageForm.this,getImageShape(newImg));
				}
			});
		}
	}

	/**
	 * Same as the three-argument constructor with the image drawn and dragging on.
	 */
	public ImageForm(Image backImg){
		this(backImg,true,true);
	}

	public void setMouseDrag(boolean isMouseDrag){
		this.isMouseDrag = isMouseDrag;
	}

	public boolean isMouseDrag(){
		return isMouseDrag;
	}

	/**
	 * The window is resized and reshaped from the new image before bg changes. With drawing on,
	 * the panel resize can then fire the resize listener, which redraws bg at the window's size
	 * and sets the shape again.
	 */
	public void reShape(Image newBackImage){
		int width = newBackImage.getWidth(null);
		int height = newBackImage.getHeight(null);
		setSize(width, height);
		AWTUtilities.setWindowShape(ImageForm.this,getImageShape(newBackImage));
		panel.bg = newBackImage;
		panel.setSize(width, height);
		this.repaint();
	}

	public Image getBackImage(){
		return panel.bg;
	}

	/**
	 * The shape is set from the current bg only on the first call that shows the window; calls
	 * with false and later shows just pass through.
	 */
	public void setVisible(boolean b){
		if(isInited == false && b == true){
			AWTUtilities.setWindowShape(ImageForm.this,getImageShape(panel.bg));
			isInited = true;
		}
		super.setVisible(b);
	}

	
	/**
	 * The cursor is set on the panel, which covers the whole window.
	 */
	@Override
	public void setCursor(Cursor cursor) {
		panel.setCursor(cursor);
	}

	/**
	 * Children live in the panel, so counts and lists describe the panel's children and never
	 * include the panel itself.
	 */
	public int getComponentCount() {
		return panel.getComponentCount();
	}

	public Component[] getComponents() {
		return panel.getComponents();
	}

	/**
	 * The add, remove and z-order overrides that follow place children in the panel, under the
	 * panel's layout.
	 */
	@Override
	public Component add(Component comp) {
		return panel.add(comp);
	}

	@Override
	public Component add(String name, Component comp) {
		return panel.add(name,comp);
	}

	@Override
	public Component add(Component comp, int index) {
		return panel.add(comp,index);
	}

	@Override
	public void setComponentZOrder(Component comp, int index) {
		panel.setComponentZOrder(comp, index);
	}

	@Override
	public int getComponentZOrder(Component comp) {
		return panel.getComponentZOrder(comp);
	}


	public void add(Component comp, Object constraints) {
		panel.add(comp,constraints);
	}

	public void add(Component comp, Object constraints, int index) {
		panel.add(comp,constraints,index);
	}

	public void remove(int index) {
		panel.remove(index);
	}

	public void remove(Component comp) {
		panel.remove(comp);
	}

	public void removeAll() {
		panel.removeAll();
	}

	/**
	 * The superclass constructor can call setLayout before panel exists; such a layout is dropped
	 * instead of failing on a null panel.
	 */
	public void setLayout(LayoutManager mgr) {
		if(panel == null){
			return;
		}
		panel.setLayout(mgr);
	}

	/**
	 * Font and colour setters change the panel, so the window's own font and colours are not
	 * touched.
	 */
	public void setFont(Font f) {
		panel.setFont(f);
	}

	public void paintComponents(Graphics g) {
		panel.paintComponents(g);
	}

	/**
	 * Container events are reported by the panel, so listeners see children being added to and
	 * removed from it.
	 */
	public synchronized void addContainerListener(ContainerListener l) {
		panel.addContainerListener(l);
	}

	public synchronized void removeContainerListener(ContainerListener l) {
		panel.removeContainerListener(l);
	}

	public synchronized ContainerListener[] getContainerListeners() {
		return panel.getContainerListeners();
	}

	public Component getComponentAt(int x, int y) {
		return panel.getComponentAt(x, y);
	}

	public Component getComponentAt(Point p) {
		return panel.getComponentAt(p);
	}

	public Component findComponentAt(int x, int y) {
		return panel.findComponentAt(x, y);
	}


	public Component findComponentAt(Point p) {
		return panel.findComponentAt(p);
	}

	public synchronized void setDropTarget(DropTarget dt) {
		panel.setDropTarget(dt);
	}

	public synchronized DropTarget getDropTarget() {
		return panel.getDropTarget();
	}

	/**
	 * Reports whether the panel, not the window, is displayable.
	 */
	public boolean isDisplayable() {
		return panel.isDisplayable();
	}


	public Point getMousePosition() throws HeadlessException {
		return panel.getMousePosition();
	}

	public boolean isDoubleBuffered() {
		return panel.isDoubleBuffered();
	}



	/**
	 * These colour accessors have their own names and sit alongside the inherited getForeground
	 * and getBackground, which still read the window.
	 */
	public Color getForegroundColor(){
		return panel.getForeground();
	}
	public void setForegroundColor(Color c){
		panel.setForeground(c);
	}

	public Color getBackgroundColor(){
		return panel.getBackground();
	}

	public void setBackgroundColor(Color c){
		panel.setBackground(c);
	}

	public Font getFont() {
		return panel.getFont();
	}
	
	public ColorModel getColorModel() {
		return panel.getColorModel();
	}

	public int getBaseline(int width, int height) {
		return panel.getBaseline(width, height);
	}

	public Component.BaselineResizeBehavior getBaselineResizeBehavior() {
		return panel.getBaselineResizeBehavior();
	}

	/**
	 * Returns the panel's graphics context, so drawing done through it lands on the panel.
	 */
	public Graphics getGraphics() {
		return panel.getGraphics();
	}

	public boolean isCursorSet() {
		return panel.isCursorSet();
	}


	/**
	 * Component listeners added here hear the panel's resize and move events, which include the
	 * rescale listener the constructor adds when drawing is on.
	 */
	public synchronized void addComponentListener(ComponentListener l) {
		panel.addComponentListener(l);
	}

	public synchronized void removeComponentListener(ComponentListener l) {
		panel.removeComponentListener(l);
	}

	public synchronized ComponentListener[] getComponentListeners() {
		return panel.getComponentListeners();
	}

	public synchronized void addFocusListener(FocusListener l) {
		panel.addFocusListener(l);
		
	}

	public synchronized void removeFocusListener(FocusListener l) {
		panel.removeFocusListener(l);
		
	}

	public synchronized FocusListener[] getFocusListeners() {
		return panel.getFocusListeners();
	}

	public synchronized void addKeyListener(KeyListener l) {
		panel.addKeyListener(l);
		
	}

	public synchronized void removeKeyListener(KeyListener l) {
		panel.removeKeyListener(l);
		
	}

	public synchronized KeyListener[] getKeyListeners() {
		return panel.getKeyListeners();
	}

	/**
	 * Listeners share the panel with the drag adapters from the constructor, so getMouseListeners
	 * and getMouseMotionListeners also return those adapters.
	 */
	public synchronized void addMouseListener(MouseListener l) {
		panel.addMouseListener(l);
		
	}

	public synchronized void removeMouseListener(MouseListener l) {
		panel.removeMouseListener(l);
		
	}

	public synchronized MouseListener[] getMouseListeners() {
		return panel.getMouseListeners();
	}

	public synchronized void addMouseMotionListener(MouseMotionListener l) {
		panel.addMouseMotionListener(l);
		
	}

	public synchronized void removeMouseMotionListener(MouseMotionListener l) {
		panel.removeMouseMotionListener(l);
		
	}

	public synchronized MouseMotionListener[] getMouseMotionListeners() {
		return panel.getMouseMotionListeners();
	}

	public synchronized void addMouseWheelListener(MouseWheelListener l) {
		panel.addMouseWheelListener(l);
		
	}

	public synchronized void removeMouseWheelListener(MouseWheelListener l) {
		panel.removeMouseWheelListener(l);
		
	}

	public synchronized MouseWheelListener[] getMouseWheelListeners() {
		return panel.getMouseWheelListeners();
	}

	public synchronized void addInputMethodListener(InputMethodListener l) {
		panel.addInputMethodListener(l);
		
	}

	public synchronized void removeInputMethodListener(InputMethodListener l) {
		panel.removeInputMethodListener(l);
		
	}



	/**
	 * Focus calls in this group target the panel, so keyboard focus goes to the panel inside the
	 * window.
	 */
	public void setFocusable(boolean focusable) {
		panel.setFocusable(focusable);
		
	}

	public void requestFocus() {
		panel.requestFocus();
	}

	public boolean requestFocusInWindow() {
		return panel.requestFocusInWindow();
	}

	/**
	 * Popup menus are attached to the panel.
	 */
	public synchronized void add(PopupMenu popup) {
		panel.add(popup);
		
	}

	public synchronized void remove(MenuComponent popup) {
		panel.remove(popup);
		
	}

	/**
	 * Returns listeners of the given type from the panel, including the internal adapters.
	 */
	public <T extends EventListener> T[] getListeners(Class<T> listenerType) {
		return panel.getListeners(listenerType);
	}



	public Set<AWTKeyStroke> getFocusTraversalKeys(int id) {
		return panel.getFocusTraversalKeys(id);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		panel.addPropertyChangeListener(listener);
		
	}

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		panel.addPropertyChangeListener(propertyName,listener);
		
	}

	public AccessibleContext getAccessibleContext() {
		return panel.getAccessibleContext();
	}


	/**
	 * The window's paint only delegates; BackgroundPanel.paint draws bg and then the children.
	 */
	public void paint(Graphics g) {
		panel.paint(g);
	}

	public Insets getInsets() {
		return panel.getInsets();
	}

	public LayoutManager getLayout() {
		return panel.getLayout();
	}

	public void doLayout() {
		panel.doLayout();
	}

	/**
	 * Layout and validation run on the panel, which lays out the window's children.
	 */
	public void validate() {
		panel.validate();
	}


	public float getAlignmentX() {
		return panel.getAlignmentX();
	}

	public float getAlignmentY() {
		return panel.getAlignmentY();
	}

	public void update(Graphics g) {
		panel.update(g);
	}

	public void print(Graphics g) {
		panel.print(g);
	}

	public void printComponents(Graphics g) {
		panel.printComponents(g);
		
	}

	public Point getMousePosition(boolean allowChildren)
			throws HeadlessException {
		return panel.getMousePosition(allowChildren);
	}

	public boolean isAncestorOf(Component c) {
		return panel.isAncestorOf(c);
	}

	public void list(PrintStream out, int indent) {
		panel.list(out,indent);
		
	}

	public void list(PrintWriter out, int indent) {
		panel.list(out,indent);
		
	}

	public void setFocusTraversalKeys(int id,
			Set<? extends AWTKeyStroke> keystrokes) {
		panel.setFocusTraversalKeys(id,keystrokes);
		
	}

	public boolean areFocusTraversalKeysSet(int id) {
		return panel.areFocusTraversalKeysSet(id);
	}

	public boolean isFocusCycleRoot(Container container) {
		return panel.isFocusCycleRoot(container);
	}


	public void transferFocusBackward() {
		panel.transferFocusBackward();
		
	}



	public FontMetrics getFontMetrics(Font font) {
		return panel.getFontMetrics(font);
	}

	public void paintAll(Graphics g) {
		panel.paintAll(g);
	}

	/**
	 * Repaints with a delay or a rectangle are sent to the panel; the rectangle uses panel
	 * coordinates, which match the window's because the panel is at (0, 0).
	 */
	public void repaint(long tm) {
		panel.repaint(tm);
		
	}

	public void repaint(int x, int y, int width, int height) {
		panel.repaint(x, y, width, height);
		
	}

	public void repaint(long tm, int x, int y, int width, int height) {
		panel.repaint(tm, x, y, width, height);
		
	}

	public void printAll(Graphics g) {
		panel.printAll(g);
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w,
			int h) {
		return panel.imageUpdate(img,infoflags,x,y,w,h);
	}

	/**
	 * Images are created by and for the panel; the results are tied to the panel, not the window.
	 */
	public Image createImage(ImageProducer producer) {
		return panel.createImage(producer);
	}

	public Image createImage(int width, int height) {
		return panel.createImage(width,height);
	}


	public VolatileImage createVolatileImage(int width, int height) {
		return panel.createVolatileImage(width,height);
	}

	public VolatileImage createVolatileImage(int width, int height,
			ImageCapabilities caps) throws AWTException {
		return panel.createVolatileImage(width, height, caps);
	}




	public boolean prepareImage(Image image, ImageObserver observer) {
		return panel.prepareImage(image,observer);
	}

	public boolean prepareImage(Image image, int width, int height,
			ImageObserver observer) {
		return panel.prepareImage(image, width, height, observer);
	}

	public void setIgnoreRepaint(boolean ignoreRepaint) {
		panel.setIgnoreRepaint(ignoreRepaint);
	}

	public boolean getIgnoreRepaint() {
		return panel.getIgnoreRepaint();
	}


	/**
	 * Hit tests use the panel's bounds rather than the window shape.
	 */
	public boolean contains(int x, int y) {
		return panel.contains(x, y);
	}

	public boolean contains(Point p) {
		return panel.contains(p);
	}


	public void addHierarchyListener(HierarchyListener l) {
		panel.addHierarchyListener(l);
		
	}

	public void removeHierarchyListener(HierarchyListener l) {
		panel.removeHierarchyListener(l);
		
	}

	public synchronized HierarchyListener[] getHierarchyListeners() {
		return panel.getHierarchyListeners();
	}

	public void addHierarchyBoundsListener(HierarchyBoundsListener l) {
		panel.addHierarchyBoundsListener(l);
		
	}

	public void removeHierarchyBoundsListener(HierarchyBoundsListener l) {
		panel.removeHierarchyBoundsListener(l);
		
	}


	public synchronized InputMethodListener[] getInputMethodListeners() {
		return panel.getInputMethodListeners();
	}

	public InputMethodRequests getInputMethodRequests() {
		return panel.getInputMethodRequests();
	}

	public boolean isFocusable() {
		return panel.isFocusable();
	}




	public void setFocusTraversalKeysEnabled(boolean focusTraversalKeysEnabled) {
		panel.setFocusTraversalKeysEnabled(focusTraversalKeysEnabled);
	}





	public void transferFocus() {
		panel.transferFocus();
		
	}



	public void transferFocusUpCycle() {
		panel.transferFocusUpCycle();
		
	}
	public boolean hasFocus() {
		return panel.hasFocus();
	}
	public void list() {
		panel.list();
	}




	public void list(PrintStream out) {
		panel.list(out);
	}

	public void list(PrintWriter out) {
		panel.list(out);
	}


	public void removePropertyChangeListener(PropertyChangeListener listener) {
		panel.removePropertyChangeListener(listener);
	}

	public PropertyChangeListener[] getPropertyChangeListeners() {
		return panel.getPropertyChangeListeners();
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		panel.removePropertyChangeListener(propertyName,listener);
	}

	public PropertyChangeListener[] getPropertyChangeListeners(
			String propertyName) {
		return panel.getPropertyChangeListeners(propertyName);
	}

	/**
	 * Each overload fires a property change from the panel, which reaches listeners registered
	 * through addPropertyChangeListener, since those are on the panel too.
	 */
	protected void firePropertyChange(String propertyName, int oldValue,
			int newValue) {
		panel.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void firePropertyChange(String propertyName, byte oldValue,
			byte newValue) {
		panel.firePropertyChange(propertyName,oldValue,newValue);
	}

	public void firePropertyChange(String propertyName, char oldValue,
			char newValue) {
		panel.firePropertyChange(propertyName,oldValue,newValue);
	}

	public void firePropertyChange(String propertyName, short oldValue,
			short newValue) {
		panel.firePropertyChange(propertyName, oldValue, newValue);
	}




	public void firePropertyChange(String propertyName, long oldValue,
			long newValue) {
		panel.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void firePropertyChange(String propertyName, float oldValue,
			float newValue) {
		panel.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void firePropertyChange(String propertyName, double oldValue,
			double newValue) {
		panel.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Orientation is set on the panel, which affects how its layout arranges the children.
	 */
	public void setComponentOrientation(ComponentOrientation o) {
		panel.setComponentOrientation(o);
	}

	/**
	 * Holds the background image in bg, shared with ImageForm, and paints it only when
	 * drawBackgroundPic is true; otherwise it paints just its children.
	 */
	private static class BackgroundPanel extends Panel{
		private static final long serialVersionUID = 1L;
		public Image bg = null;
		private boolean drawBackgroundPic = false;
		public BackgroundPanel(boolean drawBackgroundPic){
			this.drawBackgroundPic = drawBackgroundPic;
		}
		public void paint(Graphics g) {
			if(drawBackgroundPic){
				// The image is drawn at its own size from the top-left corner; scaling to the
				// window happens in the resize listener, not here.
				g.drawImage(bg,0,0,null);
			}
			super.paint(g);
		}
	}

	/**
	 * Builds the window outline as the union of every pixel whose alpha is not zero; fully
	 * transparent pixels fall outside the shape and clicks there miss the window. A null image
	 * yields null.
	 */
	private Shape getImageShape(Image img){

		if(img == null){
			return null;
		}

		ArrayList<Integer> x = new ArrayList<Integer>();
		ArrayList<Integer> y = new ArrayList<Integer>();

		int width = img.getWidth(null);
		int height = img.getHeight(null);

		// With forceRGB true the pixels come back as default-model ARGB ints, so alpha sits in
		// bits 24 to 31.
		PixelGrabber pgr = new PixelGrabber(img, 0, 0, width, height, true);

		try {
			pgr.grabPixels();
		}catch (Exception ex) {
			ex.getStackTrace();
		}
		int[] pixels = (int[])pgr.getPixels();

		for (int i = 0; i <pixels.length; i++) {
			int alpha = (pixels[i]>>24) & 0xff;
			if(alpha != 0){
				// Pixels come row by row, so index i maps to column i % width and row i / width.
				// For example, with width 4, index 6 is column 2, row 1.
				x.add(i%width);
				y.add(i/width);
			}
		}

		int[][] matrix = new int[height][width];

		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				matrix[i][j] = 0;
			}
		}

		// Marks each collected opaque pixel in a height-by-width grid indexed [row][column].
		for (int c = 0; c <x.size(); c++) {
			matrix[y.get(c)][x.get(c)] = 1;
		}

		// Starts empty and grows by one rectangle for each horizontal run of marked cells.
		Area rec = new Area();
		// Start column of the open run; -1 means no run is open.
		int runStart = -1;

		// For example, cells 5 to 8 marked and cell 9 unmarked in row 3 give Rectangle(5, 3, 4,
		// 1). A run that reaches the row's last column is closed there, that column included.
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (matrix[i][j] == 1) {
					if(j == width - 1){
						// A marked last cell with no open run is a lone pixel and gets a 1-by-1
						// rectangle.
						if(runStart==-1){
							rec.add(new Area(new Rectangle(j, i, 1, 1)));
						}else{
							rec.add(new Area(new Rectangle(runStart, i, j + 1 - runStart, 1)));
							runStart = -1;
						}
					}else if(runStart == -1){
						runStart = j;
					}
				}else{
					// An unmarked cell ends the open run, and the run's width is the count of
					// cells from runStart up to the one before j.
					if(runStart != -1){
						rec.add(new Area(new Rectangle(runStart, i, j- runStart, 1)));
						runStart = -1;
					}
				}
			}
			// Cleared after each row so no run is carried into the next row.
			runStart = -1;
		}
		return rec;
	}
}
