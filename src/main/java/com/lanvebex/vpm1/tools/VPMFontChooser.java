/*
 * A modal dialog lets the user pick an installed font family, one of four styles and a size, and
 * shows a live preview. The constructor stacks three panels in one grid column: the pickers, a
 * preview field, and OK and Cancel buttons. The two list selection listeners and the size combo's
 * action listener all call setFontDisplay. That method reads the three getters and redraws the
 * family name in the chosen font once all three are valid. After setVisible returns, the caller
 * reads GetAction and the getters; OK only closes the dialog while the typed size is positive.
 */
package com.lanvebex.vpm1.tools;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VPMFontChooser extends JDialog implements ActionListener, KeyListener
{
	/**
	 * Instance initializers run in textual order, and the button fields below read these strings,
	 * so they must stay declared above them.
	 */
	private String lng_BtnOk 		= VPM1DriverLanguage.getWidgetsString("btn_ok");
	private String lng_BtnCancel 	= VPM1DriverLanguage.getWidgetsString("btn_cancel");

	private String lng_DlgTitle 	= VPM1DriverLanguage.getWidgetsString("dlg_title");
	private String lng_StyleNormal 	= VPM1DriverLanguage.getWidgetsString("f_normal");
	private String lng_StyleBold   	= VPM1DriverLanguage.getWidgetsString("f_bold");
	private String lng_StyleItalic 	= VPM1DriverLanguage.getWidgetsString("f_italic");
	private String lng_StyleItalicBold = VPM1DriverLanguage.getWidgetsString("f_italicbold");
	
	private String lng_BorderName 	= VPM1DriverLanguage.getWidgetsString("brdr_fontname");
	private String lng_BorderStyle 	= VPM1DriverLanguage.getWidgetsString("brdr_fontstyle");
	private String lng_BorderSize = VPM1DriverLanguage.getWidgetsString("brdr_fontsize");
	
	/**
	 * Action Selected
	 */
	public static final int	OPTION_APPROVE = 0;
	public static final int	OPTION_CANCEL  = 1;
	
	private CATOvalButton btnOk		= new CATOvalButton(lng_BtnOk, false);
	private CATOvalButton btnCancel	= new CATOvalButton(lng_BtnCancel, false);
	private JList lstFontNames = null;
	private JList lstFontStyles = null;
	private JComboBox cbxFontSize = new JComboBox();
	/**
	 * Starts as cancel, so a dialog closed with its window button reports cancel.
	 */
	private int nAction = VPMFontChooser.OPTION_CANCEL;
	
	private String title_preview = VPM1DriverLanguage.getWidgetsString("p_preview");
	private JTextField textDisplay = null;
	
	
	public VPMFontChooser(Frame framePare)
	{
		// A null name and -1 style and size select the first family, the Normal style and the
		// first size, 8.
		this(framePare,null,-1,-1);
	}
	
	public VPMFontChooser(Frame framePare,String strFontName,int nStyle,int nSize)
	{
		super(framePare, true);
		
		setTitle(lng_DlgTitle);
		
		GridBagLayout	gridbag = new GridBagLayout();
		setLayout(gridbag);
		GridBagConstraints	c = new GridBagConstraints();
		
		//upper panel		
		JPanel panelUpper = GetUpperPanel();
		// Column 0, row 0, one cell, and weight 1 in both directions; the next two panels only
		// change the row.
		buildConstraints(c, 0,0,1,1,1,1);
		gridbag.setConstraints (panelUpper, c);
		add (panelUpper);
		

		//mid panel
		JPanel panelMid = GetMidPanel();
		buildConstraints(c, 0,1,1,1,1,1);
		gridbag.setConstraints (panelMid, c);
		add (panelMid);

		//buttons panel
		JPanel panelbuttons = GetLowerPanel();
		buildConstraints(c, 0,2,1,1,1,1);
		// Set after the first two panels were registered, and setConstraints stores a copy, so
		// only the buttons panel takes this anchor.
		c.anchor = GridBagConstraints.PAGE_END;
		gridbag.setConstraints (panelbuttons, c);
		add (panelbuttons);
		
		//add key listener to font size combo
		cbxFontSize.getEditor().getEditorComponent().addKeyListener(this);
		
		//add listener on selected font list changed
		lstFontNames.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				System.out.println(" list change !!!");

				//to avoid having no selected item in list (only caused by problem due to autoscroll of JList
				if (lstFontNames.getSelectedIndex() == -1)
					lstFontNames.setSelectedIndex(e.getFirstIndex()); 

				// Fires during the initial selections below as well, when the other pickers may
				// not be set yet; setFontDisplay skips those cases.
				setFontDisplay();
			}
		});
		
		
		//add listener on selected style list changed
		lstFontStyles.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				//to avoid having no selected item in list (only caused by problem due to autoscroll of JList
				if (lstFontStyles.getSelectedIndex() == -1)
					lstFontStyles.setSelectedIndex(e.getFirstIndex());

				setFontDisplay();			
			}});
		
		// A name missing from the list leaves no family selected, so the preview stays empty until
		// the user picks one.
		if (strFontName != null)
			lstFontNames.setSelectedValue(strFontName, true);
		else
			lstFontNames.setSelectedIndex(0);
		
		if (nStyle >= 0)
		{
			// Font.BOLD is 1 and Font.ITALIC is 2, so a style of 3 tests true for both and selects
			// index 3, Italic Bold; these indices follow the order of strStyles.
			if ((nStyle & Font.BOLD) > 0 && (nStyle & Font.ITALIC) > 0)
				lstFontStyles.setSelectedIndex(3);
			else if ((nStyle & Font.ITALIC) > 0)
				lstFontStyles.setSelectedIndex(2);
			else if ((nStyle & Font.BOLD) > 0)
				lstFontStyles.setSelectedIndex(1);
			else
				lstFontStyles.setSelectedIndex(0);
		}
		else
			lstFontStyles.setSelectedIndex(0);
		
		// Sizes are matched as text, so 12 selects the item "12".
		if (nSize > 0)
			cbxFontSize.setSelectedItem(String.valueOf(nSize));
		else
			cbxFontSize.setSelectedIndex(0);
		
		// Attached only after the initial size is set, so that setup fires no action; the explicit
		// call below draws the first preview instead.
		cbxFontSize.addActionListener(this);
		
		setFontDisplay();
			
		pack();
		// Centers on the screen, not on the parent frame.
		setLocationRelativeTo(null);
		setResizable(false);
	}

	private JPanel GetUpperPanel()
	{
		JPanel panelReturned = new JPanel();
		
		JPanel panelFontName = new JPanel();
		JPanel panelRight    = new JPanel();
		panelRight.setLayout(new BorderLayout());
		
		panelReturned.setLayout(new BorderLayout());
		panelFontName.setLayout(new BorderLayout());
		
		panelFontName.setBorder(BorderFactory.createTitledBorder(lng_BorderName));
		
		GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		
		lstFontNames = new JList(graphicsEnvironment.getAvailableFontFamilyNames());
		lstFontNames.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstFontNames.setVisibleRowCount(6); //Hard coding number of elements displayed
		
		panelFontName.add(new JScrollPane(lstFontNames), BorderLayout.SOUTH);
		panelReturned.add(panelFontName, BorderLayout.WEST);
				
		JPanel panelFontStyle = new JPanel();
		panelFontStyle.setLayout(new BorderLayout());
		panelFontStyle.setBorder(BorderFactory.createTitledBorder(lng_BorderStyle));
						
		// This order is what the constructor's style mapping and getFontStyle's switch rely on;
		// reordering it changes which Font style each entry means.
		String [] strStyles = {lng_StyleNormal, lng_StyleBold, lng_StyleItalic, lng_StyleItalicBold};	
		lstFontStyles = new JList(strStyles);			
		lstFontStyles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstFontStyles.setVisibleRowCount(3);
		panelFontStyle.add(new JScrollPane(lstFontStyles), BorderLayout.CENTER);
	
		panelReturned.add(panelFontStyle);
		
		JPanel panelFontSize = new JPanel();
		panelFontSize.setLayout(new BorderLayout());
		panelFontSize.setBorder(BorderFactory.createTitledBorder(lng_BorderSize));
		
		// Adds 65 entries, "8" to "72"; the first one added becomes the combo's initial selection.
		for (int nSize = 8; nSize <= 72; ++nSize)
			cbxFontSize.addItem(String.valueOf(nSize));
		
		cbxFontSize.setEditable(true);
		
		panelFontSize.add(cbxFontSize, BorderLayout.SOUTH);
		
		panelRight.add(panelFontStyle, BorderLayout.NORTH);
		panelRight.add(panelFontSize,  BorderLayout.SOUTH);
		
		panelReturned.add(panelRight, BorderLayout.EAST);
		
		return panelReturned;
	}

	private JPanel GetLowerPanel()
	{
		JPanel panelReturned = new JPanel();

		panelReturned.setLayout(new FlowLayout(FlowLayout.RIGHT));

		btnOk.addActionListener(this);
		panelReturned.add(btnOk);

		btnCancel.addActionListener(this);
		panelReturned.add(btnCancel);
				
		return panelReturned;
	}
	
	/**
	 * Runs on the size editor. A key is blocked with a beep if it is not a digit, if the text
	 * already holds two characters, or if it is a 0 typed into empty text, so typed sizes range
	 * from 1 to 99.
	 */
	public void keyTyped(KeyEvent e)
	{
		char caracter = e.getKeyChar();
		JTextField pTF = (JTextField)cbxFontSize.getEditor().getEditorComponent();
		
		// Ony numbers are allowed
		if(!Character.isDigit(caracter) || (pTF.getText().length() > 1) || ((pTF.getText().length() == 0) && (caracter == '0')))
		{
			Toolkit.getDefaultToolkit().beep();
			e.consume();
		}
	}
	
	/**
	 * Empty, but required by KeyListener; only keyTyped does any filtering.
	 */
	public void keyPressed(KeyEvent e)
	{

	}
	
	public void keyReleased(KeyEvent e)
	{


	}
		
	public void actionPerformed(ActionEvent e)
	{
		// Size changes only refresh the preview; every other source closes the dialog, but OK
		// with an empty size.
		if (e.getSource() == cbxFontSize)
			setFontDisplay();
		else
		{
			if (e.getSource() == btnOk)
			{
				// An empty size gives 0, which cannot be approved: the dialog stays open.
				if (getFontSize() <= 0)
				{
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				nAction = VPMFontChooser.OPTION_APPROVE;
			}
			else
				if (e.getSource() == btnCancel)
					nAction = VPMFontChooser.OPTION_CANCEL;
						
			// Cancel and any other closing source leave nAction as it was.
			setVisible(false);
			dispose();
		}	
	}
	
	/**
	 * Gives null while no family is selected.
	 */
	public String getFontName()
	{
		return (String)lstFontNames.getSelectedValue();
	}
	
	/**
	 * Gives -1 while no style is selected, which setFontDisplay treats as not ready.
	 */
	public int getFontStyle()
	{
		int nIdx = lstFontStyles.getSelectedIndex();
		switch(nIdx)
		{
			case 0: return Font.PLAIN;
			case 1: return Font.BOLD;
			case 2: return Font.ITALIC;
			case 3: return (Font.BOLD | Font.ITALIC);
			default: return -1;
		}
	}
	
	/**
	 * Reads the editor text, not the selected item, so a typed size counts before Enter is
	 * pressed; empty or non-numeric text gives 0.
	 */
	public int getFontSize()
	{
		try
		{
			return Integer.parseInt((String)cbxFontSize.getEditor().getItem());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}		
	
	public int GetAction()
	{
		return nAction;
	}	
	
	/**
	 * Runs the dialog once on a bare frame; because the dialog is modal, the prints run only after
	 * it closes, and they print even after Cancel.
	 */
	public static void main(String args [])
	{
		JFrame	frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(100,200);
		frame.setVisible(true);
				
		VPMFontChooser myFontChooser = new VPMFontChooser(frame);
		
		myFontChooser.setVisible(true);
		
		System.out.println("Name  : " + myFontChooser.getFontName());
		System.out.println("Style : " + myFontChooser.getFontStyle());
		System.out.println("Size  :" + myFontChooser.getFontSize());
	}
	
	/**
	 * The int weights widen to the double fields. Anchor, fill and insets are left alone, so they
	 * carry over between calls on the same constraints object.
	 */
	public static void buildConstraints(GridBagConstraints constraints, int nGridX, int nGridY, int nWdth, int nHght, int nW, int nH)
	{		   
		constraints.gridx      = nGridX;
		constraints.gridy      = nGridY;
        constraints.gridwidth  = nWdth;
        constraints.gridheight = nHght;
        constraints.weightx    = nW;
        constraints.weighty    = nH;
        constraints.ipadx       = 0;
        constraints.ipady       = 0;
	}
	
	private JPanel GetMidPanel()
	{
//		 mid panel
		JPanel panelMid = new JPanel();
		panelMid.setLayout(new BorderLayout());
		panelMid.setBorder(BorderFactory.createTitledBorder(title_preview));
		textDisplay = new JTextField();
		textDisplay.setEditable(false);
		textDisplay.setHorizontalAlignment(JTextField.CENTER);
		// Twice the field's normal height. The width comes from the dialog's preferred size at
		// this point, so this must run after the upper panel is added, letting the preview track
		// the pickers' width.
		double hght = 2*textDisplay.getPreferredSize().getHeight();
		double wdth = this.getPreferredSize().getWidth()-10;
		Dimension dim = new Dimension((int)wdth,(int)hght);
		textDisplay.setPreferredSize(dim);
		panelMid.add(textDisplay);
		
		return panelMid;
	}
	
	private void setFontDisplay()
	{
		final String strName	= getFontName();
		final int nStyle 		= getFontStyle();
		final int nSize 		= getFontSize();

		// Skips the redraw until all three pickers hold valid values. With "Serif", index 1 and
		// text "12", the field shows "Serif" in new Font("Serif", Font.BOLD, 12).
		if (strName == null || nStyle < 0 || nSize <= 0)
			return;

		Font myFont = new Font(strName,nStyle,nSize);				

		String strTemp = new String(strName);
		textDisplay.setText(strTemp);
		textDisplay.setFont(myFont);				

		this.repaint();		
	}
}
