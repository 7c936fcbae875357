package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Cursor;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal circulating progress animation dialog
 */
public class ProgressDialog 
{
	/** Dialog window */
	private JDialog dlgProgress;
	/** Label holding the text */
	private JLabel lblProgressMessage;
	/** An animation control */
	private ProgressAnimation oProgressAnimation;
	
	public ProgressDialog(String strProgressTitle, String strProgressMessage)
	{
		// Initialize dialog and it's control
		dlgProgress = new JDialog ( CommonSupport.getMainFrame(), true );
		oProgressAnimation = new ProgressAnimation ();
		lblProgressMessage = new JLabel ();
		
		// Setup the dialog
		dlgProgress.setTitle(strProgressTitle);
		// The user cannot close the dialog; only Hide() ends it.
		dlgProgress.setDefaultCloseOperation ( WindowConstants.DO_NOTHING_ON_CLOSE );
		dlgProgress.setLayout ( new FlowLayout () );
		
		// Add animation and message label to the dialog content pane
		dlgProgress.add(oProgressAnimation);
		dlgProgress.add(lblProgressMessage);

		// The dialog is not resizable
		dlgProgress.setResizable(false);
		
		// Preset the text
		setMessage(strProgressMessage);
		
		// Update the cursor
		dlgProgress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	
	public void Show()
	{
		// Show the dialog window
		SwingUtilities.invokeLater(
				new Runnable (){
					public void run() {
						dlgProgress.pack();
						dlgProgress.setLocationRelativeTo(CommonSupport.getMainFrame());
						dlgProgress.setVisible(true);
					}				
			}
		);
	}
	
	public void Hide()
	{
			SwingUtilities.invokeLater(
					new Runnable (){
						public void run() {
							dlgProgress.setVisible(false);;
						}				
				}
		);
	}
	
	public void setTitle(String value)
	{
		dlgProgress.setTitle(value);
	}
		
	public void setMessage(String value)
	{
		// The "<html>" prefix makes JLabel render the text as HTML, so newlines become line breaks
		// and tabs become four spaces. Any markup in the value is interpreted as HTML. A null
		// value throws NullPointerException.
		String strValidText = "<html>" + value.replace ( "\n", "<br>" );
		strValidText = strValidText.replace ( "\t", "&nbsp;&nbsp;&nbsp;&nbsp;" );
		lblProgressMessage.setText(strValidText);
	}

}
