/*
 * Runs a single non-modal dialog where the user collects documents and models from the clipboard
 * or from a saved file into a table, picks rows, and sends those rows to be updated now
 * (synchronously) or handed to a batch service for now or later. Each button press reaches
 * actionPerformed with a short command string; item events from the filter and batch dialogs only
 * update modeFilter, the representation checkboxes and the time field, which actionPerformed reads
 * later. The inner MyTableModel holds the row data and a parallel list of ids, and forwards rows
 * to UpdateRepRcvMsg. Button enablement follows two states: whether the table has rows, and
 * whether any row is selected.
 */
package com.lanvebex.updateRepresentations;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.DateTimeComponent;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.InstanceXCAD;
import com.lanvebex.catweb.cdmaBOM.utils.UpdateRepRcvMsg;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class UpdateRepresentations extends JDialog implements
        java.awt.event.ActionListener, java.awt.event.ItemListener
{
	//Class services object
	private static Trace trace = Trace.getInstance("UpdateRepresentations");
	
	//Access and representation flags, then action commands
	private String accessForbidden = "X";
	/**
	 * accessForbidden is the column 0 value that marks a row the user may not update, and findRep
	 * is the representation-cell value that the representation filter treats as not matching. Both
	 * are compared with compareTo, so the match is case-sensitive.
	 */
	private String findRep = "x";
	/**
	 * Each action command is a distinct short string that a button is given in buildUI,
	 * createFilterDlg or createBatchDlg, and that actionPerformed matches with equals.
	 */
	private String PASTE = "a";
	private String REMOVE = "b";
	private String CLEAR = "c";
	private String OPEN = "d";
	private String SAVE = "e";
	private String CHECK = "f";
	private String SELECT = "g";
	private String SYNC = "h";
	private String ASYN = "i";
	private String CLOSE = "j";
	/**
	 * Commands for the filter dialog (1a/1b) and the batch dialog (2a/2b); the 2c/2d values are
	 * not given to any component here.
	 */
	private String APPLT_FLT = "1a";
	private String CLOSE_FLT = "1b";
	private String APPLT_BATCH = "2a";
	private String CLOSE_BATCH = "2b";
	private String NOW_BATCH = "2c";
	private String LTR_BATCH = "2d";
	
    // Widget texts
    private String b_add = VPM1UpdateRepLanguage.getWidgetsString("b_addUpd");
    private String b_remove = VPM1UpdateRepLanguage.getWidgetsString("b_remUpd");
    private String b_clear = VPM1UpdateRepLanguage.getWidgetsString("b_clearUpd");
    private String b_open = VPM1UpdateRepLanguage.getWidgetsString("b_openUpd");
    private String b_save = VPM1UpdateRepLanguage.getWidgetsString("b_saveUpd");
    private String b_check = VPM1UpdateRepLanguage.getWidgetsString("b_chkUpd");
    private String b_sel = VPM1UpdateRepLanguage.getWidgetsString("b_selUpd");
    private String b_sync = VPM1UpdateRepLanguage.getWidgetsString("b_syncUpd");
    private String b_asyn = VPM1UpdateRepLanguage.getWidgetsString("b_asynUpd");
    private String b_close = VPM1UpdateRepLanguage.getWidgetsString("b_closUpd");

    private String l_col2 = VPM1UpdateRepLanguage.getWidgetsString("l_col2Upd");

    private String l_openDlg = VPM1UpdateRepLanguage.getWidgetsString("l_opensaveDlgTitle");

    private String l_filterDlg = VPM1UpdateRepLanguage.getWidgetsString("l_filterDlgTitle");
    private String c_allFlt = VPM1UpdateRepLanguage.getWidgetsString("c_allFlt");
    private String c_fbdFlt = VPM1UpdateRepLanguage.getWidgetsString("c_fbdFlt");
    private String c_repFlt = VPM1UpdateRepLanguage.getWidgetsString("c_repFlt");
    private String b_apFlt = VPM1UpdateRepLanguage.getWidgetsString("b_goFlt");
    private String b_clFlt = VPM1UpdateRepLanguage.getWidgetsString("b_closFlt");

    private String l_batchDlg = VPM1UpdateRepLanguage.getWidgetsString("l_batchDlgTitle");
    private String c_nowBtch = VPM1UpdateRepLanguage.getWidgetsString("c_nowBatch");
    private String c_laterBtch = VPM1UpdateRepLanguage.getWidgetsString("c_laterBatch");
    private String b_okBtch = VPM1UpdateRepLanguage.getWidgetsString("b_okBatch");
    private String b_cloBtch = VPM1UpdateRepLanguage.getWidgetsString("b_cancelBatch");

    // Reponses Yes  / No
    private String b_yes=VPM1UpdateRepLanguage.getWidgetsString("b_yes");
    private String b_no=VPM1UpdateRepLanguage.getWidgetsString("b_no");
    
	//Representations names list for properties
	static String[] lstRep = UpdateRepRcvMsg.getRepresentations();

	
	//Message dialog action commands
	private String APPLT_MSG = "3a";
	private String CLOSE_MSG = "3b";
	
	//Singleton pattern
	private static UpdateRepresentations instance;
    
	//Unique instance for filter dialog
	private static JDialog selectDlg = null;
	//Unique instance for batch dialog
	private static JDialog batchDlg = null;

	//Components
	private int colRepWidth = 15;
	/**
	 * Set by itemStateChanged and read only when the filter is applied, so changing a radio button
	 * selects nothing until the apply button is pressed.
	 */
	private int modeFilter = 0; // 0 All, 1 select forbidden, 2 selec representation
	private JTable table = null;
 	private FileDialog fc= null;
	/**
	 * Indexes are fixed by buildUI: 0 add, 1 remove, 2 clear, 3 open, 4 save, 5 check, 6 select;
	 * definedState and definedStateOnSel rely on these positions.
	 */
	private Button func[] = new Button[7];
 	private CATOvalButton synButton = null;
 	private CATOvalButton asyButton = null;
 	private DateTimeComponent time = null;
 	private Checkbox filter[] = null;
 	private Checkbox chkRep[] = null;
 	private Checkbox batch[] = null;
 	
	/**
	 * 
	 * getInstance method 
	 * Used to create an unique instance of this class.
	 * @return UpdateRepresentations
	 */
	public static UpdateRepresentations getInstance()
	{
		// Lazy creation; the constructor builds the whole UI, so the first call needs the main
		// frame to be available and on screen.
		if(instance == null)
			instance=new UpdateRepresentations();
			return instance;
	}
	
	/**
	 * 
	 * UpdateRepresentations Constructor 
	 * This constructor initiates the main dialogue and the GUI.
	 */
	private UpdateRepresentations()
	{
        // Non-modal (false), so the user can keep working in the main frame and copy more objects
        // while the dialog is open.
        super(CommonSupport.getMainFrame()
                ,VPM1UpdateRepLanguage.getWidgetsString("l_updateRepDlgTitle"),
                false);
        buildUI();
        //set size and location
        int narrowDlg = 650;
        // The width grows with the number of representation columns, e.g. 4 representations give
        // 650 + 4*15 = 710 pixels.
        if (lstRep != null)
            narrowDlg += (lstRep.length * colRepWidth);
        
        this.setSize(new Dimension(narrowDlg,350));
        Point locationOnScreen = CommonSupport.getMainFrame().getLocationOnScreen();
        this.setLocation(locationOnScreen.x+5, locationOnScreen.y + 25);

	}

	
	/**
	 * 
	 * itemStateChanged 
	 * Called when item are selected.
	 */
    public void itemStateChanged(ItemEvent e) {
        // find stops a filter event from also being tested against the batch checkboxes; the two
        // arrays belong to different dialogs and either may still be null.
        Object source = e.getSource();
        boolean find = false;
        if (filter != null) {
            if (source == filter[0]) {
            	//Select All
                find = true;
                // Leaving representation mode greys out the per-representation checkboxes, since
                // only mode 2 reads them.
                if (modeFilter == 2) {
                    for (int i = 0; i < lstRep.length; i++)
                        {chkRep[i].setEnabled(false);}
                }
                modeFilter = 0;
            	
            }else if (source == filter[1]) {
            	//Select selection forbidden
                find = true;
                if (modeFilter == 2) {
                    for (int i = 0; i < lstRep.length; i++)
                        {chkRep[i].setEnabled(false);}
                }
                modeFilter = 1;
                
            }else if (source == filter[2]) {
            	//Select representation
                find = true;
                // Only mode 2 lets the user pick which representation columns the filter inspects.
                for (int i = 0; i < lstRep.length; i++)
                    {chkRep[i].setEnabled(true);}
                modeFilter = 2;
            }
        }
           
        // Batch "now" clears and locks the time field, and "later" unlocks it; APPLT_BATCH then
        // requires a non-blank time only when "later" is chosen.
        if (!find && batch != null) {
            if (source == batch[0]) {
            	time.setEnabled(false);
            	time.setDate("");
	            find = true;	
            }else if (source == batch[1]) {
            	time.setEnabled(true);
	            find = true;	
            }
           }
    	
    }
    
	/**
	 * 
	 * actionPerformed 
	 * Called when button are pushed.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e){
        // The asynchronous path first refuses any selection that contains a forbidden row, then
        // shows the modal batch dialog; the dialog is built again whenever CLOSE_BATCH or a
        // confirmed send has set batchDlg back to null.
        if (e.getActionCommand().equals(ASYN)){
        	//Update representations asynchronously
        	if (!CheckAuthoSelectCount()){
        		WindowMsg(1,"msgAuthorized");
        	} else {
               	//Batch Dialog
	          	if (batchDlg == null) {
	                // createBatchDlg replaces the batch and time fields, so those fields always
	                // refer to the controls of the dialog currently shown.
	                JPanel panel = createBatchDlg();
	                batchDlg =
	                        new JDialog(this, l_batchDlg, true);
	                batchDlg.setContentPane(panel);
	                batchDlg.setLocationRelativeTo( instance );
	                batchDlg.pack();
	            }
	    	    batchDlg.setVisible(true);
        	}

        } else if (e.getActionCommand().equals(CLOSE_BATCH)){
        	//Close batch dialog
            batchDlg.setVisible(false);
            // Dropping the reference means the next asynchronous request gets a fresh dialog reset
            // to "now" with an empty time.
            batchDlg = null;
            
        }else if (e.getActionCommand().equals(APPLT_BATCH)) {
        	//Message dialog validation batch asynchronized to send
            String timeStr = "";
            int errCode = 0;
            
            // When "later" is chosen with a blank time, errCode becomes non-zero and nothing is
            // sent, and the batch dialog stays open for correction.
            if (batch[1].getState()){
            	timeStr = time.toString();
            	if (timeStr.trim().length() == 0){
            		errCode = 12321; 
            	}
            }
            
            // Asks for confirmation with the selected row count; e.g. 3 selected rows give args
            // {"3"} formatted into the msgSelectedY message.
            if (errCode == 0){

            	TableModel model = table.getModel();
	            int nbLine = table.getSelectedRowCount();
	        	Object [] args={new String(String.valueOf(nbLine))};
	
		        String l_ConfirmDlgTitle=VPM1UpdateRepLanguage.getMessagesString("l_ConfirmDlgTitle");
	    		String msgSelected=VPM1UpdateRepLanguage.getMessagesString("msgSelectedY");
		   		String Selectedxwith= new String(MessageFormat.format(msgSelected, args));
		   		
		   		if(new com.lanvebex.vpm1.gui.VPMMessageManager(CommonSupport.getMainFrame(),l_ConfirmDlgTitle,Selectedxwith, 0
			                                                        ,true,b_yes,b_no).getReply() == true)
		   		{
               		//Close batch dialog
		            batchDlg.setVisible(false);
		            batchDlg = null;
		            
		            //Send the selection to the service to process then to batch
		            ArrayList Out = new ArrayList();
		            // sendBatch returns non-zero on failure and puts a text into Out[0], which
		            // becomes the argument of the error message.
		            if (((MyTableModel)model).sendBatch(timeStr,Out) != 0){
		            	args[0] = new String((String)Out.get(0)); 
		            	WindowMsg(1,"msgCannotOpenCreate",args);
		            }
		    	 } //confirmMsg
            }
            
		} else if (e.getActionCommand().equals(SYNC)){
            //Update representations synchronously
        	
        	//Check selection & Authorization
        	if (!CheckAuthoSelectCount()){
        		WindowMsg(1,"msgAuthorized");
        	} else {
        		// The wait cursor is hidden on both the no-XCAD branch and the normal branch,
        		// including when the user answers no to the confirmation.
        		CommonSupport.showWaitingCursor();
        		//Check XCAD install    	
            	if (UpdateRepRcvMsg.callXCAD() != 0){
            		CommonSupport.hideWaitingCursor();
            		WindowMsg(1,"msgNoXCAD");
                } else {
                	
	            	TableModel model = table.getModel();
		            int nbLine = table.getSelectedRowCount();
		        	Object [] args={new String(String.valueOf(nbLine))};
		
			        String l_ConfirmDlgTitle=VPM1UpdateRepLanguage.getMessagesString("l_ConfirmDlgTitle");
		    		String msgSelected=VPM1UpdateRepLanguage.getMessagesString("msgSelectedY");
			   		String Selectedxwith= new String(MessageFormat.format(msgSelected, args));
			   		
	                // The synchronous confirmation is parented to this dialog's frame, while the
	                // batch confirmation uses the main frame.
	                Frame parentFrame = JOptionPane.getFrameForComponent(this);
			   		if(new com.lanvebex.vpm1.gui.VPMMessageManager(parentFrame,l_ConfirmDlgTitle,Selectedxwith, 0
				                                                        ,true,b_yes,b_no).getReply() == true)
			   		{
		    			// read selection list
		    			int[] selectRows = table.getSelectedRows();
		    			//Send the selection to the service to process
		    	   		for(int i=0; i<nbLine; i++)
		    	   		{
		    	   			((MyTableModel)model).sendXco(selectRows[i]);
		    	   			// Each sendXco call sets that row's flag column to "0" and fires an
		    	   			// update, so repainting after each row shows progress row by row.
		    	   			table.repaint();
		    	   		} //for i
		    	 } //confirmMsg
		    		   	
		    		CommonSupport.hideWaitingCursor();
            	} //Check XCAD
        	} //Check Select
		}
		else if(e.getActionCommand().equals(CLOSE))
		{
			// Hides rather than disposes, so getInstance later returns the same dialog with its
			// table contents intact.
			instance.setVisible(false);

		}
        else if (e.getActionCommand().equals(CLEAR)){
        	//Clear existing list
        	
        	((MyTableModel)table.getModel()).clear();
        	// definedState(false) also disables the selection-dependent buttons, since an empty
        	// table has no selection.
        	table.repaint();
        	
        	//Update Button 
        	definedState(false);
        	
        } else if (e.getActionCommand().equals(REMOVE)){
        	//Remove from list
        	int nbLine = table.getSelectedRowCount();
        	// getSelectedRows is in ascending order; removing from the last index down keeps the
        	// indexes that are still to be removed valid, e.g. rows {1,3} remove 3 first, then 1.
        	int [] selectRows = table.getSelectedRows();
        	
        	for (int i=nbLine-1;i>=0;i--){
        		
        		((MyTableModel)table.getModel()).remove(selectRows[i]);
        		
        	}
        	
        	table.repaint();
        	
            //Update button state
            if (table.getRowCount() == 0)
                definedState(false);
            
        }else if (e.getActionCommand().equals(PASTE)){
        	//Add from Portal selection
        	
        	//Copy selection from clipboard
        	String [][]selection = getClipBoard();
        	
        	// getClipBoard returns null when nothing is selected or no selected node is a document
        	// or model, so nothing is added then.
        	if (selection != null) {
        		
        		//send to table
	        	ArrayList list = new ArrayList();
	        	for (int i=0;i<selection.length;i++){
	            	// Each clipboard entry becomes name = identifying string, id = backslash path;
	            	// MyTableModel.add drops ids already in the table.
	            	list.add(new InstanceXCAD(selection[i][0],selection[i][1]));        		
	        	}
	            ((MyTableModel)table.getModel()).add(list);
	            table.repaint();
	
	            //Update button state
	            if (table.getRowCount() > 0)
	                definedState(true);
                
        	}
        }else if (e.getActionCommand().equals(OPEN)){
        	//Open file
            //File browse select
        	fc.setMode(FileDialog.LOAD);
        	// The file dialog is shared by open and save, so the mode and the default file pattern
        	// are set again on each use.
        	fc.setFile("*.lxc");
        	fc.setVisible(true);
        	String rep = fc.getDirectory();
        	String path = fc.getFile();
        	
        	//Selection accepted
           	if (path != null){
        		
        		//Open file
        		ArrayList list = new ArrayList();
        		String line="";
        		try {
        			// getDirectory and getFile are concatenated directly; FileDialog directory
        			// strings end with a separator.
        			File inFile = new File(rep+path);
        			BufferedReader br = new BufferedReader(new FileReader(inFile));
        			line= br.readLine();
        			while (line != null)
			        {
			        			   				
				   				// Each line must be "uuid\ \name", the separator being the three
				   				// characters backslash, space, backslash, hence iPos+3; SAVE
				   				// writes the same format.
				   				int iPos = line.indexOf("\\ \\");
				   				// A separator at position 0 or a missing separator ends reading
				   				// and reports a bad file, but the lines read before it are still
				   				// added to the table.
				   				if (iPos >0 ){
					   				String sUuid = line.substring(0,iPos);
					   				String sName = line.substring(iPos+3,line.length());

					   				list.add(new InstanceXCAD(sName,sUuid));
					   				
					   				//Read next line
					   				line= br.readLine();
				   				}else{
					   				// Setting line to null leaves the loop without reading
					   				// further.
					   				line= null;
					   				//Error during read
					   				WindowMsg(1,"msgBadFile",new Object[]{new String(rep+path)});
									
				   				}
			        } //While
        			// On an exception, rows already parsed are not added, because the add follows
        			// the loop inside the try.
        			br.close();
        			
        			//Add read elements to the table
		        	if (list.size() > 0)
		              ((MyTableModel)table.getModel()).add(list);
		                
        		}catch(Exception e2)
        		{
	   				// Any failure to open, read or close the file lands here.
	   				WindowMsg(1,"msgCannotReadFile",new Object[]{new String(rep+path)});
        		}
        		
        		table.repaint();
        		
                //Update button state
                if ( table.getRowCount() > 0)
                    definedState(true);
        		
        	}
        	
        }else if (e.getActionCommand().equals(SAVE)){
        	//Save file
        	
        	if (!CheckAuthoSelectCount()){
        		// Saving is refused when the selection contains a forbidden row, so a saved file
        		// never includes such rows.
        		WindowMsg(1,"msgAuthorized");
        	} else {
	        	//File browser
	        	fc.setMode(FileDialog.SAVE);
	        	// Unlike OPEN, the dialog title keeps whatever was set in buildUI; only the mode
	        	// and the pattern change.
	        	fc.setFile("*.lxc");
	        	fc.setVisible(true);
	        	String rep = fc.getDirectory();
	        	String path = fc.getFile();
	        	
	        	//Selection accepted
	        	if (path !=null){
	        		
	        		//Data Save
	    	        TableModel model = table.getModel();
	        		try {
		        		// An existing file with the same name is overwritten by FileOutputStream.
		        		File oFile = new File(rep+path);
		        		FileOutputStream fAccessF = new FileOutputStream(oFile);
		                // Only selected rows are written, each as uuid, the separator and the
		                // name; getBytes uses the platform default charset.
		                int nbLine = table.getSelectedRowCount();
		                int [] selectRows = table.getSelectedRows();
	    	            
		                for(int i=0; i<nbLine; i++)
		                {
		    	   			
		    	   			String name = (String)table.getModel().getValueAt(selectRows[i],1);									            
		    	   			String uuid = ((MyTableModel)model).getIdAt(selectRows[i]);
		    	   			
		    	   			//Write in File
		    	   			fAccessF.write((uuid + "\\ \\"+name+"\n").getBytes());
		    	   			
		    	   		} //for i
		                fAccessF.close();
	                     
	                    //Completion message
	        	   		WindowMsg(2,"msgFileSaveAs",new Object[]{new String(rep+path)});

		                   					    	   		
	        		}catch(Exception e2)
	        		{
	        			// If writing fails, the stream opened before the failure is not closed on
	        			// this path.
	        			WindowMsg(1,"msgCannotWriteFile",new Object[]{new String(rep+path)});
	        		}    		
	        	} //path
        	} //Authorize
        } else if (e.getActionCommand().equals(CHECK)){
    	     //Check representations selected 
        	 ((MyTableModel)table.getModel()).check();
        	 // check fills or updates the representation columns through UpdateRepRcvMsg.
        	 table.repaint();
        } else if (e.getActionCommand().equals(SELECT)){
    	     //Open filter dialog
	          
        	if (selectDlg == null)
            {
                // Built once and kept: closing only hides it, so its radio state and checkbox
                // choices persist between openings.
                selectDlg = new JDialog(this, l_filterDlg);
                JPanel panel = createFilterDlg();
                selectDlg.setContentPane(panel);
                Point locationOnScreen = ((Button)e.getSource()).getLocationOnScreen();
                selectDlg.setLocation( locationOnScreen.x, locationOnScreen.y);
                selectDlg.setResizable(false);
                selectDlg.pack();
            }
            // The filter dialog is non-modal, so the table can be inspected while it stays open.
            selectDlg.setVisible(true);

        } else if (e.getActionCommand().equals(CLOSE_FLT)) {
            // Hides without resetting modeFilter, so the last chosen mode still applies on the
            // next apply.
            selectDlg.setVisible(false);

        } else if (e.getActionCommand().equals(APPLT_FLT)) {
    	     //Apply filter to table selection
        	int nbLine = table.getRowCount();
	        
	        // The filter replaces the whole selection row by row; each row is either added to or
	        // removed from it.
	        if (nbLine != 0){
	            // Mode 0 selects every row whose flag is not "X", e.g. flags {" ", "X", "0"}
	            // select rows 0 and 2.
	            if ( modeFilter == 0 ){
            		for (int i=0; i < nbLine; i++){
    	            	if (((String)table.getModel().getValueAt(i,0)).compareTo(accessForbidden) == 0)
    	            		table.removeRowSelectionInterval(i,i);
    	            	else
    	            		table.addRowSelectionInterval(i,i);  	            		
    	            		
            		}
	            } else if ( modeFilter == 1 ){
            		// Mode 1 selects exactly the forbidden rows, the opposite of mode 0.
            		for (int i=0; i < nbLine; i++){
    	            	if (((String)table.getModel().getValueAt(i,0)).compareTo(accessForbidden) == 0)
    	            		table.addRowSelectionInterval(i,i);
    	            	else
    	            		table.removeRowSelectionInterval(i,i);  	            		
    	            		
            		}
	            	
	            } else if ( modeFilter == 2 ){
	            	//Selection by representations
	            	for (int i=0; i < nbLine; i++){

	            		//get the flag value
	            		String sAccess = ((String)table.getModel().getValueAt(i,0));
	            		// A forbidden row is never selected in mode 2, whatever its representation
	            		// cells hold.
	            		boolean flagSet = false;
	            		if (sAccess.compareTo(accessForbidden) != 0){
		            		// The loop stops at the first checked representation whose cell
		            		// differs from "x"; with no checkbox checked, no row is selected.
		            		for (int j=0; j < lstRep.length && flagSet == false; j++){

		            			// Representation j is table column j+2, after the flag and name
		            			// columns.
		            			if (chkRep[j].getState())
		            				if (((String)table.getModel().getValueAt(i,j+2)).compareTo(findRep) != 0)
		            					flagSet = true;
	            			}
	            			
	            		}
           							
		            	// E.g. representations {A,B}, only B checked, row cells A="x", B="" gives
		            	// flagSet true and the row is selected.
		            	if (flagSet)
		            		table.addRowSelectionInterval(i,i);
		            	else
		            		table.removeRowSelectionInterval(i,i);    
	            	}
	            }
	        	table.repaint();
	            
	        }
        }

	}
	
	
	/**
	 * 
	 * getClipBoard method
	 * This method get objects selected from the clipboard and it send the corresponding list
	 * @return identifying string and path of each document or CATIA model selected, or null
	 */
	public String [][] getClipBoard()
	{
		// Stays null when no selected node passes the type filter, which the caller treats as
		// nothing to add.
		String [][] lstObj = null;

        //select the clipboard
        DataClipboardManager clipboardManager = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
        // Reads the last selection from the DataClipboardManager registered in
        // DataGlobalDirectoryServer.
        PELeaf[]       selectedObjects;
    
        //PE object
        selectedObjects = clipboardManager.getLastSelection();
    
        //If there is no current selection, return
        if(selectedObjects == null || selectedObjects.length == 0)        
            return null;
                
        //select object
        int nbObj = 0;
        Vector index = new Vector();
        // First pass counts matching nodes and records their positions, so the result array can be
        // sized exactly; e.g. types {DOC_A, PART, CATIA_MODEL} give nbObj 2 and index {0,2}.
        for (int i=0;i<selectedObjects.length;i++) {
        	//Filter Document & CATIA object
            String nodeStrType;
            nodeStrType = selectedObjects[i].getType().getName();
            // Only type names starting with DOC or CATIA_MODEL are kept; prefix matching lets
            // subtypes through.
            if (nodeStrType.startsWith ("DOC") || nodeStrType.startsWith ("CATIA_MODEL")){
                nbObj ++;
                index.addElement(new Integer(i));
            }
        }  
      
        // Second pass builds, for each kept node, its identifying string and an id made from uuid
        // parts.
        if (nbObj != 0) {
        	byteToStringService bts = new byteToStringService();
        	lstObj = new String[nbObj][2];
        	for (int i=0;i<nbObj;i++) {
        	    int objToCopy = ((Integer)index.elementAt(i)).intValue();
        	    CDMAUuid uuid;
        	    uuid = (CDMAUuid)(Object)((PELeaf )selectedObjects[objToCopy]).getUuid();
        	    String Env  = uuid.getCDMEnv().trim();
        	    String cat = uuid.getCatab().trim();
        	    String col  = bts.seqToString(uuid.getCoid()).toUpperCase();
        	    String comp = bts.seqToString(uuid.getCompid()).toUpperCase();
        	    lstObj[i][0]= selectedObjects[objToCopy].getNodeIdentifyingString();
        	    // The id is "\coid\compid\env\catab", with the two byte sequences converted by
        	    // byteToStringService and upper-cased and the two text parts trimmed; it is the
        	    // key MyTableModel uses to detect duplicates.
        	    lstObj[i][1]="\\"+col+"\\"+comp+"\\"+Env+"\\"+cat;

        	  }
		}
		
	
		// Each row is {identifying string, id}.
		return lstObj;
	}
	
    /**
     * 
     * buildUI method 
     * Used to build the main interface components
     */
    private void buildUI() {
       
       
        // The sync and async buttons start disabled and are enabled only while table rows are
        // selected.
        synButton = new CATOvalButton(b_sync,false);
        asyButton = new CATOvalButton(b_asyn,false);
        CATOvalButton closeButton = new CATOvalButton(b_close,false);
        synButton.addActionListener(this);
        synButton.setActionCommand(SYNC);
        asyButton.addActionListener(this);
        asyButton.setActionCommand(ASYN);
        closeButton.addActionListener(this);
        closeButton.setActionCommand(CLOSE);
        
   	    FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.CENTER);
   	    JPanel buttons = new JPanel();
   	    buttons.setLayout(fl);        
        buttons.setBorder(BorderFactory.createEtchedBorder());
        
        buttons.add(synButton);
        buttons.add(Box.createRigidArea(new Dimension(10, 0)));
        buttons.add(asyButton);
        buttons.add(Box.createRigidArea(new Dimension(100, 0)));
        buttons.add(closeButton);
       
        Container cp = getContentPane();
        // The model keeps a reference to this dialog so sendBatch can read the table selection and
        // the constructor can read the column title.
        table = new JTable(new MyTableModel(this));
        // Every selection change toggles the remove, save, sync and async buttons, so they are
        // usable only with at least one selected row.
        table.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
        	public void valueChanged(javax.swing.event.ListSelectionEvent  evt)
            {
            	if(table.getSelectedRowCount() == 0 )   definedStateOnSel(false);
            	else definedStateOnSel(true);
            }
        });
        
        //Set column size to fit
        TableColumn column = null;
        // Column 0 holds only the short access flag, column 1 the name, and the rest are the
        // narrow representation columns.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(1).setMinWidth(350);
        for (int i = 2; i < table.getColumnCount(); i++) {
            column = table.getColumnModel().getColumn(i);
            column.setMinWidth(colRepWidth);
            column.sizeWidthToFit();
        }
        
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEtchedBorder());

        JPanel pSelect = new JPanel();

        JPanel pFilter1 = new JPanel();
        pFilter1.setLayout(new GridLayout(3, 1));
        
        //Add Button
        func[0] = new Button(b_add);
        func[0].setActionCommand(PASTE);
        func[1] = new Button(b_remove);
        func[1].setActionCommand(REMOVE);
        func[2] = new Button(b_clear);
        func[2].setActionCommand(CLEAR);
        pFilter1.add(func[0]);
        pFilter1.add(func[1]);
        pFilter1.add(func[2]);
        
        JPanel pFilter2 = new JPanel();
        pFilter2.setLayout(new GridLayout(2, 1));
        pFilter2.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        
        //Open / Save Button
        func[3] = new Button(b_open);
        func[3].setActionCommand(OPEN);
        func[4] = new Button(b_save);
        func[4].setActionCommand(SAVE);
        pFilter2.add(func[3]);
        pFilter2.add(func[4]);
        
        JPanel pFilter3 = new JPanel();
        pFilter3.setLayout(new GridLayout(2, 1));
        
        //Check & Filter Button
        func[5] = new Button(b_check);
        func[5].setActionCommand(CHECK);
        func[6] = new Button(b_sel);
        func[6].setActionCommand(SELECT);
        pFilter3.add(func[5]);
        pFilter3.add(func[6]);
        
        // All seven buttons share this dialog as their listener and are told apart by command
        // string.
        for (int i=0;i<7;i++) {
        	func[i].setBackground(PortalColors.getColor("Dialog.Background"));
        	func[i].addActionListener(this);
        }
          
        //Update state button
        definedState(false);

        //No representation defined
        if (lstRep == null || lstRep.length == 0){
        	// With no representations configured, the check and filter buttons are hidden; chkRep
        	// is created only otherwise, and createFilterDlg fills it.
        	pFilter3.setVisible(false);
        	
        } else {
        	//Create element
        	chkRep = new Checkbox[lstRep.length];
        }
        
        JPanel center = new JPanel();
        center.setLayout(new BorderLayout());
        center.setBorder(BorderFactory.createEtchedBorder());
        JPanel cEast= new JPanel();
        cEast.setLayout(new BorderLayout());
        JPanel cWest= new JPanel();
        cWest.setLayout(new BorderLayout());
        
        center.add(BorderLayout.NORTH,pFilter1);
        center.add(BorderLayout.CENTER,cEast);
        
        cEast.add(BorderLayout.NORTH,pFilter2);
        cEast.add(BorderLayout.CENTER,cWest);
        
        cWest.add(BorderLayout.NORTH,pFilter3);
        cEast.add(BorderLayout.SOUTH, new Label(" "));
       
        //UI composition
        cp.add(BorderLayout.CENTER,scrollPane);
        cp.add(BorderLayout.EAST, center);
        cp.add(BorderLayout.SOUTH,buttons);
        
        pack();
		
		// Created after the rest of the UI and shared by OPEN and SAVE, which reset its mode each
		// time.
		fc= (FileDialog)BrowserServices.getBrowserServices().newFileDialog(CommonSupport.getMainFrame(),l_openDlg,FileDialog.LOAD);
		
    }

    /**
     * Builds the filter dialog content: three exclusive radio buttons for the mode and one
     * checkbox per representation, disabled until mode 2 is chosen.
     */
    private JPanel createFilterDlg() {
        CATOvalButton ap = new CATOvalButton(b_apFlt,false);
        CATOvalButton cl = new CATOvalButton(b_clFlt,false);
        ap.addActionListener(this);
        ap.setActionCommand(APPLT_FLT);
        cl.addActionListener(this);
        cl.setActionCommand(CLOSE_FLT);
        
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.setLayout(fl);
        buttons.setBorder(BorderFactory.createEtchedBorder());
        
        buttons.add(ap);
        buttons.add(Box.createRigidArea(new Dimension(10, 0)));
        buttons.add(cl);
        
        //Filter panel
        filter = new Checkbox[3];
        CheckboxGroup group = new CheckboxGroup(); 
        // "All" starts checked, matching the initial modeFilter of 0.
        filter[0] = new Checkbox(c_allFlt,group,true);
        filter[1] = new Checkbox(c_fbdFlt,group,false);
        filter[2] = new Checkbox(c_repFlt,group,false);
        
        JPanel pTmp1 = new JPanel();
        pTmp1.setLayout(new GridLayout(3, 1));
        for (int i = 0; i < 3; i++) {
            pTmp1.add(filter[i]);
            filter[i].addItemListener(this);
        }
        
        //Representation panel
        JPanel pTmp2 = new JPanel();
        // One row with one cell per representation, in the same order as the table's
        // representation columns, so chkRep[j] maps to column j+2.
        pTmp2.setLayout(new GridLayout(1, lstRep.length));
        for (int i = 0; i < lstRep.length; i++) {
        	chkRep[i] = new Checkbox(lstRep[i]);
        	chkRep[i].setEnabled(false);
        	pTmp2.add(chkRep[i]);
        }
        
        JPanel pTmp3 = new JPanel();
        pTmp3.setLayout(new GridLayout(3, 1));
        pTmp3.add(Box.createRigidArea(new Dimension(10, 0)));
        pTmp3.add(Box.createRigidArea(new Dimension(10, 0)));
        pTmp3.add(pTmp2);

        JPanel pFilter = new JPanel(new BorderLayout());
        pFilter.add(pTmp1, BorderLayout.WEST);
        pFilter.add(pTmp3, BorderLayout.EAST);
        pFilter.add(buttons, BorderLayout.SOUTH);
        return pFilter;
    }

    /**
     * Builds the batch dialog content: a now/later radio pair and a date-time field enabled only
     * for "later".
     */
    private JPanel createBatchDlg() {
        CATOvalButton ap = new CATOvalButton(b_okBtch,false);
        CATOvalButton cl = new CATOvalButton(b_cloBtch,false);
        ap.addActionListener(this);
        ap.setActionCommand(APPLT_BATCH);
        cl.addActionListener(this);
        cl.setActionCommand(CLOSE_BATCH);
        
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.setLayout(fl);
        buttons.setBorder(BorderFactory.createEtchedBorder());
        
        buttons.add(ap);
        buttons.add(Box.createRigidArea(new Dimension(10, 0)));
        buttons.add(cl);
        
        //Batch panel
        batch = new Checkbox[2];
        CheckboxGroup group = new CheckboxGroup(); 
        // "Now" starts checked, so a fresh dialog sends with an empty time unless the user
        // switches.
        batch[0] = new Checkbox(c_nowBtch,group,true);
        batch[1] = new Checkbox(c_laterBtch,group,false);
        
        JPanel pTmp1 = new JPanel();
        pTmp1.setLayout(new GridLayout(2, 1));
        for (int i = 0; i < 2; i++) {
            pTmp1.add(batch[i]);
            batch[i].addItemListener(this);
        }
        
        //Date panel
        JPanel pTmp2 = new JPanel();
        pTmp2.setLayout(new GridLayout(2, 1));
        pTmp2.add(Box.createRigidArea(new Dimension(10, 0)));
        // Format 2 is passed to setFormat as is.
        time = new DateTimeComponent( );
        time.setFormat(2);
        // Disabled to match the initial "now" choice.
        time.setEnabled(false);
        pTmp2.add(time);
        

        JPanel pBatch = new JPanel(new BorderLayout());
        pBatch.add(pTmp1, BorderLayout.WEST);
        pBatch.add(pTmp2, BorderLayout.CENTER);
        pBatch.add(buttons, BorderLayout.SOUTH);
        return pBatch;
    }

    
	/**
	 * 
	 * definedState method 
	 * Used to update button depending on result found
	 */
    private void definedState(boolean bCall)
    {
        // These three depend only on the table having rows.
        func[2].setEnabled(bCall);
        func[5].setEnabled(bCall);
    	func[6].setEnabled(bCall);
 	
        // Passing true does not enable the selection-dependent buttons; those follow the selection
        // listener.
        if (bCall == false){
        	definedStateOnSel(bCall);
        }
    }

    /**
     * Groups the buttons that need a selected row: remove, save, sync and async.
     */
    private void definedStateOnSel(boolean val)
    {
    	func[1].setEnabled(val);
        func[4].setEnabled(val);
        synButton.setEnabled(val);
        asyButton.setEnabled(val);
    }

	/**
	 * 
	 * CheckAuthoSelectCount method 
	 * This method is called to check if user may or may not be able to update
	 * representation according to the authorization property values
	 */
     private boolean CheckAuthoSelectCount(){
    	
    	// Returns true when no selected row is marked forbidden, including when nothing is
    	// selected.
    	boolean flag = true;

        int nbLine = table.getSelectedRowCount();
		int [] selectRows = table.getSelectedRows();
        
        // Stops at the first forbidden row, since flipping flag to false ends the loop.
        for(int i=0; i<nbLine && flag; i++){
			
			String sAccess = (String)table.getModel().getValueAt(selectRows[i],0);
			if (sAccess.compareTo(accessForbidden) == 0)
				flag = !flag;
			
		}
    	
    	return flag;
    }

    /**
     * Looks up a localized message by key and sends it through CommonSupport at the given level;
     * level 1 is used for errors and 2 for the save confirmation.
     */
    private void WindowMsg(int iLevel,String sWindMsg){
    	String lMsg = VPM1UpdateRepLanguage.getMessagesString(sWindMsg);
    	CommonSupport.sendNonAckMessage( iLevel,  lMsg );
  
    }
    
    /**
     * Same as above, with the message first formatted by MessageFormat using oMsg, e.g. {0}
     * replaced by a file path.
     */
    private void WindowMsg(int iLevel,String sWindMsg, Object [] oMsg)
    {
       String l_msg = VPM1UpdateRepLanguage.getMessagesString(sWindMsg);
   	   String l2_msg = new String(MessageFormat.format(l_msg, oMsg));
   	   
   	   CommonSupport.sendNonAckMessage( iLevel,  l2_msg );
    }
    
    
	/**
	 * 
	 *<b><u>MyTableModel class </u></b> 
	 * Inner class used to manage display representations.
	 */
	static class MyTableModel extends AbstractTableModel 
    {
		/**
		 * Owning dialog, used for its table selection and column title.
		 */
		private final UpdateRepresentations owner;
		/**
		 * Column 0 is the access flag, column 1 the name, then one column per entry of lstRep.
		 */
		private String [] columnNames;
	    /**
	     * One array per row; null until the first add, so getRowCount treats null as zero rows.
	     */
	    private Object [][] data;
	    /**
	     * Ids in the same order as data rows; every add, remove and clear keeps id.size() equal to
	     * the row count, and getIdAt relies on this.
	     */
	    private ArrayList id;
	    
	    
	    /**
		 * 
		 * MyTableModel Constructor 
		 * This constructor initializes name columns and the data table.
		 */
	    public MyTableModel(UpdateRepresentations base)
	    {
	    	// The column count is fixed here from lstRep and never changes afterwards.
	    	owner = base;
	    	columnNames = null;
	        data = null;
			id = new ArrayList();
			
			// With no representations the table has only the flag and name columns.
			int nbRep =0;
			if (lstRep != null) nbRep = lstRep.length;		
            columnNames = new String[2+nbRep];
            columnNames[0] = new String(" ");
		    columnNames[1] = new String(owner.l_col2);
		    
            for (int i = 0; i < nbRep; i++)
            		columnNames[i+2] = lstRep[i];
            
	    }
	    
		/**
		 * 
		 * sendXco method.
		 * This method is called to build the outside representation depending on the
		 * selected node.  Its mainly used to build the Ide and Pathname information.
		 * It then invoked the service mainly used to send out messages.
		 * 
		 * @param iLine index list selected
		 */
		public void sendXco(int iLine)
		{
			
			// Sends "id\ \name" plus a newline, the same line format used by the save file.
			String path = (String)getValueAt(iLine,1);
			String uuid = getIdAt(iLine);
			UpdateRepRcvMsg.sendXCO(uuid + "\\ \\"+path+"\n");
			// Marks the row's flag as "0" once sent and notifies the table so the cell redraws.
			data[iLine][0] = new String("0");
			fireTableRowsUpdated(iLine,iLine);
		}

		/**
		 * 
		 * sendBatch method.
		 * This method builds the list of selected elements with their path and
		 * identifier, then invokes the service to send them to batch.
		 * 
		 * @param time
		 */
		public int sendBatch(String time,ArrayList Out)
		{
			
			// Collects the currently selected rows of the owner's table as name/id pairs.
			ArrayList list = new ArrayList();
            int nbLine = owner.table.getSelectedRowCount();
            int [] selectRows = owner.table.getSelectedRows();
            for(int i=0; i<nbLine; i++)
            {
   			
   				String path = (String)getValueAt(selectRows[i],1);
   				String uuid = getIdAt(selectRows[i]);

   			
   				list.add(new InstanceXCAD(path,uuid));
   				
   			} //for i
   			// Returns the service's result code; the caller treats any non-zero value as failure
   			// and reads Out[0].
   			return UpdateRepRcvMsg.sendBatch(list,time,Out);
		}


		
    	/**
    	 * 
    	 * clear method 
    	 * To remove all elements from cache and table model
    	 */
    	public void clear()
    	{
    		// Clearing an empty model fires no event.
    		int nbLine = getRowCount();
    		
    		if (nbLine != 0){
    			// The deleted-rows event is fired after data is emptied, so listeners see the new
    			// row count of zero.
    			data = new Object[0][0];
    			fireTableRowsDeleted(0,nbLine-1);
    			id.clear();
    		}
    	}
	    
		/**
		 * 
		 * remove method 
		 * To remove selected element from cache and model
		 * @param iLine index element
		 */
		public void remove(int iLine)
		{
			int nbLine = getRowCount();
		    // Copies every row except iLine into an array one shorter; the row arrays themselves
		    // are reused, not copied.
		    Object [][] swapData = new Object[nbLine-1][getColumnCount()];
		    
		    //Parse data to construct the new cache			    	
		    int cpt = 0;
		    // cpt counts kept rows, so rows after iLine shift up by one.
		    for (int i=0;i<nbLine;i++){
		        if (iLine != i)
		        	swapData[cpt++] = data[i];
		    }
		    
		    
		    //Remove from cache also from model
		    id.remove(iLine);
		    // The id at the same index is removed before, keeping both structures aligned.
		    data = null; 
		    data = swapData;
		    
		    fireTableRowsDeleted(iLine,iLine);
		    
		    
		}

		
		/**
		 * 
		 * add method 
		 * To add elements selected from portal
		 * 
		 * @param sel List of elements selected
		 *        this list contain both ide and path 
		 */
		public void add(ArrayList sel)
		{
		   
			// Merges a list of InstanceXCAD into the table: drop repeated ids in the list, drop
			// ids already present, let the service check the rest, then append one row per
			// survivor.
			int nbLine = getRowCount();
			int nbLineTmp = sel.size();
		    int nbCol = getColumnCount();
		    boolean added = false;
		    // When the table is empty there is nothing to compare against, so the second duplicate
		    // pass is skipped.
		    if (nbLine == 0)
		    	added = true;
		        
		    //Remove duplicates among the elements to add
		    for (int i=nbLineTmp-1;i>0;i--){
		    	// An element is removed if any earlier element has the same id, so the first
		    	// occurrence wins; walking i downward keeps earlier indexes valid after a removal.
		    	boolean flag = true;
		    	for (int j=0;j<i && flag;j++){	
		    		if (((InstanceXCAD)sel.get(j)).getId().compareTo(((InstanceXCAD)sel.get(i)).getId()) == 0){
		    			flag = false;
		    			sel.remove(i);			    			
		    		}
		    	 } //for j				    	
		    } //for i
		    
		    nbLineTmp = sel.size();
		    

		    //Build final list to insert in cache
		    if (!added){
		    	
		    	// E.g. existing ids {A,B} and sel {B,C} leave only C; iterating from the end lets
		    	// sel.remove(i) run without shifting the entries still to be checked.
		    	for (int i=nbLineTmp-1;i>=0;i--){
		        	
		    		boolean flag = true;
		    		for (int j=0;j<nbLine && flag;j++){	
		    			if (((String)id.get(j)).compareTo(((InstanceXCAD)sel.get(i)).getId()) == 0){
		    				flag = false;
		    				sel.remove(i);
		    			}
		    		} //for j				    	
		    	} //for i
		    	
			    nbLineTmp = sel.size();
			    
		    }
		    
		    // The remaining elements go to UpdateRepRcvMsg.checkInstances before their access
		    // flags are read below.
		    UpdateRepRcvMsg.checkInstances(sel);
		    
		    int copyLine = sel.size();
		    //Update table
		    if (copyLine > 0){
		    	
			    //Build the table model data
			    Object [][] swapData = new Object[nbLine+copyLine][nbCol];
			    // Existing row arrays are carried over unchanged in front of the new rows.
			    for (int i=0;i<nbLine;i++)
			    	swapData[i] = data[i];
			    
		        //For added elements build represention status
			    
			    int cpt = 0;
			    // New rows start at index nbLine; e.g. 2 existing rows and 1 new element give one
			    // row at index 2.
			    for (int i=nbLine;cpt<nbLineTmp ;i++,cpt++){
			    	//access flag of the element
			    	String flag =((InstanceXCAD)sel.get(cpt)).getAccess(); 
			    	
			    	flag.trim();
			    	// An empty access string is stored as a single space, so column 0 is never an
			    	// empty string.
			    	if (flag.length() == 0)
			    		flag = " ";
			    	
			    	swapData[i][0] = flag;

			    	swapData[i][1] = ((InstanceXCAD)sel.get(cpt)).getName();
			    	
			    	for (int j=2;j<nbCol ;j++)
			    		swapData[i][j]  = new String("");

			    	// The id is appended in the same pass as the row, keeping the two in the same
			    	// order.
			    	id.add(((InstanceXCAD)sel.get(cpt)).getId());

			    } //for i
			    
			    //Replace cache
			    data = null;
			    data = swapData;
				    
			    // With the example above, this fires rows 2 to 2 inserted, since id.size() is then
			    // 3.
			    fireTableRowsInserted(nbLine,id.size()-1);
	
		    } //Copy
		}
		
		/**
		 * Lets UpdateRepRcvMsg.checkRepresentations work on the row arrays and ids, then redraws
		 * every row.
		 */
		public void check()
    	{
	        int nbLine = getRowCount();
	        
	        if (nbLine != 0){
	        	// data is passed by reference, so any cells the service writes show up in the
	        	// table after the update event.
	        	UpdateRepRcvMsg.checkRepresentations(data,id);	
	        	fireTableRowsUpdated(0,nbLine -1);
	        }
    	}
	    
    	/**
    	 * 
    	 * getIdAt method 
    	 * To retrieve uuid of A2 code of the line selected
    	 * @param iLine index element selected
    	 * @return uuid or A2 code of the line selected
    	 */
	    public String getIdAt(int iLine)
	    {
	    	
	    	// Returns the id stored for that row, either a uuid read from a file or the backslash
	    	// path built from the clipboard.
	    	return (String)id.get(iLine);
	    }

	    
	    public int getColumnCount() {
	        return columnNames.length;
	    }
	
	    public int getRowCount() {
	    	// Zero rows before the first add, and zero after clear through the empty array.
	    	if (data != null)
	    		return data.length;
	    	
	    	return 0;
	    }
	
	    public String getColumnName(int col) {
	        return columnNames[col];
	    }
	
	    public Object getValueAt(int row, int col) {
	        return data[row][col];
	    }
	
	    public Class getColumnClass(int c) {
	       // The class comes from the value in row 0, so the renderer for each column follows the
	       // type stored in the first row.
	       return getValueAt(0, c).getClass();
	    }
	
		    public boolean isCellEditable(int row, int col) {
	          // The user can never edit cells; changes come only through the model's methods.
	          return false;
	    }
	
	    public void setValueAt(Object value, int row, int col) {
	        // Writes into the shared row array and notifies listeners for that one cell.
	        data[row][col] = value;
	        fireTableCellUpdated(row, col);
	    }

	}//class inner
}//class
