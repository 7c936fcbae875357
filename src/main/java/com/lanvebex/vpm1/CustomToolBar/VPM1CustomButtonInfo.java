/*
 * Describes one configurable toolbar button: its name, tooltip, icon, URL template with ordered
 * parameters, shortcut key, selection mode, accepted object types as a bit mask, startup command,
 * enable flag and server-level ranges. Setters fill these fields. IsDisplayable decides whether
 * the button is shown. IsSelectionSupported decides whether a selection of tree leaves or UUID
 * strings enables it. GetURLs expands the URL template into one or more URLs by replacing "{i}"
 * placeholders with encoded values taken from the selected leaves, and may register leaves in the
 * shared data object store under generated keys. Selection problems are reported to the user
 * through CommonSupport non-acknowledged messages.
 */
package com.lanvebex.vpm1.CustomToolBar;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmMatrixServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * Class to handle the toolBar button info.
 *
 */
public class VPM1CustomButtonInfo
{
    /**
     * Shared trace sink obtained from the toolbar panel when the class loads; most accessors write
     * their own signature to it.
     */
    private static Trace trace = VPM1CustomToolbarPanel.GetTraceObject ();
    
    /**
     * Separator entries carry no command: IsSelectionSupported returns false for them, and
     * IsDisplayable shows them whenever they are enabled, without the server-level check.
     */
    private boolean isSeparator = false;
    /** Holds value of property name of Button. */
    private String name = "";
    /** Holds value of property Tooltip of Button. */
    private String toolTip = "";
    /** Holds value of property URL. */
    private String url = "";
    /** Holds value of property icon. */
    private String icon = "Resources/VPM1Query_separator.gif";    
    /** Holds the URL parameters. */
    private Vector parameters = new Vector (0);
    /** Holds value of property Selection Type. */
    
    private int multiSelection = 0;
    
    /** Holds value of Object Type. */
    private int objectTypes = 0xFFFF ;
    
    /** Holds value of property Shortcut Key. */
    private String keyShortcut = "";

    /** List of server Level pairs: min level, max level. */
    private Vector vServerLevelPairs = new Vector();

    /** States of the buttons: is it enable ? */
    private boolean isEnable = true;
    
    /**
     * Command name checked through vpmSecurityServices when it is non-empty; an empty value skips
     * that permission check in both IsSelectionSupported overloads.
     */
    private String startup = "";

    /**
     * Selection modes stored in multiSelection. With a non-empty selection, any value other than
     * these four makes GetURLs return an empty array.
     */
    public static final int NO_SELECTION = 0;
    public static final int SINGLE_SELECTION = 1 ;
    public static final int MULTI_SELECTION_SEPARATE_LAUNCH = 2 ;
    public static final int MULTI_SELECTION_SINGLE_LAUNCH = 3 ;
    
    /**
     * Single-bit flags combined into the objectTypes mask, which IsObjectTypeSupported tests. The
     * default mask 0xFFFF sets every bit from 1 through 0x4000, so a button whose types are never
     * set accepts any non-null type name through OBJECT_TYPE_OTHER.
     */
    public static final int OBJECT_ACTION = 1 ;
    public static final int OBJECT_P_AND_O= 2 ;
    public static final int OBJECT_PARTS= 4 ;
    public static final int OBJECT_DOCUMENTS= 8 ;
    public static final int OBJECT_CATIA_MODELS= 16 ;
    public static final int OBJECT_FEATURES= 32 ;
    public static final int OBJECT_CLASH= 64 ;
    public static final int OBJECT_CONTAINER= 128;
    public static final int CONFIG_HANDLER= 256;
    public static final int TEMP_CONFIG_HANDLER= 512;
    public static final int AFFECTED_OBJECT= 1024;
    public static final int AFFOBJECT_CONTAINER= 2048;
    public static final int OBJECT_TYPE_CATIA_PLOT= 0x1000;
    public static final int OBJECT_TYPE_CATIA_DETAIL = 0x2000;
    /** Holds value of property for Other objects. */
    public static final int OBJECT_TYPE_OTHER = 0x4000;
    /**
     * Reserved parameter names resolved specially by GetValueForParameter; any other parameter
     * name is read as a leaf attribute id.
     */
    private static final String TOOLBAR_PARAM_UUID = "VPMUUID" ;
    private static final String TOOLBAR_PARAM_ROOTUUID = "ROOT_UUID";
    private static final String TOOLBAR_PARAM_DRIVER_ID = "DRIVER_ID" ;
    private static final String TOOLBAR_PARAM_DATA_STORE_KEY = "DATA_STORE_KEY" ;
    private static final String TOOLBAR_PARAM_INSTANCE_NAME = "INSTANCE_NAME" ;
    private static final String TOOLBAR_PARAM_GRAPH_ID = "GRAPH_ID" ;
    private static final String TOOLBAR_PARAM_MATRIX = "MATRIX" ;
    private static final String TOOLBAR_PARAM_RELATIVE_MATRIX = "RELATIVE_MATRIX" ;  
    private static final String TOOLBAR_PARAM_CONFIGURATION = "CONFIGURATION" ;  
    
    /**
     * Last key number issued for single-leaf data store entries. It is seeded with the class-load
     * time, shared by all instances, and moved forward on every DATA_STORE_KEY lookup.
     */
    private static long dataStoreKeyValue = System.currentTimeMillis();
    /**
     * 0xFFFFFFFF is -1 as a Java int, so this mask has all 32 bits set.
     */
    public static final int OBJECT_TYPE_ALL = 0xFFFFFFFF ;
    
    /**
     * Localized messages fetched once per instance, at construction, for the user messages sent by
     * GetURLs.
     */
    private String msg_SelectAtleastOneObject = VPM1CustomToolbarPanel.GetMessageString("msg_SelectAtleastOneObject");
    private String msg_ObjectTypeNotSupported = VPM1CustomToolbarPanel.GetMessageString("msg_ObjectTypeNotSupported");
    
    /** Default constructor
     *
     */
    public VPM1CustomButtonInfo ()
    {
        trace.println ("VPM1CustomButtonInfo::VPM1CustomButtonInfo()");
    }
    
    public boolean IsSeparator()
    {
        return isSeparator;
    }
    
    public void SetSeparator(boolean isSeparator)
    {
        this.isSeparator = isSeparator;
    }
    
    /**
     * Gets the icon.
     *
     * @return name of the icon
     */
    public String
    GetIcon ()
    {
        trace.println ("VPM1CustomButtonInfo::GetIcon()");
        return icon;
    }

    /**
     * Sets the icon.
     * @param icon name of icon
     */
    public void
    SetIcon (String icon)
    {
        trace.println ("VPM1CustomButtonInfo::SetIcon(String icon)");
        this.icon = icon;
    }

    /**
     * Sets the Multi Selection parameter.
     * @param multiSelection
     */
    public void SetMultiSelection (int multiSelection)
    {
        trace.println ("VPM1CustomButtonInfo::SetMultiSelection(int multiSelection)");
        this.multiSelection = multiSelection;
    }

    /**
     * Return the Multi Selection parameter.
     * @return multi selection parameter
     */
    public int GetMultiSelection ()
    {
        trace.println ("VPM1CustomButtonInfo::GetMultiSelection()");
        return multiSelection;
    }
    
    /** Getter for the property name.
     * @return the property name
     */
    public String GetName()
    {
        trace.println ("VPM1CustomButtonInfo::GetName()");
        return name;
    }
    
    /** Setter for the property name.
     * @param name the name to set
     */
    public void SetName(String name)
    {
        trace.println ("VPM1CustomButtonInfo::SetName(String name)");
        this.name = name;
    }
        
        
     /**
     * Gets the startup command.
     */
    public String getStartup(){
        return startup;
    }

    /** 
     * set startup command
     */
    void setStartup(String startup){
        // Package-private, so only classes in this package can set the startup command.
        this.startup = startup;
    }
    
    
    /** Adds the parameter to the link.
     * @param parameter
     */
    public void AddParameter( String parameter)
    {
        trace.println ("VPM1CustomButtonInfo::AddParameter(String parameter)");
        // Parameters keep insertion order: the first name added fills "{0}" in the URL template,
        // the second fills "{1}", and so on.
        parameters.add(parameter);
    }
    
    /** Getter for the property tool tip.
     * @return the property tool tip
     */
    public String GetToolTip()
    {
        trace.println ("VPM1CustomButtonInfo::GetToolTip()");
        return toolTip;
    }
    
    /** Setter for the property toolTip.
     * @param toolTip the toolTip to set
     */
    public void SetToolTip(String toolTip)
    {
        trace.println ("VPM1CustomButtonInfo::SetToolTip(String toolTip)");
        this.toolTip = toolTip;
    }
    
    /** Getter for the property URL.
     * @return the url
     */
    public String GetURL()
    {
        trace.println ("VPM1CustomButtonInfo::GetURL()");
        return url;
    }
    
    /** Setter for the property URL.
     * @param url the URL to set
     */
    public void SetURL(String url)
    {
        trace.println ("VPM1CustomButtonInfo::SetURL(String url)");
        this.url = url;
    }
    
    /**
     * Returns the Urls of the command.
     * @param  peLeafs the selected PELeaf objects
     * @return the URLs
     */
    public String [] GetURLs (PELeaf [] peLeafs)
    {
        trace.println ("VPM1CustomButtonInfo::GetURLWithParameters(PELeaf leaf)");
        Vector vTempLeafs = new Vector (0);
        String urlIncr = null;
        
        // ALWAYS send a Message to the trash in case of problem
        Vector vectUnsupported = new Vector ();
        
        
        // Expansion proceeds for a no-selection command whatever peLeafs holds, or for any other
        // mode only when at least one leaf is given; otherwise the user is asked to select an
        // object and null is returned.
        if (multiSelection == NO_SELECTION || peLeafs != null && peLeafs.length != 0)
        {
            switch (multiSelection)
            {
                // command with no selection
                case NO_SELECTION :
                {
                    // The template is returned as is; parameters are not substituted when no
                    // selection is expected.
                    vTempLeafs.add (url);
                    break;
                }
                // command with a single selection
                case SINGLE_SELECTION :
                {
                    // More than one leaf gives null with no message, unlike an empty selection,
                    // which is reported above.
                    if (peLeafs.length > 1)
                        return null;
                    else if (IsObjectTypeSupported (peLeafs[0]) == false)
                        vectUnsupported.add (peLeafs[0].getName ().trim ());
                    else
                    {
                        urlIncr = new String (url);
                        for (int i = 0; i < parameters.size (); i++)
                        {
                            // Each placeholder is replaced by the encoded value of the parameter
                            // at that index. For "show?id={0}&n={1}" with parameters VPMUUID and
                            // INSTANCE_NAME, the result carries the leaf's full UUID string and
                            // its name.
                            urlIncr = vpmStringServices.replace ( urlIncr, "{"+ i + "}", vpmStringServices.encode (GetValueForParameter (peLeafs[0], (String) parameters.get (i))));
                        }
                        vTempLeafs.add (urlIncr);
                    }
                    break;
                }
                // command with a separate launch multi selection
                case MULTI_SELECTION_SEPARATE_LAUNCH :
                {
                    // One URL per supported leaf, in selection order. Unsupported leaves are only
                    // named in the later message, so three leaves with one unsupported give two
                    // URLs.
                    for (int i = 0; i < peLeafs.length; i++)
                    {
                        if (IsObjectTypeSupported (peLeafs[i]) == false)
                            vectUnsupported.add (peLeafs[i].getName ().trim ());
                        else
                        {
                            urlIncr = new String (url);
                            for (int j = 0; j < parameters.size (); j++)
                            {
                                urlIncr = vpmStringServices.replace (urlIncr, "{"+ j + "}", vpmStringServices.encode (GetValueForParameter (peLeafs[i], (String) parameters.get (j))));
                            }
                            vTempLeafs.add (urlIncr);
    
                        }
                    }
                    break;
                }                
                // command with a single launch multi selection
                case MULTI_SELECTION_SINGLE_LAUNCH :
                {
                    Vector vLeaf = new Vector (0);
                    PELeaf [] leafArray = null;
                    // Unsupported leaves are filtered out first, so the parameters below see only
                    // supported leaves.
                    for (int i = 0; i < peLeafs.length; i++)
                    {
                        if (IsObjectTypeSupported (peLeafs[i]) == false)
                            vectUnsupported.add (peLeafs[i].getName ().trim ());
                        else
                            vLeaf.add (peLeafs[i]);
                    }
                    
                    // If no leaf is supported the result is an empty array, and the unsupported
                    // leaves are still reported below.
                    if (vLeaf.size () == 0)
                        break;
                    else
                    {
                        leafArray = new PELeaf[vLeaf.size ()];
                        vLeaf.copyInto (leafArray);
                    }
                    
                    //   All supported leafs are given at once to each parameter
                    //   in the context of MULTI_SELECTION_SINGLE_LAUNCH
                    urlIncr = new String (url);
                    for (int i = 0; i < parameters.size (); i++)
                    {
                        // The array overload resolves only INSTANCE_NAME, from the first supported
                        // leaf, and DATA_STORE_KEY, which stores the whole array; any other
                        // parameter name resolves to null here.
                        urlIncr = vpmStringServices.replace (urlIncr, "{"+ i + "}", vpmStringServices.encode (GetValueForParameter (leafArray, (String) parameters.get (i))));
                    }
                    vTempLeafs.add (urlIncr);
                    
                    break;
                }
                default :;
            }
        }
        else{
            CommonSupport.sendNonAckMessage(0,msg_SelectAtleastOneObject);
            return null;
        }
        
        // Unsupported leaf names are appended to the not-supported message, one per tab-indented
        // line. The message is sent even when some URLs were produced.
        if (vectUnsupported.size () > 0)
        {
            String trashMessage = msg_ObjectTypeNotSupported;
            int mn = 0;
            for (; mn < vectUnsupported.size (); mn++)
                trashMessage += "\n\t-" + vectUnsupported.elementAt (mn);
            CommonSupport.sendNonAckMessage (0, trashMessage );     
        }
        
        // The array may be empty, for example with an unknown selection mode or when every leaf
        // was unsupported.
        String lst[] = new String [vTempLeafs.size ()];
        vTempLeafs.copyInto (lst);
        
        return lst;
    }

    /**
     * Returns the value of a URL parameter for the given leaf.
     * @param  leaf the PELEAF object
     * @param  name the parameter name
     * @return the parameter value
     */
    private String GetValueForParameter (PELeaf leaf, String name)
    {
        trace.println ("VPM1CustomButtonInfo::GetValueForParameter(PELeaf leaf, String name)");
        String retVal = null;
        
        // Names are checked in a fixed order; a name not matched here falls through to an
        // attribute lookup by id.
        if (name.equals (TOOLBAR_PARAM_UUID))
            retVal = leaf.getUuid ().toFullString ();
        else if (name.equals (TOOLBAR_PARAM_DRIVER_ID))
            retVal = leaf.getFrom ().getName ();
        else if (name.equals (TOOLBAR_PARAM_DATA_STORE_KEY))
        {
            // Advances the shared counter by at least 1, so keys strictly increase even within one
            // millisecond. From 1000 with the clock at 1000, delta 0 becomes 1, giving 1001.
            // Further calls at 1000 give 1002, then 1004, then 1008. When the clock is ahead, the
            // counter jumps to the current time.
            long delta = Math.abs (System.currentTimeMillis () - dataStoreKeyValue);
            if (delta == 0)
                delta = 1;
            dataStoreKeyValue += delta;
            String key = new String ("ObjectTemp" + dataStoreKeyValue);
            // The leaf is stored so it can be looked up later by the key that this parameter
            // returns.
            dataObjectStore.put (key, leaf);
            retVal = key;
        }
        else if (name.equals (TOOLBAR_PARAM_GRAPH_ID))
            retVal = "" + vpmTreeServices.getGraphId (leaf);
        else if (name.equals (TOOLBAR_PARAM_INSTANCE_NAME))
            retVal = "" + leaf.getName ();
        else if (name.equals (TOOLBAR_PARAM_MATRIX) || name.equals (TOOLBAR_PARAM_RELATIVE_MATRIX))
        {
            // Each matrix entry is emitted followed by ';', so {1.0, 0.0, 2.5} gives
            // "1.0;0.0;2.5;". A missing matrix falls back to the identity from vpmMatrixServices.
            retVal = "";
            double [] tmpMatrix = null;
            if (name.equals (TOOLBAR_PARAM_MATRIX))   tmpMatrix = leaf.getTransformation ();
            else                                   tmpMatrix = leaf.getRelativeTransformation ();

            if (tmpMatrix == null) tmpMatrix = vpmMatrixServices.getIdentity ();
            for (int jm = 0; jm < tmpMatrix.length; jm++)
                retVal += tmpMatrix[jm] + ";";
        }
        else if (name.equals (TOOLBAR_PARAM_ROOTUUID))
            retVal = "" + vpmTreeServices.getRootNode (leaf).getUuid ().toFullString ();
        else if (name.equals (TOOLBAR_PARAM_CONFIGURATION))
        {
            // The configuration is the name of the father of the tree root. A missing father and
            // the WITHOUT_CONFIGURATION marker both give an empty string.
            PELeaf rootLeaf = vpmTreeServices.getRootNode (leaf).getFather ();
            if (rootLeaf != null)
            {
                retVal = "" + rootLeaf.getName ().trim ();
                
                if (retVal.equals (vpmTreeServices.WITHOUT_CONFIGURATION))
                    retVal = "";
            }
            else
                retVal = "";
        }   
        else            
            retVal = leaf.getValueForAttributeAsId (name);
        
        return retVal;
    }

    /**
     * Resolves a parameter for all leaves of a single-launch multi-selection at once; only
     * INSTANCE_NAME and DATA_STORE_KEY produce a value, and every other name returns null.
     */
    private String GetValueForParameter (PELeaf [] peLeafs, String name)
    {
        trace.println ("VPM1CustomButtonInfo::GetValueForParameter(PELeaf leaf, String name)");
        String retVal = null;
        
        if (name.equals (TOOLBAR_PARAM_INSTANCE_NAME))
            retVal = GetValueForParameter (peLeafs[0], name);
        else if (name.equals (TOOLBAR_PARAM_DATA_STORE_KEY))
        {
            // The key comes straight from the current time, and the whole array is stored under it
            // rather than the individual leaves.
            String key = new String ("ObjectTemp" + System.currentTimeMillis ());
            dataObjectStore.put (key, peLeafs);
            retVal = key;
        }
        return retVal;
    }
    
    /**
     * Sets the Object Type.
     * @param objectTypes
     */
    public void SetObjectTypes (int objectTypes)
    {
        trace.println ("VPM1CustomButtonInfo::SetObjectTypes(int objectTypes)");
        this.objectTypes = objectTypes;
    }
    
    /**
     * set shortcut code
     */
    public void SetShortcutKey (String keyCode)
    {
        trace.println ("VPM1CustomButtonInfo::SetShortcutKey(String keyCode)");
        // Stored trimmed and upper-cased, so ShortcutKeyMatches can compare against an upper-cased
        // key code regardless of case.
        keyShortcut = keyCode.trim ().toUpperCase ();
    }
    
    /**
     * get shortcut label
     */
    public String GetShortcutKey ()
    {
        trace.println ("VPM1CustomButtonInfo::GetShortcutKey()");
        String shortcut = "";
        if (keyShortcut.equals ("") == false)
        {
            String t = new String (keyShortcut.toLowerCase ());
            
            // Only the first letter is capitalized: "DELETE" becomes "(Ctrl+Delete)" and "F5"
            // becomes "(Ctrl+F5)". Without a shortcut the label is an empty string.
            shortcut = "(" + "Ctrl+" + Character.toUpperCase (t.charAt (0)) + t.substring (1) + ")";
        }
        return shortcut;
    }
    
    public boolean ShortcutKeyMatches (String keyCode)
    {
        trace.println ("VPM1CustomButtonInfo::ShortcutKeyMatches(String key)");
        // A button without a shortcut never matches, not even an empty key code.
        if (keyShortcut.equals (""))
            return false ;
        if (keyCode.toUpperCase ().equals (keyShortcut))
            return true ;
        return false ;
    }
    
    /**
     * Checks whether the type of the leaf is supported by the button.
     */
    public boolean IsObjectTypeSupported (PELeaf leaf)
    {
        return IsObjectTypeSupported (leaf.getType ().getName ());
    }
    
    public boolean IsObjectTypeSupported (String typeName)
    {
        trace.println ("VPM1CustomButtonInfo::IsObjectTypeSupported(PELeaf leaf)");
        
        // The checks run in order and return true at the first rule whose type name matches and
        // whose flag is set in objectTypes.
        if (typeName == null)
            return false ;
        
        // Check for specific DLMS types first (so that it do not match "DOC" !!)
        if (typeName.equals ("PART_LIST") && (objectTypes & OBJECT_PARTS) != 0)
        	return true;
        if (typeName.equals ("CATIA_MODEL")  && (objectTypes & OBJECT_CATIA_MODELS) != 0)
        	return true;
        // DOC_CONTAINER also starts with "DOC", so it is excluded here and accepted only through
        // OBJECT_CONTAINER below.
        if (typeName.startsWith ("DOC") && typeName.startsWith ("DOC_CONTAINER") == false)
			if ((objectTypes & OBJECT_DOCUMENTS) != 0)
				return true;
        if (typeName.startsWith ("FEAT") && (objectTypes & OBJECT_FEATURES) != 0)
        	return true;
        if (typeName.startsWith ("DOC_CONTAINER") && (objectTypes & OBJECT_CONTAINER) != 0)
        	return true;
        if (typeName.equals ("ACTION") && (objectTypes & OBJECT_ACTION) != 0)
        	return true;
        if (typeName.equals ("CLASH") && (objectTypes & OBJECT_CLASH) != 0)
        	return true;
        // All the person-and-organization types from vpmTypeServices share the single
        // OBJECT_P_AND_O flag.
        if ((typeName.equals (vpmTypeServices.site_type)      ||
        	typeName.equals (vpmTypeServices.org_type)        ||
        	typeName.equals (vpmTypeServices.role_type)       ||
        	typeName.equals (vpmTypeServices.person_type)     ||
        	typeName.equals (vpmTypeServices.people_type)     ||
        	typeName.equals (vpmTypeServices.process_type)    ||
        	typeName.equals (vpmTypeServices.profile_type)    ||
        	typeName.equals (vpmTypeServices.datagroup_type)  ||
        	typeName.equals (vpmTypeServices.privilege_type)) &&
        	(objectTypes & OBJECT_P_AND_O) != 0)
        	return true ;
        
        if ((typeName.equals ("CONFIG_HANDLER")) &&
			(objectTypes & CONFIG_HANDLER) != 0)
				return true;
        
        if ((typeName.equals ("TEMP_CONFIG_HANDLER")) &&
			(objectTypes & TEMP_CONFIG_HANDLER) != 0)
				return true;
        
        if ((typeName.equals ("AFFECTED_OBJECT")) &&
			(objectTypes & AFFECTED_OBJECT) != 0)
				return true;
        
        if ((typeName.equals ("AFFOBJECT_CONTAINER")) &&
			(objectTypes & AFFOBJECT_CONTAINER) != 0)
				return true;
        
        // requested for other applications
        if ((objectTypes & OBJECT_TYPE_OTHER) != 0) 
			return true;
        
        // Reached only when OBJECT_TYPE_OTHER is clear and no earlier rule matched. With that bit
        // set, any non-null name is accepted, including a listed type such as CLASH whose own flag
        // is off.
        return false;
    }
    
    
    /**
     *  Checks whether the button can be used with the given selection.
     */
    public boolean IsSelectionSupported (PELeaf [] peSelection)
    {
    	trace.println ("VPM1CustomButtonInfo::IsSelectionSupported(PELeaf []peSelection)");
    	int i;
        if (isSeparator)
        	return false;
        
        // startup enabled first
        boolean isSelectedbstartupEnabled = true;
        // The permission check runs only when there is a startup command and a selection. Results
        // for all distinct keys are ANDed, so one refused type disables the button.
        if (startup.length() > 0 && peSelection != null) 
        {
        	trace.println ("VPM1CustomButtonInfo::IsSelectionSupported startup=" + startup);
        	PEType selectionType;
        	String name;
        	Hashtable typeHash = new Hashtable(peSelection.length);
        	for (int j = 0; j < peSelection.length; j++) 
        	{
        		selectionType = peSelection[j].getType();
        		name = selectionType.getName();
        		trace.println (" name type for selection["+j+"] = "+name);
        		// ACTION, ORGANIZATION, PERSON and ROLE leaves are keyed and checked by type name.
        		// Other leaves are keyed by their UUID's env concatenated with catab, and env is
        		// passed to the security check. Each key is checked once, so ten parts sharing one
        		// env and catab cost a single call.
        		if (name.compareTo("ACTION") != 0
        				&& name.compareTo("ORGANIZATION") != 0
        				&& name.compareTo("PERSON") != 0
        				&& name.compareTo("ROLE") != 0)
        		{
        			CDMAUuid myUuid = (CDMAUuid) peSelection[j].getUuid();
        			String env = myUuid.getEnv();
        			name = env.concat(myUuid.getCatab());
        			if(typeHash.get(name) == null)
        			{
        				typeHash.put(name, selectionType);
        				isSelectedbstartupEnabled = isSelectedbstartupEnabled && vpmSecurityServices.isCommandAllowed(selectionType, env, startup);
        			}
        		} 
        		else 
        		{
        			if(typeHash.get(name) == null) 
        			{
        				typeHash.put(name, selectionType);
        				isSelectedbstartupEnabled = isSelectedbstartupEnabled && vpmSecurityServices.isCommandAllowed(selectionType, name, startup);
        			}
        		}
        	}
        	typeHash.clear();
        }
        
        if (!isSelectedbstartupEnabled)
        	return false;
        
        // A no-selection command is enabled by any selection, even null. Other modes need a
        // non-null selection, at most one leaf in single mode, and at least one leaf of a
        // supported type, so an empty array fails.
        if (multiSelection == NO_SELECTION)
			return true;
        else if (peSelection == null)
			return false;
        else if ((multiSelection == SINGLE_SELECTION) && (peSelection.length > 1))
        	return false;
        else 
        {
            boolean objectFound = false ;
            for (i = 0; objectFound == false && i < peSelection.length; i++) 
            {
                if (IsObjectTypeSupported (peSelection[i]))
					objectFound = true ;
            }
            if (objectFound == false)
            	return false ; // Object not defined in the VPM1CustomButtonInfo do not enable the button
	    }
        return true ;
    }
    
    
    /**
     * Applies the same rules as the leaf overload, but to UUID strings. Each string is parsed into
     * a CDMAUuid, and its type is looked up from the catab through the classic VPM1 type services.
     */
    public boolean IsSelectionSupported (String[] lstUuids)
    {
        trace.println ("VPM1CustomButtonInfo::IsSelectionSupported(String []lstUuids)");
        int i;
        if (isSeparator)
            return false;
        // startup enabled first 
        boolean isSelectedbstartupEnabled = true;
        if (startup.length() > 0 && lstUuids != null) 
        {
            trace.println ("VPM1CustomButtonInfo::IsSelectionSupported startup=" + startup);
            vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1);
            String name;
            Hashtable typeHash = new Hashtable(lstUuids.length);
            vpmTypeServices myServices = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1);
            for (int j = 0; j < lstUuids.length; j++) 
            {
                // Every UUID is keyed by env concatenated with catab, with no special case by type
                // name, and its type is resolved and checked once per key.
                CDMAUuid myUuid = vpmDataServices.toCDMAUuid(lstUuids[j]);
                String env = myUuid.getEnv();
                name = env.concat(myUuid.getCatab());
                if(typeHash.get(name) == null) 
                {
                    PEType selectionType = myServices.getType(myUuid.getCatab());
                    typeHash.put(name, selectionType);
                    isSelectedbstartupEnabled = isSelectedbstartupEnabled && vpmSecurityServices.isCommandAllowed(selectionType, env, startup);
                    trace.println ("isSelectedbstartupEnabled " +" ["+j+"]= "+isSelectedbstartupEnabled);
                }
            }
            typeHash.clear();
        }
        if (!isSelectedbstartupEnabled)
            return false;
        
        if (multiSelection == NO_SELECTION)
            return true;
        else if (lstUuids == null)
            return false;
        else if ((multiSelection == SINGLE_SELECTION) && (lstUuids.length > 1))
            return false;
        else 
        {
            boolean objectFound = false;
            
            // the type name is held at positions 16..34 of the uuid string
            for (i = 0; objectFound == false && i < lstUuids.length; i++) 
            {
                // Each UUID string must be at least 34 characters long for this substring.
                if (IsObjectTypeSupported (lstUuids[i].substring(16,34).trim()))
                    objectFound = true;
            }
            if (objectFound == false)
                return false; // Object not defined in the VPM1CustomButtonInfo do not enable the button
	    }
        return true;
    }
    
    /**
     * setServerLevel
     * Set the server level ranges, given as [min;max] entries separated by '-'
     */
    public void setServerLevel(String serverLevel)
    {
        // "ANY", in any case, leaves the range list empty, so CheckServerLevel accepts every
        // server. Otherwise "[1;3]-[5;INFINITY]" splits on '-' into the pairs {"1","3"} and
        // {"5","INFINITY"}. The minimum is read between '[' and ';' and the maximum between ';'
        // and ']'. Repeated calls append more pairs.
        if (serverLevel.equalsIgnoreCase("ANY"))
        	return;

        StringTokenizer strTokenizer = new StringTokenizer(serverLevel, "-");
        while( strTokenizer.hasMoreTokens())
        {
            String token = strTokenizer.nextToken().trim();
            String min = token.substring( token.indexOf('[')+1, token.indexOf(';'));
            String max = token.substring( token.indexOf(';')+1, token.indexOf(']'));
            String[] pair = new String[2];
            pair[0] = min;
            pair[1] = max;
            vServerLevelPairs.add(pair);
        }

    }
    
    /**
     * Set the enable property.
     */
    public void setEnable(String sEnabled)
    {
        // A null argument keeps the current value, which starts as true.
        if (sEnabled!=null)
            isEnable = cdmaProperties.getBoolean(sEnabled);
    }
   
    /**
     * Returns value of enable.
     */
    public boolean IsEnable()
    {
        return isEnable;
    }
 
    /**
     * Returns true if the server level is compliant.
     * @return true if this command is enable on this server
     */
    private boolean CheckServerLevel()
    {
        // Every stored pair must pass, so several ranges narrow the accepted levels rather than
        // widen them; an empty list passes. Null bounds are skipped, and a maximum of INFINITY, in
        // any case, has no upper limit.
        String currentLevel = vpmDataServices.getVPMLevel();
        int i;
        for (i = 0; i < vServerLevelPairs.size(); i++) {
            String[] pair = (String[]) vServerLevelPairs.elementAt(i);
            
            // If minLevel is not null, check currentLevel against it
            if ( pair[0] != null
                 &&  versionComparator.compare(currentLevel, pair[0]) == 2)
            {
                return false;
            }
            
            // If maxLevel is not null and not equal to INFINITY, check currentLevel against it
            if ( pair[1] != null
                 &&  !pair[1].equalsIgnoreCase("INFINITY")
                 &&  versionComparator.compare(currentLevel, pair[1]) == 1)
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * IsDisplayable
     * @return boolean
     */  
    public boolean IsDisplayable()
    {
        // ***********************************************************************
        // To have the minimum of control of the execution of the command, we have
        // implemented the following security checks:
        // - enable property
        // - server level check
        // - separator
        // ***********************************************************************    	
    	
        if (IsEnable() == false)  return false;        
        // Order matters: a disabled separator is hidden, an enabled one is shown without the
        // server-level check, and other buttons must also pass CheckServerLevel.
        if (IsSeparator())        return true;
        if (CheckServerLevel() == false)  return false;
        
    
        return true;
    }          
  
}
