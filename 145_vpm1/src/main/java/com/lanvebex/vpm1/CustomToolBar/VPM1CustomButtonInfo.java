/*
 * Holds the setup of one custom toolbar button and turns a selection of tree objects into the URLs
 * to launch. The setup is the label, tooltip, icon, URL template, parameter names, selection mode,
 * allowed object-type bit mask and shortcut key, and a loader fills it through the setters.
 * GetURLs checks the selection against the mode and filters objects with IsObjectTypeSupported. It
 * then replaces each "{j}" placeholder in the URL with the encoded value that GetValueForParameter
 * computes for the j-th parameter name. Objects of unsupported types are collected and reported
 * together in one message, and the data store key counter is static, so all instances share it.
 */
package com.lanvebex.vpm1.CustomToolBar;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;

import java.util.Vector;
import javax.swing.JOptionPane;

public class VPM1CustomButtonInfo
{
    static private Trace trace = VPM1CustomToolbarPanel.GetTraceObject();

    private boolean     isSeparator = false;
    private String      name;
    private String      toolTip;
	private String      url;
    private String      icon;
    /**
     * Ordered parameter names; the name at position j supplies the value for the "{j}" placeholder
     * in url.
     */
    private Vector      parameters;
    /**
     * Holds one of the four selection constants below; any other value reaches the default branch
     * of GetURLs, which builds no URL.
     */
    private int         multiSelection;
    /**
     * Bit mask of OBJECT_* flags, combined with OR; for example 4 | 8 = 12 accepts parts and
     * documents only.
     */
    private int	        objectTypes;
    private String      keyShortcut;

    // constants for multiselection

    static public final int NO_SELECTION   					= 0;
    static public final int SINGLE_SELECTION 				= 1;
    /**
     * SEPARATE_LAUNCH yields one URL per supported selected object, while SINGLE_LAUNCH yields a
     * single URL for all supported objects together.
     */
    static public final int MULTI_SELECTION_SEPARATE_LAUNCH = 2;
    static public final int MULTI_SELECTION_SINGLE_LAUNCH 	= 3;

    // constants for object type

    static public final int OBJECT_ACTION 			= 1;
    /**
     * Each flag is a distinct power of two so flags can be ORed into objectTypes and tested one by
     * one with a bitwise AND.
     */
    static public final int OBJECT_P_AND_O 			= 2;
    static public final int OBJECT_PARTS 			= 4;
    static public final int OBJECT_DOCUMENTS 		= 8;
    static public final int OBJECT_CATIA_MODELS 	= 16;
    static public final int OBJECT_FEATURES 		= 32;
    static public final int OBJECT_CLASH     		= 64;
    static public final int OBJECT_CONTAINER        = 128;

    /**
     * Reserved parameter names handled specially by GetValueForParameter; matching is exact and
     * case-sensitive.
     */
    private static final String TOOLBAR_PARAM_UUID              = "VPMUUID";
    private static final String TOOLBAR_PARAM_ROOTUUID          = "ROOT_UUID";
    private static final String TOOLBAR_PARAM_DRIVER_ID         = "DRIVER_ID";
    private static final String TOOLBAR_PARAM_DATA_STORE_KEY    = "DATA_STORE_KEY";
    private static final String TOOLBAR_PARAM_INSTANCE_NAME     = "INSTANCE_NAME";
    private static final String TOOLBAR_PARAM_GRAPH_ID          = "GRAPH_ID";
    private static final String TOOLBAR_PARAM_MATRIX            = "MATRIX";
    private static final String TOOLBAR_PARAM_RELATIVE_MATRIX   = "RELATIVE_MATRIX";
    private static final String TOOLBAR_PARAM_CONFIGURATION     = "CONFIGURATION";

	// Last time stamp used for a data store key, shared by all buttons so
	// that the generated keys stay unique.
	private static long dataStoreKeyValue = System.currentTimeMillis();


    /**
     * Message texts are looked up once, when the button is constructed.
     */
    private String msg_SelectAtleastOneObject;
    private String msg_ObjectTypeNotSupported;

    public VPM1CustomButtonInfo()
    {
        trace.println("VPM1CustomButtonInfo::VPM1CustomButtonInfo()");
        parameters      = new Vector(0);
        multiSelection  = NO_SELECTION;
        // 0xffff has every bit up to 128 set, so by default each type tested in
        // IsObjectTypeSupported is accepted.
        objectTypes     = 0xffff;
        keyShortcut     = "";

        // initialize string variables
        name        = "";
        toolTip     = "";
		url         = "";
        // The separator image is the default icon until SetIcon replaces it.
        icon        = "Resources/VPM1Query_separator.gif";

        // message string variables
        msg_SelectAtleastOneObject  = VPM1CustomToolbarPanel.GetMessageString("msg_SelectAtleastOneObject");
        msg_ObjectTypeNotSupported  = VPM1CustomToolbarPanel.GetMessageString("msg_ObjectTypeNotSupported");
    }

    public boolean IsSeparator()
    {
        return isSeparator;
    }

    public void SetSeparator(boolean value)
    {
        isSeparator = value;
    }

    public String GetIcon()
    {
        trace.println("VPM1CustomButtonInfo::GetIcon()");
        return icon;
    }

    public void SetIcon(String iconName)
    {
        trace.println("VPM1CustomButtonInfo::SetIcon(String icon)");
        icon = iconName;
    }

    public void SetMultiSelection(int value)
    {
        trace.println("VPM1CustomButtonInfo::SetMultiSelection(int multiSelection)");
        multiSelection = value;
    }

    public int GetMultiSelection()
    {
        trace.println("VPM1CustomButtonInfo::GetMultiSelection()");
        return multiSelection;
    }

    public String GetName()
    {
        trace.println("VPM1CustomButtonInfo::GetName()");
        return name;
    }

    public void SetName(String name)
    {
        trace.println("VPM1CustomButtonInfo::SetName(String name)");
        this.name = name;
    }

    public void AddParameter(String parameter)
    {
        trace.println("VPM1CustomButtonInfo::AddParameter(String parameter)");
        // Call order fixes the placeholder index: the first parameter added fills "{0}", the
        // second "{1}", and so on.
        parameters.add(parameter);
    }

    public String GetToolTip()
    {
        trace.println("VPM1CustomButtonInfo::GetToolTip()");
        return toolTip;
    }

    public void SetToolTip(String strToolTip)
    {
        trace.println("VPM1CustomButtonInfo::SetToolTip(String toolTip)");
        toolTip = strToolTip;
    }

    public String GetURL()
    {
        trace.println("VPM1CustomButtonInfo::GetURL()");
        return url;
    }

    public void SetURL(String strUrl)
    {
        trace.println("VPM1CustomButtonInfo::SetURL(String url)");
        this.url = strUrl;
    }

    /**
     * Returns null after showing a message when the mode needs a selection and none is given;
     * otherwise returns an array that may be empty. Example: template "a?id={0}&n={1}" with
     * parameters VPMUUID and INSTANCE_NAME in mode 2, with three selected objects one of which is
     * unsupported, gives two URLs plus one message naming the third object.
     */
    public String[] GetURLs(PELeaf[] selection)
    {
        trace.println("VPM1CustomButtonInfo::GetURLWithParameters(PELeaf leaf)");
        String textURL = null;
    	Vector urlVector = new Vector(0);
    	Vector vectListObjectsNotSupported = new Vector();

        // In NO_SELECTION mode the selection is not checked at all and may be null.
        if( multiSelection != NO_SELECTION )
        {
      	    if(selection == null || selection.length == 0 )
      	    {
            	// Select at least one object
      	    	CommonSupport.sendNonAckMessage(JOptionPane.OK_OPTION, msg_SelectAtleastOneObject);
                return null;
            }
        }

        switch( multiSelection )
        {
            case NO_SELECTION:
                {
                    // The template is returned unchanged, so no placeholder substitution happens
                    // in this mode.
                    urlVector.add(url);
                }
                break;
            case SINGLE_SELECTION:
                {
					// do not continue if object is not supported
                    if ( !(IsObjectTypeSupported(selection[0])) )
                    {
                           vectListObjectsNotSupported.add(selection[0].getName().trim());
                    }
                    else
                    {
                        textURL = new String(url);

                        // traverse all the parameters and replace them with the
                        // actual values
                        for( int j = 0; j < parameters.size(); j++ )
                        {
                            String value = GetValueForParameter(selection[0], (String) parameters.get(j));
                            // Each value is encoded by vpmStringServices.encode before it replaces
                            // the placeholder numbered by the parameter's position.
                            textURL = vpmStringServices.replace(textURL, "{" + j + "}", vpmStringServices.encode(value));
                        }

                        urlVector.add(textURL);
                    }
                }
                break;
            case MULTI_SELECTION_SEPARATE_LAUNCH:
                for( int selectionIndex = 0; selectionIndex < selection.length; selectionIndex++ )
                {
                    // do not continue if object is not supported
                    if ( !(IsObjectTypeSupported(selection[selectionIndex])) )
                    {
                           vectListObjectsNotSupported.add(selection[selectionIndex].getName().trim());
                    }
                    else
                    {
                        textURL = new String(url);

                        // traverse all the parameters and replace them with the
                        // actual values
                        for( int j = 0; j < parameters.size(); j++ )
                        {
                            String value = GetValueForParameter(selection[selectionIndex], (String)
                                                                parameters.get(j));
                            textURL = vpmStringServices.replace(textURL, "{" + j + "}", vpmStringServices.encode(value));
                        }

                        urlVector.add(textURL);
                    }
                }
                break;
            case MULTI_SELECTION_SINGLE_LAUNCH:
                {
                    PELeaf[] leaves = null;
                    // Supported objects are gathered into one array so the parameter values are
                    // computed once for the whole group.
                    Vector vectSelection = new Vector(0);

                    // don't include unsupported object types in the selection
                    for(int i=0;i<selection.length;i++)
                    {
                        if ( !(IsObjectTypeSupported(selection[i])) )
                        {
                            vectListObjectsNotSupported.add(selection[i].getName().trim());
                        }
                        else
                        {
                            vectSelection.add(selection[i]);
                        }
                    }

                    // If required, populate the selection PELeaf array
                    if(vectSelection.size() != 0)
                    {
                        leaves = new PELeaf[vectSelection.size()];
                        vectSelection.copyInto(leaves);

                        textURL = new String(url);

                        // traverse all the parameters and replace them with the
                        // actual values
                        for( int j = 0; j < parameters.size(); j++ )
                        {
                            // The array overload handles only INSTANCE_NAME and DATA_STORE_KEY;
                            // any other name yields null.
                            String value = GetValueForParameter(leaves, (String)
                                                                parameters.get(j));
                            textURL = vpmStringServices.replace(textURL, "{" + j + "}", vpmStringServices.encode(value));
                        }

                        urlVector.add(textURL);
                    }

                }
                break;
            default:
                break;
        }

        // Report the selected objects whose type is not supported by this button
        if(vectListObjectsNotSupported.size() > 0)
        {
            // The message is the configured text followed by one "\n\t-name" line per rejected
            // object, for example text + "\n\t-A\n\t-B" for two objects.
            String objectsTypeNotSupported = msg_ObjectTypeNotSupported;

            for(int i=0;i<vectListObjectsNotSupported.size();i++)
            {
                objectsTypeNotSupported = objectsTypeNotSupported + "\n\t-" + vectListObjectsNotSupported.elementAt(i);
            }

      	    CommonSupport.sendNonAckMessage(JOptionPane.OK_OPTION, objectsTypeNotSupported);
        }

        String[] urls = new String[urlVector.size()];
    	urlVector.copyInto(urls);
        return urls;
    }

    /** Returns the value of the named parameter for the given object.
    * Unknown names are read as attributes of the object.
    */
    private String GetValueForParameter(PELeaf leaf, String name)
    {
        // Picks the value by exact comparison of the name with the reserved names in turn; the
        // final branch treats the name as an attribute.
        trace.println("VPM1CustomButtonInfo::GetValueForParameter(PELeaf leaf, String name)");
        String value = null;

        if( name.equals(TOOLBAR_PARAM_UUID) )
        {
            value = leaf.getUuid().toFullString();
        }
        else if( name.equals(TOOLBAR_PARAM_DRIVER_ID) )
        {
            value = leaf.getFrom().getName();
        }
        else if( name.equals(TOOLBAR_PARAM_DATA_STORE_KEY) )
        {
            // Keeps keys increasing even when the clock has not moved: with a last value of 1000
            // and two calls at time 1000, the keys end in 1001 and then 1002.
            long current = System.currentTimeMillis();

            // If the value is not unique, increment it till it is unique..
            if(current <= dataStoreKeyValue) current = dataStoreKeyValue + 1;

            dataStoreKeyValue = current;

            // The object is stored in dataObjectStore under this key, so the receiver of the URL
            // can fetch it by the key.
            String key = new String("ObjectTemp" + dataStoreKeyValue);

            // Add the object to the data store against the key
            dataObjectStore.put(key, leaf);

            value = key;
        }
        else if( name.equals(TOOLBAR_PARAM_GRAPH_ID) )
        {
            // Concatenating onto "" turns the returned graph id into text.
            value = "";
            value += vpmTreeServices.getGraphId(leaf);
        }
        else if( name.equals(TOOLBAR_PARAM_INSTANCE_NAME) )
        {
            value = "";
            value += leaf.getName();
        }
        else if( name.equals(TOOLBAR_PARAM_MATRIX) || name.equals(TOOLBAR_PARAM_RELATIVE_MATRIX) )
        {
            // Each matrix element is written followed by ";", so [1.0, 0.0] becomes "1.0;0.0;"
            // with a trailing separator.
            value = "";

            double[] matrix = null;

            if( name.equals(TOOLBAR_PARAM_MATRIX) )
            {
                matrix = leaf.getTransformation();
            }
            else if( name.equals(TOOLBAR_PARAM_RELATIVE_MATRIX) )
            {
                matrix = leaf.getRelativeTransformation();
            }

            // If no matrix is defined, the identity is used..
            if( matrix == null )
            {
                // A missing transformation is replaced by vpmDataServices.getIdentity(), so the
                // result is never empty for these two names.
                matrix = vpmDataServices.getIdentity();
            }

            for( int i = 0; i < matrix.length; i++ )
            {
                value += matrix[i];
                value += ";";
            }
        }
        else if( name.equals(TOOLBAR_PARAM_ROOTUUID) )
        {
            // The root UUID comes from the node returned by vpmTreeServices.getRootNode for this
            // object.
            PELeaf rootNode = vpmTreeServices.getRootNode(leaf);

            value = "";
            value += rootNode.getUuid().toFullString();
        }
        else if( name.equals(TOOLBAR_PARAM_CONFIGURATION) )
        {
            PELeaf rootNode = vpmTreeServices.getRootNode(leaf);

            // The configuration is the father of the root node; the value is empty when there is
            // no father or its trimmed name equals WITHOUT_CONFIGURATION.
            PELeaf configurationNode = rootNode.getFather();

            if( configurationNode != null )
            {
                value = "";
                value += configurationNode.getName().trim();

                if(value.equals(vpmTreeServices.WITHOUT_CONFIGURATION))
                {
                    value = "";
                }
            }
            else
            {
                value = "";
            }

        }
        else
        {
            // Any non-reserved name is passed as-is to getValueForAttributeAsId.
            value = leaf.getValueForAttributeAsId(name);
        }

        return value;
    }

    /** Returns the value of the named parameter for a group of objects.
    * Only the instance name and the data store key are supported.
    */
    private String GetValueForParameter(PELeaf[] leaves, String name)
    {
        trace.println("VPM1CustomButtonInfo::GetValueForParameter(PELeaf leaf, String name)");
        String value = null;

        if( name.equals(TOOLBAR_PARAM_INSTANCE_NAME) )
        {
            // The instance name is taken from the first object of the group only.
            value = GetValueForParameter(leaves[0], name);
        }
        else if( name.equals(TOOLBAR_PARAM_DATA_STORE_KEY) )
        {
            // This key uses the current time directly rather than the shared counter, and the
            // whole array, not a single object, is stored under it.
            String key = new String("ObjectTemp"+String.valueOf(System.currentTimeMillis()));

            // Add the object to the data store against the key
            dataObjectStore.put(key,leaves);

            value = key;
        }
        else
        {
            // Any other parameter name gives null for a group.
            value = null;
        }

        return value;
    }

    public void SetObjectTypes(int types)
    {
        trace.println("VPM1CustomButtonInfo::SetObjectTypes(int objectTypes)");
        objectTypes = types;
    }

    public void SetShortcutKey(String value)
    {
        trace.println("VPM1CustomButtonInfo::SetShortcutKey(String keyCode)");
        // The key is stored trimmed and in upper case, so later comparisons ignore case.
        keyShortcut = value.trim().toUpperCase();
    }

    public String GetShortcutKey()
    {
        trace.println("VPM1CustomButtonInfo::GetShortcutKey()");
        String shortCutKey = "";

        if ( !keyShortcut.equals("") )
        {
            shortCutKey  = new String(keyShortcut.toLowerCase());
            // Builds the display text by capitalising only the first letter: a stored "DEL"
            // becomes "del" and then "(Ctrl+Del)".
            shortCutKey  = "(Ctrl+"+Character.toUpperCase(shortCutKey.charAt(0))+shortCutKey.substring(1)+")";
        }

        return shortCutKey;
    }

    public boolean ShortcutKeyMatches(String keyCode)
    {
        trace.println("VPM1CustomButtonInfo::ShortcutKeyMatches(String key)");
        // An empty shortcut never matches; otherwise the upper-cased keyCode is compared with the
        // stored upper-case key.
        if(keyShortcut.equals(""))
        {
            return false;
        }
        else if (keyCode.toUpperCase().equals(keyShortcut))
        {
            return true;
        }

        return false;
    }

    public boolean IsObjectTypeSupported(PELeaf peObject)
    {
        // The check uses the name of the object's type.
        return IsObjectTypeSupported(peObject.getType().getName());
    }

    /** This function checks if the object type is supported for this button
    * This function needs to check all the object type properties and reject only
    * if none of them match
    */
    public boolean IsObjectTypeSupported(String objectType)
    {
        trace.println("VPM1CustomButtonInfo::IsObjectTypeSupported(PELeaf leaf)");

        // Tests run in order and the first match returns true; DOC and FEAT are prefix matches,
        // all others are exact. Example: with objectTypes 8, "DOCUMENT" gives true and "PART_LIST"
        // gives false.
        if ( objectType == null )
        {
            return false;
        }
        else if ( objectType.equals("PART_LIST") && (objectTypes & OBJECT_PARTS) != 0 )
        {
            return true;
        }
        else if( objectType.equals("CATIA_MODEL") && (objectTypes & OBJECT_CATIA_MODELS) != 0 )
        {
            return true;
        }
        else if( objectType.startsWith("DOC") && (objectTypes & OBJECT_DOCUMENTS) != 0 )
        {
            return true;
        }
        else if( objectType.startsWith("FEAT") && (objectTypes & OBJECT_FEATURES) != 0 )
        {
            return true;
        }
        else if( objectType.startsWith("FEAT") && (objectTypes & OBJECT_CONTAINER) != 0 )
        {
            // FEAT-prefixed types are also accepted when only the container flag is set.
            return true;
        }
        else if( objectType.equals("ACTION") && (objectTypes & OBJECT_ACTION) != 0 )
        {
            return true;
        }
        else if( objectType.equals("CLASH") && (objectTypes & OBJECT_CLASH) != 0 )
        {
            return true;
        }
        else if( (objectType.equals("ROLE") ) && (objectTypes & OBJECT_P_AND_O) != 0 )
        {
            // ROLE, ORGANIZATION and PEOPLE share the single OBJECT_P_AND_O flag.
            return true;
        }
        else if( (objectType.equals("ORGANIZATION") ) && (objectTypes & OBJECT_P_AND_O) != 0 )
        {
            return true;
        }
        else if( (objectType.equals("PEOPLE") ) && (objectTypes & OBJECT_P_AND_O) != 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /** This function checks if at least one object in the selection is supported by this button
    */
    public boolean IsSelectionSupported(PELeaf[] peSelection)
    {
        trace.println("VPM1CustomButtonInfo::IfSelectionSupported(PELeaf []peSelection)");

        // The NO_SELECTION check comes before the separator check, so a separator left in
        // NO_SELECTION mode also returns true here.
        if(multiSelection == NO_SELECTION)
        {
            return true;
        }

        // object type not supported if this is a Separator or null selection.
        if(isSeparator || peSelection == null)
        {
            return false;
        }

        // select the button if one of the selected objects is supported by this button
        for(int i=0;i<peSelection.length;i++)
        {
            if(IsObjectTypeSupported(peSelection[i]))
            {
                return true;
            }
        }

        return false;
    }
}
