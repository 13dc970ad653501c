/*
 * Integer text input with small up and down labels inside its right edge. Every value change goes
 * through setNumber, which clamps to minValue..maxValue, writes the text and notifies each
 * ValueChangeListener. The overridden setText, focus loss and both buttons all call it. A button
 * press steps once by addStep, and a held button lets a background thread keep stepping. Typed
 * keys are filtered to digits, backspace and a leading minus.
 */
package bratarex.control.textinput;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class NumberField extends JTextField {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The arrows are plain labels added as children of the text field and positioned by the resize
	 * listener.
	 */
	private JLabel addBtn = new JLabel("\u25b2");
	private JLabel subBtn = new JLabel("\u25bc");
	private int maxValue = 65535;
	private int minValue = -65535;
	private int addStep = 1;
	
	/**
	 * A press stores a new thread here, and release or exit clears it. The thread loops only while
	 * it is still the stored one, so volatile makes the clearing visible to it.
	 */
	private volatile Thread continueAddThread = null;
	private volatile Thread continueSubThread = null;
	
	private ArrayList<ValueChangeListener> valueListenerList = new ArrayList<ValueChangeListener>();
	
	public NumberField() {
		super("0");
		
		// A 6-point font keeps each arrow within its 10-pixel-wide button.
		Font oriFont = new Font(addBtn.getFont().getFamily(), Font.PLAIN, 6);
		
		addBtn.setFont(oriFont);
		addBtn.setOpaque(true);
		addBtn.setBorder(new EtchedBorder());
		addBtn.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				if (!isEditable() || !isEnabled()) {
					return;
				}
				if ("".equals(getText())) {
					setText("0");
				}
				// A press makes one immediate step, from 0 when the text does not parse. After 500 ms
				// the thread repeats the step every 10 ms while this field still holds it; release
				// or exit sets it to null.
				if (continueAddThread == null) {
					continueAddThread = new Thread() {
						public void run() {
							try {
								Thread.sleep(500);
							} catch (Exception e) {
							}
							while (continueAddThread == this) {
								String value = getText();
								if (value.length() == 0) {
									continue;
								}
								setNumber(Integer.parseInt(value) + addStep);
								try {
									Thread.sleep(10);
								} catch (Exception e) {
								}
							}
						}
					};
					continueAddThread.start();
				}
				
				// getNumber turns unparsable text into 0. For example, "12" with step 5 becomes
				// 17, capped at maxValue.
				setNumber(getNumber() + addStep);
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				continueAddThread = null;
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				continueAddThread = null;
			}
			
		});
		addBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		add(addBtn);
		
		subBtn.setFont(oriFont);
		subBtn.setOpaque(true);
		subBtn.setBorder(new EtchedBorder());
		subBtn.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				if (!isEditable() || !isEnabled()) {
					return;
				}
				if ("".equals(getText())) {
					setText("0");
				}
				// Works like the up button, but steps down by addStep.
				if (continueSubThread == null) {
					continueSubThread = new Thread() {
						public void run() {
							try {
								Thread.sleep(500);
							} catch (Exception e) {
							}
							while (continueSubThread == this) {
								String value = getText();
								if (value.length() == 0) {
									continue;
								}
								setNumber(Integer.parseInt(value) - addStep);
								try {
									Thread.sleep(10);
								} catch (Exception e) {
								}
							}
						}
					};
					continueSubThread.start();
				}
				
				setNumber(getNumber() - addStep);
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				continueSubThread = null;
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				continueSubThread = null;
			}
			
		});
		subBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		add(subBtn);
		
		this.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent e) {
				char ch = e.getKeyChar();
				// Only digits, backspace and minus get through here. Pasted text is not
				// filtered and is parsed on focus loss.
				if ((ch >= '0' && ch <= '9') || ch == '\b' || ch == '-') {
					//valid key
					if (ch == '-') {
						//minus must be first, and only one
						if (getSelectionStart() != 0 || (getSelectionEnd() == 0 && getText().startsWith("-"))) {
							e.consume();
						}
					}
				} else {
					//wrong key
					e.consume();
				}
			}
			
		});
		
		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				super.componentResized(e);
				// Example: a 100 by 30 field gets two 10 by 13 buttons at x 89, one at y 2 and one
				// at y 16. Fields narrower than 10 or lower than 20 shrink both to nothing.
				if (getWidth() >= 10 && getHeight() >= 20) {
					addBtn.setSize(10, getHeight()/2 - 2);
					subBtn.setSize(10, getHeight()/2 - 2);
					addBtn.setLocation(getWidth() - 11, 2);
					subBtn.setLocation(getWidth() - 11, getHeight()/2 + 1);
				} else {
					addBtn.setSize(0, 0);
					subBtn.setSize(0, 0);
				}
			}

		});
		
		addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				if (getText().trim().length() == 0) {
					// super.setText writes without clamping or notifying. setNumber below does
					// both.
					NumberField.super.setText("0");
				}
				String value = getText().trim();
				// Unparsable text, such as a lone minus or pasted letters, falls back to minValue.
				int intValue = minValue;
				try {
					intValue = Integer.parseInt(value);
				} catch (Exception ex) {
				}
				setNumber(intValue);
			}

			@Override
			public void focusGained(FocusEvent e) {
				// Selecting all text on focus lets the next typed digits replace the value.
				setSelectionStart(0);
				setSelectionEnd(getText().length());
			}
			
		});
		
	}
	
	/**
	 * A string that is not an integer becomes minValue, so setText("abc") with the defaults gives
	 * -65535. The value is then clamped and listeners are notified.
	 */
	public void setText(String t) {
		int value = minValue;
		try {
			value = Integer.parseInt(t);
		} catch (Exception e) {
		}
		setNumber(value);
	}
	
	public void setNumber(int value) {
		if (value > maxValue) {
			value = maxValue;
		}
		if (value < minValue) {
			value = minValue;
		}
		super.setText(String.valueOf(value));
		// The list is null only when this runs before field initializers, as in a call from the
		// superclass constructor. No listener is notified then.
		if (valueListenerList == null) {
			return;
		}
		// Listeners are notified on every call, even when the clamped value equals the old one.
		for (ValueChangeListener l : valueListenerList) {
			l.valueChanged(value);
		}
	}
	
	/**
	 * Returns 0 for empty or unparsable text, unlike setText, which uses minValue.
	 */
	public int getNumber() {
		try {
			return Integer.valueOf(getText());
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * The maximum is raised to at least minValue so the range never inverts. The current text is
	 * not re-clamped until the next setNumber.
	 */
	public void setMaximumValue(int value) {
		if (value < minValue) {
			value = minValue;
		}
		maxValue = value;
	}
	
	public int getMaximumValue() {
		return maxValue;
	}
	
	public void setMinimumValue(int value) {
		if (value > maxValue) {
			value = maxValue;
		}
		minValue = value;
	}
	
	public int getMinimumValue() {
		return minValue;
	}
	
	/**
	 * Steps below 1 become 1, so each button press moves the value.
	 */
	public void setStep(int value) {
		if (value < 1) {
			value = 1;
		}
		addStep = value;
	}
	
	public int getStep() {
		return addStep;
	}
	
	public void addValueChangeListener(ValueChangeListener l) {
		if (valueListenerList != null) {
			valueListenerList.add(l);
		}
	}
	
	public void removeValueChangeListener(ValueChangeListener l) {
		if (valueListenerList != null) {
			valueListenerList.remove(l);
		}
	}
	
	/**
	 * Returns the live list, so callers' changes to it alter who is notified.
	 */
	public ArrayList<ValueChangeListener> getValueChangeListeners() {
		return valueListenerList;
	}
	
	/**
	 * Only shows or hides the arrow labels. Typing and setNumber still work.
	 */
	public void setNumberButtonEnabled(boolean enabled) {
		addBtn.setVisible(enabled);
		subBtn.setVisible(enabled);
		this.invalidate();
		this.repaint();
	}
	
}
