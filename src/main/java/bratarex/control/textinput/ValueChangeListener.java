/*
 * Callback given the clamped value on every NumberField.setNumber call.
 */
package bratarex.control.textinput;

public interface ValueChangeListener {
	
	void valueChanged(int value);
	
}
