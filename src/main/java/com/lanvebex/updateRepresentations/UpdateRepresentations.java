/*
 * Shows a non-modal singleton dialog whose table lists assets, each with an access marker, a name
 * and one column per representation name from UpdateRepRcvMsg.getRepresentations(), and keeps a
 * parallel list of asset ids beside the rows. Rows come from the clipboard selection or from a
 * text file. Selected rows can be saved back to such a file, checked, picked by a filter, sent one
 * by one at once, sent as a batch at a chosen time, or have ticked representations deleted, and
 * each of these server calls goes through UpdateRepRcvMsg. Every button reports to
 * actionPerformed, which dispatches on short action-command strings, while itemStateChanged tracks
 * the filter and batch radio choices. Button enabling follows the table's row count through
 * definedState and its selection through definedStateOnSel, and rows carrying the forbidden-access
 * marker block sync, batch, save and delete.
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
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Dialog box listing assets, checking which representations
 * they have and updating or deleting these representations.
 */ 
public class UpdateRepresentations extends JDialog implements ActionListener, ItemListener
{ 
	// basic trace instance
	static private Trace trace	= Trace.getInstance("UpdateRepresentations");

	/**
	 * Marker held in column 0 of a row the user may not act on; CheckAuthoSelectCount and filter
	 * modes 0 to 2 compare column 0 against it.
	 */
	private String	accessForbidden	= "X";
	/**
	 * In filter mode 2, a ticked representation column counts as a match for a row when its cell
	 * differs from this value.
	 */
	private String	findRep			= "x";
	
	// local description of user actions
	private String	PASTE	= "a";
	/**
	 * Action-command codes set on the buttons in buildUI, createFilterDlg and createBatchDlg;
	 * actionPerformed compares the command with each through equals, so every code must differ
	 * from all the others, including the filter and batch codes below.
	 */
	private String	REMOVE	= "b";
	private String	CLEAR	= "c";
	private String	OPEN	= "d";
	private String	SAVE	= "e";
	private String	CHECK	= "f";
	private String	SELECT	= "g";
	private String	SYNC	= "h";
	private String	ASYN	= "i";
	private String	CLOSE	= "j";

	/**
	 * Codes for the apply, close and delete buttons of the filter dialog.
	 */
	private String	APPLT_FLT	= "1a";
	private String	CLOSE_FLT	= "1b";
	private String	DEL_FLT	 	= "1c";

	/**
	 * Codes for the confirm and cancel buttons of the batch dialog.
	 */
	private String	APPLT_BATCH	= "2a";
	private String	CLOSE_BATCH	= "2b";
	private String	NOW_BATCH 	= "2c";
	private String	LTR_BATCH 	= "2d";
	
	
	// local description of exchanged messages
	private String APPLT_MSG	= "3a";
	private String CLOSE_MSG	= "3b";


	// UI string translations 
	private String b_add		= VPM1UpdateRepLanguage.getWidgetsString("b_addUpd");		// button
	private String b_remove		= VPM1UpdateRepLanguage.getWidgetsString("b_remUpd");		// button
	private String b_clear		= VPM1UpdateRepLanguage.getWidgetsString("b_clearUpd");	// button
	private String b_open		= VPM1UpdateRepLanguage.getWidgetsString("b_openUpd");		// button
	private String b_save		= VPM1UpdateRepLanguage.getWidgetsString("b_saveUpd");		// button
	private String b_check		= VPM1UpdateRepLanguage.getWidgetsString("b_chkUpd");		// button
	private String b_sel		= VPM1UpdateRepLanguage.getWidgetsString("b_selUpd");		// button
	private String b_sync		= VPM1UpdateRepLanguage.getWidgetsString("b_syncUpd");		// button
	private String b_asyn		= VPM1UpdateRepLanguage.getWidgetsString("b_asynUpd");		// button
	private String b_close		= VPM1UpdateRepLanguage.getWidgetsString("b_closUpd");		// button

	/**
	 * Header of column 1, the asset name column; MyTableModel reads it through its owner
	 * reference.
	 */
	private String l_col2		= VPM1UpdateRepLanguage.getWidgetsString("l_col2Upd");		// column name

	private String l_openDlg	= VPM1UpdateRepLanguage.getWidgetsString("l_opensaveDlgTitle");

	private String l_filterDlg	= VPM1UpdateRepLanguage.getWidgetsString("l_filterDlgTitle");
	private String c_allFlt		= VPM1UpdateRepLanguage.getWidgetsString("c_allFlt");
	private String c_fbdFlt		= VPM1UpdateRepLanguage.getWidgetsString("c_fbdFlt");
	private String c_repFlt		= VPM1UpdateRepLanguage.getWidgetsString("c_repFlt");
	private String b_apFlt		= VPM1UpdateRepLanguage.getWidgetsString("b_goFlt");
	private String b_clFlt		= VPM1UpdateRepLanguage.getWidgetsString("b_closFlt");
	private String b_delFlt		= VPM1UpdateRepLanguage.getWidgetsString("b_delFlt");

	private String l_batchDlg	= VPM1UpdateRepLanguage.getWidgetsString("l_batchDlgTitle");
    private String c_nowBtch	= VPM1UpdateRepLanguage.getWidgetsString("c_nowBatch");
    private String c_laterBtch	= VPM1UpdateRepLanguage.getWidgetsString("c_laterBatch");
	private String b_okBtch		= VPM1UpdateRepLanguage.getWidgetsString("b_okBatch");
	private String b_cloBtch	= VPM1UpdateRepLanguage.getWidgetsString("b_cancelBatch");
	private String b_yes		= VPM1UpdateRepLanguage.getWidgetsString("b_yes");
	private String b_no			= VPM1UpdateRepLanguage.getWidgetsString("b_no");

	// valid representation name
	static String[] lstRep = UpdateRepRcvMsg.getRepresentations();

	/**
	 * Created lazily by getInstance; actionPerformed also uses it to hide the dialog and to place
	 * the batch dialog.
	 */
	private static UpdateRepresentations		instance	= null; //!< main UpdateRepresentation object
	/**
	 * Both sub-dialogs are static and built on first use. The filter dialog is kept and shown
	 * again, while the batch dialog is dropped on cancel or confirm, so the next opening rebuilds
	 * it and replaces the batch and time fields.
	 */
	private static JDialog						selectDlg	= null; //!< the filter dialog box object
	private static JDialog						batchDlg 	= null; //!< the batch dialog box object
	private JTable								table		= null; //!< The main dialog box table object
	private FileDialog							fc			= null; //!< The file dialog box object
	/**
	 * Side buttons by index: 0 add, 1 remove, 2 clear, 3 open, 4 save, 5 check, 6 select;
	 * definedState and definedStateOnSel enable them by these indices.
	 */
	private Button[]							func		= new Button[7];
	private CATOvalButton						synButton	= null; //!< The main dialog box sync now button
	private CATOvalButton						asyButton	= null; //!< The main dialog box async button
	private CATOvalButton						delButton	= null; //!< The filter dialog box delete button
	private DateTimeComponent					time		= null; //!< The batch dialog box time component
	/**
	 * Radio choices of the filter dialog; indices 0, 1 and 2 set modeFilter to the same value in
	 * itemStateChanged. Null until the filter dialog is first built.
	 */
	private Checkbox[]							filter		= null;
	/**
	 * One checkbox per representation name, in lstRep order; the array is allocated in buildUI
	 * only when names exist, and its boxes are created in createFilterDlg.
	 */
	private Checkbox[]							chkRep 		= null;
	/**
	 * Now and later choices of the batch dialog; null until that dialog is first built.
	 */
	private Checkbox[]							batch		= null;

	// minimum width of the representation columns
	private int		colRepWidth	= 15;
	// current selected filter from the list (allowed res display by default)
	private int		modeFilter	= 0;
	
	/**
	 * Returns the panel instance. If not existing, it is created.
	 */
	public static UpdateRepresentations getInstance()
	{
		// Constructed once; later calls return the same dialog with its table rows, selection and
		// filter mode unchanged.
		if ( instance == null ){
			instance = new UpdateRepresentations();
		}
		return instance;
	}
	

	/**
	 * UpdateRepresentations constructor.
	*/
	private UpdateRepresentations()
	{
		// Non-modal child of the main frame, so the rest of the application stays usable while the
		// dialog is open.
		super(	CommonSupport.getMainFrame(),
				VPM1UpdateRepLanguage.getWidgetsString("l_updateRepDlgTitle"),
				false);
		// buildUI ends with pack(), and the fixed size set below then replaces the packed size.
		buildUI();
		// Width grows by colRepWidth per representation column: with 4 names the dialog is 650 + 4
		// * 15 = 710 pixels wide and 350 high.
		int initWidth = 650;
		if ( lstRep != null ){
			initWidth = initWidth + (lstRep.length*colRepWidth);
		}
		setSize(new Dimension(initWidth, 350));
		
		// Display near the top-left corner of the application window

		Point pWindow =null;
		
		// In JNLP mode the current frame is the anchor, otherwise the main frame; the dialog is
		// placed 5 pixels right of and 25 pixels below its corner, so a frame at (100, 200) puts
		// it at (105, 225).
		if(CommonSupport.JNLP_MODE) {
			pWindow = CommonSupport.getCurrentFrame().getLocationOnScreen();
		}
		else {
			pWindow = CommonSupport.getMainFrame().getLocationOnScreen();
		}
		setLocation(pWindow.x+5, pWindow.y+25);
	       
	}

	
	/**
	 * Called when a filter or batch checkbox changes state.
	 * 
	 * @param e
	 *            The ItemEvent object capturing what was selected where by the
	 *            user.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// Filter radios are tested first; a batch radio is handled only when the source matched no
		// filter radio.
		Object src = e.getSource();
	
		boolean inFilter = false;

		// filter stays null until the filter dialog has been built, and batch stays null until the
		// batch dialog has.
		if (filter != null){
			if ( src == filter[0]){
				// Leaving mode 2 greys out the representation checkboxes. Their ticked state is
				// kept, but modes 0 and 1 do not read it.
				if (modeFilter == 2){
					for (int i=0; i<lstRep.length; i++){
						chkRep[i].setEnabled(false);
					}
				}
				modeFilter = 0;
				inFilter = true;
				// delButton exists only when createFilterDlg created it, hence the null check.
				if (delButton != null ) delButton.setEnabled(false);
			}
			else if ( src == filter[1]){
				if (modeFilter == 2){
					for (int i=0; i<lstRep.length; i++){
						chkRep[i].setEnabled(false);
					}
				}
				modeFilter = 1;
				inFilter = true;
				if (delButton != null ) delButton.setEnabled(false);
			}
			else if ( src == filter[2]){
				// Only mode 2 lets the user tick representations and enables deletion.
				for (int i=0; i<lstRep.length; i++){
					chkRep[i].setEnabled(true);
				}
				modeFilter = 2;
				inFilter = true;
				if (delButton != null ) delButton.setEnabled(true);	
			}
		}
		if ( !inFilter && batch != null ){
			// Choosing now disables the time field and blanks it, so APPLT_BATCH sends an empty
			// time; choosing later enables the field for entry.
			if ( src == batch[0] ) {
				time.setEnabled(false);
				time.setDate("");
			}
			else if ( src == batch[1] ) {
				time.setEnabled(true);			
			}
		}
	}
		

	public void actionPerformed(ActionEvent e)
	{
		// Each branch handles one action-command code. The ASYN, SYNC, SAVE and DEL_FLT branches
		// first refuse with msgAuthorized when any selected row carries the forbidden marker.
		if ( e.getActionCommand().equals(ASYN) ){
			if ( !CheckAuthoSelectCount() ){
				WindowMsg(1, "msgAuthorized");
			}
			else {
				// Built lazily and modal, so setVisible blocks here until the batch dialog is
				// hidden by its confirm or cancel button.
				if ( batchDlg == null ){
					JPanel container = createBatchDlg();
					batchDlg = new JDialog(	this,	l_batchDlg,	true);
					batchDlg.setContentPane(container);
					batchDlg.setLocationRelativeTo(instance);
					batchDlg.pack();
				}
				batchDlg.setVisible(true);
			}
		}
		else if ( e.getActionCommand().equals(CLOSE_BATCH) ){
			// Dropping the static reference makes the next ASYN build a fresh dialog, which resets
			// the now/later choice and the time field.
			batchDlg.setVisible(false);
			batchDlg = null;
		}
		else if ( e.getActionCommand().equals(APPLT_BATCH) ){
			String timex = "";
			int err = 0;
			// A later run needs a non-blank time. err only flags a blank one, and any nonzero
			// value skips the confirmation and send and leaves the batch dialog open.
			if (batch[1].getState()){
				timex = time.toString();
				if (timex.trim().length() == 0){
					err = 12321;
				}
			}
			if (err == 0){
				TableModel tbl = table.getModel();
				// The confirmation text gets the selected row count through MessageFormat, so 3
				// selected rows fill its first placeholder with "3".
				int nb = table.getSelectedRowCount();
				Object[] msgVal={ new String(String.valueOf(nb)) };
				String title = VPM1UpdateRepLanguage.getMessagesString("l_ConfirmDlgTitle");
				String text = VPM1UpdateRepLanguage.getMessagesString("msgSelectedY");
				String textfinal = new String(MessageFormat.format(text, msgVal));
				Frame fr = javax.swing.JOptionPane.getFrameForComponent(this);
				VPMMessageManager msgw = new VPMMessageManager(fr, title, textfinal,
														VPMMessageManager.WARNING,
														true, b_yes, b_no);
				boolean valid1 = msgw.getReply();
				if (valid1){
					batchDlg.setVisible(false);
					batchDlg = null;
					ArrayList refLog = new ArrayList();
					// sendBatch reads the selection from the table itself; on a nonzero return the
					// first refLog entry becomes the message argument.
					int iret = ((MyTableModel)tbl).sendBatch(timex, refLog);
					if (iret != 0){
						msgVal[0] = new String((String) refLog.get(0));
						WindowMsg(1 , "msgCannotOpenCreate",msgVal);
					}
				}
			}
		}
		else if  ( e.getActionCommand().equals(SYNC) ){
			boolean valid = CheckAuthoSelectCount();
			if (!valid){
				WindowMsg(1, "msgAuthorized");
			}
			else {
				CommonSupport.showWaitingCursor();	
				
				// callXCAD must return 0 before anything is sent; otherwise the wait cursor is
				// hidden and msgNoXCAD is shown.
				int iret = UpdateRepRcvMsg.callXCAD();
				if (iret != 0){
						CommonSupport.hideWaitingCursor();
						WindowMsg(1 , "msgNoXCAD");
				}
				else {
					TableModel tbl = table.getModel();
					int nb = table.getSelectedRowCount();
					Object[] msgVal={ new String(String.valueOf(nb)) };
					String title = VPM1UpdateRepLanguage.getMessagesString("l_ConfirmDlgTitle");
					String text = VPM1UpdateRepLanguage.getMessagesString("msgSelectedY");
					String textfinal = new String(MessageFormat.format(text, msgVal));
					Frame fr = javax.swing.JOptionPane.getFrameForComponent(this);
					VPMMessageManager msgw = new VPMMessageManager(fr, title, textfinal,
															VPMMessageManager.WARNING,
															true, b_yes, b_no);
					boolean valid1 = msgw.getReply();
					if (valid1){
						// Each selected row is sent separately through sendXco, which writes "0"
						// into the row's column 0 and fires an update for that row.
						int[] selsRow = table.getSelectedRows();
						for (int i=0; i<nb; i++){
							((MyTableModel)tbl).sendXco(selsRow[i]);
							table.repaint();
						}
					}
					CommonSupport.hideWaitingCursor();
				}
			}
		}		
		else if ( e.getActionCommand().equals(CLOSE) ){
			// Only hides the singleton; rows and selection remain for the next time it is shown.
			instance.setVisible(false);
		}
		else if  ( e.getActionCommand().equals(CLEAR)){
			((MyTableModel)table.getModel()).clear();
			table.repaint();
			// An empty table disables clear, check and select, and through definedState also the
			// selection-dependent buttons.
			definedState(false);
		}
		else if ( e.getActionCommand().equals(REMOVE)){
			int nb = table.getSelectedRowCount();
			int[] selsRow = table.getSelectedRows();
			// Rows are removed from the highest selected index down because remove shifts later
			// rows up. For selected rows 1 and 3, removing 3 first leaves row 1 in place, whereas
			// removing 1 first would move the old row 3 to index 2.
			for (int j=nb-1; j>=0; j--){
				((MyTableModel)table.getModel()).remove(selsRow[j]);
			}
			table.repaint();
			if (table.getRowCount()==0){
				definedState(false);
			}
		}
		else if ( e.getActionCommand().equals(PASTE)){
			String[][] products = getClipBoard();
			// getClipBoard returns null when the clipboard holds no leaf of the kept types, and
			// nothing is added then.
			if ( products == null ) return;
			ArrayList buffer = new ArrayList();
			for (int i=0; i<products.length; i++){
				buffer.add( new InstanceXCAD(products[i][0], products[i][1]));	
			}
			((MyTableModel)table.getModel()).add(buffer);
			table.repaint();
			if (table.getRowCount() > 0){
				definedState(true);
			}
		}
		else if ( e.getActionCommand().equals(OPEN)){
			// The file dialog is shared with SAVE, so its mode and file pattern are set again on
			// every use.
			fc.setMode(FileDialog.LOAD);
			fc.setFile("*.lxc");
			fc.setVisible(true);
			String dir = fc.getDirectory();
			String file = fc.getFile();
			if (file != null){ // i.e. not pressed cancel
				ArrayList buffer = new ArrayList();
				try {
    		    	File theFile = new File(	dir +
										file );
					BufferedReader input = new BufferedReader (new FileReader(theFile));
					String line = input.readLine();
					while ( line != null){
						// Each line holds two parts around the three-character separator
						// backslash, space, backslash, and pos + 3 skips it. A line without the
						// separator, or one starting with it, ends reading and reports msgBadFile,
						// yet the rows gathered before that line are still added.
						int pos = line.indexOf("\\ \\");
						if (pos > 0){
							String t_name = line.substring(0,pos);
							String t_id = line.substring(pos+3, line.length());
							buffer.add(new InstanceXCAD(t_id, t_name));
							line = input.readLine();
						}
						else{
							line = null;
							Object[] msgVal={ new String(dir+file)};
							WindowMsg(1 , "msgBadFile",msgVal);
						}
					}
					input.close();
					if (buffer.size() > 0){
						((MyTableModel) table.getModel()).add(buffer);
					}
				}
				catch(Exception e3){
					// A read failure reports msgCannotReadFile, and the rows gathered so far are
					// not added because add is never reached.
					e3.printStackTrace();
					Object[] msgVal={ new String(dir+file)};
					WindowMsg(1 , "msgCannotReadFile",msgVal);	
				}
				table.repaint();
				// Enabling follows the row count after loading, so a file that adds nothing to an
				// empty table leaves the buttons disabled.
				if (table.getRowCount() > 0){
					definedState(true);
				}
			}
		}
		else if (e.getActionCommand().equals(SAVE)){
			boolean valid = CheckAuthoSelectCount();
			if (!valid){
				WindowMsg(1, "msgAuthorized");
			}
			else {
				// Only selected rows are written, one per line as id, separator and name, in the
				// separator format that OPEN parses.
				fc.setMode(FileDialog.SAVE);
				fc.setFile("*.lxc");
				fc.setVisible(true);
				String dir = fc.getDirectory();
				String file = fc.getFile();
				if (file != null){ // i.e. not pressed cancel
					TableModel tbl = table.getModel();
					try
					{
						FileOutputStream fout= null;
    		    		File theFile;
        				theFile = new File(dir+file);
    		    		fout = new FileOutputStream(theFile);
						int nb = table.getSelectedRowCount();
						int[] selsRow = table.getSelectedRows();
						for (int j=0; j<nb; j++){
							String t_name = (String) table.getModel().getValueAt(selsRow[j],1);
							String t_id = ((MyTableModel)tbl).getIdAt(selsRow[j]);
							fout.write((t_id+"\\ \\"+t_name+"\n").getBytes());
						}
						fout.close();
						WindowMsg(2, "msgFileSaveAs",new Object[]{ new String(dir+file)});
					}
					catch(Exception e2){
						WindowMsg(1 , "msgCannotWriteFile",new Object[]{ new String(dir+file)});
					}
				}
			}
		}
		else if ( e.getActionCommand().equals(CHECK)){
			((MyTableModel) table.getModel()).check();
			// check passes every row, not only the selected ones, to
			// UpdateRepRcvMsg.checkRepresentations.
			table.repaint();
		}
		else if ( e.getActionCommand().equals(SELECT)){
			// The filter dialog is built once and placed at the select button's screen position;
			// later openings reuse it with the earlier choices still set.
			if ( selectDlg == null ){
				selectDlg = new JDialog( this, l_filterDlg	);
				JPanel container = createFilterDlg();
				selectDlg.setContentPane(container);
				Point p = ((Button)e.getSource()).getLocationOnScreen();
				selectDlg.setLocation(p.x, p.y);
				selectDlg.setResizable(false);
				selectDlg.pack();
			}
			selectDlg.setVisible(true);
		}
		else if (e.getActionCommand().equals(DEL_FLT)){
			int nb = table.getSelectedRowCount();
			int nbc = 0;
			String repSet = "";

			// repSet lists the ticked names, each followed by a space, so ticking the first and
			// third of A, B, C gives "A C "; nbc counts them.
			for (int i=0; i<lstRep.length; i++){
				if ( chkRep[i].getState()){
					repSet = repSet + lstRep[i] +" ";
					nbc++;
				}
			}
			// Deletion needs at least one ticked name and at least one selected row; otherwise a
			// one-button warning with msgDelN is shown.
			if ( (nbc != 0) && (nb != 0) ){
				boolean valid = CheckAuthoSelectCount();
				if (!valid){
					WindowMsg(1, "msgAuthorized");
				}
				else {
					Object[] msgVal={ repSet,new String(String.valueOf(nb)) };
					String title = VPM1UpdateRepLanguage.getMessagesString("l_ConfirmDlgTitle");
					String text = VPM1UpdateRepLanguage.getMessagesString("msgDelY");
					String textfinal = new String(MessageFormat.format(text, msgVal));
					Frame fr = javax.swing.JOptionPane.getFrameForComponent(this);
					VPMMessageManager msgw = new VPMMessageManager(fr, title, textfinal,
															VPMMessageManager.WARNING,
															true, b_yes, b_no);
					boolean valid1 = msgw.getReply();
					if (valid1){
						CommonSupport.showWaitingCursor();	
						((MyTableModel) table.getModel()).deleteRepresentation(repSet);
						CommonSupport.hideWaitingCursor();										
					}
				}
			}
			else{
				String title = VPM1UpdateRepLanguage.getMessagesString("l_ConfirmDlgTitle");
				String text = VPM1UpdateRepLanguage.getMessagesString("msgDelN");
				Frame fr = javax.swing.JOptionPane.getFrameForComponent(this);
				new VPMMessageManager(fr, title, text,
														VPMMessageManager.WARNING,
														false, b_yes, null);
			}
		}
		else if (e.getActionCommand().equals(CLOSE_FLT)){
			// Hides the filter dialog; it keeps its choices for the next SELECT.
			selectDlg.setVisible(false);
		}
		else if (e.getActionCommand().equals(APPLT_FLT)){
			// Applying the filter rebuilds the table selection row by row, adding or removing each
			// row's own interval. An empty table is left untouched.
			int nb =table.getRowCount();
			if ( nb != 0){
				// Mode 0 selects every row whose column 0 differs from the forbidden marker.
				if ( modeFilter == 0 ){
					for (int i=0; i<nb; i++){
						if ( ((String) table.getModel().getValueAt(i, 0)).compareTo(accessForbidden) == 0 ){
							table.removeRowSelectionInterval(i,i);
						}
						else{
							table.addRowSelectionInterval(i,i);
						}
					}
				}
				else if ( modeFilter == 1 ){
					// Mode 1 selects exactly the rows carrying the forbidden marker.
					for (int i=0; i<nb; i++){
						if ( ((String) table.getModel().getValueAt(i, 0)).compareTo(accessForbidden) == 0 ){
							table.addRowSelectionInterval(i,i);
						}
						else{
							table.removeRowSelectionInterval(i,i);
						}
					}
				}
				else if ( modeFilter == 2 ){
					// Mode 2 selects a non-forbidden row when any ticked representation's cell, in
					// column j + 2, differs from findRep, and the inner loop stops at the first
					// such cell. With A and B ticked, a row whose A cell equals findRep and whose
					// B cell holds anything else is selected, while with nothing ticked no row is
					// selected.
					for (int i=0; i<nb; i++){
						String checker;
						boolean dup=false;
						checker = (String) table.getModel().getValueAt(i, 0);
						if ( checker.compareTo(accessForbidden) != 0 ){
							for (int j=0; ( j < lstRep.length ) && !dup; j++){
								if ( chkRep[j].getState() ){
									checker = (String) table.getModel().getValueAt(i, j+2);	
									if ( checker.compareTo(findRep) != 0 ){
										dup = true;
									}
								}
							}
						}
						if (dup){
							table.addRowSelectionInterval(i,i);
						}
						else{
							table.removeRowSelectionInterval(i,i);
						}
					}
				}
				table.repaint();
			}
		}
	}
	
	/**
	 * Turns the clipboard's last selection into pairs. Entry 0 of each pair is the leaf's node
	 * identifying string, and entry 1 is a backslash-led join of coid, compid, environment and
	 * catab, for example "\C1\C2\ENV\TAB". Only leaves whose type name starts with one of the two
	 * prefixes tested below are kept. The result is null when the selection is empty or no leaf is
	 * kept.
	 */
	public String[][] getClipBoard(){
		// Keep the document and CATIA model leaves of the last clipboard selection
		PELeaf pel[] = null;
		DataClipboardManager clpM = (DataClipboardManager)
									DataGlobalDirectoryServer.get("DataClipboardManager");

		int nb = 0;
		String ret[][] = null;
		
		pel = clpM.getLastSelection();
		if ((pel == null) || (pel.length == 0)){
			return ret ;
		}

		// pos records the indexes of the kept leaves, so the result array can be sized to exactly
		// nb before it is filled.
		Vector pos = new Vector();
		for (int i=0; i<pel.length; i++){
			if (( pel[i].getType().getName().startsWith("DOC")) || (pel[i].getType().getName().startsWith("CATIA_MODEL"))){
				nb++;
				pos.addElement(new Integer(i));
			}
		}
		if (nb != 0){
			ret = new String[nb][2];
			byteToStringService byteToS = new byteToStringService();
			for (int i=0; i<nb; i++){
				int index = (Integer) pos.elementAt(i);
				// The uuid is cast to CDMAUuid, so every kept leaf is expected to carry that type.
				CDMAUuid uuid = (CDMAUuid) (Object) pel[index].getUuid();
				String cdmenv = uuid.getCDMEnv().trim();
				String catab = uuid.getCatab().trim();
				// coid and compid are converted by seqToString and upper-cased, while environment
				// and catab are only trimmed.
				String coid = byteToS.seqToString( uuid.getCoid() ).toUpperCase();
				String compid = byteToS.seqToString( uuid.getCompid() ).toUpperCase();
				
				ret[i][0] = pel[index].getNodeIdentifyingString();
				ret[i][1] = new String("\\"+coid+"\\"+compid+"\\"+cdmenv+"\\"+catab);
			}
		}			
		return ret;
	}

	
	private void buildUI()
	{
		// Create Sync, Async and Close buttons
		synButton	= new CATOvalButton(b_sync, false);
		asyButton	= new CATOvalButton(b_asyn, false);
		CATOvalButton closeButton	= new CATOvalButton(b_close, false);
		
		synButton.addActionListener(this);
		synButton.setActionCommand(SYNC);
		asyButton.addActionListener(this);
		asyButton.setActionCommand(ASYN);
		closeButton.addActionListener(this);
		closeButton.setActionCommand(CLOSE);

		
		FlowLayout fl_south = new FlowLayout();
		fl_south.setAlignment(FlowLayout.CENTER);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(fl_south);
		bottomPanel.setBorder( BorderFactory.createEtchedBorder() );
		bottomPanel.add(synButton);
		bottomPanel.add(Box.createRigidArea(new Dimension(10,0)));
		bottomPanel.add(asyButton);
		bottomPanel.add(Box.createRigidArea(new Dimension(100,0)));
		bottomPanel.add(closeButton);

		Container inter_content = getContentPane();
		// Create a table with no data
		table = new JTable(new MyTableModel(this));
		// Selection changes enable or disable remove, save, sync and async, and an empty selection
		// disables them.
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent event) {
						if ( table.getSelectedRowCount() == 0 ){
							definedStateOnSel(false);
						}
						else{
							definedStateOnSel(true);
						}
					}
				} );

		// Column 0 shows the access marker and is capped at 5 pixels, column 1 holds names at
		// least 350 pixels wide, and each representation column is at least colRepWidth wide.
		table.getColumnModel().getColumn(0).setMaxWidth(5);		//icon column
		table.getColumnModel().getColumn(1).setMinWidth(350);	//asset names 
		for (int i=2; i < table.getColumnCount(); i++){
			TableColumn col= table.getColumnModel().getColumn(i);
			col.setMinWidth(colRepWidth);
			col.sizeWidthToFit();
		}


		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBorder(BorderFactory.createEtchedBorder());
		
		JPanel right_panel = new JPanel();
		JPanel south_panel = null;
		JPanel middle_panel = null;

/* Side Buttons */
	     // add - Remove - Clear
	 	south_panel = new JPanel();
	 	south_panel.setLayout(new GridLayout(3,1));
		func[0] = new Button( b_add);
		func[0].setActionCommand(PASTE);
		func[1] = new Button( b_remove);
		func[1].setActionCommand(REMOVE);
		func[2] = new Button( b_clear);
		func[2].setActionCommand(CLEAR);
	 	south_panel.add(func[0]);
	 	south_panel.add(func[1]);
	 	south_panel.add(func[2]);
	 	
	     // Open - Save
	 	middle_panel = new JPanel();
	 	middle_panel.setLayout(new GridLayout(2,1));
	 	middle_panel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
		func[3] = new Button( b_open );
		func[3].setActionCommand(OPEN);
		func[4] = new Button( b_save );
		func[4].setActionCommand(SAVE);
	 	middle_panel.add(func[3]);
	 	middle_panel.add(func[4]);

	     // Check & Select
	 	JPanel north_panel = new JPanel();
	 	north_panel.setLayout(new GridLayout(2,1));
		func[5] = new Button( b_check );
		func[5].setActionCommand(CHECK);
		func[6] = new Button( b_sel );
		func[6].setActionCommand(SELECT);
	 	north_panel.add(func[5]);
	 	north_panel.add(func[6]);
	 	
	 	// All seven side buttons share the dialog background colour and this listener.
	 	for (int i=0; i<7; i++){
	 		func[i].setBackground(PortalColors.getColor("Dialog.Background"));
			func[i].addActionListener(this);
	 	}

	 	// Runs only after func is filled and synButton and asyButton exist, because definedState
	 	// reaches all of them through definedStateOnSel.
	 	definedState(false); //  Clear, Check & Select and selection dependent buttons are disabled
		// Without representation names chkRep stays null and the check and select group is hidden.
		if ((lstRep != null) && (lstRep.length != 0)){
			chkRep  = new Checkbox[lstRep.length];
		}
		else {
			north_panel.setVisible(false);	
		}
	
		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.setBorder( BorderFactory.createEtchedBorder() );
		
		JPanel pnl1 = new JPanel();
		pnl1.setLayout(new BorderLayout());
		JPanel pnl2 = new JPanel();
		pnl2.setLayout(new BorderLayout());

		// Nested border layouts stack the add/remove/clear group, the open/save group and the
		// check/select group from the top of the east side.
		pnl.add("North", south_panel);
		pnl.add("Center", pnl1);
		pnl1.add("North", middle_panel);
		pnl1.add("Center", pnl2);
		pnl2.add("North", north_panel);
		pnl1.add("South", new Label(" "));

		inter_content.add("Center", scrollPane);
		inter_content.add("East", pnl);
		inter_content.add("South", bottomPanel);

		pack();
		
		// Created once and reused by OPEN and SAVE, which set its mode each time.
		fc= BrowserServices.getBrowserServices().newFileDialog(CommonSupport.getMainFrame(), l_openDlg, FileDialog.LOAD);
	}

	private JPanel createFilterDlg()
	{
		// Create filter dialog box button
		CATOvalButton apButton	= new CATOvalButton(b_apFlt, false);
		CATOvalButton closeButton	= new CATOvalButton(b_clFlt, false);

		apButton.addActionListener(this);
		apButton.setActionCommand(APPLT_FLT);
		closeButton.addActionListener(this);
		closeButton.setActionCommand(CLOSE_FLT);
		
		FlowLayout fl_south = new FlowLayout();
		fl_south.setAlignment(FlowLayout.CENTER);

		JPanel fltBottomPanel = new JPanel();
		fltBottomPanel.setLayout(fl_south);
		fltBottomPanel.setBorder( BorderFactory.createEtchedBorder() );
		fltBottomPanel.add(apButton);
		fltBottomPanel.add(Box.createRigidArea(new Dimension(10,0)));
		fltBottomPanel.add(closeButton);
		
		// The delete button is added only when UpdateRepRcvMsg.getInformation() is greater than 1;
		// otherwise delButton stays null and itemStateChanged skips it. It starts disabled until
		// mode 2 is chosen.
		if (UpdateRepRcvMsg.getInformation() > 1){
			// Create delete button with right access.
			delButton  = new CATOvalButton(b_delFlt, false);
			delButton.addActionListener(this);
			delButton.setActionCommand(DEL_FLT);
			fltBottomPanel.add(Box.createRigidArea(new Dimension(10,0)));
			fltBottomPanel.add(delButton);
			delButton.setEnabled(false);
		}
		
		// The three radios share one group. The first is selected at start, matching the initial
		// modeFilter of 0, and the third has no label and sits beside the representation box.
		filter = new Checkbox[3];
    	CheckboxGroup cbg = new CheckboxGroup();
		filter[0] = new Checkbox(c_allFlt, cbg, true);
		filter[0].addItemListener(this);
		filter[1] = new Checkbox(c_fbdFlt, cbg, false);
		filter[1].addItemListener(this);	
		filter[2] = new Checkbox("", cbg, false);
		filter[2].addItemListener(this);	

		// Font of the titled border: the label font in plain style.
		Font boldFont = ((Font)UIManager.get("Label.font")).deriveFont(Font.PLAIN);

		GridBagConstraints	c0;	
		c0 = new GridBagConstraints();
		c0.gridx = 0;
		c0.gridy = 0;
		c0.anchor = GridBagConstraints.WEST;
		c0.fill = GridBagConstraints.NONE;
 		c0.weightx = 0;
		c0.weighty = 0;
	
		// intermediary stacks the first two radios, then the row lgn1 holding the third radio and
		// the representation box, then a filler whose weighty of 1 keeps them at the top.
		final JPanel intermediary = new JPanel(new GridBagLayout());
		JPanel lgn1 = new JPanel(new GridBagLayout());
		
		intermediary.add(filter[0] , c0);
		c0.gridy = c0.gridy+1;
		intermediary.add(filter[1], c0);

		c0.gridy = c0.gridy+1;
		c0.fill = GridBagConstraints.HORIZONTAL;
		c0.weightx = 1;
		intermediary.add(lgn1, c0);

		// filler taking the remaining vertical space
		c0.gridy = c0.gridy+1;
		c0.weighty = 1;
		intermediary.add(Box.createRigidArea(new Dimension(2,2)) , c0);

		// representation checkboxes
		final JPanel results = new JPanel(new GridBagLayout());
		results.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), c_repFlt, TitledBorder.LEFT,
				TitledBorder.DEFAULT_JUSTIFICATION, boldFont));


		c0.fill = GridBagConstraints.NONE;
		c0.weightx = 0;
		c0.weighty = 0;
		c0.gridy = 0;
		c0.anchor = GridBagConstraints.NORTHWEST;
		lgn1.add(filter[2], c0);
		c0.gridx = c0.gridx + 1;
		c0.anchor = GridBagConstraints.WEST;
		c0.fill = GridBagConstraints.HORIZONTAL;
		c0.weightx = 1;
		lgn1.add(results, c0);

		int NB_COL = 3;
		c0.weightx = 0;
		c0.fill = GridBagConstraints.NONE;
		c0.insets = new Insets(0, 5, 0, 0);
		// Checkboxes fill three per row: index i goes to row i / 3 and column i % 3, so the fifth
		// name (i = 4) lands in row 1, column 1. Each starts disabled until mode 2 is chosen.
		for (int i = 0; i < lstRep.length; i++) {
			c0.gridy = i / NB_COL;
			c0.gridx = i % NB_COL;
			chkRep[i] = new Checkbox(lstRep[i]);
			chkRep[i].setEnabled(false) ;
			results.add(chkRep[i],  c0);

		}
		// A filler after the last used column, which is the smaller of the name count and 3, takes
		// the extra width and keeps the checkboxes on the left.
		c0.gridx = lstRep.length > NB_COL ? NB_COL : lstRep.length;
		c0.gridy = 0;
		c0.weightx = 1;
		c0.fill = GridBagConstraints.HORIZONTAL;
		results.add(Box.createRigidArea(new Dimension(2,2)) , c0);


		JPanel fltPanel = new JPanel(new BorderLayout());
		fltPanel.add(intermediary, BorderLayout.CENTER);
		fltPanel.add(fltBottomPanel, BorderLayout.SOUTH);
		return fltPanel;
	}

	private JPanel createBatchDlg()
	{

		// Create batch dialog box button
		CATOvalButton okButton	= new CATOvalButton(b_okBtch, false);
		CATOvalButton closeButton	= new CATOvalButton(b_cloBtch, false);

		okButton.addActionListener(this);
		okButton.setActionCommand(APPLT_BATCH);
		closeButton.addActionListener(this);
		closeButton.setActionCommand(CLOSE_BATCH);
		
		FlowLayout fl_south = new FlowLayout();
		fl_south.setAlignment(FlowLayout.CENTER);

		JPanel btchBottomPanel = new JPanel();
		btchBottomPanel.setLayout(fl_south);
		btchBottomPanel.setBorder( BorderFactory.createEtchedBorder() );

		btchBottomPanel.add(okButton);
		btchBottomPanel.add(Box.createRigidArea(new Dimension(10,0)));
		btchBottomPanel.add(closeButton);
		
		// Now/Later
		batch = new Checkbox[2];
    	CheckboxGroup cbg = new CheckboxGroup();
		batch[0] = new Checkbox(c_nowBtch, cbg, true);	
		batch[1] = new Checkbox(c_laterBtch, cbg, false);
		JPanel batchPanelA = new JPanel();
		batchPanelA.setLayout(new GridLayout(2,1));
		for (int i=0; i<2; i++){
			batchPanelA.add(batch[i]);
			batch[i].addItemListener(this);
		}
	
		// Time component
		JPanel batchPanelB = new JPanel();
		batchPanelB.setLayout(new GridLayout(2,1));
		batchPanelB.add(Box.createRigidArea(new Dimension(10,0)));
		// Starts disabled; itemStateChanged enables it when later is chosen, and APPLT_BATCH reads
		// it through toString.
		time = new DateTimeComponent();	
		time.setFormat(2);
		time.setEnabled(false);
		batchPanelB.add(time);

		JPanel bPanel = new JPanel(new BorderLayout());
		bPanel.add(batchPanelA, BorderLayout.WEST);
		bPanel.add(batchPanelB, BorderLayout.CENTER);
		bPanel.add(btchBottomPanel, BorderLayout.SOUTH);


		return bPanel;
	}

	/**
	 * Toggles clear, check and select, which depend only on the table having rows. Switching off
	 * also disables the selection-dependent buttons, while switching on leaves those to the
	 * selection listener.
	 */
	private void definedState(boolean onOff)
	{
		func[2].setEnabled(onOff);
		func[5].setEnabled(onOff);
		func[6].setEnabled(onOff);
		if ( !onOff ) definedStateOnSel(onOff);		
	}
	
	/**
	 * Remove, save, sync and async act on selected rows, so they follow the selection.
	 */
	private void definedStateOnSel(boolean onOff)
	{
		func[1].setEnabled(onOff);
		func[4].setEnabled(onOff);
		synButton.setEnabled(onOff);
		asyButton.setEnabled(onOff);
	}

	/**
	 * Returns false as soon as a selected row's column 0 equals accessForbidden, and returns true
	 * when nothing is selected.
	 */
	private boolean CheckAuthoSelectCount()
	{
		boolean valid = true;
		int nb = table.getSelectedRowCount();
		int[] selsRow = table.getSelectedRows();
		for (int i=0; ((i<nb) && valid); i++){ 
			String chkData = (String) table.getModel().getValueAt(selsRow[i], 0);
			if ( chkData.compareTo(accessForbidden) == 0 ){ 
				valid = false;
			}
		}
		return valid;
	}
	
	/**
	 * msg is a message key looked up in VPM1UpdateRepLanguage and shown without acknowledgement;
	 * the overload below also fills the text's placeholders from msgVal with MessageFormat, such
	 * as a file path.
	 */
	private void WindowMsg(int typemsg, String msg)
	{
		CommonSupport.sendNonAckMessage(typemsg, VPM1UpdateRepLanguage.getMessagesString(msg));
	}
	private void WindowMsg(int typemsg , String msg, Object[] msgVal)
	{
		String text = VPM1UpdateRepLanguage.getMessagesString(msg);
		String textfinal = new String(MessageFormat.format(text, msgVal));
		CommonSupport.sendNonAckMessage(typemsg, textfinal);
	}
	
	/**
	 * Rows live in data, and each row's id sits at the same index in id. Add, remove and clear
	 * change both together so the two stay the same length. The owner's JTable supplies the
	 * selection that sendBatch and deleteRepresentation read.
	 */
	static class MyTableModel extends AbstractTableModel {
        private String[] 					columnNames	= null;
        private Object[][] 					data		= null;
        private ArrayList 					id			= new ArrayList();
		private final UpdateRepresentations	owner; 

        public MyTableModel( UpdateRepresentations inst) {
			owner = inst;
			int lgt=0;
			if (UpdateRepresentations.lstRep != null) {
				lgt = UpdateRepresentations.lstRep.length;
			}
			// The first header is blank, the second is the name label, and one follows per
			// representation, so 3 names give 5 columns.
			columnNames = new String[2+lgt];
			columnNames[0] = new String(" ");
			columnNames[1] = new String(owner.l_col2);
			for (int i=0; i< lgt; i++){
				columnNames[2+i] = UpdateRepresentations.lstRep[i];
			}
        }

		/**
		 * Sends one line in the file format (id, separator, name and newline), then stores "0" in
		 * column 0 and fires an update for that row.
		 */
		public void sendXco(int row){
			String assetName = (String) getValueAt(row, 1);
			String assetId = getIdAt(row);
			UpdateRepRcvMsg.sendXCO(assetId+"\\ \\"+assetName+"\n");
			data[row][0] = new String("0");
			fireTableRowsUpdated(row,row);
		}

		/**
		 * Gathers the selected rows as InstanceXCAD objects and hands them to
		 * UpdateRepRcvMsg.sendBatch with the time, which is empty for an immediate run, and
		 * refLog, which the caller reads on a nonzero return.
		 */
		public int sendBatch(String time, ArrayList refLog){
			int iret = 0;
			ArrayList products = new ArrayList();
			int nb = owner.table.getSelectedRowCount();
			int[] selsRow = owner.table.getSelectedRows();
			for (int i=0; i<nb; i++){
				String assetName = (String) getValueAt(selsRow[i], 1);
				String assetId = getIdAt(selsRow[i]);
				products.add( new InstanceXCAD(assetName, assetId));
			}
			iret = UpdateRepRcvMsg.sendBatch(products, time, refLog);
			return iret;
		}
		
		/**
		 * rep is the space-separated list of ticked names, and products holds the ids of the
		 * selected rows; the return code of deleteRep is passed back unchanged.
		 */
		public int deleteRepresentation(String rep){
			int iret = 0;
			ArrayList products = new ArrayList();
			int nb = owner.table.getSelectedRowCount();
			int[] selsRow = owner.table.getSelectedRows();
			for (int i=0; i<nb; i++){
				products.add( getIdAt(selsRow[i]));
			}
			iret = UpdateRepRcvMsg.deleteRep(rep, products);
			return iret;
		}
		
		/**
		 * Acts only on a non-empty table; the deletion event covers rows 0 to nb - 1, and id is
		 * emptied as well so it stays aligned with data.
		 */
		public void clear(){
			int nb = getRowCount();
			if ( nb != 0 ) {
				data = new Object[0][0];
				fireTableRowsDeleted(0, nb-1);
				id.clear();
			}
		}
			
		/**
		 * Copies every row except the given one, in order, into an array one row shorter and drops
		 * the id at the same index, so later rows move up by one.
		 */
		public void remove(int row){
			int nb = getRowCount();
			Object[][] newData	= new Object[nb-1][getColumnCount()];
			int curRow = 0;
			for (int i=0; i<nb; i++){
				if ( row != i){
					newData[curRow++] = data[i];
				}
			}
			id.remove(row);
			data = null;
			data = newData; 
			fireTableRowsDeleted(row, row);
		}

		/**
		 * New assets pass three filters before they are appended: repeats within the buffer, ids
		 * already in the table, and UpdateRepRcvMsg.checkInstances.
		 */
		public void add(ArrayList buffer){
			int nb = getRowCount();
			int size = buffer.size();
			int nbC = getColumnCount();

			int newBlock = 0;
			if (nb == 0) newBlock = 1;
		    // Walks backward and drops entry i when any earlier entry has the same id, so the
		    // first occurrence survives: ids [A, B, A] become [A, B].
		    for (int i=size-1; i>0; i--){
			    boolean valid = true;
    	    	for (int j=0; j<i && valid; j++){
	    			if ( ((InstanceXCAD) buffer.get(j)).getId().compareTo(((InstanceXCAD)buffer.get(i)).getId()) == 0 ){
		       			valid = false;
		       			buffer.remove(i);
       				}
    	   		}
    	    }
			size = buffer.size();
			
			// Drops buffer entries whose id is already in the table; this is skipped for an empty
			// table. With B already listed, [A, B] becomes [A].
			if ( newBlock == 0 ){
	    		for (int i=size-1; i>=0; i--){
	    			boolean valid = true;
    	    	    for (int j=0; (j<nb) && valid; j++){
	    	    		if ( ((String)id.get(j)).compareTo(((InstanceXCAD)buffer.get(i)).getId()) == 0 ){
	        	    		valid = false;
	    	    			buffer.remove(i);
    	    			}
	        	    }
    	    	}
	    		size = buffer.size();
			}
		    // checkInstances may change the buffer, so its size is read again afterwards.
		    UpdateRepRcvMsg.checkInstances(buffer);
			size = buffer.size();
			if ( size > 0){
				// Create a new table containing all the data
				Object[][] newData	= new Object[nb+size][nbC];
				// Copy data			
				int curJ = 0;
				// Existing rows are copied by reference into the larger array, and new rows follow
				// them.
				for (int i = 0; i < nb; i++){
					newData[curJ] = data[i];
					curJ++;
				}
				// Column 0 gets the access value, or a single blank when it is empty, column 1
				// gets the name, and the representation columns start as empty strings.
				for (int i = 0; i < size; i++){ 
					String tmpS = ((InstanceXCAD) buffer.get(i)).getAccess();
					tmpS.trim();
					if (tmpS.length() ==0) tmpS = " ";
			   		newData[curJ][0] = tmpS;

			   		newData[curJ][1] = ((InstanceXCAD) buffer.get(i)).getName();
			   		for (int k=2; k<nbC; k++){
		           		newData[curJ][k] = new String("");
		        	}
		   			id.add(((InstanceXCAD) buffer.get(i)).getId());
		   			curJ++;
				}
				data = null;
				data = newData;
				// The insertion event covers nb to id.size() - 1, which equals nb + size - 1
				// because id grew by the same count as data.
				fireTableRowsInserted(nb,id.size()-1);
			}
		}
	

		public void check(){
			int nb = getRowCount();
			if ( nb != 0 ){
		       	// The live data array and id list are passed, and afterwards every row is reported
		       	// as updated.
		       	UpdateRepRcvMsg.checkRepresentations(data, id);
		       	fireTableRowsUpdated(0,nb-1);
			}	
		}

		public String getIdAt(int pos){
			return (String) id.get(pos);
		}

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * data is null until the first add, which counts as zero rows.
         */
        public int getRowCount() {
        	int ret = 0;
        	if (data != null){
        		ret = data.length;
        	}
            return ret;
        }

        public String getColumnName(int col) {
            return columnNames[col]; //!< the strings are taken here
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /*
         * JTable uses this method to determine the default renderer
         * for each cell; the class is taken from the first row.
         */

        public Class getColumnClass(int c) {
			// Each column's class is taken from row 0, and add fills every cell with a String.
			return getValueAt(0, c).getClass();
        }

        /*
         * No cell is editable.
         */
        public boolean isCellEditable(int row, int col) {
            // The table is read-only for the user; values change only through the model's own
            // methods.
            return false;
        }

        /*
         * Changes one cell value.
         */

        public void setValueAt(Object value, int row, int col) {
			// Writes the cell and notifies listeners of that single cell.
			data[row][col] = value;
			fireTableCellUpdated(row, col);
        }
    }
		

}
