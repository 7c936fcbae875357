/*
 * Offers a "Save As" action for selected leaves and copies their documents to local files the user
 * picks. askFor offers the action only when every selected leaf has a document that is not a
 * DeclarativeDocumentV4. actionSelected then runs a SaveAsRequest, which shows a save dialog,
 * records each document with its local path and passes both lists to the "DataUpDownLoader"
 * service for download. start must run first, because it sets the frame and browser services the
 * dialog needs. With several leaves selected, the request pauses after the first one to ask
 * whether the rest share its directory.
 */
package com.lanvebex.catweb.SaveAs;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.defaultTransferCompletedImpl;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

public class DataSaveDriver implements ApplicationDriver {

	private String stat = "Begin";
	private String label = "";
	private SecurityIF interfaceSecurity = null;
	InformationObject InfObj = null;
	private Frame frame = null;
	BrowserServices BS;
	String Str_Save = saveLanguage.getWidgetsString("Save_As");

	public void start(InformationObject Info) {
		System.out.println("------> DataSaveDriver Driver Is Starting");
		String ClientId, host, userId;

		InfObj = Info;
		ClientId = (String) Info.getProperty("ClientID");
		host = (String) Info.getProperty("Host");
		userId = (String) Info.getProperty("userName");
		frame = (Frame) Info.getProperty("Frame");

		BS = BrowserServices.getBrowserServices();
        
		interfaceSecurity = new defaultSecurityIFImpl();
		System.out.println("------> DataSaveDriver Has started");
	}

	public java.lang.String getName() {
		return  new String("DataSaveDriver");
	}

	public java.lang.String getLabel() {
		return label;
	}

	public void setLabel(java.lang.String label) {
		this.label =  label ;
	}

	public java.lang.String  getStatus() {
		return stat;
	}

	public void setStatus(java.lang.String  status) {
		stat = status;
	}

	public SecurityIF getSecurityIF() {
		return interfaceSecurity;
	}

	public boolean isLicensingOK() {
		return true;
	}

	/**
	 * Only ID 1 yields a non-empty list, the single entry "Casta.All"; every other ID gives an
	 * empty array.
	 */
	public java.lang.String[] getSupportedFor(int askForID) {
		if(askForID == 0){
			return new String[0];
		}
		else if(askForID == 1){
			String tab[];
			tab = new String[1];
			tab[0] = "Casta.All";
			return tab;
		}
		else if (askForID == 2){
			return new String[0];
		}
		return new String[0];
	}

	public boolean allowsMultiSelection(int askForID) {
		if(askForID == 0)
			return false;
		else if(askForID == 1){
			return true;
		}
		else if (askForID == 2){
			return false;
		}
		return false;
	}

	//Asks for the capabilities of this driver
	public elementPath[] askFor(int askForID, PELeaf[] Leaf) {
		if(askForID == 0){
			return null;
		}
		else if(askForID == 1){
			if( checkSave( Leaf ) ){
				return new elementPath[] {
					new elementPath( Str_Save , elementPath.Leaf)
				};
			}
			else{
				return null;
			}
		}
		else if (askForID == 2){
			return null;
		}
		return null;
	}

	/**
	 * An empty selection is rejected, and so is the whole selection if any one leaf is null, has
	 * no document or holds a DeclarativeDocumentV4.
	 */
	private boolean checkSave( PELeaf[] selectedObjects ){
		Document theDoc = null;
		if(selectedObjects == null || selectedObjects.length==0) return false;
	
		for(int i=0; i<selectedObjects.length; i++) {
			theDoc = (selectedObjects[i] == null? null: selectedObjects[i].getDocument());
			if(theDoc == null){
				return false;
			}
			//Specific Object which on which we forbid to select "Save As"
			if(theDoc instanceof DeclarativeDocumentV4){
				return false;
			}

		}
		return true;
	}

	/**
	 * The suggested name is the last segment of the document's path, split on both slash kinds, so
	 * "dir/sub\report.doc" gives "report.doc". With an empty path it is the leaf name plus any
	 * extension other than "none", such as "plan.txt". A null leaf or document gives "".
	 */
	private static final String getDefaultFileName(PELeaf element){
		String thisLeafBaseName = "";
		Document doc = (element==null? null: element.getDocument());
		// use the original file name, without its path part
		if(doc != null) {
			String pathName = doc.getPathName();
			if(pathName != null && !pathName.equals("")) {
				StringTokenizer pathTok  = new  StringTokenizer(pathName, "/\\");
				while(pathTok.hasMoreTokens()) {
					thisLeafBaseName = pathTok.nextToken();
				}
			} else {  // use element name as base name instead...
				thisLeafBaseName = element.getName();
				String ext = element.getExtension();
				if(ext != null && !ext.equals("")  && !ext.equals("none")) {
					thisLeafBaseName += "." + ext;
				}
			}
		}

		// replace some illegal characters for PC file names:
		if(thisLeafBaseName != null && !thisLeafBaseName.equals(""))
		{
			// Each of the nine listed characters becomes an underscore, so "a:b?.txt" becomes
			// "a_b_.txt".
			thisLeafBaseName = thisLeafBaseName.replace('/', '_').
				replace('\\', '_').
				replace(':', '_').
				replace('*', '_').
				replace('?', '_').
				replace('"', '_').
				replace('<', '_').
				replace('>', '_').
				replace('|', '_');
		}
		return thisLeafBaseName;
   }

	/**
	 * The result is that of the first saveAs pass, which is already true once the same-directory
	 * question is sent, before anything downloads.
	 */
	public boolean actionSelected(int askForID, java.lang.String[] paths, PELeaf[] Leaf) {
		if( Leaf == null || Leaf.length==0 ){ return false;}
		return new SaveAsRequest( Leaf ).saveAs();
	}

	/**
	 * Keeps its index, lists and mode across the pause for the user's answer, so AskEachFileSaveAs
	 * can resume the same run.
	 */
	private class SaveAsRequest {
		PELeaf[] _selection = null;
		int _numSelection = -1;
		/**
		 * Parallel lists: element i of _localLocations is the local path for document i of
		 * _documents.
		 */
		Vector _documents = null;
		Vector _localLocations = null;
		String _directory = null;
		int _mode = ASK_INIT;

		public SaveAsRequest( PELeaf[] selection ){
			_selection = selection;
			_numSelection = 0;
			_documents = new Vector();
			_localLocations = new Vector();
			_mode = ASK_INIT;
		} 

		public void setMode( int newMode ){
			_mode = newMode;
		}

		/**
		 * With three leaves in ASK_INIT mode, leaf 0 gets a dialog and is recorded, the index
		 * becomes 1, the question is sent and true is returned. On OK the mode becomes
		 * AS_LAST_DIR, and the resumed pass records leaves 1 and 2 with their default names in the
		 * same directory, then downloads all three.
		 */
		private boolean saveAs(){
			FileDialog fileChooser = null;
			String thisLeafBaseName = null;

			// Each pass handles the entry at _numSelection; the index moves forward as each entry
			// is recorded, so a later resume continues with the next one.
			while(_numSelection < _selection.length){
				thisLeafBaseName = getDefaultFileName( _selection[_numSelection] );

				if(_mode != AS_LAST_DIR){
					_directory = null;
					fileChooser = BS.newFileDialog(frame, Str_Save, FileDialog.SAVE);
					if(fileChooser == null){
						System.err.println("ERROR DataSaveDriver newFileDialog NULL !");
						return false;
					}
					if(thisLeafBaseName != null && !thisLeafBaseName.equals("")){
						fileChooser.setFile( thisLeafBaseName );
					}
					fileChooser.show();
					// The dialog's directory and file name replace the default, so a name the user
					// edited is the one recorded.
					_directory = fileChooser.getDirectory();
					thisLeafBaseName = fileChooser.getFile();

					// AWT FileDialog gives a null directory on cancel, which ends the run with
					// false and downloads nothing recorded so far.
					if(!OK_WriteDirectory( _directory ))
						return false;
				}
				// Only with more entries left in ASK_INIT mode does the request stop and hand
				// control to the question; the answer callback restarts saveAs on this same
				// request at the next index.
				if(_mode == ASK_INIT && _numSelection + 1 < _selection.length){ //if multiple
					// The current entry is recorded with its chosen name before asking.
					_documents.addElement(_selection[_numSelection].getDocument());
					_localLocations.addElement(_directory + File.separator + thisLeafBaseName);
					_numSelection ++;
 					// If this is a multiple selection, ask user if he wants to save
					// various different objects in the same directory.
					String[] labels = { BaseLanguage.getWidgetsString("Button_OK"),
						BaseLanguage.getWidgetsString("Button_Cancel") };

					// The message shows the chosen directory; the handler gets the same OK and
					// Cancel texts to match the answer against.
					CommonSupport.sendAckMessage( 2,
									MessageFormat.format( saveLanguage.getMessagesString("SaveFilesInDir"), new Object[] {_directory} ),
									labels[0], labels[1], 
									new AskEachFileSaveAs(this, labels[0], labels[1]) );

					// Any answer other than OK leaves the recorded first entry undownloaded.
					return true;
				}
				else{
					_documents.addElement(_selection[_numSelection].getDocument());
					_localLocations.addElement(_directory + File.separator + thisLeafBaseName);
					// Advancing the index ends the loop and makes a resumed pass start at the next
					// entry.
					_numSelection ++; //important
				}
			}
			if(!_documents.isEmpty()){
				Document[] docs = new Document[_documents.size()];
				_documents.copyInto(docs);
				String[] locs = new String[_localLocations.size()];
				_localLocations.copyInto(locs);

				((dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader")).
						download(docs, locs, locs, new defaultTransferCompletedImpl());

				return true;
			}
			return false;
		}

	}

	private static final boolean OK_WriteDirectory(String _directory){
		return _directory != null;
	}

	private class AskEachFileSaveAs implements QuestionSourceWithDefault {
		private SaveAsRequest _request = null;
		private String _okLabel = null;
		private String _cancelLabel = null;

		public AskEachFileSaveAs(SaveAsRequest request, String ok, String cancel){
			_request = request;
			_okLabel = ok;
			_cancelLabel = cancel;
		}

		// On OK, save the remaining files in the last chosen directory
		public void userAnswered(String answer) {
			// The answer is compared with the OK text, so it must not be null.
			if( answer.equals( _okLabel ) ){
				_request.setMode( AS_LAST_DIR );
				_request.saveAs();
			} 
		}

		// Method from QuestionSourceWithDefault
		public String getDefaultAction() {
			return _cancelLabel;
		}
	}

	/**
	 * ASK_INIT shows a dialog for each entry and asks about the rest after the first of several;
	 * AS_LAST_DIR skips the dialog and reuses the last directory with each entry's default name.
	 */
	private static final int ASK_INIT = 1;
	private static final int ASK_EACH_FILE = 2;
	private static final int AS_LAST_DIR = 3;
}
