package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl;

import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeExtIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjsystem.CATSession;

import java.awt.Color;
import java.util.Vector;

/**
 * The adaptation of the interface <tt>PPRGraphNodeIF</tt> for the Relationship Navigator.
 * <br><b>Role:</b>
 * <ul>
 * This class implements the data model for the graph nodes represented in the graph: the object
 * and link UIDs, the label, the icon and a list of named properties.
 * </ul>
 */
@SuppressWarnings("all")
public abstract class RelNavNode  implements PPRGraphNodeExtIF {

  // ==========================================================================
  //            D A T A   M E M B E R S   D E C L A R A T I O N
  // ==========================================================================
  /** Node data */
  protected CATSession _session;
  protected PortalUID _puid;
  protected PortalUID _linkuid;

  // ==========================================================================
  //                        C O N S T R U C T O R S
  // ==========================================================================
  /**
   * The constructor of the <tt>RelNavNode</tt> class.
   * This stores the forwarded data.
   * <b>Note:</b> In the Relationship Navigator, two UIDs can be passed to the constructor:
   * the first one is the UID of the object itself, the second is the UID of the related link in a relationship
   * If no link is passed in the list of parameters, the node is considered to be part of a tree (its link is not important).
   * In case the link is passed, the object is considered to be part of and only part of the relationship.
   * The link is used as a key in the graph, for example, if a part is a member of a structure and it is used
   * actively by another object. Linking the node to a relationship and not to the simple object allows to open the
   * second part of the data twice.
   */
  public RelNavNode (CATSession session, PortalUID puid, PortalUID linkuid) {

    // -----------------------------------
    // Initialization of the data members.
    // -----------------------------------
    _session = session;

    // store remaining parameters
    _puid = puid;
    // A null link here is replaced by the two-argument constructor with one built from the object
    // UID.
    _linkuid = linkuid;

    // New nodes are shown in gray.
    setColor(Color.gray); 
  }

  /**
   * The constructor of the <tt>RelNavNode</tt> class.
   * Creates the node using the UID of the object, and builds a link UID from it.
   * The link is used as a key in the graph, for example, if a part is a member of a structure and it is used
   * actively by another object. Linking the node to a relationship and not to the simple object allows to open the
   * second part of the data twice.
   */
  public RelNavNode (CATSession session, PortalUID puid) {
    // A null object UID throws once the link is derived.
    this(session, puid, null);

    // Create a valid link UID that will be used as a key. The link UID has the same adapter,
    // environment and id as the referenced object, with "link" appended to its type.
    _linkuid = PortalUID.getPortalUID(
                          _puid.getAdapter(),
                          _puid.getEnvironment(),
                          _puid.getID(),
                          _puid.getType()+ "link");
  }

  // ==========================================================================
  //                   O B J E C T   S E R V I C E S
  // ==========================================================================

  /**
   * Indicates if a node has children or not.
   * This method is dependent on the structural type of the object.
   * @return TRUE if the node has children, FALSE otherwise.
   */
  public abstract boolean hasChildren();

  /**
   * Gets the object data for the node.
   * @return The UID of the object.
   */
  public PortalUID getUID() {
    return _puid;
  }

  /**
   * Gets the link object data for the node.
   * @return The UID of the link object. (if any)
   */
  public PortalUID getFatherLinkUID() {
    return _linkuid;
  }

  /**
   * Gets the icon to be displayed for the node.
   * @return The string representing the name of the icon.
   */
  public String getIcon() {

      // First try to get icon using the object icon model services.
      try {
        PPRObjectIconModelIF iconModel = 
          PPRObjectIconServices.getObjectIconModel(_session, _puid.getAdapter());
      // Any failure in the icon model falls back to the icon for the object type; a null model
      // falls back as well.
      if (iconModel != null)
        return iconModel.getIconName(_session, _puid,
                                               1);
      }
      catch (Exception e) {}

      // Try to get the icon corresponding to the object type.
      String type = _puid.getType ();

      return IconsServices.getIconName(_session, type);     

  }

  /**
   * Gets the label to be displayed for the node.
   * @return The object name.
   */
  public String getLabel() {

      // Get the object name through the object name model.
      try {
        // Get object name model.
        PPRObjectNameModelIF model = 
          PPRObjectNameServices.getObjectNameModel(_session, _puid.getAdapter());
        // A missing name model gives an empty label rather than a fallback.
        if (model == null)
          return "";
        
        // Return name.
        return model.getObjectName(_session, _puid);
      }
      catch (Exception e) {
        // Something went wrong.
      }

      // Returns empty text if nothing has been found.
      return "";
    
  }
  /**
   * Gets the secondary label to be displayed for the node.
   * @return the secondary label string
   */
  public final String getSecondaryLabel() {
      return getPropertyValue(SEC_LABEL_PROP);
  }
  
  /**
   * Sets the color of the node.
   * @param color the color
   */
  public void setColor(Color color) {
    // Stored as the decimal ARGB integer so getColor can parse it back.
    setProperty(COLOR_PROP, "" + color.getRGB());
  }
  
  /**
   * Gives the basic color of the node
   */
  public final Color getColor() {
	// Throws if the color property was replaced by a non-numeric value or removed.
	int colorValue = Integer.parseInt(getPropertyValue(COLOR_PROP));
	return new Color(colorValue);  
  }
  
  /**
   * Sets the tooltip text of the node.
   */
  public void setTooltipText(String tooltipText) {
    setProperty(TOOLTIP_PROP, tooltipText);
  }
  
  public String getTooltipText() {
    String tt = getPropertyValue(TOOLTIP_PROP);
    // Without an explicit tooltip the label is shown.
    if (tt == null) {
      tt = getLabel();
    }
    return tt;
  }

  // ---------------------------------------------------------
  // Implements the properties service server interface
  // ---------------------------------------------------------
  // Named node properties, names and values kept at the same index.

  private Vector propertyNames = new Vector();
  /**
   * Names and values share indexes; setProperty keeps both vectors the same length.
   */
  private Vector propertyValues = new Vector();

  // Required properties
  public static final String TOOLTIP_PROP = "Tooltip";
  public static final String SEC_LABEL_PROP = "SecondaryLabel";
  public static final String COLOR_PROP = "Color";
  
  /**
   * Gets the number of properties in the node.
   * @return the number of elements in the node data
   */
  public int getPropertiesSize() {
    return propertyNames.size();
  }

  /**
   * Gets the property identified at a given index.
   * @param index the index of the property data to get {0...(getPropertiesSize()-1)}
   * @return the property data
   */
  public String getPropertyName(int index) {
    return (String)propertyNames.elementAt(index);
  }

  public String getPropertyValue(int index) {
    return (String)propertyValues.elementAt(index);
  }

  public void setProperty(String key, String value) {
    int index = getPropertyIndex(key);
    // A new key is appended; an existing key keeps its index and only its value changes.
    if (index == -1) {
      propertyNames.addElement(key);
      propertyValues.addElement(value);
    } else {
      propertyValues.setElementAt(value, index);
    }
  }

  public String getPropertyValue(String key) {
    int index = getPropertyIndex(key);
    if (index == -1) {
      return null;
    }
    return getPropertyValue(index);
  }

  public int getPropertyIndex(String key) {
    int index = -1;
    for (int x = 0; x < propertyNames.size(); x ++) {
      // A null key throws unless no properties exist; the first matching name wins.
      if (((String)propertyNames.elementAt(x)).equals(key)) {
        index = x;
        break;
      }
    }
    return index;
  }

}
