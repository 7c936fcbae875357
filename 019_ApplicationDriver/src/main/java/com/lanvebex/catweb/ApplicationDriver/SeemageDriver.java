/*
 * Offers a single export action for selections of leaves that come from an active "Classic VPM1"
 * driver and sit two levels below a parent, and on that action expands the selection and hands it
 * to a background generation thread. askFor decides whether to offer the entry by running
 * checkVPM, vpmSettingsServices.isExport3DViaSupported and isUnderConfHandler in turn.
 * actionSelected then shows SeemageDriverDlg, collects documents with recomputeSelection, orders
 * them with vpmDataServices.ReOrderSelection and passes them to generateSmgXML, which starts
 * SmgXMLGenerationThread. Two pieces of state are shared between calls: lastselection, which links
 * successive askFor calls, and the static extensions array, which getSupportedFor may switch and
 * isIn reads. getBatchPath and getComposerPath build launch commands from Windows registry file
 * associations.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.tools.browser.Win32Registry;

import java.util.Vector;

public class SeemageDriver implements  ApplicationDriver {
	
	protected static Trace trace = Trace.getInstance("SMG-Driver");
	
	private String label = ""; // Default label
	private String status = "Begin"; // Default status


	/**
	 * Label of the one action path that askFor returns; actionSelected recognises the action by
	 * comparing the last path element with it.
	 */
	private String Str_Seemage = "3DVIA";

	/**
	 * Extensions accepted by isIn; getSupportedFor may replace this static reference with
	 * extensionsPTF19, after which every instance and every static caller of isIn sees the longer
	 * list.
	 */
	private static String [] extensions = { "CATPart", "model", "cgr"};
	private static String [] extensionsPTF19 = { "CATPart", "model", "cgr","CATProduct"};
	
    /**
     * Created in start, so getSecurityIF returns null until start has run.
     */
    SecurityIF            interfaceSecurity = null;

	public SeemageDriver()
	{
		trace.println("SeemageDriver.contructor()");
	}

    public void start(InformationObject applicationContext)
    {
       trace.println("------> SeemageDriver Is Starting");
       interfaceSecurity = new defaultSecurityIFImpl();
       trace.println("------> SeemageDriver Has started");
    }

	public String getName()
	{
		return new String("Seemage Driver");
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	 public SecurityIF getSecurityIF()
    {
        return interfaceSecurity;
    }
    
	public boolean isLicensingOK()
	{

		return true;
	}
	
	private static String[] getCATIAV5Extensions()
	{
		return extensions;
	}

	public String[] getSupportedFor(int entityType)
	{
		trace.println("getSupportedFor : " + entityType);
		// When versionComparator.compare returns 1 for the current VPM level against the fixed
		// level, the static list gains CATProduct, and the change persists for all later calls.
		if(versionComparator.compare(vpmDataServices.getVPMLevel(),"01.06.18") == 1)
			extensions = extensionsPTF19;
		
		// Type 0 gets the CAD extension list, type 2 a single PART_LIST marker, and any other type
		// an empty array.
		if (entityType == 0)
			return (getCATIAV5Extensions());
		if (entityType == 2)
			return new String[] { "PART_LIST" };
		return new String[0];
	}

	public boolean allowsMultiSelection(int entityType)
	{
		return true;
	}
	  
	 /**
	  * Array reference remembered from the last type 0 askFor call; it is compared by identity,
	  * not content, so only the very same array object counts as a repeat.
	  */
	 private Object lastselection = null;
	    
	 /**
	  * Returns null as soon as one gate fails, in this order: repeat of the remembered array for a
	  * non-zero type, VPM origin check, export support setting, and depth under the configuration
	  * handler.
	  */
	 public elementPath[] askFor(int entityType, PELeaf[] selection)
	  {            
		 trace.println("ASK FOR type="+ entityType );
            
            if (entityType != 0)
            {
                // same selection already asked for with another type
                if(lastselection == (Object) selection)
                    return null;
            }
            
           // A non-zero type reaches this point only when its array differs from the remembered
           // one, and that call clears the memory.
           if (entityType == 0)
            	lastselection = (Object) selection;
           else
            	lastselection = null;
            
       
           if(!checkVPM(selection))
           {     
        	   return null;
           }
           
		   if(!vpmSettingsServices.isExport3DViaSupported())
	   		{
	   		trace.println("version checkVPM Ko");
            return null;
	   		}
            else
            	trace.println("checkVPM OK ...");
            
           if(!isUnderConfHandler(selection))
           {
               return null;
           }
            
          	// On success the result is one leaf path labelled Str_Seemage, which actionSelected
          	// later matches.
          	elementPath [] toReturn = new elementPath[1];
            toReturn[0] = new elementPath(Str_Seemage,elementPath.Leaf);
 
            return toReturn;
	}
	 
	 /**
	  * Rejects the whole selection if any leaf has depth 0 according to testProfondeur; an empty
	  * array passes.
	  */
	 private boolean isUnderConfHandler(PELeaf [] selection)
	 {
		 
		 for(int i=0; i < selection.length; i++)
		 {
			 if(testProfondeur(selection[i]) == 0)
				 return false;
		 }
		return true;
	 }

	 /**
	  * True only for a single-leaf selection whose direct father's type name ends with
	  * CONFIG_HANDLER.
	  */
	 private boolean isRoot(PELeaf [] selection)
	 {
		 if(selection.length == 1)
			{
				PELeaf father = selection[0].getFather();
				if(father == null)
				{
					trace.println("no father");
				}
				else if (father.getType().getName().endsWith("CONFIG_HANDLER"))
					 {
						 trace.println("root of assembly");
						 return true;
					 }
			}
		return false;
	 }
	
	//0: not under, 1 : direct, 2: deep
	public static int testProfondeur(PELeaf part)
	{
		PELeaf father = part.getFather();
		if(father == null)
		{
			trace.println("no father");
			return 0;
		}
		else 
		{
			 father = father.getFather();
			if(father == null)
			{
				trace.println("error unexpected");
				return 0;
			}
			else if (father.getType().getName().endsWith("CONFIG_HANDLER"))
				 {
					 trace.println("not a real assembly");
					 return 1;
				 }
			else
			{
				return 2;
			}
		}
	} 
	 
	 /**
	  * Every leaf needs a non-null driver named exactly "Classic VPM1" that vpmDataServices
	  * reports active; the first failure returns false, and an empty selection passes.
	  */
	 private boolean checkVPM(PELeaf [] selection)
	   {
		   for (int i =0; i< selection.length; i++)
	    	{
		   	  Driver driver =	selection[i].getFrom(); 
    		  if(driver == null)
    		  {
    			  return false;
    		  }
    		  String name = driver.getName();
    		  trace.println("driver.getName() " + name );
    		  if(!name.equals("Classic VPM1"))
    		  {
    			  return false;
    		  }
    		  else
    		  {
    			  if(!vpmDataServices.isActive(driver))
    			  {
    				  return false;
    			  }
    		  }
    	    }
		   return true;
	    }

	 /**
	  * Exact, case-sensitive match against the current static array, so "catpart" is rejected, and
	  * CATProduct is accepted only after getSupportedFor has switched the list.
	  */
	 protected static boolean isIn(String ext)
	 {
		 String exts[] = getCATIAV5Extensions();

		 for (int j = 0; j < exts.length; j++)
		 {
			 if (exts[j].equals(ext))
				 return true;
		 }
		return false;
	 }

	 /**
	  * Flattens a selection into the documents to export, recursing into expanded nodes; a null
	  * selection returns null and null entries are skipped.
	  */
	 public static PELeaf[] recomputeSelection(PELeaf[] selection, Vector list)
	 {
	 	BookmarkTreeManager LocalBookmarkTreeManager = BookmarkTreeManager.getInstance();
	 	if(selection == null)
	 	{
	 		trace.println("recomputeSelection selection is null");
	 		return null;
	 	}
	 	trace.println("recomputeSelection for selection.length " + selection.length);
		// A null list marks the top-level call: that call owns the accumulator and converts it to
		// an array at the end, while recursive calls add to the caller's Vector and return null.
		boolean local = (list == null);
		if(local)
		{
			list = new Vector();
			trace.println("recomputeSelection entering length = " + selection.length);
		}
		for (int i = 0; i < selection.length; i++)
		{
			PELeaf leaf = selection[i];
			if (leaf == null)
			{
				trace.println("Invalid selection");
				continue;
			}

			if (trace.getActive())
				trace.println("recomputeSelection " + leaf.getName());

			// A node's children are visited before the node itself is tested, so children come
			// before their parent in the result.
			if ((leaf) instanceof PENode)
			{
				// A node open in the bookmark tree is expanded without consulting vpmTreeServices;
				// otherwise only an expand status of exactly 1 triggers recursion.
				if(LocalBookmarkTreeManager.isOpen(leaf))
				{
					if (trace.getActive())
						trace.println("recomputeSelection on fait une nouvelle recursion pour les fils?");
					PELeaf[] sublist = ((PENode) leaf).getChildren();
					recomputeSelection(sublist, list);
				}
				else
				{
					if(vpmTreeServices.getExpandStatus((PENode)leaf) == 1)
					{
						// the node is expanded: recurse into its children
						if (trace.getActive())
							trace.println("recomputeSelection on fait une nouvelle recursion pour les fils?");
						PELeaf[] sublist = ((PENode) leaf).getChildren();
						recomputeSelection(sublist, list);
					}
					else
					{
						if (trace.getActive())
							trace.println("recomputeSelection le noeud est collapse");
					}
				}
			}
				
			// A leaf is kept only when it has a document and a listed extension, whether or not it
			// is a node. For example, an open node with no document and children a.CATPart and
			// b.txt contributes only a.CATPart.
			if (leaf.getDocument() != null)
			{
				if (isIn(leaf.getExtension()))
				{
					trace.println("recomputeSelection isIn OK");
					list.addElement(leaf);
				}
				else
				{
					if (trace.getActive())
						trace.println("Invalid leaf type or extension for V5: " + leaf.getName());
				}

			}
		}
		PELeaf[] newselection = null;
		if (local)
		{
			newselection = new PELeaf[list.size()];
			for (int j = 0; j < newselection.length; j++)
			{
				newselection[j] = (PELeaf) list.elementAt(j);
			}
			trace.println("recomputeSelection ending length = " + newselection.length);
		}
		return newselection;
	 }
 
   public boolean actionSelected(int actionId, String[] path, PELeaf[] sel)
     {
		String targetName = path[path.length - 1];
		if (targetName.equals(Str_Seemage))
		{
			SeemageDriverDlg seemage = new SeemageDriverDlg();
			// Export proceeds only when the new dialog reports apply; otherwise false is returned,
			// as for an unrelated action.
			if (seemage.isApply())
			{
				PELeaf[] newsel =  recomputeSelection(sel,null);
				Vector traceV = null;
				if(newsel!= null && newsel.length>0)
				{
					Vector inputPELeafSelection = new Vector();
					for (int i = 0; i < newsel.length; i++)
						inputPELeafSelection.add(newsel[i]);
					// The leaves go to ReOrderSelection as a Vector with a null trace Vector, and
					// a non-null result is copied back over newsel in its new order.
					Vector outputPELeafSelection = vpmDataServices.ReOrderSelection(null, inputPELeafSelection,traceV);
					if(outputPELeafSelection !=null)
					{
						outputPELeafSelection.copyInto(newsel);
					}				
				}
				// Runs even when newsel is null or empty; generateSmgXML then returns at once, yet
				// the action still reports true.
				generateSmgXML(newsel);
				return true ;
			}
		}
		return false;
    }
     
     /**
      * Filters a selection through the document manager's access check and returns the permitted
      * leaves, or null when none remain.
      */
     private PELeaf[] checkSecurityAccess(PELeaf[] selection)
     {
    	 PELeaf[] retPELF = null;
    	 
    	// Avons-nous le droit d'exporter ce qui a été sélectionné ? 
    	 DataDocumentManager ddm = (DataDocumentManager) DataGlobalDirectoryServer.get("DataDocumentManager");
     	int[] res = ddm.checkAccessSecurity(0, selection);
     	Vector keptPELeaf = new Vector();
     	BookmarkTreeManager LocalBookmarkTreeManager = BookmarkTreeManager.getInstance();
     	if(res != null)
     	{
     		trace.println("res size : "+ res.length);
     		for (int j=0; j < res.length;j++)
	    	    {
	    	    	// res is read in parallel with selection: entry j decides leaf j, and 0 means
	    	    	// denied and shown as a message.
	    	    	if (res[j] == 0)
	    	    	{
	    	    		LocalBookmarkTreeManager.displayMessage(selection[j].getName() +" is not allowed for display");
	    	    		trace.println(selection[j].getName() +" is not allowed for display");
	    	    	}
	    	    	else
	    	    	{
	    	    		keptPELeaf.addElement(selection[j]);
	    	    		trace.println(selection[j].getName() +" is allowed for display");
	    	    	}
	    	    }
     	}
     	else
     	{
     		LocalBookmarkTreeManager.displayMessage("None of the document is not allowed for display");
     		trace.println("None of the document is not allowed for display");
     	}
     		
    	    // An empty kept list gives null rather than an empty array.
    	    if(keptPELeaf.size()==0)
    	    {
    	    	trace.println("No document is allowed for display");
    	    }
    	    else
    	    {
    	    	retPELF = new PELeaf[keptPELeaf.size()];
    	    	keptPELeaf.copyInto(retPELF);
    	    }
     	return retPELF;
     }
     
     
     /**
      * Reads the sync path, composer path and export directory from static SeemageDriverDlg
      * getters, then starts the generation thread without waiting for it.
      */
     public void generateSmgXML(PELeaf[] selection)
     {
    	 if(selection == null ||selection.length < 1)
    	 {
    		 return;
    	 }
    	 trace.println("generateSmgXML "+selection.length);
    	 String pathSync = SeemageDriverDlg.getPathSync();
    	 String pathComp = SeemageDriverDlg.getPathComp();
    	 String exportdir = SeemageDriverDlg.getExportDir();
    	 // A missing sync path only shows an acknowledgement message; the thread is still started
    	 // with the null path.
    	 if (pathSync == null)
    		 CommonSupport.sendAckMessage(1,"Unable to find 3dvia on your machine", new String[] { "OK" }, null);
    	 SmgXMLGenerationThread sxgt = new SmgXMLGenerationThread(selection, exportdir,pathSync,pathComp);
    	 sxgt.start();
     }
 
     /**
      * Concatenates the string forms of the UUID's coid and compid with env at width 8 and catab
      * at width 18 via completeWithSpace, then upper-cases the whole.
      */
     private static String GetSourceId(PELeaf part)
	 {
	 	CDMAUuid CDMAnewuuid = (CDMAUuid)part.getUuid();
	 	byteToStringService filename_seemage = new byteToStringService();
	
		String soCiaL = new String(""); 
		soCiaL =  soCiaL + filename_seemage.seqToString(CDMAnewuuid.getCoid());
		soCiaL = soCiaL + filename_seemage.seqToString(CDMAnewuuid.getCompid());	
	
		soCiaL = soCiaL + CDMAnewuuid.completeWithSpace(CDMAnewuuid.getEnv(), 8);	
		soCiaL = soCiaL + CDMAnewuuid.completeWithSpace(CDMAnewuuid.getCatab(), 18);	
		soCiaL = soCiaL.toUpperCase();
		return soCiaL;
	 }
 
     /**
      * Resolves the .seeb association through the registry: Content Type value or else default
      * value, then the key holding that value, its default value, and finally the shell open
      * command under it.
      */
     public static String getBatchPath()
	 {
		String sLaunchToolReg = null;
		String pathTool = null;
		try
		{
			String extension = ".seeb";
			String command = "open";
			
			
			Win32Registry registre = Win32Registry.get();
		
			if (registre != null)
			{
				// test needed only for 3dvia composer
				String sMime = null;
				sMime = registre.queryValue("Content Type", extension);
				if (sMime == null)
					sMime = registre.queryValue("", extension);

				if (sMime != null) 
				{
					trace.println("sMime = " + sMime);
					
					String sClassesRoot = registre.findKeyForValue(sMime);
	
					if (sClassesRoot != null) 
					{
						String sDefaultValueClassesRoot = registre.queryValue("", sClassesRoot);

						if (sDefaultValueClassesRoot != null) 
						{
							pathTool = registre.queryValue("",sDefaultValueClassesRoot + "\\shell\\" + command + "\\command");
						}
					}
				}
				// This is built whenever the registry is available, even if a lookup failed;
				// pathTool then stays null and string concatenation yields the text null followed
				// by the flags.
				sLaunchToolReg = pathTool + " -batch" + " -verbose:no";

				trace.println("sLaunchToolReg = " + sLaunchToolReg);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Null is returned only when Win32Registry.get() gives null or a lookup throws before the
		// assignment.
		return sLaunchToolReg;
	}
 
     /**
      * Uses the same registry chain as getBatchPath but for the .smgXml association and appends no
      * flags, so a failed lookup returns null here.
      */
     public static String getComposerPath()
	 {
		String sLaunchToolReg = null;
		String pathTool = null;
		try
		{
			String extension = ".smgXml";
			String command = "open";
			
			
			Win32Registry registre = Win32Registry.get();
		
			if (registre != null)
			{
				// test needed only for 3dvia composer
				String sMime = null;
				sMime = registre.queryValue("Content Type", extension);
				if (sMime == null)
					sMime = registre.queryValue("", extension);

				if (sMime != null) 
				{
					trace.println("sMime = " + sMime);
					
					String sClassesRoot = registre.findKeyForValue(sMime);
	
					if (sClassesRoot != null) 
					{
						String sDefaultValueClassesRoot = registre.queryValue("", sClassesRoot);

						if (sDefaultValueClassesRoot != null) 
						{
							pathTool = registre.queryValue("",sDefaultValueClassesRoot + "\\shell\\" + command + "\\command");
						}
					}
				}
				sLaunchToolReg = pathTool ;

				trace.println("sLaunchToolReg = " + sLaunchToolReg);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sLaunchToolReg;
	}
}
