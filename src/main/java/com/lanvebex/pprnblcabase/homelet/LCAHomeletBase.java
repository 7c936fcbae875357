package com.lanvebex.pprnblcabase.homelet;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATITitleDialog;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;

import java.util.Enumeration;

/**
 * An helper class to help write a homelet
 *
 */
public class LCAHomeletBase implements LCAHomeletIF
{
  /** the current parent */
  protected CATDialog _parent = null;
  /** the edit UI for this homelet, build on demand */
  protected CATDialog _editor = null;
  /** indicates if the homelet should be minimized */
  protected boolean _noValidDisplay = false;
  /** The child homelet UI */
  protected CATDialog _rendering = null;
  /** Editing mode flag */
  protected boolean _isInEditMode = false;
  /** A unique name for the homelet container in the parent context. The name allows to locate it in the settings. */
  protected String _name = null;
  /** A homelet can display a count representing its data. A negative value means no count is shown in the title. */
  protected int _count = -1;
  /** Static data */
  protected CATXMLNode _xml = null;
  /** Settings for this homelet */
  protected CATXMLNode _settings = null;

  /**
   * Get the UI of this homelet.
   * @return the homelet user interface. Can be null.
   */
  public CATDialog getContent()
  {
    if(!_isInEditMode)
    {
      if(_rendering == null)
      {
        _rendering = buildUI();
      }
      return _rendering;
    }
    else
    {
      // Entering the editor clears the minimized hint so the edited homelet is shown.
      resetMinimized();
      if(_editor == null)
      {
        _editor = buildEditorUI();
      }
      return _editor;
    }
  }

  /**
   * Indicates if the homelet can be put in a minimized state.
   * @return the value of the Collapsible attribute of the xml description, <code>true</code> by default.
   */
  public boolean canBeMinimized()
  {
    // Any value other than "true" in any letter case, for example "yes", makes the homelet
    // non-collapsible.
    String theValue = _xml.getAttr("Collapsible","true");
    return theValue.equalsIgnoreCase("true");
  }
  
  /**
   * A homelet is never minimized while it is being edited.
   */
  public boolean shouldBeMinimized()
  {
    return _noValidDisplay && !_isInEditMode ;
  }

  /**
   * Used to inform the container that it should consider resetting the minimized state for this homelet.
   * @return false if an error occured that prevented to determine if the UI is to show up to date data.
   */
  public boolean resetMinimized()
  {
    _noValidDisplay = false;
    return true;
  }

  /**
   * Get the Unique name of the homelet
   * @return the unique name of the homelet
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Get the title for the homelet content. Default implementation returns the homelet UI title, or the title from the
   * message catalog if the former is not available, or the homelet name.
   * @return the homelet title, followed by the count if there is one.
   */
  public String getTitle()
  {
    // Title source priority: the rendered dialog's own title, then the catalog entry
    // "<name>.Title", then the name.
    String title = null;
    String catalog = _xml.getAttr("MsgCatalog", null);
    if((_rendering != null) && (_rendering instanceof CATITitleDialog))
    {
      title = ((CATITitleDialog)_rendering).getTitle();
    }
    if((title == null) && (catalog != null))
    {
      title = JdgResourceManager.getStringValue(_parent, catalog, _name + ".Title", title);
    }
    if(title == null)
    {
      title = getName();
    }
    if(_count >= 0)
    {
      // A non-negative count is appended, for example "Tasks" with count 3 gives "Tasks (3) ",
      // including the trailing space.
      title = new StringBuffer().append(title).append(" (").append(_count).append(") ").toString();
    }
    return title;
  }

  /**
   * Initialize the homelet with its customization information.
   * @param parent the container calling the homelet
   * @param name the default name for this homelet
   * @param xml the customization information.
   */
  public void initHomeletDefinition(CATDialog parent, String name, CATXMLNode xml)
  {
    _parent = parent;
    _name = xml.getAttr("Name", name);
    _xml = xml;
  }

  /**
   * Activate the edit mode for this homelet.
   * @return <code>true</code> if edit mode has been activated.
   */
  public boolean setEditMode()
  {
    // Activation happens only when not already editing and an Editor attribute exists.
    boolean editModeActivated = !_isInEditMode && isEditable();
    if(editModeActivated)
    {
      // The refresh is requested before the flag changes.
      refreshContent();
      // isEditable() is evaluated again here, while _isInEditMode is still false, so this stores
      // true.
      _isInEditMode = isEditable();
    }
    return editModeActivated;
  }

  /**
   * Indicates if this homelet can be configured by the end user
   * @return <code>true</code> if this homelet provides a configuration UI, <code>false</code> otherwise.
   */
  public boolean isEditable()
  {
    // Returns false while editing, so a homelet already in edit mode reports that it is not
    // editable.
    return !_isInEditMode && (null != _xml.getAttr("Editor", null));
  }

  /**
   * Indicates if this homelet is in edit mode
   * @return <code>true</code> if this homelet is in edit mode
   */
  public boolean isInEditMode()
  {
    return _isInEditMode;
  }

  /**
   * Get the customizable settings for this homelet.
   * The settings are maintained in an opaque way by the homelet itself.
   * @return the homelet settings.
   */
  public CATXMLNode getHomeletSettings()
  {
    // A missing settings node is replaced by an empty "Settings" node, so callers never get null.
    if(_settings == null)
    {
      _settings = new CATXMLNode("Settings");
    }
    return _settings;
  }

  /**
   * Initialize the settings of the homelet.
   * Common implementation keeps the pointer to the settings but reset the refresh counter too.
   * @param settings the settings XML node. Can be <code>null</code>, in which case the homelet should use default values.
   * @return <code>true</code> if the homelet has been correctly initialized.
   */
  public boolean initHomeletSettings(CATXMLNode settings)
  {
    _settings = settings;
    // New settings reset the count, so the title shows no count until the homelet sets one again.
    _count = -1;
    return true;
  }

  /**
   * Utility method, retrieving the setting value from a given name.
   * Can be used by subclass to maintain building simple getter/setter storing their data in <code>_settings</code>.
   * @param settingName the name of the setting to retrieve. Can't be <code>null</code>
   * @param defaultValue the default value to use if settings is <code>null</code> or doesn't contain an attribute named <code>settingName</code>.
   * @return the setting linked with that name, or its default value if the latter is <code>null</code>.
   */
  protected String getHomeletSetting(String settingName, String defaultValue)
  {
    String theValue = getHomeletSetting(settingName);
    return (null == theValue) ? defaultValue : theValue;
  }

  /**
   * Utility method, retrieving the setting value from a given name.
   * Can be used by subclass to maintain building simple getter/setter storing their data in <code>_settings</code>.
   * @param settingName the name of the setting to retrieve. Can't be <code>null</code>
   * @return the setting linked with that name or <code>null</code> if setttings is <code>null</code> or doesn't contain a child node with &lt;Setting Name="settingName"/&gt;.
   */
  protected String getHomeletSetting(String settingName)
  {
    CATXMLNode theSetting = getSettingNode(settingName);
    return (null == theSetting) ? null : theSetting.getContent();
  }

  /**
   * Utility method, storing a given setting value with a given name.
   * @param settingName the name of the setting to store the value under. Can't be <code>null</code>.
   * @param settingValue the setting value. If <code>null</code>, the setting is removed from the settings object.
   */
  protected void putHomeletSetting(String settingName, String settingValue)
  {
    // A null name is ignored instead of failing in getSettingNode.
    if (null == settingName)
      return;
    CATXMLNode theSetting = getSettingNode(settingName);
    // Create when absent, update when present, remove when the value is null.
    if ((null == theSetting) && (null != settingValue))
    {
      theSetting = new CATXMLNode("Setting");
      theSetting.setAttr("Name", settingName);
      theSetting.setContent(settingValue);
      // _settings has already been created by getSettingNode through getHomeletSettings.
      _settings.addNode(theSetting);
    }
    else if (null != settingValue)
    {
      theSetting.setContent(settingValue);
    }
    else
    {
      // A null value with no existing node reaches this branch with theSetting null.
      _settings.removeNode(theSetting);
    }
  }
  
  private CATXMLNode getSettingNode(String settingName)
  {
    CATXMLNode theSetting = null;
    CATXMLNode aSettings = getHomeletSettings();
    Enumeration e = aSettings.getChildren();
    // Returns the first child matching <Setting Name="settingName"/>; later duplicates are
    // ignored.
    while ((null == theSetting) && e.hasMoreElements())
    {
      CATXMLNode s = (CATXMLNode) e.nextElement();
      if (s.tagIs("Setting") && settingName.equals(s.getAttributeValue("Name")))
        theSetting = s;
    }
    return theSetting;
  }
  
  /**
   * A utility method to handle static settings.
   * If a Dialog attribute is found in the xml description file, that java class will be instanciated using the parent reflection mechanism.
   * If not, then the content of the first node is considered as a frame definition.
   * @return the homelet UI. Can be <code>null</code>.
   */
  public CATDialog buildUI()
  {
    // A Dialog class attribute takes precedence over an inline Frame or DialogFrame child.
    String theClass = _xml.getAttr("Dialog", null);
    if (null != theClass)
    {
      _rendering = _parent.instanciate(theClass, _name, this);
    }
    else
    {
      CATXMLNode theFrame = _xml.getFirstChild();
      // Only the first child is checked; another first tag produces the empty fallback frame.
      if (theFrame != null)
      if ((theFrame.getTag().equals("Frame")) || (theFrame.getTag().equals("DialogFrame")))
      {
        _rendering = _parent.instanciate(theFrame, this, _xml.getAttr("MsgCatalog", null));
      }
    }
    // Falls back to an empty frame, so this method does not return null.
    if (_rendering == null)
    {
      _rendering = new CATFrame(_parent, "Empty");
    }
    return _rendering;
  }
  
  /**
   * A utility method to handle static settings.
   * If an Editor attribute is found in the xml description file, that java class will be instanciated using the parent reflection mechanism.
   * @return the homelet editor UI. Can be <code>null</code>.
   */
  public CATDialog buildEditorUI()
  {
    String theClass = _xml.getAttr("Editor", null);
    if (null != theClass)
    {
      _editor = _parent.instanciate(theClass, "Editor", this);
    }
    return _editor;
  }

  /**
   * Ask for a refresh
   * Call this function to indicate that the UI has to be refreshed because its data have changed
   * or its settings.
   */
  public void refreshContent()
  {
    // Asks the parent dialog to redraw.
    _parent.sendNotification(CATPrivate._refreshState);
  }

  /**
   * Ask for a refresh of the home page for the settings
   * Call this function to indicate that the homelet settings have been edited.
   */
  public void refreshHomeletSettings()
  {
    // Tells the home page that this homelet's settings changed, so it can store them.
    _parent.sendNotification(LCAHomeletContainer.theHomeletEditNotification());
  }

}
