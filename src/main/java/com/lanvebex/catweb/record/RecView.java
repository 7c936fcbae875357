/*
 * Records a scenario as a table of captured XML files, lets the user group rows into named steps,
 * and saves everything as a zip archive. The record button fires "RecON" and, on first use,
 * creates a timestamped working directory under the user's cache and hands it to RecordFilter;
 * while recording, AddNewRecord appends one row per captured file through MyTableModel. Step and
 * reset-step actions renumber rows as "n" or "n.k" strings inside the model. Saving builds
 * Scenario.xml from the rows, zips it with the captured files, deletes the working directory and
 * fires "RecOFF" and "Reset". The working directory path is a static field shared by all instances
 * and is cleared after each successful save.
 */
package com.lanvebex.catweb.record;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.coreServices.caching.dCSProperties;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.gui.VPMMessageManager;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <b>Description :</b>
 * RecView is the GUI of the Equipment.
 * It displays by default a top panel (JPanel with tool bar: record, pause, save, step, resetStep)
 * <br> + JTable and internal methods.
 */

public class RecView implements ViewInterface, RecListener, ActionListener {

	private static Trace vpmTrace = Trace.getInstance("Scenario"); 

	private static char separatorChar  	=  File.separatorChar;
	private static String separ    	  	=  File.separator;

	// sub-directory in cache-dir
	private static  String _workingDir  =  null;

	/**
	 * Action commands set on the step dialog's OK and cancel buttons; actionPerformed falls back
	 * to matching them after the toolbar buttons are checked by source.
	 */
	private String APPLT_STEP			= "1a";
	private String CLOSE_STEP			= "1b";
	/**
	 * Compared against the lower-cased file name, both when forcing the extension on the save
	 * target and in MyFilter.
	 */
	private String zipExt   			= ".zip";
	private String description			= RecLanguage.getMessagesString("msgFilter");
	
	private String b_on    	   			= RecLanguage.getWidgetsString("b_on");
	private String b_off   	   			= RecLanguage.getWidgetsString("b_off");
	private String b_step    			= RecLanguage.getWidgetsString("b_step");
	private String b_rstep    			= RecLanguage.getWidgetsString("b_rstep");
	private String b_pause    			= RecLanguage.getWidgetsString("b_pause");
	private String l_idx    			= RecLanguage.getWidgetsString("l_idx");
	private String l_xml				= RecLanguage.getWidgetsString("l_xml");
	private String l_siz 			    = RecLanguage.getWidgetsString("l_size");
	private String l_step 			    = RecLanguage.getWidgetsString("l_step");
	private String l_desc 			    = RecLanguage.getWidgetsString("l_desc");
	private String l_time				= RecLanguage.getWidgetsString("l_time");
	private static String b_yes				= RecLanguage.getWidgetsString("b_yes");
	private String b_no				= RecLanguage.getWidgetsString("b_no");
	private String l_saveTitle				= RecLanguage.getWidgetsString("l_save");
	private String l_stepTitle		        =RecLanguage.getWidgetsString("l_stepTitle");
	private String b_stepOk				    = RecLanguage.getWidgetsString("b_stepOk");
	private String b_stepNo		    		= RecLanguage.getWidgetsString("b_stepNo");

	private Image recImage    	   		= ImageLoader.loadImagefromClassRoot("Resources/VPM1Rec.gif");
	private Image onImage    	   		= ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_load.gif");
	private Image saveImage    	   		= ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_save.gif");
	private Image pauseImage   			= ImageLoader.loadImagefromClassRoot("Resources/VPM1Pause.gif");
	private Image stepImage   			= ImageLoader.loadImagefromClassRoot("Resources/VPM1Step.gif");
	private Image rStepImage   			= ImageLoader.loadImagefromClassRoot("Resources/VPM1RStep.gif");
	private Image separator_Image		= ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_separator.gif");

	// Menu buttons
	private ImageButton saveBtn	 		= null; 
	private ImageButton stepBtn			= null; 
	private ImageButton rStepBtn		= null; 
	private ImageButton recBtn			= null; 
	private ImageButton pauseBtn		= null; 

	// Dialogs
	private JTextField stepText		= null; 
	private JDialog    stepDlg		= null; 

	/** table component of the UI */
	private JTable table 					 	= null;

	/** the TopPanel of the Panel */
	private JPanel myTopPanel;

	/**
	 * True between a record click and a pause or successful save; AddNewRecord drops every event
	 * while it is false.
	 */
	private boolean isRecEqOn			= false;
	
	/**
	 * Model column indices, used directly to index MyTableModel rows; the view may reorder
	 * columns, so table reads first map them through convertColumnIndexToView.
	 */
	private short NUM					 =0;
	private short XML					 =1;
	private short DESC					 =2;
	private short STEP					 =3;
	private short SIZE					 =4;
	private short TIME					 =5;
	private short NBCOL					 =6;
																											   				
	/**
	 * Listeners receive "RecON", "RecOFF" and "Reset" with null old and new values;
	 * PropertyChangeSupport still delivers events whose two values are both null.
	 */
	private PropertyChangeSupport support ;

	/*####################################################
	* Constructors
	* #####################################################
	*/
	public RecView() {

	   	vpmTrace.println("::RecView" );

		// Clears the shared static directory so the first record click of this view creates a
		// fresh one.
		_workingDir					  =null;
		support                       =new PropertyChangeSupport(this);
		     
		myTopPanel = new JPanel();
		myTopPanel.setLayout(new BorderLayout(0, 0));

		ImageButton sep1 	 = new ImageButton(separator_Image, separator_Image);
		ImageButton sep2 	 = new ImageButton(separator_Image, separator_Image);
		sep1.setEnabled(false);
		sep2.setEnabled(false);


		// -----------------------
		// Top tool bar panel
		// -----------------------
		JPanel topCtrlPanel= new JPanel();
		topCtrlPanel.setBorder(BorderFactory.createEtchedBorder());
		topCtrlPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,2));
		myTopPanel.add(topCtrlPanel, BorderLayout.NORTH);
		
		// Create buttons
		saveBtn = new ImageButton(saveImage, saveImage, b_off);
		stepBtn = new ImageButton(stepImage, stepImage, b_step);
		rStepBtn= new ImageButton(rStepImage, rStepImage, b_rstep);
		recBtn = new ImageButton(recImage, recImage, b_on);
		pauseBtn = new ImageButton(pauseImage, pauseImage, b_pause);

		topCtrlPanel.add(recBtn);
		topCtrlPanel.add(pauseBtn);
		topCtrlPanel.add(saveBtn);
		topCtrlPanel.add(sep1);
		topCtrlPanel.add(stepBtn);
		topCtrlPanel.add(rStepBtn);

		//listen button actions
		recBtn.addActionListener(this);  
		pauseBtn.addActionListener(this);  
		saveBtn.addActionListener(this);  
		stepBtn.addActionListener(this);  
		rStepBtn.addActionListener(this);
		
		//disable some buttons
		pauseBtn.setEnabled(false);
		// Only recording is possible at start: save waits for the first row, and step buttons wait
		// for a row selection.
		saveBtn.setEnabled(false);
		stepBtn.setEnabled(false);
		rStepBtn.setEnabled(false);
		// create the JTable 
		table				=new JTable(new MyTableModel(this));
		JScrollPane sp 		=new JScrollPane(table);
		sp.setBorder(BorderFactory.createEtchedBorder());
		myTopPanel.add(sp, BorderLayout.CENTER);
		// A single contiguous block of rows can be selected, which updateStep relies on when it
		// renumbers from getSelectedRow over getSelectedRowCount rows.
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		//Fix the colmuns width
		table.getColumnModel().getColumn(NUM).setPreferredWidth(50);
		table.getColumnModel().getColumn(SIZE).setPreferredWidth(100);
		table.getColumnModel().getColumn(TIME).setPreferredWidth(100);
		table.getColumnModel().getColumn(STEP).setPreferredWidth(200);
		table.getColumnModel().getColumn(DESC).setPreferredWidth(400);
		table.getColumnModel().getColumn(XML).setPreferredWidth(150);

		//Listen row selection
		ListSelectionListener selListen = new ListSelectionListener() {
			// Enables add-step only when no selected row has a step yet; reset-step only when
			// exactly one selected row already carries a step, so resetStep always starts inside a
			// named group.
			public void valueChanged(ListSelectionEvent event){
				int nbSelRow=table.getSelectedRowCount();
				if(nbSelRow==0){
					stepBtn.setEnabled(false);
					rStepBtn.setEnabled(false);
				}
				else {
					int selRow=table.getSelectedRow();
					int iCol=table.convertColumnIndexToView(STEP);
					for(int i=selRow; i < selRow+nbSelRow; i++){
						// The first row with a non-blank step ends the scan, so one already-named
						// row in the block blocks a new step.
						if (!((String)table.getValueAt(i,iCol)).trim().equals("") ) {
							stepBtn.setEnabled(false);
							if(nbSelRow==1) rStepBtn.setEnabled(true);
							else rStepBtn.setEnabled(false);
							return;
					    }
					}
				  	stepBtn.setEnabled(true);
				  	rStepBtn.setEnabled(false);
				} 
			}
		};
		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(selListen);
	}

	/**
	* Returns a component for being added into the Designer
	* @return the main visual component (JPanel)
	*/
	public Component getGUI() {
		return myTopPanel;
	}


	public void propertyChange(PropertyChangeEvent evt) {  
	} 

	
/**
* Defines the button's actions
*/
	public void actionPerformed(ActionEvent e) { 
		// Branches test the event source first; the command string is only used for the step
		// dialog buttons and the step text field.
		String action=e.getActionCommand();
		// save the scenario
		if(e.getSource().equals(saveBtn)){
			//let the user choose the zip file
  			JFileChooser chooser = new JFileChooser();
  			chooser.setDialogTitle(l_saveTitle);
			chooser.addChoosableFileFilter(new MyFilter(this,zipExt, description));
			chooser.setAcceptAllFileFilterUsed(false);
			File outFile=null;
			boolean outFileValided=false;
			// Repeats the dialog until the user either approves a new file or confirms overwriting
			// an existing one; cancelling ends the loop with outFileValided false and nothing is
			// saved.
			while (!outFileValided	 && chooser.showSaveDialog(CommonSupport.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
		    	outFile=chooser.getSelectedFile();
		    	// append to file name the extension if its missing 
				if (!(outFile.getName().toLowerCase()).endsWith(zipExt)) {
					// For example a chosen name "run1" becomes "run1.zip"; "RUN1.ZIP" is kept
					// because the check lower-cases the name.
					outFile=new File(outFile.getAbsolutePath()+zipExt);
				}
		    	if(outFile.exists()){
					String title=RecLanguage.getWidgetsString("l_ConfirmDlgTitle");
					String msg=RecLanguage.getMessagesString("msgSaveWarn").replaceFirst("\\Q{0}\\E", Matcher.quoteReplacement(outFile.getAbsolutePath()));
					VPMMessageManager manager=new VPMMessageManager(CommonSupport.getMainFrame(),title,msg,VPMMessageManager.WARNING,true,b_yes,b_no);
        			// A refusal leaves outFileValided false, so the loop shows the chooser again.
        			outFileValided=manager.getReply();
		    	} else outFileValided=true;
			}
			// saveScenario runs only after a target is accepted; the UI reset below happens only
			// when the archive was written in full.
			if( outFileValided 	&& saveScenario(outFile)){
				//clear table
				((MyTableModel) table.getModel()).clear();
				table.repaint();
				//set initial btn state
				saveBtn.setEnabled(false);
				recBtn.setEnabled(true);
				pauseBtn.setEnabled(false);
				isRecEqOn=false;
				//set Player in reset state
				support.firePropertyChange("RecOFF", null, null);
				String title=RecLanguage.getWidgetsString("l_ConfirmDlgTitle");
				String msg=RecLanguage.getMessagesString("msgSaveOk").replaceFirst("\\Q{0}\\E", Matcher.quoteReplacement(outFile.getAbsolutePath()));
				new VPMMessageManager(CommonSupport.getMainFrame(),title,msg,VPMMessageManager.WARNING,false,b_yes,null);
				// "Reset" is fired after the confirmation message is shown.
				support.firePropertyChange("Reset", null, null);
				// set _workingDir to null so that a new working directory is created on next record
				_workingDir=null;
			}
		}
		// update RecordFilter flag
 	    else if(e.getSource().equals(recBtn)){
 	    	recBtn.setEnabled(false);
 	    	pauseBtn.setEnabled(true);
			isRecEqOn=true;
			support.firePropertyChange("RecON", null, null);
			// Creates the working directory only on the first record click after construction or a
			// save; pause and resume keep adding files to the same directory.
			if(isRecEqOn && (_workingDir==null) ){
				initWorkingDir();
				// pass this working dir to the record filter
				RecordFilter.setWorkingDir(_workingDir);
			}
 	    }
 	    // update RecordFilter flag
 	    else if(e.getSource().equals(pauseBtn)){
 	    	// Pausing keeps the rows and the working directory, so a later record click continues
 	    	// the same scenario.
 	    	recBtn.setEnabled(true);
 	    	pauseBtn.setEnabled(false);
			isRecEqOn=false;
			support.firePropertyChange("RecOFF", null, null);
 	    }
 	    // add a step 
 	    else if(e.getSource().equals(stepBtn)){
			stepDlg = new JDialog(CommonSupport.getMainFrame(), l_stepTitle, true);
			stepDlg.setContentPane(createStepDlg());
			Dimension dim=CommonSupport.getMainFrame().getSize();
			Point pos=CommonSupport.getMainFrame().getLocationOnScreen();
			// Places the dialog's top-left corner at the centre of the main frame.
			stepDlg.setLocation(pos.x+dim.width/2,pos.y+dim.height/2);
			stepDlg.setResizable(false);
			stepDlg.pack(); 
			stepDlg.setVisible(true);  
		}
 	    // reset a step
 	    else if(e.getSource().equals(rStepBtn)){
			// The reset button is enabled only for a single selected row with a step, so
			// getSelectedRow names a row inside that step's group.
			int iCol=table.convertColumnIndexToView(STEP);
			int iRow=table.getSelectedRow();
			String step=((String)table.getValueAt(iRow,iCol)).trim();
			String title=RecLanguage.getWidgetsString("l_ConfirmDlgTitle");
			String msg=RecLanguage.getMessagesString("msgDelStep").replaceFirst("\\Q{0}\\E", Matcher.quoteReplacement(step));
			VPMMessageManager confirmDlg=new VPMMessageManager(CommonSupport.getMainFrame(),title,msg,VPMMessageManager.WARNING,true,b_yes,b_no);
        	if(confirmDlg.getReply()){
        		confirmDlg.setVisible(false);
				((MyTableModel) table.getModel()).resetStep(step);
				table.repaint();
				stepBtn.setEnabled(true);
				rStepBtn.setEnabled(false);
			}
 	    }
 	    // close Step dialog
 	    else if(action.equals(CLOSE_STEP)){
			// Hides the modal step dialog; a new one is built on the next step click.
			stepDlg.setVisible(false);
 	    }
 	    // add the step name to new selection
 	    else if(action.equals(APPLT_STEP) || e.getSource().equals(stepText)){ 
			// Reached from the OK button or from pressing Enter in the text field; a blank name
			// does nothing and leaves the dialog open.
			String step=stepText.getText().trim();
			if(step.length()==0) return;
			int iCol=table.convertColumnIndexToView(STEP);
			boolean isStepExist=false;
			// Step names must be unique across all rows; a name already used shows an error and
			// leaves the dialog open for another try.
			for(int i=0; i<table.getRowCount() && !isStepExist; i++){
				if( (((String)table.getValueAt(i,iCol)).equals(step))) {
					isStepExist=true;
				}
			}
			if(!isStepExist){
				((MyTableModel) table.getModel()).updateStep(step);
				table.repaint();
				stepDlg.setVisible(false);
				stepBtn.setEnabled(false);
				// After naming, add-step stays off for this selection; reset is offered only when
				// one row was named.
				if(table.getSelectedRowCount()==1) rStepBtn.setEnabled(true);
			}
			else{
				String title=RecLanguage.getWidgetsString("l_ErrorDlgTitle");
				String msg=RecLanguage.getMessagesString("msgStepError");
				new VPMMessageManager(CommonSupport.getMainFrame(),title,msg,VPMMessageManager.ERROR,false,b_yes,null);
			}
		}
	}

/**
* Adds a new line to the JTable
*/

	public void AddNewRecord(EventObject event){
		// The event's source, not the event itself, carries the captured file's name and time.
		if(!isRecEqOn || !(event.getSource() instanceof MyEventObject)) return;
		MyEventObject evtObj=(MyEventObject)event.getSource();
		String filename=evtObj.getFilename();
		long time=evtObj.getTime();
		// Each row stores the current working directory alongside the file name, since the
		// captured files live there until the save.
		Record record=new Record(_workingDir,filename,time);
		((MyTableModel) table.getModel()).add(record);
		table.repaint();
	}

		public void addPropertyChangeListener(PropertyChangeListener listener) {
			support.addPropertyChangeListener(listener);
		}
		public void removePropertyChangeListener(PropertyChangeListener listener) {
			support.removePropertyChangeListener(listener);
		}

	//########################################################
	// Step dialog
	//########################################################
	private JPanel createStepDlg(){
		// Both buttons report back to actionPerformed through their action commands; stepText is
		// rebuilt with each dialog, so the apply branch always reads the field of the open dialog.
		CATOvalButton bOk=new CATOvalButton(b_stepOk,false);
		CATOvalButton bNo=new CATOvalButton(b_stepNo,false);
		bOk.addActionListener(this);
		bOk.setActionCommand(APPLT_STEP);
		bNo.addActionListener(this);
		bNo.setActionCommand(CLOSE_STEP);
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.CENTER);
		JPanel p = new JPanel();
		p.setLayout(layout);
		p.setBorder(BorderFactory.createEtchedBorder());
		p.add(bOk);
		p.add(Box.createRigidArea(new Dimension(10,0)));
		p.add(bNo);
		stepText=new JTextField("",20);
		stepText.addActionListener(this);
		JPanel textPan=new JPanel(new BorderLayout());
		textPan.add(stepText, BorderLayout.WEST);
		textPan.add(p, BorderLayout.SOUTH);
		return textPan;
	}
	
	//########################################################
	// Save
	//########################################################
	private boolean saveScenario(File outFile){
		// Writes Scenario.xml into the working directory, then zips it together with every row's
		// file into outFile; returns true only when both stages succeed, and deletes outFile
		// otherwise.
		boolean isSaveOk=false;
		File scenFile=new File(_workingDir+"Scenario.xml");
		// Parsing a minimal literal gives a document whose first child is the Scenario root
		// element that receives the Step elements.
		String scen="<Scenario></Scenario>";
	    ByteArrayInputStream xmlReadStream = new ByteArrayInputStream(scen.getBytes());
	    // creates a Document from an InputStream 
	    Document doc = new XMLReader().parseDocument(xmlReadStream);
 	    // Scenario element
	    Node scenarioElt=doc.getFirstChild();
	    // number of rows
	    int nbRows=table.getRowCount();
	    // View positions of each model column, because getValueAt on the table reads through the
	    // view's column order.
	    int iNum=table.convertColumnIndexToView(NUM);
	    int iStep=table.convertColumnIndexToView(STEP);
	    int iDesc=table.convertColumnIndexToView(DESC);
	    int iSize=table.convertColumnIndexToView(SIZE);
	    int iXml=table.convertColumnIndexToView(XML);
	    int iTime=table.convertColumnIndexToView(TIME);

	    //name the zip file entries
	    String[] entries=new String[nbRows+1];
	    // One zip entry per row plus the scenario file last; row entries are filled in as rows are
	    // converted below.
	    entries[nbRows]=scenFile.getName();
	    
	    // parse each row
		int curStep=0;
		// The last Step element created; SubStep elements for rows "n.k" attach to it.
		Node curStepElt=null;
		for(int iRow=0; iRow<nbRows; iRow++){
			boolean isStepDetail=true;
			try{
				String desc=((String)table.getValueAt(iRow,iDesc)).trim();
				String xml =(String)table.getValueAt(iRow,iXml);
				String step=(String)table.getValueAt(iRow,iStep);
				String size=(String)table.getValueAt(iRow,iSize);
				String time=(String)table.getValueAt(iRow,iTime);
				String num=(String)table.getValueAt(iRow,iNum);
				// A plain row "3" gives one part; a grouped row "2.1" gives step "2" and sub-step
				// "1".
				String stepTab[]=num.split("\\.");
				int stepNum=Integer.parseInt(stepTab[0]);
				// A new Step element is created whenever the integer before the dot changes, e.g.
				// rows 1, 2.1, 2.2, 3 give Steps 1, 2 and 3, with Step 2 holding SubSteps 1 and 2.
				if(curStep!=stepNum){
					isStepDetail=false;
					curStep=stepNum;
					// A plain row keeps its description, file and time on the Step itself; for a
					// grouped row the Step holds only number and name, and isStepDetail turns back
					// on so this first row also becomes a SubStep.
					Element elt=doc.createElement("Step");
					// set number
					elt.setAttribute("Number", stepTab[0]);
					// set step name
					elt.setAttribute("Name", step);
					// set attribute for interactions
					if(stepTab.length<2) {
						elt.setAttribute("Description", desc);
						elt.setAttribute("File", xml);
						elt.setAttribute("Time", time);
					}
					else isStepDetail=true;
					curStepElt=scenarioElt.appendChild(elt);
				}
				// Later rows of the same group reach here with isStepDetail still true from the
				// loop's start.
				if(isStepDetail){
					Element elt=doc.createElement("SubStep");
					// set number
					elt.setAttribute("Number", stepTab[1]);
					// set attribute for interactions
					elt.setAttribute("Description", desc);
					elt.setAttribute("File", xml);
					elt.setAttribute("Time", time);
					curStepElt.appendChild(elt);
				}
				// A row whose conversion throws is skipped silently and its entry stays unset.
				entries[iRow]=xml;
			}catch(Exception ex){
			}
		}
	    FileOutputStream declOutStream = null;
	    try {
			// The file is written only after every row has been converted.
			declOutStream = new FileOutputStream(scenFile);
			new XMLWriter(declOutStream).print(doc);
			declOutStream.close();
			isSaveOk=true; 
		}

	    catch (Throwable ex) {
			String title=RecLanguage.getWidgetsString("l_ErrorDlgTitle");
			String msg=RecLanguage.getMessagesString("msgException").replaceFirst("\\Q{0}\\E", Matcher.quoteReplacement(ex.getMessage()));
			new VPMMessageManager(CommonSupport.getMainFrame(),title,msg,VPMMessageManager.ERROR,false,b_yes,null);
		}
		// zip the scenario and xml files
		if(isSaveOk){
			// Reset so that only a successful zipFiles call marks the save as done.
			isSaveOk=false;
		    FileOutputStream fos = null;
		    ZipOutputStream zos =null;
		    try {
		    	fos = new FileOutputStream(outFile);
		    	zos = new ZipOutputStream(fos);		   
		    	// zipFiles also deletes the files and the working directory once every entry is
		    	// written.
		    	isSaveOk=zipFiles(_workingDir,entries,zos);
		    } catch (FileNotFoundException ex) {
				String title=RecLanguage.getWidgetsString("l_ErrorDlgTitle");
				String msg=RecLanguage.getMessagesString("msgException").replaceFirst("\\Q{0}\\E", Matcher.quoteReplacement(ex.getMessage()));
				new VPMMessageManager(CommonSupport.getMainFrame(),title,msg,VPMMessageManager.WARNING,false,b_yes,null);
		    } catch (IOException ex) {
			    vpmTrace.println(ex.getMessage());
		    } catch (Throwable ex) {
			    if (vpmTrace.getActive()) ex.printStackTrace();
		    } finally {
		    	try {
			    	if(zos!=null) zos.close();
			    	if(fos!=null) fos.close();
		    	} catch (IOException ex) {
				    if (vpmTrace.getActive()) ex.printStackTrace();
			    }
		    }
		}
		// Any failure in writing Scenario.xml or in zipping leaves no partial archive at the
		// chosen path.
		if(!isSaveOk){
			//Delete the faulty file
			outFile.delete();
		}
		return isSaveOk;
	  }
	
	
	//########################################################
	// Utils
	//########################################################
	private static void initWorkingDir(){
		// Runs once per scenario: the path is built as cache location, separator, then "tmpSCE"
		// plus a yyyyMMdd-HHmmss timestamp and a trailing separator.
		if(_workingDir==null){
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
			Date currentDate = new Date();
			try{
		        // Cache Directory
		        String userId =vpmDataServices.get3DComUser();
		        // The cache location comes from the per-user cache properties, so each user gets a
		        // separate directory.
		        _workingDir = (new dCSProperties("defaultCache.properties",userId)).getCacheLocation();
				int idx =_workingDir.length(); 
				if (idx>0 && idx != (_workingDir.lastIndexOf(separatorChar))) {
					_workingDir += separ;
				}
				//If cache does not exist
				if(!(new File(_workingDir)).exists()) createDirectory(_workingDir);
				//create working Dir
		        _workingDir+= "tmpSCE"+ dateFormat.format(currentDate)+ separ;
		        // The trailing separator lets callers build file paths by plain concatenation,
		        // e.g. _workingDir+"Scenario.xml".
		        createDirectory(_workingDir);
				// A failure anywhere is only printed, leaving _workingDir at whatever value it
				// reached.
				vpmTrace.println(":initWorkingDir <"+_workingDir+">");
			}
			catch(Throwable ex){
				System.err.println("RecViewinitWorkingDir: *** problem !!! "+ex.getMessage());
			}
		}
	}
	
	/**
	 * mkdir creates only the last path level and returns false if it exists or cannot be created;
	 * the result is not checked by the callers.
	 */
	private static boolean createDirectory(String sDir){
		boolean isOk=false;
		try {
			isOk=(new File(sDir)).mkdir();
		} catch (Throwable t){
			System.err.println("RecView:createDirectory *** problem !!! "+t.getMessage());
		}
		return isOk;
   }

	/*
	 * This method zips and deletes the files in the workDir directory
	 */
   private static boolean zipFiles(String workDir,String [] entries,ZipOutputStream out){
   	// Writes each named file from workDir as a zip entry of the same name, stopping at the first
   	// failure; returns true only when every entry was written.
   	boolean isZipOk=true;
   	int size=entries.length;
	for (int i = 0; isZipOk && i < size; i++) { 
	   try{

	      out.putNextEntry(new ZipEntry(entries[i])); 

		  File entFile=new File(workDir+entries[i]);
	      FileInputStream in = new FileInputStream(entFile); 
	      // The whole file is read into one buffer sized by its length.
	      byte[] ent = new byte[(int)entFile.length()];
	      in.read(ent);
	      out.write(ent); 
	      in.close();
	   }
  	   catch (FileNotFoundException ex) {
  	   		isZipOk=false;
			String title=RecLanguage.getWidgetsString("l_ErrorDlgTitle");
			String msg=RecLanguage.getMessagesString("msgException").replaceFirst("\\Q{0}\\E", Matcher.quoteReplacement(ex.getMessage()));
			new VPMMessageManager(CommonSupport.getMainFrame(),title,msg,VPMMessageManager.WARNING,false,b_yes,null);
   	   } catch (IOException ex) {
  	   		isZipOk=false;
		    vpmTrace.println(ex.getMessage());
	   } catch (Throwable ex) {
	   	   	isZipOk=false;
		    if (vpmTrace.getActive()) ex.printStackTrace();
	   } 
	} 
	// removing the temporary files
	if(isZipOk) {
		// Cleanup runs only after a full archive, so a failed save leaves the captured files in
		// place for another attempt.
		for (int j = 0; j < size; j++) { 
			// delete temporary xml
			(new File(workDir+entries[j])).delete();
		}
		(new File(workDir)).delete();
	}
	// Deleting the directory succeeds only once it is empty, which the loop above should make
	// true.
	return isZipOk;
   }


	/**
	 * Holds rows as an array of object rows indexed by RecView's model column constants; every add
	 * or renumbering replaces or edits this array and fires a table event.
	 */
	static class MyTableModel extends AbstractTableModel {
		private final RecView recView;
		private String[] columnNames;
		/**
		 * Null until the first add; getRowCount treats null as zero rows.
		 */
		private Object[][] data;
			
		public MyTableModel(RecView recView){
			super();
			this.recView=recView;
			columnNames	  = null;
			data= null;
			columnNames= new String[recView.NBCOL];
			columnNames[recView.NUM] =  recView.l_idx;
			columnNames[recView.XML]  =  recView.l_xml;
			columnNames[recView.DESC]  =  recView.l_desc;
			columnNames[recView.STEP] =  recView.l_step;	
			columnNames[recView.SIZE] =  recView.l_siz;	
			columnNames[recView.TIME] =  recView.l_time;
			
		}
		
			/**
			 * Replaces the data with an empty array and reports every old row deleted, so the next
			 * add numbers from 1 again.
			 */
			public void clear() {

				int nbRows = this.getRowCount ();
				if (nbRows != 0) {
					data = new Object[0][0];
					fireTableRowsDeleted(0, nbRows-1);
				}
			}
			
			/**
			 * Appends one row numbered one past the last row's step; a last row "3.2" gives "4",
			 * an empty table gives "1".
			 */
			public void add(Record record){
				if(record==null) return;
				int nbRows = this.getRowCount ();
				int nbCols = this.getColumnCount ();
				//Start order from 1
				boolean isInitState=(nbRows!=0)?false:true;
				// Only the part before the dot counts, so sub-steps never raise the next number
				// past their own step plus one.
				String lastStep=(nbRows==0)?new String("0"):(String)getValueAt(nbRows-1, recView.NUM);
				//take in account steps and substeps
				int idx=lastStep.indexOf(".");
				if(idx!=-1) lastStep=lastStep.substring(0,idx);
				int newStep=  Integer.parseInt(lastStep);
				Object [][] newData=new Object[nbRows+1][nbCols];
				int iRow;
				for(iRow=0; iRow<nbRows;iRow++){
					newData[iRow]=data[iRow];
				}
				// Step and description start empty; the description is the only column the user
				// can edit later.
				newData[iRow][recView.NUM]=String.valueOf(++newStep);
				newData[iRow][recView.XML]=record.getFilename();
				newData[iRow][recView.SIZE]=record.getSize();
				newData[iRow][recView.TIME]=record.getTime();
				newData[iRow][recView.DESC]="";
				newData[iRow][recView.STEP]="";

				data=newData;
				fireTableRowsInserted(nbRows,nbRows+1);
				// The first row makes the scenario savable.
				recView.saveBtn.setEnabled(true);
			}

			/**
			 * Turns the selected block into sub-steps of the first row's number and pulls later
			 * rows down to close the gap.
			 */
			public void updateStep(String step){
				int  nbSelRow=recView.table.getSelectedRowCount();
				int  selRow=recView.table.getSelectedRow();
				// update step/sub-step
				String startNum=(String)data[selRow][recView.NUM];
				int j=0;
				int lastRow=0;
				for(int iRow=selRow; iRow < selRow+nbSelRow; iRow++){
					// Example: rows 1..5 with rows "2" and "3" selected become "2.1" and "2.2".
					data[iRow][recView.NUM]=startNum+"."+String.valueOf(++j);
					data[iRow][recView.STEP]=step;
					lastRow=iRow;
				}
				// update following rows
				for(int iRow=++lastRow; iRow < getRowCount(); iRow++){
					String num[]=((String)data[iRow][recView.NUM]).split("\\.");
					// Each later step moves down by the block size minus one: continuing the
					// example, "4" becomes 3 and "5" becomes 4, giving 1, 2.1, 2.2, 3, 4.
					int upStep=Integer.parseInt(num[0])-nbSelRow+1;
					if(num.length<2){
						data[iRow][recView.NUM]=String.valueOf(upStep);
					}
					else{
						data[iRow][recView.NUM]=String.valueOf(upStep)+"."+num[1];
					}
				}
				fireTableRowsUpdated(selRow,getRowCount()-1);
			}
			
		/**
		 * Undoes updateStep for the whole group containing the selected row: its rows get plain
		 * consecutive numbers again and later rows move up.
		 */
		public void resetStep(String step){
			// update step/sub-step
			int selRow=recView.table.getSelectedRow();
			// search the first row to update for this step
			int idx=selRow-1;
			while(idx>=0 && step.equals((String)data[idx][recView.STEP]))	idx--;
			// Walks back over rows with the same step name, so idx ends on the first row of the
			// group.
			idx++;
			int firstRow=idx;
			// compute the first step
			String num[]=((String)data[idx][recView.NUM]).split("\\.");
			// A group row "2.1" yields 2, the number its rows restart from.
			int startStep=Integer.parseInt(num[0]);
			// update rows for this step
			int j=0;
			while(idx < getRowCount() && step.equals((String)data[idx][recView.STEP])){
				data[idx][recView.STEP]="";
				// Continuing the example 1, 2.1, 2.2, 3, 4 with step rows "2.1" and "2.2": they
				// become "2" and "3", leaving j at 2.
				data[idx][recView.NUM]=String.valueOf(startStep+j++);
				idx++;
			}
			// update following rows
			int upStep=j-1;
			// Later rows move up by j-1: "3" becomes 4 and "4" becomes 5, restoring 1, 2, 3, 4, 5.
			for(int i=idx; i< getRowCount(); i++){
				String tabNum[]=((String)data[i][recView.NUM]).split("\\.");
				int iNum=Integer.parseInt(tabNum[0])+upStep;
				if(tabNum.length<2){
					data[i][recView.NUM]=String.valueOf(iNum);
				}
				else{
					data[i][recView.NUM]=String.valueOf(iNum)+"."+tabNum[1];
				}
			}
			fireTableRowsUpdated(firstRow,getRowCount()-1);
		}
		
		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount () {
			int nbRows;
			if(data!=null) nbRows = data.length ;
			else nbRows=0;
			return nbRows;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		public Class getColumnClass(int col) {
			return getValueAt(0,col).getClass();
		}

		/**
		 * Only the description is editable, and setValueAt stores what the user types so
		 * saveScenario picks it up.
		 */
		public boolean isCellEditable(int row, int col){
		//allow the description edition (textfield)
			return (col==recView.DESC);
		}

		public void setValueAt(Object value, int row, int col){
			data[row][col]=value;
			fireTableCellUpdated(row,col);
		}

	}


	/**
	 * Shows directories, so the user can browse, and files whose lower-cased name ends with the
	 * given extension.
	 */
	public static class MyFilter extends FileFilter {
		private final RecView recView;
		 //Accept all directories and all files with the given extension.
		 private String extension 	= null;
		 private String description = null;

		 public MyFilter(RecView recView,String ext, String descr) {
		 	 super();
		 	 this.recView=recView;
			 extension	 =null;
			 description =null;
			 extension	 = ext;
			 description = descr;
		 }

		 public boolean accept (File file) {
			 if (file!=null){
				if (file.isDirectory()) {
					return true;
				}
				// The extension is compared as given, so a lower-case extension matches any case
				// of file name.
				if ((file.getName().toLowerCase()).endsWith(extension)) {
					return true;
				}
			 }
			 return false;
		 }
		 public String getDescription () {
		   return description;
		 }

	}
}
