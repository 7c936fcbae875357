package com.lanvebex.catweb.SaveAs;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.registry.WinRegistryCommand;
import com.lanvebex.catweb.registry.WinRegistryFileType;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <b>Role</b>: Saves a document locally and opens it with the application
 * registered for its extension.
 * </p>
 */

public class DataSavePlusOpenDriver implements ApplicationDriver
{

    // ApplicationDriver attributes
    private String stat = "Begin";
    private String label = "";

    private SecurityIF interfaceSecurity = null;


    InformationObject InfObj = null;
    
    private Frame frame = null;
    
    BrowserServices BS;
    
    //Hold association btw open cmd and extension
    //to be later on used to open the saved file with this command
    Hashtable extension_to_command = new Hashtable();
    String Str_Open = saveLanguage.getWidgetsString("Open_With_NT_App");
    String Str_Save = saveLanguage.getWidgetsString("Save_As");

    /**
     * Constructor
     */
    public DataSavePlusOpenDriver(){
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
      // Returns the same name as DataSaveDriver.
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
      switch ( whatKindOfOperation ) {
	
      case 0 : { kindOfSupport = new String[0]; break; }
      case 1 : { kindOfSupport = new String[1]; kindOfSupport[0] = "Casta.All"; break; }
      case 2 : {  kindOfSupport = new String[0]; break; }
      default : { kindOfSupport = new String[0]; }
      }
      return kindOfSupport; // This prevent the operation when it has no meaning
    }

    /**
      This method says if multiple selection is allowed or not in the openFile operation.
      @param kind of methode asked to be displayed (openFile, openMultiFiles, saveFile)    
     */
    public boolean allowsMultiSelection(int whatKindOfOperation){
      boolean MutiSelect = false;
      switch ( whatKindOfOperation ) {
      
      case 0 : { MutiSelect = false; break; }
      case 1 : { MutiSelect=false; break; }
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
	
	// Only operation 1 is answered, and only for exactly one non-null leaf that has a document.
	case 0 : { return null;}
	case 2 : { return null;}
        case 1 : {
          // A null array throws here.
          if(perameters.length != 1 || perameters[0] == null)
            return null;
          
	  if(perameters[0].getDocument() != null){
	    
	    String extension = perameters[0].getDocument().getExtension();
	    
	    if(isOpenRegisteredForThisExtension(extension)){
	      elementPath the_path = new elementPath(Str_Open, elementPath.Leaf);
	      elementPath[] paths = new elementPath[1];
	      paths[0] = the_path;
	      return paths;
	    }
	  }else return null;
	} 
      }
      
      return null;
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
      // A selection that does not meet these conditions is refused with false, not with an
      // exception; a null array still throws.
      if((selection.length == 1)&&(selection[0]!= null)&&(selection[0].getDocument() != null)){
	
	Document doc = selection[0].getDocument();
	FileDialog fd = BS.newFileDialog(frame, Str_Save, FileDialog.SAVE);
	if(fd ==null ) return false;
	fd.show();
	String directory = fd.getDirectory();  // set the physical dir
	String file      = fd.getFile(); 	 // set the Relative path
	// A cancelled dialog gives a null directory, and nothing is downloaded.
	if (!OK_WriteDirectory(directory)) return false;
	
	dataUpDownloader download = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
	
	Document[] docs = new Document[1];
	docs[0] = doc;
          
	String[] locations = new String[1];
	locations[0] = new StringBuffer().append(directory).append(File.separator).append(file).toString();
	
	// command used to open the file once the download has completed
	String command = (String)extension_to_command.get(docs[0].getExtension());
        // The file is opened by the completion callback, so it runs only after the transfer.
        download.download(docs, locations, locations, new NTOpenTransferCompletedImpl(locations[0], command));
	return true;
      }else{
	return false;
      } 
    }

    private boolean OK_WriteDirectory(String Result){
      if( Result != null ) 
	return true;
      else
	return false;
    }

    /**
     * Looks up the content type registered for "casta.<extension>". Returns true only if one of
     * its commands is named exactly "open", and records that command for later use in
     * actionSelected.
     */
    private boolean isOpenRegisteredForThisExtension(String extension){
      
      
      WinRegistryCommand reg_launch = new WinRegistryCommand();
      WinRegistryFileType reg_type  = new WinRegistryFileType();
      String Content_type = reg_type.getContentType(new StringBuffer().append("casta.").append(extension).toString());
      Vector allCommands = reg_launch.getAllCommands(Content_type);
      if(allCommands == null) allCommands = new Vector(0);
      String[] commands = new String[allCommands.size()];
      allCommands.copyInto(commands);

      String result_command = new String();
      for(int i = 0;  i<commands.length; i++){
	if(commands[i].equals("open")){
	  
	  // Remember the command for this extension, which follows its verb
	  result_command = commands[i + 1];
	  extension_to_command.put(extension, result_command);
	  return true;
	}
      }
      return false;
    }
    
}
