package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;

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
 * <b>ErrorBoxforDocUtil  </b> Display Confirmation Dialog for Document Directory
 */


public class ErrorBoxforDocUtil extends JDialog implements ActionListener{
    
    private Frame frame;                 
    
    private CATJOvalButton bOK;    //  Ok button
    private JPanel errorPanel;        //  Error panel
    private JPanel backgroundPanel;  //  back ground panel holding the error and bottom panels
    private JPanel bottomPanel;     // This panel will have ok button
    
    public JTextArea  taDesc = new JTextArea("",10,30); //Description Field      
    private final String okLabel="OK";          // OK label
    private final String cancelLabel="Cancel";  // Cancel Label  
    
    /**
     * Constructor of ErrorBoxforDocUtil
     * @param parent Component of type Frame
     * @param message Object of type String
     * @param nodeMessage Object of type String[]
     * */
    public ErrorBoxforDocUtil(Frame parent , String message, String[] nodeMessage) {
        // build a modal dialog
        super(parent, message, true);         
        frame = parent ;
        
        /*** Define the principal panel ***/
        getContentPane().setLayout(new GridLayout(1, 1));
        backgroundPanel = new JPanel();
        backgroundPanel.setLayout(new BorderLayout());
        getContentPane().add( backgroundPanel );                      
        DefineErrorPanel(nodeMessage); 		//  Defines Error Panel	                                  
        DefineBottomPanel(); 		//   Defines Bottom Panel	                 
        // errorPanel and bottomPanel must already be built by the two calls above, or null
        // components would be added.
        backgroundPanel.add("Center", errorPanel);        
        backgroundPanel.add("South", bottomPanel);
    }
    
    /**
     * This method  Defines the Top panel
     */
    public void DefineErrorPanel(String[] nodeMessage){
   	
        errorPanel = new JPanel(); 
        errorPanel.setLayout(new GridLayout(1, 1));                 //  grid layout     
        errorPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 30));    
        
        // Each message is prefixed with a newline, so the text starts with a blank line. A null
        // array throws here.
        for(int i=0; i<nodeMessage.length; i++){
        	taDesc.append("\n");
        	taDesc.append(nodeMessage[i]);
        }
           
        //Scroll Pane including text area
        JScrollPane scrollPane = new JScrollPane(taDesc);
        errorPanel.add(scrollPane);       
    }
    
    /**
     * This method defines the bottom panel
     */   
    
    public void DefineBottomPanel() {
    	
    	bottomPanel = new JPanel();                                 // Bottom panel 
        GridBagLayout       gridbag = new GridBagLayout();
        GridBagConstraints  c = new GridBagConstraints();           // Grid constraints

       
        bottomPanel.setLayout(gridbag); 
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 30));

        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx =0.0;
        c.weighty =0.0;
        bOK = new CATJOvalButton(okLabel); // Button ok                         
        bOK.addActionListener(this);
        bOK.setOpaque(false);


        bottomPanel.add(bOK);    // Adding ok button 	
    	
    }
    
    /**
     * This method manges different event, which may occur
     * @param e Object of type ActionEvent
     */
    
    
    public void actionPerformed(ActionEvent e){
    	// Only the OK button closes the dialog. The cursor is reset for any source.
    	if (e.getSource().equals(bOK)){
    		System.out.println("Ok");
    		dispose();
    	}
    	 
    	setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); //To Default Cursor 
    	
    }
	
	/**
	 * This method dispose details panel, which is backgrounding for details
	 */
	
	public void dispose(){
		CommonSupport.hideWaitingCursor();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); //To Default Cursor 
        // The content is cleared before the superclass dispose, so the dialog cannot be shown
        // again with its old panels.
        this.getContentPane().removeAll();
        super.dispose();        
	}          
}
