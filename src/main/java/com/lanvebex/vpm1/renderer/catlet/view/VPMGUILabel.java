/*
 * Shows text as a column of bold labels, one per line, inside a single-column grid panel. SetText
 * rebuilds the label array, and the font, colour and alignment setters loop over whatever labels
 * currently exist.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VPMGUILabel extends VPMGUIComponent
{
	private JLabel[]	lblText;
	private JPanel 		pnlLabel;
	String				strText;
	
	public static final int ALIGN_LEFT = JLabel.LEFT;
	public static final int ALIGN_RIGHT = JLabel.RIGHT;
	public static final int ALIGN_CENTER = JLabel.CENTER;

	private static Font fntDefault = new Font ("Arial", Font.BOLD, 12);
	
	public VPMGUILabel(String strText)
	{
		// Passes no name, and this is not an input, so value collection never includes it.
		super(null);

		lblText = null;
		pnlLabel = new JPanel();
		
		// SetText must come first because SetHeight loops over the labels it creates.
		SetText(strText);
		SetHeight(12);
	}

	//Methods ------------------------------------------
	public void SetHeight(int nHeight)
	{
		// The float overload changes only the point size, so SetHeight(14) gives bold Arial at 14.
		Font fntThis = fntDefault.deriveFont((float)nHeight);

		for(int i = 0; i < lblText.length; i++)
			lblText[i].setFont(fntThis);
	}

	public int GetHeight()
	{
		// Text with no lines leaves an empty array, and reading element 0 then throws.
		return lblText[0].getFont().getSize();
	}

	public void SetText(String strText)
	{
		this.strText = strText;
		pnlLabel.removeAll();
		
		// The match is case-sensitive, so "<br>" stays literal; the stored text keeps the newlines
		// GetText later returns.
		this.strText = this.strText.replaceAll("<BR>", "\n");
		// StringTokenizer skips empty tokens, so "a\n\nb" makes two labels, not three.
		StringTokenizer stkText = new StringTokenizer(this.strText, "\n");
		
		// New labels start with JLabel's default font and colour; SetHeight, setForeGround or
		// setAlignment must be called again after changing text.
		lblText = new JLabel[stkText.countTokens()];
		
		for(int i = 0; i < lblText.length; i++)
		{
			lblText[i] = new JLabel(stkText.nextToken());
			pnlLabel.add(lblText[i]);
		}
		
		pnlLabel.setLayout(new GridLayout(lblText.length, 1));
	}
	
	public String GetText()
	{
		return this.strText;
	}
	
	public JComponent GetGUI()
	{
		return pnlLabel;
	}
	
	public void setForeGround(Color clrLabel)
	{
		super.setForeGround(clrLabel);
		
		for(int i = 0; i < lblText.length; i++)
			lblText[i].setForeground(clrLabel);
	}

	public void setAlignment(int nAlign)
	{
		for(int i = 0; i < lblText.length; i++)
			lblText[i].setHorizontalAlignment(nAlign);		
	}
	
	public void Clean()
	{
		lblText = null;
		pnlLabel = null;
		strText = null;
	}
}
