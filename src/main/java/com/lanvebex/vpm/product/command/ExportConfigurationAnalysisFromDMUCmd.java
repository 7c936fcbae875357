package com.lanvebex.vpm.product.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.command.view.ExportConfigurationAnalysisFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Compute Configuration Analysis for a bunch of II COs selected on the
 * Search Results pane
 */
public class ExportConfigurationAnalysisFromDMUCmd extends Command implements ActionListener {
 
	
	private Trace trace                                 = Trace.getInstance("ExportConfigurationAnalysis");
    private SearchResultCATlet            myCATlet;
    private ExportConfigurationAnalysisFileChooser myView;
    private String[]                      iiNameList;
    private CATStringList                 psNameList;
    private CATStringList                 psMarkerList;
  
    
    private final static String PRODUCT_UNCONFIGURED = 
    	VpmLanguage.VPMConfigRB.getString("ProductUnderNoConf");
    
    private final static String STATUS_BAR_OK = 
    	VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysisOK");
    
    private final static String STATUS_BAR_KO = 
    	VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysisKO");
    
    private final static String II_HEADER = 
    	VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysisIIHeader");
    
    private final static String EXPORT_NOTHING = 
    	VpmLanguage.VPMProductEditorRB.getString("ExportNothing");
    
    private final static String SaveToFileOK = 
    	VpmLanguage.VPMProductEditorRB.getString("SaveToFileOK");
    
    private final static String SaveToFileKO = 
    	VpmLanguage.VPMProductEditorRB.getString("SaveToFileKO");
    
    private final static String ServerKO = 
    	VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysisKOServer");
    
    private final static String CANNOT_WRITE_FILE = 
    	VpmLanguage.VPMProductEditorRB.getString("cantWriteFile.DialogItem");
    
    private final static String REPLACE_FILE  = 
    	VpmLanguage.VPMProductEditorRB.getString("replaceFile.DialogItem");
    
    private final static String INVALID_FILE_NAME  = 
    	VpmLanguage.VPMProductEditorRB.getString("InvalidFileName");
    
    private final static String CONFIRM_TITLE = 
    	VpmLanguage.VPMProductEditorRB.getString("confirmTitle.DialogTitle");
    
    private final static String MSG_INFO = 
    	BaseLanguage.getWidgetsString("Messages_Information");
    
    private final static String MSG_ERROR = 
    	BaseLanguage.getWidgetsString("Messages_Error");
    
    private final static String DELIMITER = 
    	",";
    
   
    /**
     * Standard PLM command management method - do nothing
     * here except retrieving its master catlet.
     */
    public void initialize()
    {
    	trace.println("ExportConfigurationAnalysisCmd.initialize()");
        myCATlet = (SearchResultCATlet)getMasterCATlet();
    }

    /**
     * Standard way to start the command. Create and display
     * its window.
     */
    public void start()
    {
    	trace.println("ExportConfigurationAnalysisCmd.start()");

        myView = new ExportConfigurationAnalysisFileChooser(CommonSupport.getMainFrame());
        
        myView.btnOK.addActionListener(this);
        myView.btnCancel.addActionListener(this);
        
        // Manage "close window" actions   
        myView.addWindowListener(new WindowAdapter() 
          { 
          public void windowClosing(WindowEvent e)
          { fireCommandEvent(new CommandEvent(ExportConfigurationAnalysisFromDMUCmd.this, ExportConfigurationAnalysisFromDMUCmd.this, CommandEvent.UNSELECTED)); } 
          } 
        );
        
        VpmUtilities.displayDialog(myView, false);
    }

    /**
     * Method allowing Configuration Analysis to be called
     * for an array of instances to be found in keys array
     * and based on current settings on myView interface.
     * 
     * On success, the list of PS names and the PS markers
     * of each instance are stored in psNameList and psMarkerList.
     * 
     * @param keys - array of instances' keys
     * 
     * @return true if the analysis was retrieved, false otherwise
     */
    private boolean getConfigurationAnalysis(BObjectKey[] keys) {
    	
    	trace.println("ExportConfigurationAnalysisCmd.getConfigurationAnalysis()");
    	
        boolean success = false;
        
        if(keys != null) {

            // The server command name and its parameter names must match what the server side
            // expects; a mismatch only shows up as a failed execute() or an exception at run time.
            final ENOVIAppCommand command =
                ENOVAppCommandFactory.createCommand("VDPExportConfigurationAnalysis");

            try {
                command.setBObjectKeySeqParameter("iIIList",keys);
                command.setParameter("DOMAIN_OVERRIDE",myView.getSelectedDomainOverride());

                BObjectKey[] psList = myView.getPSList();

                // A null PS list from the view means no restriction, so exportAll is set to 1 and
                // psList is not sent; otherwise only the given PS are analysed.
                if(psList != null) {
                	trace.println("psList is NOT null");
                    command.setBObjectKeySeqParameter("psList",psList);
                    command.setParameter("exportAll",0) ;

                } else {
                	trace.println("psList IS null");
                    command.setParameter("exportAll",1);
                }

                // Any exception thrown from here on is caught below, shown in a message box and
                // leaves success false, so the caller treats it as a failure.
                success = command.execute();
                trace.println("ExportConfigurationAnalysisCmd executes successfully at the server? "+ success);

                if(!success) {
                	//
                	// Server error case #1
                	//
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                } else {
                	//
                	// Server call successful - PS names and markers results retrieved!
                	//
                    psNameList   = command.getStringListResult("oPSNameList");
                    psMarkerList = command.getStringListResult("oPSMarkerList");
                    
                    //
                    // Server error case #2
                    //
                    if( psNameList == null || psMarkerList == null ) {
		                trace.println("Server side error");
		                success     = false;
		                new MessageBox(0, MSG_ERROR, ServerKO, CommonSupport.getMainFrame());
	                }
                    //
                    // Nothing selected --> nothing to export!
                    //
                   else if( psNameList.size() == 0 ) {
	                	trace.println("Nothing to export!");
	                	success = false;
	                	new MessageBox(1, MSG_INFO, EXPORT_NOTHING, CommonSupport.getMainFrame());
                    //
                    // Check lists length
                    //
                	} else if (psMarkerList.size() != keys.length ) {
		                trace.println("Server side error - out string lists with different length!");
		                success     = false;
		                new MessageBox(0, MSG_ERROR, ServerKO, CommonSupport.getMainFrame());
	                }
                }
                
            } catch(Exception ex) {
                new MessageBox(0,
                			   MSG_ERROR,
                			   ex.getLocalizedMessage(),
                			   CommonSupport.getMainFrame());
            } // MessageBox displayed in case of an exception!
            
        }
        
        return success;
    	
    } // getConfigurationAnalysis

    /**
     * Standard way to listen at the JButton events
     * of the current window:
     *  - OK: validate the file path, compute the configuration
     *        analysis of the selected instances and save it
     *        to the file specified into filePath field.
     *  - Cancel: dispose the command window
     */
    public void actionPerformed(ActionEvent ae) {
    	
    	trace.println("ExportConfigurationAnalysisFromDMUCmd.actionPerformed: "+ae.getActionCommand());

    	// The source is compared with the OK button first; an event from any other source falls
    	// through to the final command event only.
    	if(ae.getSource().equals(myView.btnOK)) {
    		
        	//
        	// Get the path to file where to save the configuration
        	//
        	String    filePath = myView.getFilePath();
        	
        	// MessageFormat takes an argument array, so {0} in each localized message is replaced
        	// by the file path.
        	String[]  tmp      = {filePath};
        	
        	trace.println("Got the file path to save: "+filePath);
        	
        	//
        	// Validate the file path:
        	//   - If the path leads to an existing file 
        	//     and the file can be overwritten --> ok
        	//   - If the path leads to an existing file 
        	//     and the file can NOT be overwritten --> ko
        	//   - If the path is invalid (directory, ...) --> ko
        	//   - Otherwise, treat it as a new file
        	//   - If the path is neither a file nor a directory, log an error...
        	//
        	File file = new File(filePath);
        	
        	// Each rejected path shows a message, fires the end-of-command event and returns
        	// before the server is called, so nothing is computed for a file that cannot be
        	// written.
        	if(file.exists()) { 
        	//
        	// Sub-case 2.1: the file can be found at the current path
        	//
        		trace.println(filePath+" already exists!");
        		if(file.isFile()) {
        		//
        		// Sub-case 2.1.1: this is a file
        		//
        			trace.println(filePath+" is a file");
        			if(!file.canWrite() ) {
        			//
        			// Sub-case 2.1.1.1: the file can not be overwritten
        			//
        				String msg = MessageFormat.format(CANNOT_WRITE_FILE, tmp);
        				new MessageBox(0, MSG_ERROR, msg,
        							   CommonSupport.getMainFrame());
        				myView.dispose();
        				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        				return;
        			} else {
        			//
        			// Sub-case 2.1.1.2: the file can be overwritten
        			// --> ask the user for a formal confirmation
        			// 
        				String msg = MessageFormat.format(REPLACE_FILE, tmp);
        				boolean overwrite = 
        					JOptionPane.YES_OPTION == CATJOptionPane.showConfirmDialog(
        						CommonSupport.getMainFrame(),
        						msg,
        						CONFIRM_TITLE,
        						JOptionPane.YES_NO_OPTION);
        				// Answering No or closing the confirmation dialog ends the command without
        				// touching the existing file.
        				if( !overwrite ) {
        					myView.dispose();
        					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        					return;
        				}
        			}
        		} else if(file.isDirectory()) {
        		//
        		// Sub-case 2.1.2: this is a directory path...
        		//	
        			trace.println(filePath+" is a directory");
	        		String msg = MessageFormat.format(INVALID_FILE_NAME, tmp);
					new MessageBox(0, MSG_ERROR, msg,
			    	   CommonSupport.getMainFrame());
					myView.dispose();
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
					return;
        		} else {
        			
        			// An existing path that is neither a file nor a directory is only logged;
        			// execution carries on and the export is still attempted.
        			trace.println(filePath+" is neither a file nor a directory - error!");
        		}
    		} else {
    		//
    		// Sub-case 2.2: the file can NOT be found at the current path
    		//
    			trace.println(filePath+" does not exist!");
    			trace.println(filePath+" is a file? "+file.isFile());
    			trace.println(filePath+" is a directory? "+file.isDirectory());
    			
    			File parentPath = file.getParentFile();
    			
    			//
    			// Sub-case 2.2.1: the parent path does NOT lead to a valid directory
    			//
    			if( parentPath == null ||
    				parentPath.exists() && parentPath.isFile() || !parentPath.exists() ) {
    				String msg = MessageFormat.format(INVALID_FILE_NAME, tmp);
    				new MessageBox(0, MSG_ERROR, msg,
    							   CommonSupport.getMainFrame());
    				myView.dispose();
    				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    				return;
    			}
    		//
    		// Sub-case 2.2.2: the parent path leads to a valid directory - 
    		// the file has not yet being created!
    		//	
    		}
    		
        	// The dialog is hidden, not disposed, so the failure paths below can still reach it;
        	// each of them disposes it before returning.
        	myView.hide();
        	
            final Vector selection = this.myCATlet.getSelection();

            // With an empty selection the dialog is disposed and the command ends here.
            if(selection == null || selection.size() <= 0) {
            	myView.dispose();
            	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            	return;
            }
            	
            CommonSupport.showWaitingCursor();
		            
            // keys and iiNameList share indexes, so iiNameList[i] is the name written next to the
            // marker computed for keys[i].
            final BObjectKey[] keys = new BObjectKey[selection.size()];
            iiNameList   = new String[selection.size()];
	
            for(int i = 0;i < selection.size();i++) {
	
                final XNode node = (XNode)selection.elementAt(i);
	
                // The key uses the node type and the UUID of the last entry in node.Nodes; a node
                // with an empty Nodes array would throw here.
                keys[i] = new BObjectKey(
                    node.Type,
                    node.Nodes[node.Nodes.length - 1].UUID);
                    
                iiNameList[i] = node.Name;
            }
	
            // The waiting cursor is hidden after this call returns; getConfigurationAnalysis
            // catches its own exceptions, so the cursor is not left stuck by a server error.
            boolean success = getConfigurationAnalysis(keys);
            CommonSupport.hideWaitingCursor();

            if( !success ) {
            	//
            	// Failure case...
            	//
            	trace.println("Failure - get configuration analysis at server!");
            	myCATlet.displayStatusBarMessage(STATUS_BAR_KO);
            	myView.dispose();
            	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            	return;
			}
            //
            // And now, save the result to the selected file...
            //
            trace.println("Saving result to file: "+filePath);
            // Reset so that an exception from saveToFile leaves the export reported as failed.
            success = false;
            try
            {
            	success = saveToFile(iiNameList, psNameList, psMarkerList, filePath);
            }
            catch (FileNotFoundException fileNotFoundEx) {
            	trace.println("Failure - non-existing file: "+filePath);
            	new MessageBox(0, MSG_ERROR,
				   fileNotFoundEx.getLocalizedMessage(),
	    		   CommonSupport.getMainFrame());
            	myView.dispose();
            	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            	return;
            }
            catch (UnsupportedEncodingException UEex)
			{
				// After an encoding error the dialog is still disposed and the status bar shows
				// the failure below.
				UEex.printStackTrace();
				new MessageBox(0, MSG_ERROR,
						   UEex.getLocalizedMessage(),
						   CommonSupport.getMainFrame());
			}

            myView.dispose();            

            if( success ) {
            	//
            	// Success case...
            	//
            	trace.println("Success - export configuration analysis to file: "+filePath);
            	myCATlet.displayStatusBarMessage(STATUS_BAR_OK);
            } else {
            	//
            	// Failure case...
            	//
            	trace.println("Failure - export configuration analysis to file: "+filePath);
            	myCATlet.displayStatusBarMessage(STATUS_BAR_KO);
            }
            
    	}
    	else if(ae.getSource().equals(myView.btnCancel))
        {
            myView.dispose();
        }

        // Reached after OK and after Cancel alike, so the command is always ended once the dialog
        // has gone.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    } // actionPerformed

    /**
     * method to save II names and corresponding PS markers
     * to a specified file, one line per II.
     * 
     * @param  iiNames - array  of II names
     * @param  psNames - list of PS names
     * @param  psMarkers - list of PS markers, one per II
     * @param  filePath - a String to contain path to file where to export the final result.
     * 
     * @return true if saved successfully, false otherwise.
     */
    private boolean saveToFile(String[] iiNames, CATStringList psNames, 
    						   CATStringList psMarkers, String filePath) 
    							throws FileNotFoundException,
    								   UnsupportedEncodingException {
    	
    	trace.println("ExportConfigurationAnalysisFromDMUCmd.saveToFile: "+filePath); 
        boolean success = false;
       
        //
        // Write only when all inputs are present and there is
        // exactly one marker entry per II name.
        //
        if( iiNames != null && psNames != null && psMarkers != null && psMarkers.size() == iiNames.length) {
        	//
        	// Now, open a file and definitely write to it!
        	//
	        PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8")));
			//
	        // Save the first tiny header: first column refers to II names and all other to PS names!
	        //
	        int size = psNames.size();
	        
	        // The header holds the II column title and then one column per PS name, in the order
	        // the server returned them.
	        StringBuffer header = new StringBuffer(II_HEADER);
	        // CATStringList is read from index 1 to size inclusive, unlike the 0-based Java arrays
	        // used alongside it.
	        for( int i=1; i<=size; i++) {
	        	header.append(DELIMITER).append((String)psNames.get(i));
	        }
	        trace.println("Header line: "+header.toString());
	        writer.println(header.toString());
	        //
	        // Now, process all the configured items,
	        // one by one! 
	        //
        	String  line = null;
	        for(int i=0; i < iiNames.length; i++) {
	        	
		        // Each row holds only the II name and its marker string; the marker string is
		        // written as received, so it must already hold the per-PS columns that line up
		        // with the header.
		        line = new StringBuffer().append(iiNames[i])
		    		.append(DELIMITER)
		    		.append((String)psMarkers.get(i+1)).toString();
	        	
	    		trace.println("II #"+i+": "+line);
	    		//
	    		// Save the computed data
	    		//
	    		writer.println(line);
	        }
	        //
	        // Release the file and notify the caller
	        // of the successful save.
	        //
	        writer.close();
	        success = true;
        }
        return success;
    }
    
    /**
     * Standard PLM command management method...
     */
    public void cleanup() {
    	
    	trace.println("ExportConfigurationAnalysisFromDMUCmd.cleanup()");
    	
    } // cleanup()
    
    /**
     * Standard PLM command management method...
     */
    public void stop() {
    	
    	trace.println("ExportConfigurationAnalysisFromDMUCmd.stop()");
        
    } // stop()  
    
} // ExportConfigurationAnalysisFromDMUCmd class
