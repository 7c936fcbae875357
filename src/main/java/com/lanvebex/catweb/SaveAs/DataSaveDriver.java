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

/**
 * <b>Role</b>: Save As for the selected documents.
 * </p>
 */

public class DataSaveDriver implements ApplicationDriver
{

    // ApplicationDriver attributes
    private String stat = "Begin";
    private String label = "";

    private SecurityIF interfaceSecurity = null;


    InformationObject InfObj = null;
    
    private Frame frame = null;
    
    BrowserServices BS;
    String Str_Save = saveLanguage.getWidgetsString("Save_As");
    
    /**
     * Modes of SaveAsRequest: ASK_INIT shows a dialog and then asks whether to reuse the
     * directory, ASK_EACH_FILE shows a dialog for every file, and AS_LAST_DIR reuses the last
     * directory without showing one.
     */
    private static final int ASK_INIT = 1;
    private static final int ASK_EACH_FILE = 2;
    private static final int AS_LAST_DIR = 3;

    /**
     * Constructor
     */
    public DataSaveDriver() {
    }



    /**
     * Given the object that has been stored in the registry, binding an instance of this class
     * to it, this method initializes the driver
     * @param io is the activity getRegistry object
    */
    public void start(InformationObject io)
    {

	System.out.println("------> DataSaveDriver Driver Is Starting");
        InfObj = io;

        // Read but never used; only the frame is kept.
        String ClientId = (String)io.getProperty("ClientID");
        String host = (String)io.getProperty("Host");
        String userName =  (String)io.getProperty("userName");
        frame = (Frame) io.getProperty("Frame");

        BS = BrowserServices.getBrowserServices();


        interfaceSecurity =  new defaultSecurityIFImpl();

	System.out.println("------> DataSaveDriver Has started");

    
    }

    /**
     * Return the name of this application
    */
    public String getName()
    {
    
        return new String("DataSaveDriver");
    
    }

    /**
     * Return the label of this application
    */
    public String getLabel()
    {

        return label;
    
    }

    /**
     * Change the label of this application
     * @param a new value for the label
    */
    public void setLabel(String newValue)
    {

        label = newValue;

    }

    /**
     * Return the status of this application
    */
    public String getStatus()
    {

        return stat;
    
    }
    
    /**
     * Change the status of this application
     * @param a new value for the status
     */
    public void setStatus(String newValue)
    {
    
        stat = newValue;
    
    }
    

    /**
     * This method return a securityIF object. This object is store in the PE registry
     * and then the application immediatly know to which UI behavior he will have to communicate
     * with (and which behavior to implement !)
    */
    public SecurityIF getSecurityIF()
    {
    
        return  interfaceSecurity;

    }

    /**
     * This method is asked from the ApplicationDriver rules and means the activity is used 
     * or not.
    */
    public boolean isLicensingOK()
    {

        return true;

    }

    /**
      This method give the appropriate type for which this application is useful. For Instance
      a type String[] { "ALL" } allow the applicaton to be called for whatever situation.
      @param kind of methode asked to be displayed (openFile, openMultiFiles, saveFile)    
    */
    public String[] getSupportedFor(int whatKindOfOperation)
    {

        String[] kindOfSupport;

        // Operation 1 is the only one offered, for all types; an empty array means the driver is
        // not offered for that operation.
        switch ( whatKindOfOperation ) {

            case 0 : { kindOfSupport = new String[0]; break; }
            case 1 : { kindOfSupport = new String[1]; kindOfSupport[0] = "Casta.All"; break; }
            case 2 : {  kindOfSupport = new String[0]; break; }
            default : { kindOfSupport = new String[0]; }
        }

        return kindOfSupport;   // This prevent the operation when it has no meaning

    }

    /**
      This method says if multiple selection is allowed or not in the openFile operation.
      @param kind of methode asked to be displayed (openFile, openMultiFiles, saveFile)    
    */
    public boolean allowsMultiSelection(int whatKindOfOperation)
    {

        boolean MutiSelect = false;

        switch ( whatKindOfOperation ) {

            case 0 : { MutiSelect = false; break; }
            case 1 : { MutiSelect=true; break; }
            case 2 : { MutiSelect=false; break; }
            default : { MutiSelect=false; }
        }

        return MutiSelect;
    
    }

  /**
   * Ask for the development application the way to address some types for some action.
   * This method is returning a elementPath at some level of a logical tree (like subNode in Leaf)
   * @param kind is a constant indicating how the applicatin name has been called
   * @param perameters are the main information location for which the application 
   * 	make decision (MainSelection for the leaf to concern).
   * @return an array of elementPath where the last one (and the only one here) address the application
   *	itself for further connection.
  */
    public elementPath[] askFor(int whatKindOfOperation, PELeaf[] perameters)
    {

      elementPath[] MySituation = null;   // Wil be returned as null when refusing response

      switch ( whatKindOfOperation ) {

            case 0 : {

                break; }

	    // Offered only if every selected leaf has a document and none of them is a
	    // DeclarativeDocumentV4.
	    case 1 : {
	      
	      if(checkSave(perameters)){
		
		elementPath cmd_save = new elementPath(Str_Save, elementPath.Leaf);
		MySituation = new elementPath[1];
		MySituation[0] = cmd_save;
		return MySituation;
	      }
	      else return null;
	    } 
            case 2 : {

                break; }

        }

       return MySituation;
    }


    private boolean checkSave(PELeaf[] src){
      
      Document doc = null;
      // An empty selection, a null leaf or a leaf without a document refuses the whole selection.
      if(src == null || src.length == 0) return false;
      for(int i = 0; i< src.length; i++){
	
	doc = (src[i] == null)? null : src[i].getDocument();
	if(doc == null) return false;
	if(doc instanceof DeclarativeDocumentV4)  // no write access
	  return false;
      }
      return true;
    }



    /**
     * Builds the name suggested in the dialog. With no stored path it is the leaf name plus its
     * extension, leaving out "none". Otherwise it is the last segment of the path split on / or \.
     * Characters that are not allowed in Windows file names become '_', for example "a:b?.txt"
     * gives "a_b_.txt". A leaf with no document gives "".
     */
    private static final String getDefaultFileName(PELeaf leaf){

      String defaultname = "";
      String path = null;
      Document doc = (leaf == null)? null: leaf.getDocument();
    
      if (doc != null ) {
	path = doc.getPathName();
	if(path == null || path.equals("")){
	  defaultname = leaf.getName();
	  String ext = leaf.getExtension();
	  if((ext != null)&&(!ext.equals(""))&&(!ext.equals("none")))
	    defaultname = defaultname +"." + ext;
	}else{
	  // The loop keeps only the last token, so "dir/sub/x.CATPart" gives "x.CATPart".
	  StringTokenizer stParser = new StringTokenizer(path, "/\\");
	  while(stParser.hasMoreTokens())
	    defaultname = stParser.nextToken();
	}
      }
      if((defaultname != null) && (!defaultname.equals("")))
	defaultname = defaultname.replace('/','_').replace('\\','_').replace(':','_').replace('*','_').replace('?','_').replace('"','_').replace('<','_').replace('>','_').replace('|','_');
      defaultname = defaultname.trim();
      return defaultname; 
    }



  /**
     * This method is called when the user choose an action from activities and then check which application
     * means it works for.
     * @param kind of operation called (openFile, openMultiFiles, saveFile)
     * @param arguments are the action arguments
     * @param selection are the array of leaf to operate on
  */
    public boolean actionSelected(int whatKindOfOperation, String[] arguments,PELeaf[] selection)
    {
      if((selection == null)||(selection.length == 0)) return false;
      // A new request for each action, because the request keeps its progress while it waits on
      // the asynchronous question.
      SaveAsRequest request = new SaveAsRequest(selection);
      return request.saveAs();
    }


    /**
     * Only a null directory counts as failure, which is what a cancelled FileDialog returns.
     */
    private static final boolean OK_WriteDirectory( String Result )
    {
	if( Result != null ) 
	    return true;
	else
	    return false;
    }


    /**
     * Goes through the selection in order and collects document/path pairs. It may stop partway to
     * ask a question and resume when saveAs is called again from AskEachFileSaveAs.
     */
    private class SaveAsRequest
    {
	PELeaf [] _selection = null;
	int _numSelection = -1;
	Vector _documents = null;
	Vector _localLocations = null;
	String _directory = null;
	int _mode = ASK_INIT;


	public SaveAsRequest(PELeaf[] selection)
	{
	    _selection = selection;
	    _numSelection = 0;
	    _documents = new Vector();
	    _localLocations = new Vector();
	    _mode = ASK_INIT;
	}
	
	public void setMode(int mode)
	{
	    _mode = mode;
	}
	
	private boolean saveAs()
	{
	    String file = null;
	    FileDialog fd = null;
	    // _numSelection is kept between calls, so a resumed call continues with the next unsaved
	    // leaf.
	    while (_numSelection < _selection.length){
		file = getDefaultFileName(_selection[_numSelection]);
		if(_mode != AS_LAST_DIR){ 
		    _directory = null;
		    fd = BS.newFileDialog(frame, Str_Save, FileDialog.SAVE);
		    if(fd == null){
			System.err.println("ERROR DataSaveDriver newFileDialog NULL !");
			return false;
		    }
		    if((file != null) && (!file.equals("")))
			fd.setFile(file);
		
		    fd.show();
		    _directory = fd.getDirectory();  // set the physical dir
		    file = fd.getFile(); 	  // set the Relative path
		    // Cancelling at any point drops the whole request, including the files already
		    // collected.
		    if (!OK_WriteDirectory(_directory)) return false;
		}
		// After the first dialog, when more files remain, records the current file with its
		// chosen name, asks whether to use this directory for the rest and returns; the rest are
		// handled on resume. OK resumes in AS_LAST_DIR mode. Any other answer leaves the request
		// unfinished, so nothing is downloaded.
		if( (_mode == ASK_INIT) &&
		    (_numSelection+1 < _selection.length) ) {
		    _documents.addElement(_selection[_numSelection].getDocument());
		    _localLocations.addElement(_directory+File.separator+file);
		    _numSelection++;
		    String okLabelButton = BaseLanguage.getWidgetsString("Button_OK");
		    String cancelLabelButton = BaseLanguage.getWidgetsString("Button_Cancel");
		    
		    Object[] messageArgs = { _directory };
		    String message = MessageFormat.format(saveLanguage.getMessagesString("SaveFilesInDir"), messageArgs);
		    AskEachFileSaveAs nextQ = new AskEachFileSaveAs( this, okLabelButton, cancelLabelButton );
		    CommonSupport.sendAckMessage(2,
						 message,
						 okLabelButton,
						 cancelLabelButton,
						 nextQ);
		    // Reports success even though nothing has been downloaded yet; the transfer happens
		    // only if the user later answers OK.
		    return true;
		}
		
		_documents.addElement(_selection[_numSelection].getDocument());
		// In AS_LAST_DIR mode the file is the default name worked out above, which may be "".
		_localLocations.addElement(_directory+File.separator+file);
		_numSelection++;

	    }
	    
	    if (!_documents.isEmpty())
		{
		    Document[] docs = new Document[_documents.size()];
		    _documents.copyInto(docs);
		    
		    String[] locs = new String[_localLocations.size()];
		    _localLocations.copyInto(locs);
		    
		    dataUpDownloader transf = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
		    // The same paths are passed as both location arguments. All documents go in one batch
		    // call.
		    transf.download(docs, locs, locs,  new defaultTransferCompletedImpl());
		    return true;
		} else
		    return false;
	}   

    }

    private class AskEachFileSaveAs
	implements QuestionSourceWithDefault
    {
	private SaveAsRequest _request = null;
	private String _okLabel = null;
	private String _cancelLabel = null;

	public AskEachFileSaveAs( SaveAsRequest request, String okLabel, String cancelLabel )
	{
	    _request = request;
	    _okLabel = okLabel;
	    _cancelLabel = cancelLabel;
	}

	/**
	 * Only the OK label continues the request; the default action is cancel. answer is assumed not
	 * to be null.
	 */
	public void userAnswered(String answer)
	{
	    if (answer.equals(_okLabel))
	    {
		_request.setMode(AS_LAST_DIR);
		_request.saveAs();
	    }
	}

        public String getDefaultAction()
        {
            return _cancelLabel;
        }

    }

}
