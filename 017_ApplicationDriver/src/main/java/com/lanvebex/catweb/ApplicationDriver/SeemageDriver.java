/*
 * Adds a 3DVia export action to the host browser for items that come from an active Classic VPM1
 * source. getSupportedFor declares the element names that each selection type accepts. askFor
 * decides whether to offer the "3DVia" path for a selection. actionSelected then shows the options
 * dialog, flattens the selection into documents with a supported extension through
 * recomputeSelection, and reorders them. generateSmgXML passes them, together with the dialog's
 * paths, to a background generation thread. getBatchPath and getComposerPath read launch commands
 * from the Windows registry, and askFor remembers the last selection between calls.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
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

public class SeemageDriver implements ApplicationDriver {

    protected static Trace trace = Trace.getInstance("SMG-Driver");

    private String label = "";
    /**
     * Starts as "Begin" and changes only through setStatus.
     */
    private String status = "Begin";
    /**
     * Serves both as the single path element that askFor offers and as the value that
     * actionSelected compares with the last element of the chosen path, so the two must stay
     * identical.
     */
    private String Str_Seemage = "3DVia";    
    /**
     * One shared array for all instances: getSupportedFor(0) hands this same array to callers, and
     * isIn reads it too, so writing into a returned array changes which extensions are accepted.
     */
    private static String[] extensions = {"CATPart","model","cgr"};
    /**
     * Stays null until start runs, so getSecurityIF returns null before that.
     */
    SecurityIF interfaceSecurity = null;
    
    /**
     * Constructor of SeemageDriver
     */
    public SeemageDriver() {
		trace.println("SeemageDriver.contructor()");           
    }

    /**
     * Class type: Mandatory; It starts the driver and installs
     * the default security interface.
     */
    public void start(InformationObject parameters) {
        trace.println("------> SeemageDriver Is Starting"); 
        interfaceSecurity = new defaultSecurityIFImpl();
        trace.println("------> SeemageDriver Has started");
    }
    
    /**
     * Class type: Mandatory; It allows to get the resource name of the ApplicationDriver.
     *
     * @return java.lang.String
     */
    public String getName() {
        return new String("Seemage Driver");
    }
    
    /**
     * Class type: Mandatory; It allows to get the resource related label.
     *
     * @return java.lang.String
     */
    public String getLabel() {
        return label;
    }
    
    /**
     * Class type: Mandatory; It allows to set the resource  label.
     */
    public void setLabel(String label) {
        this.label = label;
    }
    
    /**
     * Class type: Mandatory; It allows to get the current status of a Driver.
     *
     * @return java.lang.String
     */
    public String getStatus() {
        return status;
    }
    
    /**
     * Class Type: Mandatory; It allows to set the current status of a Driver.
     */
    public void setStatus(String status) {
        this.status=status;
    }
    
    /**
     * Class type: Mandatory; It returns the implementation of the security interface
     * associated to the Driver.
     */
    public com.lanvebex.catweb.databackend.dataType.SecurityIF getSecurityIF() {
        return interfaceSecurity;
    }

    /**
     * Class type: Mandatory; It verifies if application's licenses are OK.
     * Always returns true.
     *
     * return boolean
     */
    public boolean isLicensingOK() {
        return true;
    }
    
    /**
     * Returns the CATIA V5 extensions supported by the Driver.
     */
    private static String[] getCATIAV5Extensions() {
        return extensions;
    }
    /**
     * Class Type: Mandatory
     * <BR>This methods return the list of InformationElement's name
     * supported for a given selection type.
     */
    public String[] getSupportedFor( int selectionType){
    	
		trace.println("getSupportedFor : " + selectionType);
        
        // Type 0 gets the CATIA V5 extension list and type 2 gets "PART_LIST". Any other type gets
        // an empty array, so callers never receive null.
        String[] String_ = null;

        switch(selectionType) {
            case 0 : 		
                String_ = getCATIAV5Extensions();
                break;
            case 2 : 	
                String_ = new String[1];
                String_[0] = "PART_LIST";                
                break;
            default :
                String_ = new String[0];
                break;
        }
        
        return String_;
    }
    
    /**
	 * Class Type: Optional
	 * <BR>this methods return true if driver allows multi selection.
	 */
    public boolean allowsMultiSelection(int selectionType) {
        return true;
    }

	/**
	 * Holds the selection array passed to the most recent type-0 askFor call and is compared by
	 * reference, not by content.
	 */
	private Object lastselection = null;
    public elementPath[] askFor(int currentType, PELeaf[] selection) {

        trace.println("ASK FOR type="+currentType); 

		// A non-zero type that arrives with the exact array object last stored by a type-0 call is
		// answered with null at once. lastselection is left unchanged here, so repeated calls of
		// this kind keep returning null until a type-0 call or a different array arrives.
		if ((currentType != 0) && (this.lastselection == selection))
		{
			return null;
		}

		if (currentType == 0)
		{
			this.lastselection = selection;
		}
		else
		{
			this.lastselection = null;
		}

        // All three tests must pass before the path is offered: every leaf comes from an active
        // "Classic VPM1" driver, the installed version supports 3DVia export, and every leaf has a
        // father and a grandfather. An empty selection passes both loops, so only the
        // export-support test can then stop the path from being offered.
        if (!checkVPM(selection)) return null;
        if (!vpmSettingsServices.isExport3DViaSupported()) {
			trace.println("version checkVPM Ko");
            return null;
        }
        trace.println("checkVPM OK ...");
        if (!isUnderConfHandler(selection)) return null;

        // A single leaf-type path named after Str_Seemage. actionSelected later recognises this
        // path by its last element.
        elementPath[] retPaths = new elementPath[1];
        retPaths[0] = new elementPath(Str_Seemage, elementPath.Leaf);
        
        return retPaths;
    }

    /**
     * Rejects the whole selection as soon as one leaf gets depth 0 from testProfondeur, meaning it
     * lacks a father or a grandfather. Depths 1 and 2 are both accepted.
     */
    private boolean isUnderConfHandler(PELeaf[] currentSelection) 
    {
        for (int i = 0; i < currentSelection.length; i++) {
            PELeaf currentLeaf = currentSelection[i];
            int valReturn = testProfondeur(currentLeaf);
            if (valReturn == 0) return false;
        }
        return true;
    }

    /**
     * True only for a selection of exactly one leaf whose direct father's type name ends with
     * "CONFIG_HANDLER". A missing father or more than one leaf gives false.
     */
    private boolean isRoot(PELeaf[] currentSelection) 
    {
        if (currentSelection.length == 1)
        {
            PELeaf currentLeaf = (PELeaf)currentSelection[0];
            PELeaf fatherLeaf = currentLeaf.getFather();
			
            if (fatherLeaf == null)
            {
                trace.println("no father");
                return false;
            }
			
            String strFather = fatherLeaf.getType().getName();
            if (strFather.endsWith("CONFIG_HANDLER"))
            {
                trace.println("root of assembly");
                return true;
            }
        }
		
        return false;
    }

    /**
     * Classifies a leaf by its ancestors. It returns 0 if the father or grandfather is missing, 1
     * if the grandfather's type name ends with "CONFIG_HANDLER", and 2 otherwise. For example,
     * leaf → sub-assembly → CONFIG_HANDLER gives 1, while leaf → sub → sub → CONFIG_HANDLER gives
     * 2.
     */
    public static int testProfondeur(PELeaf currentLeaf) 
    {
        PELeaf fatherLeaf = currentLeaf.getFather();
        if (fatherLeaf == null)
        {
            trace.println("no father");
            return 0;
        }
        PELeaf gFatherLeaf = fatherLeaf.getFather();
        if (gFatherLeaf == null)
        {
            trace.println("error unexpected");
            return 0;
        }       
        String strGFather = gFatherLeaf.getType().getName();
        if (strGFather.endsWith("CONFIG_HANDLER"))
        {
            trace.println("not a real assembly");
            return 1;
        }
        return 2;
    }

    /**
     * Every leaf must have a source driver whose name is exactly "Classic VPM1", case-sensitive,
     * and that vpmDataServices reports as active. A single leaf with a null driver or another name
     * makes the whole check fail.
     */
    private boolean checkVPM(PELeaf[] currentSelection) 
    {
        for (int i = 0; i < currentSelection.length; i++) {
            PELeaf currentLeaf = currentSelection[i];
            Driver dr = currentLeaf.getFrom();
            if (dr == null) return false;
            String vpmName = dr.getName();
            trace.println("driver.getName() "+vpmName);
            if (!vpmName.equals("Classic VPM1")) return false;
            else
            {
                if (!vpmDataServices.isActive(dr)) return false;
            }
        }
        return true;
    }
    
    /**
     * Return true if str is included in V5 extensions.
     */
    protected static boolean isIn(String str) {
		// Uses exact, case-sensitive equality, so "CATPart" is accepted but "catpart" or "CATPART"
		// is not.
		String[] allowedTypes = getCATIAV5Extensions();
        for(int i = 0;i<allowedTypes.length;i++)
            if(allowedTypes[i].equals(str))
                return true;
        return false;
    }
    
    /**
     * Recursively collects every leaf in the selection that has a document with a supported
     * extension. Only the outermost call passes vs as null: it creates the vector and turns it
     * into the returned array. Nested calls add to the shared vector and return null. A null
     * selection returns null, and a top-level call that finds nothing returns a zero-length array.
     */
    public static PELeaf[] recomputeSelection(PELeaf[] selection, Vector vs)
    {
    	BookmarkTreeManager injectedManager = BookmarkTreeManager.getInstance();
        PELeaf[] returnedArray = null;
        if( selection == null ) 
        {
            trace.println("recomputeSelection selection is null");
            return returnedArray;
        }
        trace.println("recomputeSelection for selection.length " + selection.length);
        boolean entering = (vs == null) ? true : false;
        if (entering) 
        {
			vs = new Vector();
			trace.println("recomputeSelection entering length = "+selection.length);
        }
        for( int i = 0; i < selection.length; i++ ) 
        {
             PELeaf oneLeaf = selection[i];
			
             if( oneLeaf == null ) {
                 trace.println("Invalid selection");
             }
             else 
             {
                 // The getActive guard skips building trace strings when tracing is off.
                 if (trace.getActive()) {
                     trace.println("recomputeSelection " + oneLeaf.getName());
                 }
                 if( oneLeaf instanceof PENode ) 
                 {
                     // 1 = expanded node
                     if(injectedManager.isOpen(oneLeaf) || vpmTreeServices.getExpandStatus((PENode)oneLeaf)==1)
                     {
                         if (trace.getActive()) {
                             trace.println("recomputeSelection on fait une nouvelle recursion pour les fils?");
                         }
                         recomputeSelection(((PENode)oneLeaf).getChildren(), vs);
                     }
                     else 
                     {
                         if (trace.getActive()) {
                             trace.println("recomputeSelection le noeud est collapse");
                         }
                     }
                 }
				
                 // The node itself is tested after its children were walked, so children come
                 // first. For example, an expanded node A holding a "model" document, with child B
                 // (a CATPart document) and child C (no document), yields [B, A].
                 if (oneLeaf.getDocument() != null) 
                 {
                     boolean isInOK = isIn(oneLeaf.getExtension());
                     if( isInOK ) {
                         trace.println("recomputeSelection isIn OK");
                         vs.addElement(oneLeaf);
                     } else {
                         if (trace.getActive()) {
                             trace.println("Invalid leaf type or extension for V5: " + oneLeaf.getName());
                         }
                     }
                 }
             }
        }
        if (entering == true) {
            returnedArray = new PELeaf[vs.size()];
            for (int ii = 0; ii < returnedArray.length; ii++) {
                returnedArray[ii] = (PELeaf)vs.elementAt(ii);
            }
            trace.println("recomputeSelection ending length = "+returnedArray.length);
        }
        return returnedArray;
    };

    /**
     * Class Type: Mandatory
     * <BR>When the 3DVia action is chosen and the dialog is applied, collects
     * the supported documents of the selection and generates the 3DVia XML.
     */
    public boolean actionSelected(int actionSelected, String[] path, PELeaf[] selection) {
        if (path[path.length -1].equals(Str_Seemage)) {
			// The dialog is built here, and whether the user applied it is then read from
			// SeemageDriverDlg's static state.
			new SeemageDriverDlg();
            if(SeemageDriverDlg.isApply()) {
                PELeaf[] allowedDocuments = recomputeSelection(selection, null);
				
                Vector reOrdered = null ;
				
                if ((allowedDocuments != null) && (allowedDocuments.length > 0))
                {
                    Vector documentsv = new Vector();
                    for (int i = 0; i < allowedDocuments.length; i++) 
                    {
                        documentsv.add(allowedDocuments[i]);
                    }
					
                    // The reordered vector is copied back over the array in place. Vector.copyInto
                    // throws if the vector holds more elements than the array, so the reordering
                    // must not add documents.
                    reOrdered = vpmDataServices.ReOrderSelection(null, documentsv, reOrdered);
                    if (reOrdered != null)
                    {
                        reOrdered.copyInto( allowedDocuments );
                    }
                }
				
                // Runs even when the selection gave no documents; generateSmgXML then returns at
                // once. Once the dialog was applied, the method returns true in either case.
                generateSmgXML( allowedDocuments );
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only documents whose entry in the access-check result is non-zero, matched by index,
     * and shows a message for each one refused. It returns null when the check result is null or
     * no document passes, and otherwise an array of the allowed documents in their original order.
     */
    private PELeaf[] checkSecurityAccess(PELeaf[] allowedDocuments)
    {
        PELeaf[] selected = null;
        DataDocumentManager mngrDoc = (DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager");
        int res[] = mngrDoc.checkAccessSecurity(0/* display */,allowedDocuments);
        Vector tmp = new Vector();
        BookmarkTreeManager injectedManager = BookmarkTreeManager.getInstance();
        if (res != null)
        {
            trace.println("res size : " + res.length);
            for (int y=0; y< res.length; y++)
            {
                if (res[y] == 0) 
                {
                    injectedManager.displayMessage(allowedDocuments[y].getName()+" is not allowed for display");
                    trace.println(allowedDocuments[y].getName()+" is not allowed for display");
                }
                else 
                { 
                    tmp.addElement(allowedDocuments[y]); 
                    trace.println(allowedDocuments[y].getName()+" is allowed for display");
                }
            }
        } else 
        { 
            injectedManager.displayMessage("None of the document is not allowed for display");
            trace.println("None of the document is not allowed for display");
        }
        if( tmp.size() == 0 )
        {
            trace.println("No document is allowed for display");
        } else 
        {
            selected = new PELeaf[tmp.size()];
            tmp.copyInto(selected);
        }
        return selected;
    }
    
    public void generateSmgXML(PELeaf[] allowedDocuments)
    {
        if( allowedDocuments == null || allowedDocuments.length < 1 ) {return;}
        
        trace.println("generateSmgXML "+ allowedDocuments.length);

        // The sync path, composer path and export directory all come from the static state of
        // SeemageDriverDlg as set by the dialog. They are read here, before the thread starts, and
        // passed to it as arguments.
        String pathSync = SeemageDriverDlg.getPathSync();
        String pathComp = SeemageDriverDlg.getPathComp();
		String exportDir = SeemageDriverDlg.getExportDir();
        if (pathSync == null)
        {
            CommonSupport.sendAckMessage(1, "Unable to find 3dvia on your machine",  new String[] {"OK"} , null);
        }

		new SmgXMLGenerationThread(allowedDocuments,exportDir,pathSync,pathComp).start();
    }
    
    /**
     * Joins the string forms of the uuid's coid and compid with its env and catab values, which
     * are passed through completeWithSpace with widths 8 and 18. The result is then upper-cased.
     */
    private static String GetSourceId( PELeaf leaf )
    {
        CDMAUuid uuid = (CDMAUuid)leaf.getUuid();
        byteToStringService uuidDecode = new byteToStringService();
        String sourceId = new String( "" );
        sourceId += uuidDecode.seqToString( uuid.getCoid() );
        sourceId += uuidDecode.seqToString( uuid.getCompid() );
        sourceId += uuid.completeWithSpace( uuid.getEnv(), 8 );
        sourceId += uuid.completeWithSpace( uuid.getCatab(), 18 );
        //Conversion of the sourceId in capital letters (or upper cases):
        sourceId = sourceId.toUpperCase();
        
        return sourceId;
    }

    /**
     * Resolves the "open" command for the .seeb extension through a chain of registry lookups. The
     * extension's "Content Type" value is used, or its default value if that is absent. Next comes
     * the key whose value equals that type, then the default value of that key as the application
     * name, and finally the default value of <app>\shell\open\command. A null at any step, or any
     * exception, which is printed, yields null.
     */
    public static String getBatchPath()
    {
        String toRet = null;
		
        try
        {
            String sExt = ".seeb";
            String verb = "open";

            Win32Registry win = Win32Registry.get();
            if (win != null) 
            {
                String sMime = win.queryValue("Content Type",sExt);
                if (sMime == null) sMime = win.queryValue("",sExt);
				
                if (sMime != null)
                {
					
                    trace.println("sMime = "+sMime);
                    String sExtKey = win.findKeyForValue(sMime);
                    if (sExtKey != null)
                    {
                        String sAppName = win.queryValue("",sExtKey);
                        if (sAppName != null)
                        {
                            String sLaunchToolReg = sAppName + "\\shell\\"+verb+"\\command";
                            toRet = win.queryValue("",sLaunchToolReg);
                        }
                    }
                }
				
                // " -batch" is added only when a command was found, so a failed lookup stays null
                // rather than becoming a bare flag.
                if (toRet != null) toRet += " -batch";
				
                trace.println("sLaunchToolReg = "+toRet);
            }
        } catch( Exception exp ) {
            exp.printStackTrace();
        }
		
        return toRet;
    }
	
    /**
     * Uses the same registry chain as getBatchPath, but for the .smgXml extension, and returns the
     * command without any added flag.
     */
    public static String getComposerPath()
    {
        String toRet = null;
		
        try
        {
            String sExt = ".smgXml";
            String verb = "open";
			
            Win32Registry win = Win32Registry.get();
            if (win != null) 
            {
                String sMime = win.queryValue("Content Type",sExt);
                if (sMime == null) sMime = win.queryValue("",sExt);
				
                if (sMime != null)
                {					
                    trace.println("sMime = "+sMime);
                    String sExtKey = win.findKeyForValue(sMime);
                    if (sExtKey != null)
                    {
                        String sAppName = win.queryValue("",sExtKey);
                        if (sAppName != null)
                        {
                            String sLaunchToolReg = sAppName + "\\shell\\"+verb+"\\command";

                            // retrieve command to start Composer
                            toRet = win.queryValue("",sLaunchToolReg);
                        }
                    }
                }				
				
                 trace.println("sLaunchToolReg = "+toRet);
            }
        } catch( Exception exp ) {
            exp.printStackTrace();
        }
		
        return toRet;
    }    
}
