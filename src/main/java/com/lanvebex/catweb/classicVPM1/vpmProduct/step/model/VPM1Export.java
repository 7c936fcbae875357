package com.lanvebex.catweb.classicVPM1.vpmProduct.step.model;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is export STEP Model definition <br>
 * This class is a Data Model Element
 */
public class VPM1Export {
    
    /**
     * TRACE activation
     */
    private static Trace trace = Trace.getInstance("VPM1-STEP");

    /**
     * Error message actions
     */
    private static String actions[] = {
        VPM1StepLanguage.getWidgetsString("b_Ok")
    };
    
    // Descriptor field separator
    private static String _sep = ":";
    
    // PAList of parts to be exported in Stand Alone
    private static Object _partList = null;

    // PAList of representations to be exported
    private static Object _repList = null;
    
    private static String sepSystem = BrowserServices.getFileSeparator();
    
	/**
	 * Export a Part
     * @param exportName
     * @param localStepFile
     * @param serverDir
	 * @param localRepDir
     * @param includeData
     * @param parts
     * @param representations
     * @param includeInfo
	 */
    public static void exportExecute(String exportName,
    								 String localStepFile, 
    								 String serverDir,
									 String localRepDir,
									 boolean includeData,
    		                         Vector parts, 
    		                         Vector representations, 
    		                         boolean includeInfo)
	{
        String message = null;

        trace.println("VPM1Export::exportExecute");

        CommonSupport.showWaitingCursor();

        // creates lists of parts to be exported
        createExportListe(parts, representations);

		// launch the export
        int result = vpmSTEPServices.doExport( 
        								 exportName, 
        								 (new File(localStepFile)).getName(),
        								 serverDir, 
        								 includeData,
        								 includeInfo, 
        								 _partList, 
        								 _repList);

		// A negative result means the server did not recognize the command. A positive result is
		// an export error code and is appended to the message. In both cases nothing is
		// downloaded.
		if (result != 0)
		{
	        CommonSupport.hideWaitingCursor();
			if (result < 0)
			{
				message = VPM1StepLanguage.getMessagesString("step_UNKNOWN_CMD");
			}
			else
			{
				message = VPM1StepLanguage.getMessagesString("step_Export_ERROR") + " " + result;
			}
			CommonSupport.sendAckMessage(1, message, actions, null);
	        return;
		}

				
		// download all pointed files to specified directory
		result = transferExportFiles(localStepFile,
									 localRepDir,
									 vpmSTEPServices.getExportStepFile (),
									 vpmSTEPServices.getExportInfoFile (),
									 vpmSTEPServices.getExportExtractedFiles (),
									 vpmSTEPServices.getFullyShatteredFiles()
									 );
	    // The cursor is hidden here, before either message, so it is released whether the transfer
	    // succeeds or fails.
	    CommonSupport.hideWaitingCursor();

		if (result != 0)
		{
			CommonSupport.sendAckMessage(1, 
										 VPM1StepLanguage.getMessagesString("step_Export_DOWNLOAD") + " " + result, 
										 actions, 
										 null);
	        return;
		}

 		CommonSupport.sendAckMessage(2, 
 									 VPM1StepLanguage.getMessagesString("step_Export_OK1") + " " + exportName + " " + 
									 VPM1StepLanguage.getMessagesString("step_Export_OK2") + "\n" + 
									 VPM1StepLanguage.getMessagesString("step_Export_OK3") + " " + localStepFile, 
									 actions, null);
	}

    /**
     * Create the list of part which need to be exported in Stand Alone mode
     * @param parts List of parts to be exported
     * @param representations List of representations to be exported
     */
    private static void createExportListe (Vector  parts, Vector representations)
    {
		int				i, j, count, scount;
		Object			father;					
		String			tmpString;

		trace.println("VPM1Export::createExportListe");

		// These static lists are rebuilt on every call and read by doExport. They must be filled
		// before doExport is called.
		_partList = null;
		_repList = null;
                
        // keys already added, to avoid duplicates
        Hashtable alreadyStandAlone = new Hashtable();
		Hashtable alreadyAssym = new Hashtable();
		Hashtable alreadyRep = new Hashtable();
										  
		// The hashtables only answer "seen already?". This list keeps the first-seen order of the
		// keys that end up in the part list.
		java.util.ArrayList onlyOne = new java.util.ArrayList ();

		// For each part
		count = parts.size ();

	    // Each part yields one of two things. A part with exported type-1 children yields one
	    // assembly key per such child. Otherwise the part yields a stand-alone key, but only when
	    // its father is null or not among the exported parts. A part whose father is exported adds
	    // nothing of its own.
	    for (i = 0; i < count; i++)
		{
			PELeaf part = (PELeaf)(parts.elementAt (i));

			// Only a PENode has children; a plain PELeaf is taken as having none.
			PELeaf[] l_children = (part instanceof PENode) ? ((PENode)part).getChildren() : null;
			int length =0;
			if (l_children != null) length = l_children.length;

			if (length == 0)
			{
				father = part.getFather ();

				// The father does not exist or is not in the tree
				if (father == null)
				{
					// so the part is in Stand Alone
					tmpString = buildPartStandAlone (part);
                
                    if (alreadyStandAlone.get(tmpString) == null)
                    {
                    	alreadyStandAlone.put(tmpString, tmpString);
                        onlyOne.add(tmpString);
					}
				}
				else
				{
					// so the part is in Stand Alone
					if (!parts.contains (father))
					{
						tmpString = buildPartStandAlone (part);
                
						if (alreadyStandAlone.get(tmpString) == null)
						{
							alreadyStandAlone.put (tmpString, tmpString);
							onlyOne.add (tmpString);
						}
					}
				}
			}
			else
			{
				boolean flagAssym = false;
				for (j = 0; j < length; j++)
				{
					// Only children of VPM node type 1 can turn a part into an assembly. Other
					// children are ignored, so the part may still fall back to a stand-alone key.
					if (vpmTypeServices.GetVpmNodeType (l_children[j]) == 1)
					{
						// test if one of the children is exported
						if ((parts.contains (l_children [j]))) 
						{
							flagAssym = true;
							tmpString = buildAssembly (part, (l_children [j]));
                
							if (alreadyAssym.get(tmpString) == null)
							{
								alreadyAssym.put(tmpString, tmpString);
								onlyOne.add(tmpString);
							}
						}
					}
				}
			 
				// No exported children
				if (!flagAssym)
				{
					father = part.getFather ();

					// The father does not exist or is not in the list of the exported nodes
					if (father == null)
					{
						tmpString = buildPartStandAlone (part);

						// No occurence of the part
						if (alreadyStandAlone.get (tmpString) == null)
						{
							alreadyStandAlone.put (tmpString, tmpString);
							onlyOne.add (tmpString);
						}
					}
					else if (!parts.contains (father))
					{
						// The father is not the exported nodes list, it's in Stand Alone
						tmpString = buildPartStandAlone (part);

						// Verification that this occurence isn't already know
						if (alreadyStandAlone.get(tmpString) == null)
						{
							alreadyStandAlone.put (tmpString, tmpString);
							onlyOne.add (tmpString);
						}
					}
				}
			}
		}

		// fill the part list with the collected keys
		String arrayOfString[] = new String[onlyOne.size ()];

		for (i = 0; i < onlyOne.size (); i++)
			arrayOfString[i] = new String ((String)(onlyOne.get (i)));

		// This list is ready to be exported
		_partList = new PAList (PAList.STRING /*TYPE_STRING*/, arrayOfString);

		// Creation of the representation list
		count = representations.size ();

		// With no representations, _repList stays null from the reset above.
		if (count > 0)
		{
			arrayOfString = new String [count];

			// For each representation
			for (i = 0; i < count; i++)
			{
				// String format
				tmpString = buildRepresentation ((PELeaf)(representations.elementAt (i)));
			
				// Is the representation already in the list
				if (alreadyRep.get (tmpString) == null)
				{
					alreadyRep.put(tmpString, tmpString);

					arrayOfString[i] = new String (tmpString);					
				}
			}

			// Keep only the filled slots, in their original order
			ArrayList repKeys = new ArrayList ();
			for (i = 0; i < count; i++)
				if (arrayOfString[i] != null)
					repKeys.add (arrayOfString[i]);
			arrayOfString = (String[]) repKeys.toArray (new String [repKeys.size ()]);

			// This list is ready to be exported
			_repList = new PAList (PAList.STRING /*TYPE_STRING*/, arrayOfString);
		}
    }

    /**
     * Build a key for export STAND ALONE
     * @param part
     */
	private static String buildPartStandAlone (PELeaf part)
	{
		String output;
		CDMAUuid l_uuid = (CDMAUuid) part.getUuid();
		String l_envFather = l_uuid.getEnv(); 
		String l_coidFather = (new byteToStringService ()).seqToString (l_uuid.getCoid()).toUpperCase();

		// The stand-alone key is env and uppercased coid joined by ":". For example, env "E1" and
		// coid "ab12" give "E1:AB12".
		output = l_envFather + _sep + l_coidFather;

		return output;
	}

	/**
	 * Build a key for export Assembly
	 * @param part
	 * @param subPart
	 */
	private static String buildAssembly (PELeaf part, PELeaf subPart)
	{
		String output;

		CDMAUuid l_uuid = (CDMAUuid) part.getUuid ();
		String l_envFather = l_uuid.getEnv();
		String l_coidFather = (new byteToStringService ()).seqToString (l_uuid.getCoid ()).toUpperCase ();
		l_uuid = (CDMAUuid) subPart.getUuid ();

		String l_envChild = l_uuid.getEnv();
		String l_coidChild = (new byteToStringService ()).seqToString (l_uuid.getCoid ()).toUpperCase ();
		String l_clinkChild = (new byteToStringService ()).seqToString (l_uuid.getCLink ()).toUpperCase ();
									
		// The assembly key has five fields: father env, father coid, child clink, child env, child
		// coid. Equal keys for the same father and child collapse to one entry.
		output = l_envFather + _sep + l_coidFather + _sep + l_clinkChild + _sep + l_envChild + _sep + l_coidChild;

		return output;
	}

	/**
	 * Build a key for export representation
	 * @param representation
	 */
	private static String buildRepresentation(PELeaf representation)
	{
		String	output;

		CDMAUuid l_uuid = (CDMAUuid) representation.getUuid ();

		String l_catabName = l_uuid.getCatab();
        String l_env = l_uuid.getEnv();
        String l_coid = (new byteToStringService ()).seqToString (l_uuid.getCoid()).toUpperCase();
        String l_compid = (new byteToStringService ()).seqToString (l_uuid.getCompid()).toUpperCase();

		// The representation key has four fields: catab name, env, coid and compid. The coid and
		// compid are uppercased.
		output = l_catabName + _sep + l_env + _sep + l_coid + _sep + l_compid;

		return output;
	}
    
    /**
     * Download the exported files from the server to the local directories
     */
    private static int transferExportFiles(String localStepFile,
    									   String localRepDir,
										   String serverStepFile,
										   String serverInfoFile,
										   String serverExtractedFiles[],
										   String[] serverFullyShatteredFiles)
	{
		int output = 0;
		FileDocumentV4  docs[] = null;
		String   targets[] = null;
		dataUpDownloader l_df = null;

	    trace.println("vpmSTEPServices::transferExportFiles");
	    if(localStepFile!=null) trace.println("  > localStepFile: " + localStepFile);
	    if(localRepDir!=null) trace.println("  > localRepDir: " + localRepDir);
	    if(serverStepFile!=null) trace.println("  > serverStepFile: " + serverStepFile);
	    if(serverInfoFile!=null) trace.println("  > serverInfoFile: " + serverInfoFile);
	    
	    if(serverExtractedFiles!=null){
	    	for(int i =0,l=serverExtractedFiles.length;i<l;i++){
	    		trace.println("    >> extractedFiles[" + i + "]: " + serverExtractedFiles[i]);
	    	}
	    }
	    if(serverFullyShatteredFiles!=null){
	    	for(int i =0,l=serverFullyShatteredFiles.length;i<l;i++){
	    		trace.println("    >> FullyShatteredFiles[" + i + "]: " + serverFullyShatteredFiles[i]);
	    	}
	    }
	    
		// The step file
	
		int length;
		
		length = 1;

		int sharpLength = 0;

		File file = new File (localStepFile);
		 
		String parent = file.getParent ();
		
		String fullySharpFileName[] = null;
		
		try
		{
			if (serverInfoFile != null)
				length++;
		
			if (serverFullyShatteredFiles != null)
			{
				sharpLength = serverFullyShatteredFiles.length;
				length += sharpLength;

				fullySharpFileName = new String[sharpLength];
			}

			// The slot layout is fixed. Index 0 holds the step file, indexes 1 to sharpLength hold
			// the fully shattered files, and the last index holds the info file when there is one.
			// For example, an info file and 3 shattered files give length 5, with the info file at
			// index 4.
			docs = new FileDocumentV4[length];
			targets = new String[length];
			
			docs[0] = new FileDocumentV4(serverStepFile);
			docs[0].setTemporary (true);
			targets[0] = localStepFile;

			for (int i = 0; i < sharpLength; i++)
			{
				docs[1 + i] = new FileDocumentV4(serverFullyShatteredFiles[i]);
				docs[1 + i].setTemporary (true);

				String localFileName = (new File(serverFullyShatteredFiles[i])).getName();
				// Shattered files are saved next to the local step file under their server file
				// names. Their local paths are kept so they can be written out below.
				targets[1 + i] = parent + sepSystem + localFileName;
				fullySharpFileName[i] = parent + sepSystem + localFileName;
			}

			if (serverInfoFile != null)
			{
				docs[length-1] = new FileDocumentV4(serverInfoFile);
				docs[length-1].setTemporary (true);
				
				File l_infoFile = new File(serverInfoFile);
				if(file!=null){
					String fileName = file.getName();
					// The info file is named after the local step file. For example, "model.stp"
					// gets "model.stp.infofile" in the same directory.
					targets[length-1] = parent + sepSystem + fileName +".infofile";	
				}else{
					String fileName = l_infoFile.getName();
					targets[length-1] = parent + sepSystem + fileName;
				}
				
				
			}
	
		    l_df = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
		    trace.println("downloading the step file(s)");
			// The same target array is passed as both local path arguments.
			l_df.download(docs, targets, targets);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			// Any failure in the step file transfer returns 1 before the data files are fetched.
			return 1;
		}
	
		// Download the data files
		
		try
		{
			// Extracted data files go to localRepDir, not to the step file directory. A null array
			// skips this step.
			if (serverExtractedFiles != null)
			{
				length = serverExtractedFiles.length;
	
				docs = new FileDocumentV4[length];
				targets = new String[length];
			
				for (int i = 0; i < length; i++)
				{
					docs[i] = new FileDocumentV4(serverExtractedFiles[i]);
					docs[i].setTemporary (true);
					
					String tmpfilename = (new File(serverExtractedFiles[i])).getName();
			
					targets[i] = localRepDir + sepSystem + tmpfilename;				
				}
	
			    l_df = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
			    trace.println("downloading the data file(s)");
				l_df.download(docs, targets, targets);
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			return 1;
		}
		
		// Replace the local step file by the list of the fully shattered local files
		if (fullySharpFileName != null)
		{
			// When the export was fully shattered, the downloaded local step file is replaced. It
			// is deleted and rewritten as a plain list of the local shattered file paths, one per
			// line, in server order.
			if (file == null)
				return 1;
	
			// If the delete fails, the method returns 1 and the step file is left as downloaded.
			if (!file.delete ())
				return 1;
			
			file = new File (localStepFile);
	
			if (file == null)
				return 1;
				
			try
			{
				PrintWriter pw = new PrintWriter (file);

				for (int i = 0; i < sharpLength; i++)
				{
					pw.println (fullySharpFileName[i]);
				}

				pw.flush ();
				pw.close ();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return 1;
			}
		}

		// The method returns 0 only when every requested transfer and the rewrite succeeded. The
		// caller appends the returned number to its download error message.
		return output;
	}
}
