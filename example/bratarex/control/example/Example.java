/*
 * Builds a demo window on the Swing event thread and wires each library control to a listener that
 * prints to standard output or opens a child window. main only schedules createWindow, which lays
 * out a left-aligned row of small controls above a three-column grid holding the text editor, the
 * icon explorer and a scroll panel. drawImage supplies every picture as a solid-colored rectangle
 * or oval. The icon explorer loads its tiles from files, so createWindow first writes those
 * pictures to temporary PNG files.
 */
package bratarex.control.example;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import bratarex.control.button.ImageButton;
import bratarex.control.editer.TextEditBox;
import bratarex.control.editer.TexteditboxPopupMenu;
import bratarex.control.explorer.Icon;
import bratarex.control.explorer.IconExplorer;
import bratarex.control.explorer.SelectionListener;
import bratarex.control.form.DateForm;
import bratarex.control.form.ImageForm;
import bratarex.control.form.ProgressForm;
import bratarex.control.menu.AutohidePopupMenu;
import bratarex.control.panel.ScrollPanel;
import bratarex.control.textinput.NumberField;
import bratarex.control.textinput.ValueChangeListener;

/**
 * Opens one window holding each control of the library, joined as a caller would join them.
 */
public class Example
{
	public static void main(String[] args)
	{
		// Creating the components inside invokeLater keeps all Swing work on the event dispatch
		// thread; an exception from createWindow, such as an IOException while writing a tile
		// file, is printed and the window is not shown.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				try{createWindow();}
				catch(Exception e){e.printStackTrace();}
			}
		});
	}

	/**
	 * Fills the whole width by height area with one color, as an oval touching all four edges or
	 * as a rectangle; because the image is TYPE_INT_ARGB, the corners outside an oval stay
	 * transparent, so 160, 160, true gives a circle on a clear square.
	 */
	private static BufferedImage drawImage(int width, int height, Color color, boolean round)
	{
		BufferedImage image=new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g=image.createGraphics();
		g.setColor(color);
		if(round)g.fillOval(0, 0, width, height);
		else g.fillRect(0, 0, width, height);
		// Disposing releases only the drawing context; the pixels already drawn stay in the
		// returned image.
		g.dispose();
		return image;
	}

	private static void createWindow() throws Exception
	{
		final JFrame frame=new JFrame("bratarex-control example");
		// Closing this frame ends the JVM, which also triggers deleteOnExit for the tile files.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JPanel top=new JPanel(new FlowLayout(FlowLayout.LEFT));

		// ImageButtonTest passes its icons in the order normal, hover, pressed, disabled, so here
		// three gray tones of the same 60x24 size give those views and null gives no disabled
		// view.
		ImageButton imageButton=new ImageButton(new ImageIcon(drawImage(60, 24, Color.GRAY, false)),
				new ImageIcon(drawImage(60, 24, Color.LIGHT_GRAY, false)),
				new ImageIcon(drawImage(60, 24, Color.DARK_GRAY, false)), null);
		imageButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				System.out.println("ImageButton clicked");
			}
		});
		top.add(imageButton);

		NumberField numberField=new NumberField();
		// The field is limited to the range 0 to 100 before the listener is attached.
		numberField.setMinimumValue(0);
		numberField.setMaximumValue(100);
		numberField.setPreferredSize(new Dimension(60, 24));
		numberField.addValueChangeListener(new ValueChangeListener()
		{
			@Override
			public void valueChanged(int value)
			{
				System.out.println("NumberField value: "+value);
			}
		});
		top.add(numberField);

		// Declared final so the anonymous listener below can reach it.
		final AutohidePopupMenu autohideMenu=new AutohidePopupMenu();
		autohideMenu.add(new JMenuItem("First"));
		autohideMenu.addSeparator();
		autohideMenu.add(new JMenuItem("Second"));
		final JButton menuButton=new JButton("Menu");
		menuButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The y offset equals the button height, so the menu opens just under the button's
				// bottom-left corner.
				autohideMenu.show(menuButton, 0, menuButton.getHeight());
			}
		});
		top.add(menuButton);

		JButton dateButton=new JButton("Date");
		dateButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A new form is built on each click, owned by the frame, and made final so the
				// callback can read its chosen date.
				final DateForm dateForm=new DateForm(frame);
				dateForm.addSelectedAction(new DateForm.SelectedAction()
				{
					@Override
					public void onDateSelected()
					{
						System.out.println("Date picked: "+dateForm.getSelectedDate().getTime());
					}
				});
				// Places the form 100 pixels right of and below the frame's top-left corner, using
				// the frame's screen position.
				dateForm.show(frame.getX()+100, frame.getY()+100);
			}
		});
		top.add(dateButton);

		JButton progressButton=new JButton("Progress");
		progressButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ProgressForm progressForm=new ProgressForm(frame);
				progressForm.setDescription("Working...");
				// The form shows a fixed value of 40 and a fixed description; nothing advances it
				// afterwards.
				progressForm.setValue(40);
				progressForm.setVisible(true);
			}
		});
		top.add(progressButton);

		JButton roundButton=new JButton("Round window");
		roundButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The form gets the 160x160 circle drawn with transparent corners, and the label
				// is centered on it.
				ImageForm imageForm=new ImageForm(drawImage(160, 160, Color.ORANGE, true));
				imageForm.add(new JLabel("Drag me", JLabel.CENTER), BorderLayout.CENTER);
				imageForm.setLocation(frame.getX()+200, frame.getY()+150);
				imageForm.setVisible(true);
			}
		});
		top.add(roundButton);

		// The editor's store file is example-store.html, resolved against the current working
		// directory; TextEditBoxTest shows that this constructor creates the file when it is
		// missing.
		TextEditBox textEditBox=new TextEditBox(new File("example-store.html").getAbsolutePath());
		// The popup menu is built around the box and then attached to it, so both need the same
		// instance.
		textEditBox.setRightMenu(new TexteditboxPopupMenu(textEditBox));

		IconExplorer explorer=new IconExplorer();
		Color[] colors={Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA};
		for(int i=0;i<colors.length;i++)
		{
			// Icon loads its picture from a path, so each color is written to its own temporary
			// PNG; deleteOnExit removes these files when the JVM exits normally.
			File file=File.createTempFile("example-icon", ".png");
			file.deleteOnExit();
			ImageIO.write(drawImage(48, 48, colors[i], false), "png", file);
			// The size 48 matches the 48x48 image drawn, so the tile shows it unscaled.
			Icon icon=new Icon(file.getPath(), 48);
			icon.setText("Tile "+i);
			explorer.addIcon(icon);
			// Only the first tile gets a menu item, so right-clicking the other tiles brings up no
			// item.
			if(i==0)
			{
				JMenuItem openItem=new JMenuItem("Open tile 0");
				openItem.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						System.out.println("Menu item of tile 0");
					}
				});
				icon.addMenuItem(openItem);
			}
		}
		explorer.addSelectionListener(new SelectionListener()
		{
			@Override
			public void onSelected(Icon icon)
			{
				// The listener gets null when the selection is cleared, as IconExplorerTest shows
				// when empty space is pressed.
				System.out.println("Selected: "+(icon==null?"none":icon.getText()));
			}
		});

		ScrollPanel scrollPanel=new ScrollPanel();
		// With no layout manager, farLabel keeps its absolute bounds, x 450 to 590 and y 350 to
		// 370. These lie inside the 600x400 inner area, beyond what a single column of this window
		// shows, so it has to be scrolled into view.
		scrollPanel.setLayout(null);
		scrollPanel.setInnerSize(600, 400);
		JLabel farLabel=new JLabel("Scrolled into view");
		farLabel.setBounds(450, 350, 140, 20);
		scrollPanel.add(farLabel);

		JPanel center=new JPanel(new GridLayout(1, 3, 5, 5));
		// Only the editor is wrapped in a JScrollPane; the explorer and the scroll panel are added
		// as they are.
		center.add(new JScrollPane(textEditBox));
		center.add(explorer);
		center.add(scrollPanel);

		frame.getContentPane().add(top, BorderLayout.NORTH);
		frame.getContentPane().add(center, BorderLayout.CENTER);
		// The 900-pixel width is shared by the three grid columns, with 5-pixel gaps between them.
		frame.setSize(900, 400);
		frame.setVisible(true);
	}
}
