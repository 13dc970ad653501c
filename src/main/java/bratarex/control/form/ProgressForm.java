/*
 * Shows a small modeless dialog, always on top and centred on the screen, with a description label
 * above a progress bar. setValue clamps the bar to 1 through 100, and closing the window disposes
 * the dialog.
 */
package bratarex.control.form;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressForm extends JDialog {

	private static final long serialVersionUID = 1L;
	JProgressBar bar = new JProgressBar(0);
	JLabel descLabel = new JLabel();

	public ProgressForm(JFrame owner){
		super(owner,"",false);
		this.setAlwaysOnTop(true);
		this.setSize(200,120);
		// With no layout manager, the bar and label stay at the sizes and positions set below.
		this.setLayout(null);
		this.addWindowListener(new WindowAdapter(){
			@Override
            public void windowClosing(WindowEvent e){
				ProgressForm.this.dispose();
			}
		});
		Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog; for example, a 1920-by-1080 screen gives (860, 480).
		this.setLocation((int)((ScreenSize.getWidth()-this.getWidth())/2),(int)((ScreenSize.getHeight()-this.getHeight())/2));

		bar.setSize(160,20);
		bar.setLocation(20,50);
		// The range is 1 to 100, so a value of 1 shows as an empty bar.
		bar.setMinimum(1);
		bar.setMaximum(100);
		this.add(bar);
		
		descLabel.setSize(160,20);
		descLabel.setLocation(20,20);
		this.add(descLabel);
	}

	public void setDescription(String text){
		descLabel.setText(text);
	}
	public void setValue(int value){
		// Out-of-range input is clamped: 0 shows as 1 and 150 as 100.
		if(value < 1){
			bar.setValue(1);
		}else if(value > 100){
			bar.setValue(100);
		}else{
			bar.setValue(value);
		}
	}
}
