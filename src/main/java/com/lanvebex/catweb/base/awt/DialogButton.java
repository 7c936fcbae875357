/*
 * Gives AWT buttons one shared minimum size, set from the widest of four localized standard labels
 * plus fixed padding, so standard buttons come out at equal width. Each button measures its own
 * label when it is built and on every setLabel. If the label is wider than the shared width, the
 * button uses AWT's own preferred size instead.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

public class DialogButton extends Button implements CATButtonIF
{
	private static Dimension minSize;
	protected static Font  defaultFont = new Font("Dialog", Font.PLAIN, 12);
	protected static int   BorderWidth = 10;
	protected static int   BorderHeight = 6;
	
	protected boolean isLarger = false;
	
	// must be initialized before the static block below, which traces
	private static Trace trace = Trace.getInstance("DialogButton");
	
	/**
	 * This fills minSize before any constructor runs testSize, which reads minSize.width.
	 */
	static
	{
		if (minSize == null)
		    updateSize();
	}
	
	//-------
	public DialogButton()
	{
		this("");
	}

	//-------
	public DialogButton(String label)
	{		
		super(label);
		trace.println("DialogButton - " + label);

		setBackground(PortalColors.getColor("Dialog.Button.Background"));
		setForeground(PortalColors.getColor("Dialog.Text"));
		setFont(defaultFont);

		testSize(label);
	}
	
	//-----------
	public synchronized void setLabel(String label)
	{
		testSize(label);
		super.setLabel(label);
	}
	
	// ---------
	public Dimension getMinimumSize()
	{
		trace.println("DialogButton.getMinimumSize -> " +minSize, 2);
		if (minSize != null)
			return minSize;
		else
			return super.getMinimumSize();
	}
	
	//-----------------
	public Dimension getPreferredSize()
	{
		// Buttons whose labels fit return the shared minimum size, so a row of standard buttons
		// gets equal widths.
		if (isLarger)
			return super.getPreferredSize();
		else
			return getMinimumSize();
	}
	
	//-----------------
	protected void testSize(String label)
	{
		if (label == null)
		    return;
		
		int width = Toolkit.getDefaultToolkit().getFontMetrics(defaultFont).stringWidth(label);
		
		// BorderWidth sits on both sides, so this is true only when the label is wider than the
		// widest standard label. For example, if that widest label measures 50 pixels,
		// minSize.width is 60, and a 55-pixel label gives 65 > 60.
		if ((width + BorderWidth) > minSize.width)
			isLarger = true;
		else
			isLarger = false;
	}
	
	//-----------------
	public static void updateSize()
	{
		trace.println("--- DialogButton.updateSize ---");
		FontMetrics font = Toolkit.getDefaultToolkit().getFontMetrics(defaultFont);
		
		int width = 0;
		String[] labels = { BaseLanguage.getWidgetsString("Button_OK"),
		                    BaseLanguage.getWidgetsString("Button_Cancel"),
		                    BaseLanguage.getWidgetsString("Button_Close"),
		                    BaseLanguage.getWidgetsString("Button_APPLY") };
		for (int i = 0; i < labels.length; i++)
		{
			width = Math.max(width, font.stringWidth(labels[i]));
		}
		// The height is the font's line height plus BorderHeight pixels.
		minSize = new Dimension(width + BorderWidth, font.getHeight() + BorderHeight);
	}
	
	//-----------------
	public Component getGUI()
	{
		return this;
	}
}
