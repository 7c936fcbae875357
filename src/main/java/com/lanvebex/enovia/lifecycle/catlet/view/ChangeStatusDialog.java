/*
 * Builds and immediately shows a dialog in which the user confirms a lifecycle status change. The
 * constructor assembles a top panel from DefineTopPanel and a button strip from DefineBottomPanel,
 * then packs, centers and displays the window. The top panel shows either a combo box of
 * transitions or, when only one is given, a fixed label, plus an optional comment area. The caller
 * reads the choice through getTransition and the comment through getDescription, and wires the OK
 * and Cancel buttons itself through the public fields.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.awt.CATJTextArea;
import com.lanvebex.catweb.base.awt.JBitmapPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

public class ChangeStatusDialog extends JDialog {
	
	/**
	 * Created in DefineBottomPanel with no listeners attached here, so whatever happens on OK or
	 * Cancel is wired by the code that owns the dialog.
	 */
	public JButton transitButton;
	public JButton cancelButton;
	/**
	 * Created only when the comment area is enabled, so it stays null otherwise.
	 */
	private CATJTextArea description;
	/**
	 * transitionCombo is set only when more than one transition is offered, and singleTransition
	 * only otherwise; getTransition relies on exactly one of them being set.
	 */
	private JComboBox transitionCombo;
	private JLabel singleTransition;
	private JPanel centerPanel;
	private JPanel backgroundPanel;
	
	private static final String msg_proceed			   = EnoviaLanguage.LifecycleRB.getString("msg_proceed");
	private static final String str_comment              = EnoviaLanguage.LifecycleRB.getString("str_comment") ;
	private static final String str_ok                   = EnoviaLanguage.LifecycleRB.getString("str_OK");
	private static final String str_cancel               = EnoviaLanguage.LifecycleRB.getString("str_cancel");
	private static final String msg_single_transition   = EnoviaLanguage.LifecycleRB.getString("msg_single_transition");

	
	private Trace trace = Trace.getInstance("LifecycleCommand");
	private String clientID   = CommonSupport.getClientId();
	private String	serverHost = CommonSupport.getServerHost();
	
    
    //---------------------------- CONSTRUCTOR ----------------------------
    
    public ChangeStatusDialog(Frame parent, String title, String message,
    								String[] transitions, boolean enableComment) {
		
		super(parent, title);
		
		getContentPane().setLayout(new GridLayout(1,1));
		
		backgroundPanel = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());
		
		getContentPane().add(backgroundPanel);

		JPanel topPanel = DefineTopPanel(message, transitions, enableComment);
		JBitmapPanel bottomPanel = DefineBottomPanel();
				
		backgroundPanel.add(BorderLayout.CENTER, topPanel);
		backgroundPanel.add(BorderLayout.SOUTH, bottomPanel);
		// pack must run before the size is read, since the centering below uses the size computed
		// from the panels' preferred sizes.
		this.pack();
	    Dimension screendSize = Toolkit.getDefaultToolkit().getScreenSize();
	    // getSize returns a copy, so the clamping below changes only the values used for
	    // centering, not the dialog's real size. For example, a 400x300 dialog on a 1920x1080
	    // screen is placed at (760, 390), while a 2000-wide dialog is treated as 1920 wide and
	    // placed at x = 0.
	    Dimension frameSize = getSize();
	    if (frameSize.height > screendSize.height) {
	      frameSize.height = screendSize.height;
	    }
	    if (frameSize.width > screendSize.width) {
	      frameSize.width = screendSize.width;
	    }
	    setLocation((screendSize.width / 2) - (frameSize.width / 2), (screendSize.height / 2) - (frameSize.height / 2));
	    // Shown from the constructor, so the dialog appears as soon as it is built; the
	    // JDialog(Frame, String) constructor makes it modeless, so control returns to the caller
	    // at once.
	    setVisible(true);
    }
    
    //---------------------------- DEFINE ----------------------------
	
	/**
      * called in the constructor
      * defines the top panel displayed in the dialog (containing an optional
      * comment area and the transition choice)
      *
      * @return JPanel : the initialized panel
      *
      */
    
   public JPanel DefineTopPanel(String msg, String[] transitions, boolean commentDisplay){
	   
   	    Insets topLeftPanelInsets = new java.awt.Insets(6,8,6,2);
		Insets otherComponentInsets = new java.awt.Insets(6,8,6,8);
		
		// to hold all the components
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		JLabel msgLabel = new JLabel(msg);
		
		LifecycleCATlet.makeComponent(panel,msgLabel,0,1,1,1,0.0,
				  0.0,topLeftPanelInsets);

		// The comment label and scrollable text area are added only on request; without them
		// description stays null.
		if(commentDisplay){
			// for the comment label
		    JLabel commentLabel = new JLabel(new StringBuffer().append(str_comment).append(":").toString());
			description = new CATJTextArea(4,10);
			JScrollPane descriptionScroll = new JScrollPane(description);
			descriptionScroll.setViewportBorder(BorderFactory.createLineBorder(getBackground().brighter()));
			
			LifecycleCATlet.makeComponent(panel,commentLabel,0,3,1,1,0.0,
					  0.0,topLeftPanelInsets);
			LifecycleCATlet.makeComponent(panel,descriptionScroll,0,4,2,1,1.0,
					  1.0,otherComponentInsets);
		}
		// the combo status
		if(transitions.length > 1){
		    transitionCombo = new JComboBox(transitions);
			LifecycleCATlet
					.makeComponent(panel, transitionCombo, 0, 2, 2, 1, 0.0,
							0.0, otherComponentInsets);
		} else { // msg_single_transition
		     // With a single transition the caller's message text is replaced by the fixed
		     // single-transition text, and the transition is shown read-only in a raised etched
		     // box.
		     msgLabel.setText(msg_single_transition);
			 JPanel transPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			 transPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			 // An empty transitions array fails here, since index 0 does not exist.
			 singleTransition = new JLabel(transitions[0]);
			 transPanel.add(singleTransition);
			 LifecycleCATlet
						.makeComponent(panel, transPanel, 0, 2, 2, 1, 0.0, 0.0,
								otherComponentInsets);
		}
		
        LifecycleCATlet.makeComponent(panel, new JLabel(msg_proceed), 0, 5, 1,1, 0.0,0.0 , topLeftPanelInsets);
        
		return panel;
	}
	
	/**
      * called in the constructor
      * defines the bottom panel displayed in the dialog (containing the OK and
      * cancel buttons)
      *
      * @return JBitmapPanel : the initialized panel
      *
      */

	public JBitmapPanel DefineBottomPanel() {

		Image pBGImage = ImageLoader
				.loadImagefromClassRoot("Resources/DialogBackground.jpg");
		// The background image is waited for before it is handed to the bitmap panel.
		ImageLoader.waitForImage(pBGImage);

		JBitmapPanel panel = new JBitmapPanel(pBGImage);
		panel.setScale(true);
		panel.setBorder(new EtchedBorder());
		this.transitButton = new JButton(str_ok);
		this.cancelButton = new JButton(str_cancel);

		transitButton.setOpaque(true);
		cancelButton.setOpaque(true);
		panel.add(transitButton);
		panel.add(cancelButton);

		// Making OK the root pane's default button lets Enter in the dialog trigger it.
		getRootPane().setDefaultButton(transitButton);

		return panel;
	}
	
	//---------------------------- GETTER ----------------------------
	
	/**
     * getDescription
     *
     * @return String : the description of the status
     *
     */
   
    public String getDescription(){
    	
    	// Reads the comment text at call time; this is meaningful only when the dialog was built
    	// with the comment area enabled.
    	return description.getText();
    	
    }
    
    /**
     * getTransition
     *
     * @return String : the name of the selected transition
     *
     */
    
    public String getTransition(){
    	// Returns the combo's current selection when there was a choice, otherwise the text of the
    	// label built for the only transition.
    	if(this.transitionCombo != null)
			return (String)this.transitionCombo.getSelectedItem();
		// only one transition
		return this.singleTransition.getText();
    }
	
}
