/*
 * Stand-in for com.sun.awt.AWTUtilities, a JDK class that current JDKs no longer ship.
 * ImageForm calls only setWindowShape; this version hands it to java.awt.Window.setShape,
 * the public method that took its place.
 */
package com.sun.awt;

import java.awt.Shape;
import java.awt.Window;

public class AWTUtilities
{
	public static void setWindowShape(Window window, Shape shape)
	{
		window.setShape(shape);
	}
}
