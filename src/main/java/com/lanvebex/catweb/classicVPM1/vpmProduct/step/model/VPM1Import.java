/*
 * Runs a STEP import from the client: it uploads the input to the server, starts the import
 * through vpmSTEPServices, turns the returned per-root strings into parallel vectors for display,
 * and then either checks modification states, commits in a background thread, or cleans up. The
 * constructor fixes the paths and, in fully shattered mode, reads the input file's first lines to
 * tell a real STEP file from a plain list of file paths. importStarter must run before
 * getCheckListe, doImport or the getters, because it fills the shared fields (_nbRoots, _nbModifs,
 * _importType and the four vectors) that they read. Every failure path shows an acknowledgement
 * message and returns early, and most of them also call vpmSTEPServices.cleanImport.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.context.CATContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class VPM1Import
{


   /**
    * Internal trace instance
    */
   private static Trace trace = Trace.getInstance("VPM1-STEP");



   /**
    * Button labels for every acknowledgement message sent by this class; there is a single OK
    * entry.
    */
   private String[]	actions				= { VPM1StepLanguage.getWidgetsString("b_Ok") };

   /**
    * The local path of the STEP file, or in fully shattered list mode the local path of the text
    * file listing the files to import.
    */
   private String    _file             = null;
   private String    _label            = null;
   /**
    * Parent directory of _file, or null when the path has no directory part, because
    * File.getParent returns null in that case.
    */
   private String    _localDirectory   = null;
   private String    _localFileName    = null;
   private String    _dataDirectory    = null;
   private String    _serverDirectory  = null;
   /**
    * Bare name (no directory) of the file that the server returned for the last upload made before
    * the first startImport; doImport passes it to the import thread.
    */
   private String    _serverFileName   = null;
   /**
    * Status that startImport returns when another file of a fully shattered STEP set is still
    * needed; importStarter keeps uploading and importing while it sees this value.
    */
   private int       iContinue         = -1000;

   /**
    * Number of root strings returned by getImportResult, and the length of each of the four
    * per-root vectors below.
    */
   private int       _nbRoots          = 0;
   /**
    * Total count of (config, check, compare) triples over all roots; getCheckListe requires the
    * server's check list to have exactly this many entries.
    */
   private int       _nbModifs         = 0;
   private int       _UEStatus         = 0;
   private int       _importWarning    = 0;	
   private String    _importType       = null;
   private Vector    _vInfoList        = null;
   private Vector    _vIsCfgList       = null;
   /**
    * After importStarter this holds one Vector of check values per root, but getCheckListe
    * replaces the contents with one flat String per modification, so its shape depends on which
    * call ran last.
    */
   private Vector    _vCheckList       = null;
   private Vector    _vCompareList     = null;

   private boolean   _keepReport       = false;

   private boolean	_isFSMode				= false;
   /**
    * True when the fully shattered input itself begins like a STEP header, so the server is fed
    * the files one at a time instead of as a single zip.
    */
   private boolean	_step_root				= false;
   private String	TMP_DIR					= vpmFileServices.getTempDir();

   /**
    * Prefixes that the first non-empty lines of a STEP file are matched against, in this order, by
    * inputFileTypeFS.
    */
   private String[]	CONST_STRING_FILE		= {"ISO-10303-21","HEADER",
											"FILE_DESCRIPTION","FILE_NAME",
											"FILE_SCHEMA","ENDSEC"};
   /**
    * Number of header prefixes to check, which must stay equal to CONST_STRING_FILE.length or the
    * lookup in inputFileTypeFS will run past the array.
    */
   private int		CONST_NB				= 6;





   //---------------------------------------------------------------------
   //-------------------   s e t S e r v e r D i r e c t o r y
   //---------------------------------------------------------------------
   private void setServerDirectory()
   {
   	  // Builds a per-user, per-time server work directory under the temp directory and stores it
   	  // in _serverDirectory. The name format depends on whether the temp directory string is
   	  // exactly "/tmp/".
   	  trace.println("VPM1Import::setServerDirectory");
      String uName = CATContext.getInstance().getUserName();
      trace.println(" => tempo directory from server = "+TMP_DIR);


	  // "/tmp/" : directory name built from user name and current date
      if ( TMP_DIR.compareTo("/tmp/" ) == 0 )
      {
		 java.util.Date date = new java.util.Date();
		 SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH-mm-ss");      
		 String szDate = formatter.format(date);
		 _serverDirectory = new String( TMP_DIR + uName + "." + szDate + "/" );
      }
	  // otherwise : directory name built from user name and seconds since January 1st
      else
      {
		 Calendar now = Calendar.getInstance();
		 long msNow = now.getTimeInMillis();	
		 Calendar jan1st = Calendar.getInstance();
		 // Month 0 is January, so this moves the calendar to midnight on the first day of the
		 // current year. MILLISECOND is left untouched, and since both calendars carry the same
		 // milliseconds, that part cancels in the subtraction.
		 jan1st.set(jan1st.get(Calendar.YEAR),0,1,0,0,0); 
		 long msJan1st = jan1st.getTimeInMillis();
		 long msElapsed = msNow - msJan1st;
		 trace.println("    calcul: ms depuis le 1er janvier : " +msElapsed);
		 // Whole seconds since the start of the year: nine days and 30 seconds after midnight on
		 // the first day gives 9*86400+30 = 777630, so the directory becomes TMP_DIR + user +
		 // "777630/", with no separator between the user name and the number.
		 String szTime = String.valueOf(msElapsed/1000);
		 trace.println("    calcul: secondes depuis 1er janvier 00:00 : " +szTime);
		 _serverDirectory= new String( TMP_DIR + uName + szTime + "/" );
      }
      trace.println(" => dir name: " + _serverDirectory);
   }






   //---------------------------------------------------------------------
   //-------------------   V P M 1 I m p o r t
   //---------------------------------------------------------------------
   public VPM1Import( String file, String dataDirectory,
		              String label, boolean fullyShatteredFlag )
   {
   	  // Records the paths, derives the local directory and file name from the file path, and sets
   	  // the server directory. In fully shattered mode it also decides _step_root by reading the
   	  // input file's first lines; nothing is uploaded yet.
   	  trace.println("VPM1Import::c'tor");
   	  trace.println(" > Import Label    = " + label);
   	  trace.println(" > STEP File       = " + file);
   	  trace.println(" > Data Directory  = " + dataDirectory);
   	  trace.println(" > Fully Shattered = " + fullyShatteredFlag); 


      _file = file;
      _label = label;

      File localFile = new File(_file);
      _localDirectory = localFile.getParent();
      _localFileName  = localFile.getName();


      _dataDirectory = dataDirectory;

      // Called before the mode is stored so that _serverDirectory is set whatever the mode; it is
      // passed to every startImport and to the import thread.
      setServerDirectory();
      _isFSMode=fullyShatteredFlag;
      if(_isFSMode==true)
	      inputFileTypeFS(_file);
      return;
   }








   //---------------------------------------------------------------------
   //-------------------   i m p o r t S t a r t e r
   //---------------------------------------------------------------------
   public int importStarter( String textLabel, boolean keepReport )
   {
	  // Uploads the input, starts the server import and loads the result vectors. It returns 0 on
	  // success and 1 after any failure, in which case an error message has already been shown.
	  // There are three upload paths: fully shattered list mode zips every listed file, fully
	  // shattered STEP mode uploads one file and then more on demand, and normal mode uploads the
	  // single file.
	  trace.println("VPM1Import::importStarter");
	  trace.println(" > Action    = " + textLabel);
   	  trace.println(" > Is Report = " + keepReport);
   	  
	  int				importStatus	= 0;
	  String[]		importListe		= null;
	  String			sServerFileName = null;
	  String			startingFileName = null;


	  // well kept for report only
	  _keepReport = keepReport;

      // init
      CommonSupport.showWaitingCursor();
 	  trace.println(" Preparing to up load the step file");


 	  vpmFileServices vpmServices;




	  
	  // A fully shattered input that is not itself a STEP file is treated as a list of file paths,
	  // one per line.
	  if(_isFSMode && !_step_root)
	  {
			// FS mode
		int index =0;
		
	    ArrayList	 vList = getFSStepFilesToUpload(_file);
		
		int nbFiles = vList.size(); 	
		
		// An empty list covers both a file that could not be read and one with only blank lines,
		// because getFSStepFilesToUpload swallows read errors and returns what it collected so
		// far.
		if (nbFiles == 0)
		{
              trace.println(" Unreadable step file");
              CommonSupport.hideWaitingCursor();
              CommonSupport.sendAckMessage(1,
									VPM1StepLanguage.getMessagesString("step_Import_UNREADABLE_FILE"), actions, null);
			  return 1;
		}
		trace.println(" nb files: " + nbFiles);
		
	   ArrayList vListFileName = new ArrayList(nbFiles);

		for(index=0;index<nbFiles;index++)
		{
			File  fileName = new File((String)vList.get(index));
			// Only the bare names go into the zip entries; the full paths in vList are still used
			// to read the contents.
			vListFileName.add(fileName.getName());
		}
		// compress the set of file.stp in zip format
		vpmServices = new vpmFileServices();
		
		vpmFileResult fResult = vpmServices.uploadDocumentsInZip(vList, vListFileName, TMP_DIR, false);

      		
		if( fResult.getErrorCode() != 0 )
		{
              trace.println(" Error Upload zip file");
              CommonSupport.hideWaitingCursor();
              CommonSupport.sendAckMessage(1,
									VPM1StepLanguage.getMessagesString("step_Import_UPLOAD"), actions, null);
			  return 1;

		}
		sServerFileName = fResult.getFileName();
   		trace.println(" Zip file name on server: " + sServerFileName);
		// get the file name to start with
		startingFileName = (String)vListFileName.get(0);
	  }
	  else
	  {	  
      // step file to up load
      vpmServices = new vpmFileServices();

	  vpmFileResult fResult = vpmServices.uploadDocumentFromName(_file, TMP_DIR, false);



      	
		if( fResult.getErrorCode() != 0 )
		{
              trace.println(" Error Upload step file");
              CommonSupport.hideWaitingCursor();
              CommonSupport.sendAckMessage(1,
									VPM1StepLanguage.getMessagesString("step_Import_UPLOAD"), actions, null);
			  return 1;

		}
		sServerFileName = fResult.getFileName();
   		trace.println(" Step file name on server: " + sServerFileName);
	  }
		

 
      // Calling vpmSTEPServices.startImport()
      // step file loading
      File fileName2 = new File(sServerFileName);
      // Keeps only the name part of the server path for doImport, while the full server path is
      // what startImport receives.
      _serverFileName = fileName2.getName();
	  importStatus = vpmSTEPServices.startImport(_label, textLabel,
    		                                    _serverDirectory,
    		                                    sServerFileName,
    		                                    _localFileName,
    		                                    _keepReport,
    		                                    _isFSMode,
    		                                    _step_root,
    		                                    startingFileName);

   // In fully shattered STEP mode the server asks for one file at a time. Each requested name is
   // resolved against the local directory of the first file, uploaded, and imported, until the
   // status is no longer iContinue.
   if(_isFSMode && _step_root)
   {
   		while(importStatus == iContinue)
	  	{
			String szFile = vpmSTEPServices.getNextImportFileForFSMode();
			if(szFile!=null)
			{

				// The name from the server is joined to _localDirectory, so every requested file
				// must sit in the same local directory as the first STEP file.
				String szFileToUpload = _localDirectory+File.separator+szFile;

				vpmFileServices vpmServices2 = new vpmFileServices();

				vpmFileResult fResult2 = vpmServices2.uploadDocumentFromName(szFileToUpload, TMP_DIR, false);



      	
				if( fResult2.getErrorCode() != 0 )
				{
					// Local status 102 ends the loop and is mapped to the upload error message
					// below.
					importStatus=102;

				}
				else
				{
					sServerFileName = fResult2.getFileName();
				importStatus = vpmSTEPServices.startImport(_label, textLabel,
    		                                    _serverDirectory,
    		                                    sServerFileName,
    		                                    szFile,
    		                                    _keepReport,
    		                                    _isFSMode,
    		                                    _step_root,
    		                                    startingFileName);
				}
			}
			else
			{
				// Local status 101 means the server asked to continue but supplied no file name;
				// it is shown as an unreadable file.
				importStatus=101;

			}
		}
	}
		
	if (importStatus != 0)
	{
		CommonSupport.hideWaitingCursor();
		String iMsg = null;
		// Any negative status, including iContinue left over outside fully shattered STEP mode, is
		// reported as an unknown command rather than going through the switch.
		if (importStatus < 0)
			iMsg =  VPM1StepLanguage.getMessagesString("step_UNKNOWN_CMD");
			else
			switch (importStatus)
			{
				case 1             :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_READ_FILE");
					break;
				case 2           :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_PROTOCOL");
					break;
				case 3          :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_EXPRESS_LIB");
					break;
				case 4          :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_SDAI_GENERIC");
					break;
				case 5          :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_MAPPING_LIB");
					break;
				case 6          :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_LOAD_MAPPING");
					break;
				case 7          :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_LOAD_STEP_FILE");
					break;
				case 8          : 
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_MAPPING_KO");
					break;
				case 9          : 
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_NO_ROOT");
					break;

				case 10          :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_CONFIGURATION");
					break;
				case 11          :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_PEOPLE");
					break;
				case 12          : 
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_RELINK_UPDATE");
					break;
				case 13          :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_ACTION_IMPORT");
					break;
				case 14          :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_ACTION_COMPARE");
					break;
				case 15	 :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_ASSEMBLY_CYCLE");
					break;
				case 16	 :
						iMsg =  VPM1StepLanguage.getMessagesString("step_Import_INVALID_MODIF");
					break;
				case 17	 :
						iMsg =  VPM1StepLanguage.getMessagesString("step_Import_USER_EXIT_ERROR");
					break;
				case 18	 :
						iMsg =  VPM1StepLanguage.getMessagesString("step_Import_IMPORT_GENERIC");
					break;
				case 19	 :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_UNZIP");
					break;
				case 102	 :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_UPLOAD");
					break;
				case 101	 :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_UNREADABLE_FILE");
					break;
				case 20			 :
					iMsg =  VPM1StepLanguage.getMessagesString("step_Import_INIT");
					break;
				default:
					iMsg =  VPM1StepLanguage.getMessagesString("step_UNKNOWN_CMD");
			}


		trace.println(" Error: "+iMsg);
		CommonSupport.sendAckMessage(1, iMsg, actions, null);
		// The cursor was hidden and the message sent above, so callers only need to test for 1. No
		// cleanImport is called on this path.
		return 1;
	}


	  // import
	  // case that all goes OK, get info
	  importListe = vpmSTEPServices.getImportResult();
	  
	  // get Import type
      String typ = vpmSTEPServices.getImportType();
	      
      // get User Exit status
      _UEStatus      = vpmSTEPServices.getUEStatus();  
	  // Warning code if any
      _importWarning = vpmSTEPServices.getImportWarning();      
	
	  // A null type does not overwrite an _importType left from an earlier call. If it is still
	  // null, the check after parsing rejects the import.
	  if (typ != null)
	  	_importType = typ; 
	  	
      trace.println(" Import Type = <" + _importType + ">");
      trace.println(" UE Status = <" + _UEStatus + ">");

      // When the result array is null, _nbRoots keeps its previous value. On a fresh object it
      // stays 0 and the import is rejected below.
      if (importListe != null)
	     _nbRoots = importListe.length;
	  	
      trace.println(" NB Roots = " + _nbRoots);

      // set informations
	  _vInfoList    = new Vector(_nbRoots);
	  _vIsCfgList   = new Vector(_nbRoots);
	  _vCheckList   = new Vector(_nbRoots);
	  _vCompareList = new Vector(_nbRoots);

	  // used for computation of sub-parts
	  String[] sInfoList = new String[_nbRoots];
	 
	  _nbModifs = 0;

	  // for each root get the first part informations and it's sub-parts
	  for (int i = 0; i < _nbRoots; i ++)
	  {
         // first part and sub-parts
         sInfoList[i] = importListe[i];
		 trace.println(" * info = <" + sInfoList[i] + ">");
		 
		 Vector vi    = new Vector(0);
		 Vector vic   = new Vector(0);
		 Vector vcc   = new Vector(0);
		 Vector vcomp = new Vector(0);

		 // tokenizer reader: the first character is the separator
		 String sep = sInfoList[i].substring(0,1);
		 StringTokenizer t = new StringTokenizer(sInfoList[i], sep);
			
		 // first part : number & ref doc
		 String value = t.nextToken();
		 vi.addElement(value);

		 value = t.nextToken();
		 vi.addElement(value);

		 // Vectors are appended in root order, so index i in all four vectors refers to root i.
		 _vInfoList.addElement(vi);
			
		 // sub-parts
		 while ( t.hasMoreTokens() )
		 {
			value = t.nextToken();
	 	           vic.addElement(value);

			value = t.nextToken();
		    vcc.addElement(value);

			value = t.nextToken();
			vcomp.addElement(value);

			// One modification is counted for each triple, whichever root it belongs to; this
			// total is later compared with the server's check list length.
			_nbModifs ++;
		 } // End While
		 
		 _vIsCfgList.addElement(vic);
		 _vCheckList.addElement(vcc);
		 _vCompareList.addElement(vcomp);
	  } // End For 




















	  CommonSupport.hideWaitingCursor();

	  // _vCompareList was created just above, so in practice only a missing type or zero roots
	  // triggers this; both also release the server-side import.
	  if ( ( _importType == null ) || (_nbRoots == 0) || ( _vCompareList == null))
	  {
             trace.println(" Error import data");
             CommonSupport.sendAckMessage(1,
			     	VPM1StepLanguage.getMessagesString("step_Import_IMPORT_GENERIC"), actions, null);
             // clean import
             vpmSTEPServices.cleanImport();
             return 1;
	  }

















	  return 0;
   }




   //---------------------------------------------------------------------
   //-------------------   g e t C h e c k L i s t e
   //---------------------------------------------------------------------
   public Vector getCheckListe( int iAction )
   {
   	  // Asks the server for the modification state of each item for the given action, refreshes
   	  // _importWarning, and replaces the check list with the answer. It returns null after an
   	  // error, with the import already cleaned up. Otherwise it returns _vCheckList, which keeps
   	  // its earlier contents when the server sends no list or an empty one.
   	  trace.println("VPM1Import::getCheckListe");
      String[] checkList = vpmSTEPServices.checkModificationState( iAction );
      
		/** Get warning flag (if any) */	
	 _importWarning = vpmSTEPServices.getImportWarning();             

      if ( checkList != null )
      {
	     int nbModif = checkList.length;
	     trace.println(" nbModif: " + nbModif);
	     trace.println(" _nbModifs: " + _nbModifs);

	     // The server list must match the triple count parsed in importStarter one for one,
	     // because the entries are matched by position.
	     if (_nbModifs != nbModif)
	     {
		    trace.println(" Error: invalid operation");
		    CommonSupport.sendAckMessage(1,
			        VPM1StepLanguage.getMessagesString("step_Import_INVALID_OPERATION"), actions, null);
		    // clean import
		    vpmSTEPServices.cleanImport();
		    return null;
	     }

        // check State
	    if (nbModif != 0)
	    {
		   // From here on _vCheckList holds flat Strings instead of the per-root Vectors built by
		   // importStarter, so callers of getImportInfoCheck must expect either shape.
		   if (_vCheckList != null)
		      _vCheckList.removeAllElements();

		   for (int i = 0; i < nbModif; i++)
		   {
		      _vCheckList.addElement(checkList[i]);
   	       }
	    }

      }// checkList
      else
      if ( _importWarning < 0 )
      {
		  trace.println(" Error: invalid command");
		  CommonSupport.sendAckMessage(1,
			  VPM1StepLanguage.getMessagesString("step_UNKNOWN_CMD"), actions, null);
		  vpmSTEPServices.cleanImport();
		  return null;

      }

      return _vCheckList;
   } // End getCheckListe





   //---------------------------------------------------------------------
   //-------------------   c l e a n I m p o r t
   //---------------------------------------------------------------------
   public void cleanImport()
   {
      // Releases the server-side import state, for example when the user abandons the import after
      // importStarter succeeded.
      vpmSTEPServices.cleanImport();
      return;
   }





   //---------------------------------------------------------------------
   //-------------------   d o I m p o r t
   //---------------------------------------------------------------------
   public void doImport( int status, int array[], String label, boolean keepReport, boolean rootCreation )
   {
   	  // Commits the import. When there are selected modifications and the commit mode is 1 or 2,
   	  // the user exit is checked on the server first, and a failure there shows a message and
   	  // cleans up. Otherwise the work is handed to a VPM1ImportThread, and the method returns
   	  // without waiting for it.
   	  trace.println("VPM1Import::doImport");
   	  trace.println(" commit mode = " + status);

      int commitStatus = 0; 






      if ( array == null)
      {
	     trace.println(" no modification ");
      }
      else
      {
	     trace.println(" modification(s): ");
	     for (int i = 0; i < array.length; i ++)
		    trace.println(" > value: " + array[i]);
      }

      if ( label == null )
      {
         trace.println(" no action selected");
      }
      else
      {      
	     trace.println(" action selected = " + label);
      }
      
      // last check of User Exit before import.
	  if ( ( array != null ) &&
	       ( status == 1 || status == 2) )
	  {
	     commitStatus = vpmSTEPServices.lastCheckBeforeImport( status, label );
	     
	     if ( commitStatus != 0 )
	     {
	        trace.println(" Error: last check is KO");
	        
	        String msg = null;
	        
	        // A negative result means the command was not understood; a positive one means the
	        // user exit refused the import.
	        if ( commitStatus < 0 )
	           msg = VPM1StepLanguage.getMessagesString("step_UNKNOWN_CMD");
	        else
	           msg = VPM1StepLanguage.getMessagesString("step_Import_INVALID_IMPORT_FOR_UE");
	        
		    CommonSupport.sendAckMessage(1, msg, actions, null);
	
		    // clean import
		    vpmSTEPServices.cleanImport();
		    return;
	     }      
	  }

   
      // run the import in a separate thread

	  String[] importPara = new String[5];
	  // The thread gets these five paths by position in this fixed order: local directory, local
	  // name, server name, data directory and server directory.
	  importPara[0] = _localDirectory;
	  importPara[1] = _localFileName;
	  importPara[2] = _serverFileName;
	  importPara[3] = _dataDirectory;
	  importPara[4] = _serverDirectory;

	  VPM1ImportThread importThread = new VPM1ImportThread( status, array, keepReport, rootCreation, label, importPara );
	  // start() returns at once, so the import finishes asynchronously, and any result or error
	  // reporting happens inside the thread.
	  importThread.start();

	  return;
   } // End doImport





	//-----------------------------------------------------------------
	//------------- g e t R o o t P a r t s
	//-----------------------------------------------------------------
	public	int			getRootParts()
	{
		// Number of roots from the last successful importStarter, or 0 before one has run.
		return	_nbRoots;
	}

	//-----------------------------------------------------------------
    	//----------- g e t I m p o r t I n f o R o o t
    	//-----------------------------------------------------------------
	public	Vector		getImportInfoRoot()
	{
		return	_vInfoList;
	}

	//-----------------------------------------------------------------
    	//----------- g e t I m p o r t I n f o C o n f
    	//-----------------------------------------------------------------
	public	Vector		getImportInfoConf()
	{
		return	_vIsCfgList;
	}

	//-----------------------------------------------------------------
    	//----------- g e t I m p o r t I n f o C h e c k
    	//-----------------------------------------------------------------
	public	Vector		getImportInfoCheck()
	{
		// Per-root Vectors after importStarter, or flat Strings after a getCheckListe that
		// received a non-empty list.
		return	_vCheckList;
	}

	//-----------------------------------------------------------------
    	//----------- g e t I m p o r t I n f o R e s u l t
    	//-----------------------------------------------------------------
	public	Vector		getImportInfoResult()
	{
		return	_vCompareList;
	}

	//-----------------------------------------------------------------
    	//----------- g e t I m p o r t T y p e
    	//-----------------------------------------------------------------
	public	String		getImportType()
	{
		return	_importType;
	}

	//---------------------------------------------------------------------
    	//----------- g e t M o d i f N u m b e r
    	//---------------------------------------------------------------------
	public	int		getModifNumber()
	{
		// Count of triples parsed across all roots; getCheckListe compares the server's answer
		// against it.
		return	_nbModifs;
	}










	//---------------------------------------------------------------------
    //----------- g e t U E C o m m i t S t a t u s
    //---------------------------------------------------------------------
   public	int		getUECommitStatus()
   {
      // User exit status read after startImport succeeded; it stays 0 until then.
      return	_UEStatus;
   }


   /**
	* Warning status
    */
   public int getImportWarning() { return _importWarning; }

   //---------------------------------------------------------------------
   //----------- i n p u t F i l e T y p e F S
   //---------------------------------------------------------------------
	private void inputFileTypeFS(String sFileName)
	{
		// Sets _step_root if the first non-empty line starts with "ISO-10303-21". It then keeps
		// matching the next non-empty lines against the remaining header prefixes until all six
		// match, one line does not, or the file ends. The flag is set on the first match alone, so
		// a file whose later lines do not match still counts as STEP. Any read error is printed
		// and leaves the flag as it was.
		trace.println("VPM1Import::inputFileTypeFS");
		try
		{
			FileInputStream file = new FileInputStream(sFileName);

			InputStreamReader in_file = new InputStreamReader(file); 

			// Read the lines 
			BufferedReader d_file = new BufferedReader(in_file);
			String line;
			int index =0;
			boolean bEnd = false;
			do {
				line = d_file.readLine();
				if(line!=null)
				{
					if(line.isEmpty())
					{
						// In a do-while, continue jumps to the loop condition, so a blank line is
						// skipped without using up a header prefix.
						continue;
					}
				}
				else
						break;
				if(line.startsWith(CONST_STRING_FILE[index]))
				{
					_step_root = true;
					index++;
				}
				else
				{
					// The first line that does not match ends the scan. A first line that does not
					// match means the file is treated as a list of paths.
					bEnd=true;
					break;
				}

			}while(line!=null && index<CONST_NB && bEnd==false);

			d_file.close();
			trace.println(" value of boolean: " + _step_root);
		} catch (Exception e) {
			e.printStackTrace(); 
		}

	}
	/**
	 * Collects every non-empty line of the file as a path to upload, in file order. If opening or
	 * reading fails, the error is printed and the lines read so far are returned, which may be an
	 * empty list.
	 */
	private ArrayList getFSStepFilesToUpload(String sFileName)
	{
		trace.println("VPM1Import::getFSStepFilesToUpload");
		ArrayList vFiles = new ArrayList();
		try
		{
			FileInputStream file = new FileInputStream(sFileName);

			InputStreamReader in_file = new InputStreamReader(file); 

			// Read the lines 
			BufferedReader d_file = new BufferedReader(in_file);
			String line;

			do {
				line = d_file.readLine();
				if(line!=null)
				{
					if(line.isEmpty())
					{
						continue;
					}
				}
				else
						break;
				vFiles.add(line);
			}while(line!=null);
			d_file.close(); 
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return vFiles;
	}


} // End class VPM1Import
