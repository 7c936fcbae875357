/*
 * Shows a modal dialog that asks the user for an export directory and keeps the chosen path. The
 * constructor lays out a read-only path field, a browse button and OK/Cancel buttons. Browsing
 * opens a directory-only chooser through chooseFolder, puts the result in the field and enables OK
 * only when a directory came back. OK stores the field text in the static dirExport and sets the
 * static _apply flag; Cancel just hides the dialog. Callers call isApply, which blocks until the
 * dialog closes, and then read getExportDir.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * This modal dialog choose export directory
 */
public class SmgExportDlg
  extends JDialog implements ActionListener
{
  private static Trace trace = Trace.getInstance("SMG-Driver");
  //
  // variables
  //
  static final private String OK = "g";
   static final private String CANCEL = "h";   
 

  // labels and button labels
  private String labTit = VPM1SeemageDriverLanguage.getWidgetsString("l_prj");
  private String b_run = VPM1SeemageDriverLanguage.getWidgetsString("b_ok");
  private String b_clo = VPM1SeemageDriverLanguage.getWidgetsString("b_cancel");
  private String titleDir = VPM1SeemageDriverLanguage.getWidgetsString("l_DirDlgTitle");
 
  private String b_browse = VPM1SeemageDriverLanguage.getWidgetsString("b_browse"); 
  private  Image browseImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");

  private CATOvalButton runButton = null;
  private ImageButton browse = null;
  private TextField path = null;
  /**
   * Static, so it is shared by every instance; only OK sets it to true, and the constructor resets
   * it.
   */
  private static boolean _apply = false;
  
  public boolean isApply() {
    // The dialog is modal, so this call blocks until OK or Cancel hides it, and the flag read next
    // is the user's answer.
    setVisible(true);
     return _apply;
  }
  
  /**
   * Static and never reset by the constructor, so after a Cancel it still holds the directory from
   * an earlier OK.
   */
  private static String dirExport= null;
  
  /**
   * Constructor
   *
   */
  public SmgExportDlg()
  {
    super(com.lanvebex.catweb.base.util.CommonSupport.getMainFrame(), VPM1SeemageDriverLanguage.getWidgetsString("l_export3DVIADlgTitle"), true);

    
	GridBagConstraints gbc = new GridBagConstraints();
	// Needed because the flag is static and would otherwise keep a true from an earlier dialog.
	_apply = false;
    // Configure the buttons
     runButton = new CATOvalButton(b_run, false);
	// OK stays disabled until browsing returns a directory, so OK can never store an empty path.
	runButton.setEnabled(false);
    CATOvalButton closeButton = new CATOvalButton(b_clo, false);
    runButton.addActionListener(this);
    // actionPerformed tells OK from Cancel by these commands; the browse button is matched by its
    // source instead.
    runButton.setActionCommand(OK);
    closeButton.addActionListener(this);
    closeButton.setActionCommand(CANCEL);

    // Tile Buttons into JPanel Okay Cancel
    FlowLayout fl = new FlowLayout();
    fl.setAlignment(FlowLayout.RIGHT);
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setLayout(fl);
    buttonsPanel.setBorder(BorderFactory.createEtchedBorder());
    buttonsPanel.add(runButton);
    buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonsPanel.add(closeButton);

	  // add elements to main panel
	  Container cp = getContentPane();	  
    cp.setLayout(new GridBagLayout());	  	 
        
    JPanel topPnl = new JPanel(new GridBagLayout());
    Label titleLab = new Label(labTit);    
    path = new TextField("",70);
    browse = new ImageButton(browseImage, browseImage, b_browse);	
    	    
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0; gbc.gridy = 0;    
    topPnl.add(titleLab, gbc);
    gbc.gridx++;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;    
    topPnl.add(path, gbc);
    gbc.gridx++;    
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx  = 0;
    topPnl.add(browse, gbc);
    // Read-only, so the browse button is the only way to fill the field.
    path.setEditable(false);
   
     
    browse.addActionListener(this);	
   
    gbc.fill = GridBagConstraints.BOTH;
    // The same constraints are reused; gridx is back at 0 because filling the top panel left it at
    // 2.
    gbc.gridx = 0; 
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;  
    cp.add(topPnl, gbc);

	gbc.gridy++;
    gbc.weightx = 0;
    // The spacer row takes any extra height, so the path row and the buttons keep their natural
    // size.
    gbc.weighty = 1;
	cp.add(Box.createRigidArea(new Dimension(2, 10)), gbc);
	
	gbc.gridy++;
	gbc.weighty = 0;
	cp.add(buttonsPanel,gbc);		
	
	// Packing first gives the dialog its final size, which the centering below needs.
	pack();
	
	  // calc location
		Dimension screenSize = this.getToolkit().getScreenSize();
		Rectangle frameBounds = this.getBounds();
		// Centers the dialog; for example, a 1920x1080 screen and a 600x150 dialog give location
		// (660, 465).
		this.setLocation( (screenSize.width - frameBounds.width) / 2, (screenSize.height - frameBounds.height) / 2 );
    
  }

  public String getExportDir() {
	   return dirExport;
	  }
  /**
   * Handles the browse, OK and cancel actions
   */
  public void actionPerformed(ActionEvent e)
  {
      Object src = e.getSource();
      if (e.getSource().equals(browse)) {
      	//open folder browser
      	boolean enabled = false;
      	String dir = chooseFolder(path.getText());
    	// A cancelled chooser returns null, which clears the field and disables OK again.
    	if ((dir != null) && (dir.length() > 1)) {
    		path.setText(dir);
    		if(dir.length() > 1 ) enabled = true;
    	} else {
    		path.setText("");
    	}
    	runButton.setEnabled(enabled);
    } else if (e.getActionCommand().equals(CANCEL)) {
      setVisible(false);
    }
    else if (e.getActionCommand().equals(OK)) {
      _apply = true;
	  // The stored path ends with a separator because chooseFolder appends one.
	  dirExport = path.getText();
	  setVisible(false);
    }
  }
//open a folder browser dialog
	public String chooseFolder(String defaultPath) {
		String path = null;
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setDialogTitle(titleDir);
		// The current field text is used as the start folder only when it names an existing file.
		if ((defaultPath != null) && (defaultPath.length() > 1)) {
			File file = new File(defaultPath);
			if (file.exists()) {
				fc.setCurrentDirectory(file);
			}
		}
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			// A selection that does not exist leaves the result null, just like a cancel.
			if (file.exists()) {
				// selected directory with a trailing separator
				path = file.getAbsolutePath()+File.separator;
			}
		}
		return path;
	}
  
}
