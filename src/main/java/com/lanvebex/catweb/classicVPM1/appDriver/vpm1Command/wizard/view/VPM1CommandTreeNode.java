/*
 * Holds one entry of the command menu hierarchy, the root, a submenu, a separator or a command,
 * with the command's attributes kept as strings. The entry's type is not stored but derived from
 * the parent link, the untranslated title and the id, and that type drives the tree's popup menu
 * and the cell renderer. The displayed user object is the translated title, while the raw title
 * serves lookups. The isXChanged methods compare an attribute set on the node with the value on
 * the VPM1CommandItem attached by setClassName, and icons are loaded lazily from the icon path and
 * cached.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.view;

import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandItem;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandLanguage;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandManager;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class VPM1CommandTreeNode extends DefaultMutableTreeNode
{
    // ---------------------------------------------------------------------------------------------------------------
	// Static members
    // ---------------------------------------------------------------------------------------------------------------
    public static final int NODE_TYPE_ROOT = 0;

    public static final int NODE_TYPE_SEPARATOR = 1;

    public static final int NODE_TYPE_SUBMENU = 2;

    public static final int NODE_TYPE_COMMAND = 3;

    // ---------------------------------------------------------------------------------------------------------------
    // Attributes
    // ---------------------------------------------------------------------------------------------------------------
    private String sTitle = null;

    /**
     * Null for submenus and separators and set for commands; besides the type it also decides
     * isLeaf.
     */
    private String sId = null;

    private String strURL = null;
    private String[] strParams = null;
    private String className = null;
    private VPM1CommandItem command = null;
    private String strIconPath = null;
    private String strMenuPath = null;
    private String sMultiSelection = null;
    private String sObjectDepth = null;
    private String sObjectTypes = null;
    private String sComModRequired = null;
    private String strServerLevel = null;
    private String strTrimmedURL = null;
    private String strForbiddenRoles = null;
    private String strAuthorizedRoles = null;
    private String strKeyShortcut;
    /**
     * The only attribute given its own copy in clone: the table is copied but its keys and values
     * are shared, and the other attributes, including the strParams array and the command, are
     * shared outright.
     */
    private Hashtable hshParams = new Hashtable();
    /**
     * Lazily filled caches; clone does not copy them, so a clone loads its own on first use.
     */
    private ImageIcon imageIcon = null;
    private ImageIcon smallImageIcon = null;
    private Image iconImage = null;

    // ---------------------------------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------------------------------
    public VPM1CommandTreeNode(String s)
    {
        // A node made from a title alone has a null id, so under a parent it is a submenu, or a
        // separator if the title is null.
        this(s, null);
    }

    public Object clone()
    {
        // The plain clone keeps the id unchanged; it is the form used for the children during a
        // deep clone.
        return clone(false);
    }

    public Object clone(boolean withIdSuffix)
    {
        VPM1CommandTreeNode oNode = null;

        // Only the top node of a clone(true) call gets the suffix, e.g. id "A" becomes "A#"; a
        // null id stays null, so submenus and separators keep their type.
        if (withIdSuffix && sId != null)
            oNode = new VPM1CommandTreeNode(sTitle, sId + "#");
        else
            oNode = new VPM1CommandTreeNode(sTitle, sId);

        oNode.strURL = strURL;
        oNode.strParams = strParams;
        oNode.className = className;
        oNode.command = command;
        oNode.strIconPath = strIconPath;
        oNode.strMenuPath = strMenuPath;
        oNode.sMultiSelection = sMultiSelection;
        oNode.sObjectDepth = sObjectDepth;
        oNode.sObjectTypes = sObjectTypes;
        oNode.sComModRequired = sComModRequired;
        oNode.strServerLevel = strServerLevel;
        oNode.strTrimmedURL = strTrimmedURL;
        // attributes to filter commands by roles
        oNode.strForbiddenRoles = strForbiddenRoles;
        oNode.strAuthorizedRoles = strAuthorizedRoles;
        oNode.strKeyShortcut = strKeyShortcut;

        oNode.hshParams = (Hashtable) hshParams.clone();

        // Children are cloned recursively with clone(), so the whole subtree is copied and those
        // copies keep their original ids.
        for (int i = 0; i < getChildCount(); ++i)
        {
            oNode.add((MutableTreeNode) ((DefaultMutableTreeNode) getChildAt(i)).clone());
        }

        return oNode;
    }

    /**
     * create a VPM1CommandTreeNode
     * 
     * @param sTitle
     *            the displayed title
     * @param sId
     *            null if it is a folder or separator, else the registered application id
     */
    public VPM1CommandTreeNode(String sTitle, String sId)
    {
        // The user object, which JTree displays, is the translated title, while sTitle keeps the
        // untranslated key.
        setUserObject(VPM1CommandLanguage.getWidgetsString(sTitle));

        this.sTitle = sTitle;
        this.sId = sId;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------------------------
    /**
     * get the first child whose (untranslated) title matches the given one
     */
    public VPM1CommandTreeNode GetChildByTitle(String sTitle)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            VPM1CommandTreeNode oNode = (VPM1CommandTreeNode) getChildAt(i);
            // Compares untranslated titles, so lookups do not depend on the display language;
            // every child must be a VPM1CommandTreeNode or the cast fails.
            if (oNode.sTitle != null && oNode.sTitle.equals(sTitle)) return oNode;
        }

        return null;
    }

    /**
     * get the node type among NODE_TYPE_* Static constants
     * 
     * @return the detected node type
     * @see VPM1CommandTreeNode
     */
    public int GetNodeType()
    {
        // The checks run in this order, so a node without a parent is the root whatever its title
        // or id, including a node just removed from the tree, such as one held after Cut.
        if (getParent() == null) return NODE_TYPE_ROOT;

        // separator contains no name
        if (sTitle == null) return NODE_TYPE_SEPARATOR;

        // submenu has a name, but no key
        if (sId == null) return NODE_TYPE_SUBMENU;

        // command has a name and a key
        return NODE_TYPE_COMMAND;
    }

    /**
     * get the title parameter
     * 
     * @return the title parameter
     */
    public String GetTitle()
    {
        return sTitle;
    }

    /**
     * SetTitle
     * 
     * @param sTitle
     *            the title to be set
     */
    public void SetTitle(String sTitle)
    {
        this.sTitle = sTitle;
        // Re-translates so the displayed text follows the new title.
        setUserObject(VPM1CommandLanguage.getWidgetsString(this.sTitle));

    }

    /**
     * get the id parameter
     * 
     * @return the id parameter
     */
    public String GetId()
    {
        return sId;
    }

    /**
     * Method isLeaf. A node with an id (a command) is a leaf.
     * 
     * @return boolean indicating if the current Object is a Leaf
     */
    public boolean isLeaf()
    {
        // Unlike the default, which tests for children, any node with an id is a leaf here, so an
        // empty submenu is still drawn as a folder.
        return sId != null;
    }

    /**
     * Method getIconPath.
     * 
     * @return String
     */
    public String getIconPath()
    {
        return strIconPath;
    }

    /**
     * Method setIconPath.
     * 
     * @param strIconPath
     *            String
     */
    public void setIconPath(String strIconPath)
    {
        this.strIconPath = strIconPath;
    }

    /**
     * Method getMenuPath.
     * 
     * @return String
     */
    public String getMenuPath()
    {
        return strMenuPath;
    }

    public java.awt.Image getIconImage()
    {
        // A null or blank path means no image; otherwise the image is loaded once, waited for and
        // kept in iconImage for later calls.
        if (getIconPath() == null || getIconPath().trim().length() == 0) return null;

        if (iconImage == null)
        {
            Image oImage = ImageLoader.loadImagefromClassRoot(getIconPath());
            ImageLoader.waitForImages(new Image[] { oImage });
            if (oImage == null) return null;

            iconImage = oImage;
        }
        return iconImage;
    }

    /**
     * Method getIcon.
     * 
     * @return ImageIcon
     */
    public ImageIcon getIcon()
    {
        if (getIconPath() == null || getIconPath().trim().length() == 0) return null;

        if (imageIcon == null)
        {
            java.awt.Image oImage = getIconImage();
            if (oImage == null) return null;

            imageIcon = new ImageIcon(oImage);
        }
        return imageIcon;
    }

    /**
     * Method getSmallIcon.
     * 
     * @return ImageIcon scaled to 16x16
     */
    public ImageIcon getSmallIcon()
    {
        if (getIconPath() == null || getIconPath().trim().length() == 0) return null;

        if (smallImageIcon == null)
        {
            java.awt.Image oImage = getIconImage();
            if (oImage == null) return null;

            // Scaled to 16x16 for tree rows; getIcon keeps the full-size image in its own cache.
            oImage = oImage.getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
            smallImageIcon = new ImageIcon(oImage);
        }

        return smallImageIcon;
    }

    /**
     * Method setMenuPath.
     * 
     * @param strMenuPath
     *            String
     */
    public void setMenuPath(String strMenuPath)
    {
        this.strMenuPath = strMenuPath;
    }

    /**
     * Method getMultiSelection.
     * 
     * @return String
     */
    public String getMultiSelection()
    {
        return sMultiSelection;
    }

    public boolean isMultiSelectionChanged()
    {
        // Null or empty means the node does not set the attribute, so it is unchanged; with no
        // command attached any set value counts as changed. The string must hold an integer or
        // Integer.parseInt throws; e.g. "2" against a command value of 2 is unchanged.
        if (sMultiSelection == null || sMultiSelection.length() <= 0) return false;
        if (getCommand() == null) return true;
        if (Integer.parseInt(sMultiSelection) != getCommand().getMultiSelection()) return true;
        return false;
    }

    /**
     * Method setMultiSelection.
     * 
     * @param sMultiSelection
     *            String
     */
    public void setMultiSelection(String sMultiSelection)
    {
        this.sMultiSelection = sMultiSelection;
    }

    /**
     * Method getObjectDepth.
     * 
     * @return String
     */
    public String getObjectDepth()
    {
        return sObjectDepth;
    }

    public boolean isObjectDepthChanged()
    {
        if (sObjectDepth == null || sObjectDepth.length() <= 0) return false;
        if (getCommand() == null) return true;
        if (Integer.parseInt(sObjectDepth) != getCommand().getObjectDepth()) return true;
        return false;
    }

    /**
     * Method setObjectDepth.
     * 
     * @param sObjectDepth
     *            String
     */
    public void setObjectDepth(String sObjectDepth)
    {
        this.sObjectDepth = sObjectDepth;
    }

    /**
     * Method getServerLevel.
     * 
     * @return String
     */
    public String getServerLevel()
    {
        return strServerLevel;
    }

    public boolean isServerLevelChanged()
    {
        if (strServerLevel == null || strServerLevel.length() <= 0) return false;
        if (getCommand() == null) return true;
        // A set server level against a command without one counts as changed; otherwise the two
        // strings are compared exactly.
        if (getCommand().getServerLevel() == null && strServerLevel.length() >= 0) return true;
        if (strServerLevel.compareTo(getCommand().getServerLevel()) != 0) return true;
        return false;
    }

    /**
     * Method setServerLevel.
     * 
     * @param strServerLevel
     *            String
     */
    public void setServerLevel(String strServerLevel)
    {
        this.strServerLevel = strServerLevel;
    }

    public String getForbiddenRoles()
    {
        return strForbiddenRoles;
    }

    public boolean isForbiddenRolesChanged()
    {
        // Roles are not compared with the command: any non-empty value counts as changed.
        if (strForbiddenRoles == null || strForbiddenRoles.length() <= 0) return false;
        return true;
    }

    /**
     * Method setForbiddenRoles.
     * 
     * @param strForbiddenRoles
     *            String
     */
    public void setForbiddenRoles(String strForbiddenRoles)
    {
        this.strForbiddenRoles = strForbiddenRoles;
    }

    public String getAuthorizedRoles()
    {
        return strAuthorizedRoles;
    }

    public boolean isAuthorizedRolesChanged()
    {
        if (strAuthorizedRoles == null || strAuthorizedRoles.length() <= 0) return false;
        return true;
    }

    /**
     * Method setAuthorizedRoles.
     * 
     * @param strAuthorizedRoles
     *            String
     */
    public void setAuthorizedRoles(String strAuthorizedRoles)
    {
        this.strAuthorizedRoles = strAuthorizedRoles;
    }

    /**
     * Method getObjectTypes.
     * 
     * @return String
     */
    public String getObjectTypes()
    {
        return sObjectTypes;
    }

    public boolean isObjectTypesChanged()
    {
        if (sObjectTypes == null || sObjectTypes.length() <= 0) return false;
        if (getCommand() == null) return true;
        // Same rule as for multi-selection, compared with the command's object types.
        if (Integer.parseInt(sObjectTypes) != getCommand().getObjectTypes()) return true;
        return false;
    }

    /**
     * Method setObjectTypes.
     * 
     * @param sObjectTypes
     *            String
     */
    public void setObjectTypes(String sObjectTypes)
    {
        this.sObjectTypes = sObjectTypes;
    }

    /**
     * @return Returns the className.
     */
    public String getClassName()
    {
        return className;
    }

    public void setKeyShortcutString(String keyShortcutString)
    {
        this.strKeyShortcut = keyShortcutString;
    }

    public String getKeyShortcutString()
    {
        return strKeyShortcut;
    }

    public boolean isKeyShortcutChanged()
    {
        // Null and empty are treated alike on both sides: with no command it is unchanged, two
        // empty values are unchanged, one empty and one set are changed, and two set values are
        // changed only when they differ.
        if (getCommand() == null) return false;
        String strOrgKey = getCommand().getKeyShortcutString();
        if (strKeyShortcut != null && strKeyShortcut.length() > 0)
        {
            if (strOrgKey != null && strOrgKey.length() > 0)
            {
                if (strKeyShortcut.compareTo(strOrgKey) == 0) return false;
                else
                    return true;
            }

            else
                return true;
        }
        else
            if (strOrgKey != null && strOrgKey.length() > 0) return true;
        return false;
    }

    /**
     * @param className
     *            The className to set.
     */
    public void setClassName(String className)
    {
        this.className = className;
        // Also rebuilds the command from this node's id, which becomes the baseline the isXChanged
        // methods compare against.
        setCommand(VPM1CommandManager.BuildCommandFromIndexProperty(sId));
    }

    public void setCommand(VPM1CommandItem oCommand)
    {
        command = oCommand;
    }

    public VPM1CommandItem getCommand()
    {
        return command;
    }
}
