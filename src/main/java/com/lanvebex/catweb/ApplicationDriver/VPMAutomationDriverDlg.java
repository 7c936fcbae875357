/*
 * Modal dialog that collects three paths: a file for l_pathV6, an XML template file and a target
 * folder. It can prefill them from the VPM1SettingRepository settings, and on Run it stores them
 * in static fields and saves them back. The constructor builds the rows, loads saved values
 * through setData, centers the dialog and blocks in setVisible(true) until Run or Cancel hides it.
 * Callers then check isApply() and read the static getters. Run is enabled only while all three
 * fields hold usable text.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.SettingMngt;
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

/****************************************************************************

  Class VPMAutomationDriverDlg

  Role:  Allows for get paths to the files and folder necessary

*****************************************************************************/

public class VPMAutomationDriverDlg extends JDialog implements ActionListener
{
	private static Trace trace = Trace.getInstance("VAutomation-Driver");


    // Buttons
    private String OK = "g";
    private String CANCEL = "h";
   
    private String b_run = VPMAutomationDriverLanguage.getWidgetsString("b_run");
    private String b_clo = VPMAutomationDriverLanguage.getWidgetsString("b_cancel");
    private String titleFile = VPMAutomationDriverLanguage.getWidgetsString("l_FileDlgTitle");
    private String titleDir = VPMAutomationDriverLanguage.getWidgetsString("l_FileDlgTitle");
    private String b_browse= VPMAutomationDriverLanguage.getWidgetsString("b_browse");
    /**
     * Label texts in row order, so index 0, 1 and 2 line up with the path and browse arrays used
     * everywhere else.
     */
    private String [] labTit ={  VPMAutomationDriverLanguage.getWidgetsString("l_pathV6"),  VPMAutomationDriverLanguage.getWidgetsString("l_pathXml"),  VPMAutomationDriverLanguage.getWidgetsString("l_target")};

    private Image  browseImage = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");
    



    private ImageButton  [] browse = null;
    private TextField [] path = null;
    private CATOvalButton runButton = null;
    
    // Properties to store data  in file VPM1SettingRepository
    private static String REPOSITORY     = "VPM1SettingRepository";
    private static String settingPrefix  = "VPM1AssToV6.";
    /**
     * Setting keys are the shared prefix plus a suffix, giving one stored entry per row.
     */
    private static String pathCmdKey = new String(settingPrefix + "path_to_cmd");
    private static String pathXmlKey = new String(settingPrefix + "path_to_xml");
    private static String pathOutKey = new String(settingPrefix + "path_to_target");
    
    /**
     * Static, so the chosen paths outlive the dialog instance and stay readable through the
     * getters after it closes.
     */
    private static String pathV6    =null;
    private static String pathXml   =null;
    private static String target    =null;
    

    
    /**
     * Becomes true only on Run; each constructor resets it, so Cancel or closing the window leaves
     * it false.
     */
    private static boolean _apply = false;
    public static boolean isApply() {return _apply;}
    public static String getPathToV6()       {return pathV6;}
    public static String getPathXmlTemplate(){return pathXml;}
    public static String getTarget()         {return target;}
    
	public VPMAutomationDriverDlg()
	{
		super(CommonSupport.getMainFrame(), VPMAutomationDriverLanguage.getWidgetsString("l_VAutomationDlgTitle"),true);
		GridBagConstraints ctrs = new GridBagConstraints();
        _apply = false;

        

        // buttons
        runButton   = new CATOvalButton(b_run,false);
        // Starts disabled; setData or a browse handler enables it once all three paths are
        // present.
        runButton.setEnabled(false);
        CATOvalButton cloButton  = new CATOvalButton(b_clo,false);
        runButton.addActionListener(this);
        runButton.setActionCommand(OK);
        cloButton.addActionListener(this);
        cloButton.setActionCommand(CANCEL);
        FlowLayout flowLayout  = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        JPanel panel = new JPanel();
        panel.setLayout(flowLayout);
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.add(runButton);
        panel.add(Box.createRigidArea(new Dimension(10,0)));
        panel.add(cloButton);

        // Main
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        JPanel paneInt = new JPanel(new GridBagLayout());
        
        Label      [] labels = new Label[3];
                      path   = new TextField[3];
                      browse = new ImageButton [3];
              
        ctrs.gridy =0;
        ctrs.anchor = GridBagConstraints.WEST;
        // Each row is label, text field, browse button. Only the text field gets fill and weight,
        // so it alone stretches when the dialog widens.
        for(int i=0;  i <3; i++){
          labels[i] =  new Label(labTit[i]);
          path[i]   =new TextField("",70);
          browse[i]= new ImageButton(browseImage,browseImage,b_browse);
          ctrs.gridx = 0;
          paneInt.add(labels[i],ctrs);
          ctrs.gridx++;
          ctrs.fill = GridBagConstraints.HORIZONTAL;
          ctrs.weightx = 1;
          paneInt.add(path[i],ctrs);
          ctrs.gridx++;
          ctrs.fill = GridBagConstraints.NONE;
          ctrs.weightx = 0;
          paneInt.add(browse[i],ctrs);
          // Read-only, so text changes only through the choosers or setData, and the enable check
          // runs on every change.
          path[i].setEditable(false);
          browse[i].addActionListener(this);
          ctrs.gridy++;
        }
       
        // One column in the content pane: fields on top, a spacer that takes all extra height,
        // then the button bar.
        ctrs.fill    = GridBagConstraints.BOTH;
        ctrs.gridx   = 0;
        ctrs.gridy   = 0;
        ctrs.weightx = 1;
        ctrs.weighty = 0;
        contentPane.add(paneInt,ctrs);
        ctrs.gridy++;
        ctrs.weightx = 0;
        ctrs.weighty = 1;
        contentPane.add(Box.createRigidArea(new Dimension(2,10)),ctrs);
        ctrs.gridy++;
        ctrs.weighty = 0;
        contentPane.add(panel,ctrs);
        
	    pack();
        // Recuperation des valeurs d'entree
    	if (SettingMngt.isSettingOK(REPOSITORY,true)) setData();
	    
	    
		// Centers using the packed size: for example, a 1920-wide screen and an 800-wide dialog
		// give x = (1920 - 800) / 2 = 560.
		Dimension screenSize = getToolkit().getScreenSize();
        Rectangle bounds     = getBounds();
        setLocation((screenSize.width - bounds.width) / 2,
                    (screenSize.height - bounds.height) / 2);
		// The dialog is modal, so this call returns only after Run or Cancel calls
		// setVisible(false).
		setVisible(true);
	}
    
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
		if (e.getSource().equals(browse[0]))
			{
				String file = chooseFile(path[0].getText());
	            boolean BAct = false;
				if (file != null) { 
					path[0].setText(file);
	                // The other fields count as filled only when longer than one character: "C"
	                // fails, "C:" passes.
	                int testLengthstr    = 1;
                    String sPath1        = path[1].getText();
                    String sPath2        = path[2].getText();
                    if ( (sPath1 != null) && (sPath1.length() > testLengthstr)
                        && (sPath2 != null) && (sPath2.length() > testLengthstr))
                        BAct = true;
	                
			   	}else{
                  // A cancelled chooser clears this row, so Run is disabled even if the other two
                  // rows are set.
                  path[0].setText("");
                }
			 	runButton.setEnabled(BAct);
			}
		else if(e.getSource().equals(browse[1]))
			{
				String file = chooseFile(path[1].getText());
   	            boolean BAct = false;
				if (file != null) {
					path[1].setText(file);
                    int testLengthstr    = 1;
                    String sPath0        = path[0].getText();
                    String sPath2        = path[2].getText();
                    if ( (sPath0 != null) && (sPath0.length() > testLengthstr)
                        && (sPath2 != null) && (sPath2.length() > testLengthstr))
                        BAct = true;

			   	}else{
                  path[1].setText("");
                }
			 	runButton.setEnabled(BAct);

			}
		else if(e.getSource().equals(browse[2]))
			{
				// The target row uses the folder chooser, whose result ends with a backslash.
				String file = chooseFolder(path[2].getText());
                boolean BAct = false;
				if (file != null) { 
					path[2].setText(file);
	                int testLengthstr=1;
                    String sPath0 = path[0].getText();
                    String sPath1 = path[1].getText();
                    if ( (sPath0 != null) && (sPath0.length() > testLengthstr)
                        && (sPath1 != null) && (sPath1.length() > testLengthstr))
                        BAct = true;

			   	}else{
                  path[2].setText("");
                }
			 	runButton.setEnabled(BAct);

			}
        else if (e.getActionCommand().equals(CANCEL))
        {
            setVisible(false);
        }
        else if (e.getActionCommand().equals(OK))
        {
            // Captures the fields before hiding, so the getters return what was shown when Run was
            // pressed.
            pathV6  = path[0].getText();
            pathXml = path[1].getText();
            target  = path[2].getText();
            _apply  = true;
            // Saving depends on a separate SettingMngt check; the chosen paths stay usable for
            // this run even when nothing is saved.
            if (SettingMngt.isSettingOK(REPOSITORY,false))
                saveData();
            setVisible(false);
        }
    }

    /**
     * Returns the absolute path of an existing chosen directory with "\\" appended, for example
     * D:\out becomes D:\out\. Returns null on cancel or when the selection does not exist.
     */
    private String chooseFolder(String  value)
    {
        String        ret_val = null;

        JFileChooser  chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Drops the all-files filter so the list shows directories only.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setDialogTitle(titleDir);

            // A previous value longer than one character that exists becomes the starting
            // directory; otherwise the chooser's default applies.
            if ((value!=null)&&(value.length()>1)){
                File   fV = new File(value);
                if (fV!= null && fV.exists()) chooser.setCurrentDirectory(fV);
            }
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File f = chooser.getSelectedFile();
            if (f.exists())
            {
                ret_val = f.getAbsolutePath()+"\\";
            }
        }

        return ret_val;
    }

    /**
     * Same contract as chooseFolder but for files: it preselects the previous file if it exists
     * and returns the absolute path without a trailing separator, or null.
     */
    private String chooseFile(String  value)
    {
        String        ret_val = null;
        
        JFileChooser  chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle(titleFile);

            if ((value!=null)&&(value.length()>1)){
                File   fV = new File(value);
                if (fV!= null && fV.exists()) chooser.setSelectedFile(fV);
            }
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File f = chooser.getSelectedFile();
            if (f.exists())
            {
                ret_val = f.getAbsolutePath();
            }
        }
        return ret_val;
    }
        
/**
 * Reads each key and keeps a value only if the read succeeded and the path exists on disk;
 * anything else becomes null. This also overwrites any static values left by an earlier dialog.
 * Run is enabled only when all three survive.
 */
private void setData()
    {
        boolean BAct = true;
        // Recuperation des valeurs d'entree
        SettingMngt sm           = SettingMngt.readString(pathCmdKey);
        if (sm.read_succeded){
          pathV6 = sm.string_value;   
          if (!(new File(pathV6)).exists()) pathV6 = null;}
        else pathV6 = null;
        
        sm = SettingMngt.readString(pathXmlKey);
        if (sm.read_succeded){
          pathXml = sm.string_value;
          if (!(new File(pathXml)).exists()) pathXml = null;}
        else pathXml = null;
        
        sm = SettingMngt.readString(pathOutKey);
        if (sm.read_succeded) 
        {
           target = sm.string_value; 
          if (!(new File(target)).exists()) target = null;}
        else target = null;
 
        // A null value leaves its field empty and keeps Run disabled.
        if (pathV6 == null) BAct = false;
        else path[0].setText(pathV6);
        if (pathXml == null) BAct = false;
        else path[1].setText(pathXml);
        if (target == null) BAct = false;
        else path[2].setText(target);
        
        runButton.setEnabled(BAct);
    }

    /**
     * Re-reads the fields and writes each non-null value under its key, then commits once at the
     * end.
     */
    private void saveData()
    {   
        pathV6  = path[0].getText();
        pathXml = path[1].getText();
        target  = path[2].getText();

        if (pathV6 != null)
         SettingMngt.writeString(pathCmdKey, pathV6, false);
        if (pathXml != null)
            SettingMngt.writeString(pathXmlKey, pathXml, false);
         if (target != null)
            SettingMngt.writeString(pathOutKey, target, false);
 		SettingMngt.commitSettings();
    }

   
}
