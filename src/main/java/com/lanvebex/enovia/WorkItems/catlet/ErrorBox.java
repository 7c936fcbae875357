package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Error Window that holds the server side messages. Retracers, Connection Context
 * error messages.
 * 
 * @memo        This class extends JDialog
 * 
 * @see JDialog
 */



public class ErrorBox extends JDialog implements ActionListener {
  
    private Frame frame;        
    private CATJOvalButton bOK; 
    public JTextArea taDesc = new JTextArea("",10,30);		
    /**
     * String representation of the OK label.
     */
    private final String str_OK = EnoviaLanguage.WorkItemsRB.getString("Ok");
    /**
     * String representation of the Cancel label.
     */
    private final String str_cancel = EnoviaLanguage.WorkItemsRB.getString("Cancel");
   
    /* The error panel */
    private JPanel errorPanel;      
    /* The windows background panel */
    private JPanel backgroundPanel;    
    /* The bottom panel */
    private JPanel bottomPanel;  
    
	/**
	 * Constructs a modal Dialog with the message in details.
	 * 
	 * @param frame The parent frame
	 * @param title String used in the title bar.
	 * @param message The messages to be displayed, in String array.
	 */
    public ErrorBox(Frame frame, String title , String[] message) {
	// Passing true makes the dialog modal, so setVisible blocks the caller until the dialog is
	// disposed.
	super(frame,title,true);
	this.frame = frame;
	
	// A single 1x1 grid cell makes the background panel fill the whole dialog as it is resized.
	this.getContentPane().setLayout(new GridLayout(1,1));
	backgroundPanel = new JPanel();
	backgroundPanel.setLayout(new BorderLayout());
	this.getContentPane().add(backgroundPanel);
	// Both panels must be built before they are added below, otherwise null would be added to the
	// layout.
	DefineErrorPanel(message);
	DefineBottomPanel();
	backgroundPanel.add("Center", errorPanel);
	backgroundPanel.add("South", bottomPanel);
	
    }
    /**
     * Set up the error panel holding the messages in a scrollable text area.
     * 
     * @param message The messages to be displayed, in String array.
     */
    public void DefineErrorPanel(String[] message){
        errorPanel = new JPanel();
        errorPanel.setLayout(new GridLayout(1,1));
        errorPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 30)); 
        
        // Each message is preceded by a newline, so the text starts with an empty line and a null
        // or empty array leaves the area empty; a null array throws NullPointerException.
        for(int i = 0; i < message.length; i++) {
            taDesc.append("\n");
            taDesc.append(message[i]);
        }
        JScrollPane scrollPane = new JScrollPane(taDesc);
        errorPanel.add(scrollPane);
        
    }

    /**
     * Set up the bottom panel holding the OK button.
     */
    public void DefineBottomPanel(){
        bottomPanel = new JPanel();
    	GridBagLayout gbLayout = new GridBagLayout();
    	GridBagConstraints gbConstraints = new GridBagConstraints();
    	
    	bottomPanel.setLayout(gbLayout);
    	bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 30)); 

    	gbConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gbConstraints.weightx = 0;					
    	gbConstraints.weighty = 0;					
    	// The button is added without the prepared constraints, so the fill and weight settings
    	// above have no effect on it.
    	bOK = new CATJOvalButton(str_OK);
    	bOK.addActionListener(this);	
    	bOK.setOpaque(false);
        bottomPanel.add(bOK);
	
	
    }

    /**
     * Handle events for the ErrorBox.
     * 
     * @param e The event to be handled as ActionEvent. 
     */
    public void actionPerformed(ActionEvent e) {
    	if (e.getSource().equals(bOK)) {
    	    System.out.println("Ok");
    	    dispose();
    	}
        // The cursor is reset for any event source, not only the OK button.
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }
    /**
     * Dispose the ErrorBox.
     */
    public void dispose() {
    	// The waiting cursor is cleared here so that closing the dialog by any path, not only the
    	// OK button, restores the normal cursor.
    	CommonSupport.hideWaitingCursor();
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Children are removed before the native resources are released by super.dispose().
        getContentPane().removeAll();
        super.dispose();
    }
   
}
