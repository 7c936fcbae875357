package com.lanvebex.pprnblcabase.homelet;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATIContainerDialog;
import com.lanvebex.catjdialog.CATITitleDialog;
import com.lanvebex.catjdialog.CATLeafElement;
import com.lanvebex.catjdialog.CATLongText;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;

import java.util.Vector;

/**
 * A container for a homelet object
 * <br>
 * A homelet is a JDialog displaying domain data.
 * It is managed by an LCAHomeletContainer which can offer it to be minimized and restored.
 *
 */
public class LCAHomeletContainer extends CATLeafElement implements CATIContainerDialog, CATITitleDialog
{
  /**
   * One shared notification instance for all containers, so listeners can compare it by identity.
   */
  private static CATNotification _homeletEdit = new CATNotification("Homelet Edit Event");
  
  public static CATNotification theHomeletEditNotification()
  {
    return _homeletEdit;
  }

  /** Indicate if the container is Active */
  protected boolean _isActive = true;
  /** Indicate if the container is minimized, ie should display its heading only */
  protected boolean _isMinimized = true;
  /** Indicate if the container has been built */
  protected boolean _isBuilt = false;
  /** The name of the homelet */
  protected String _homeletName;
  /**
   * The definition of the homelet the container instantiates.
   */
  protected LCAHomeletInfo _homeletInfo;
  protected LCAHomeletIF _homelet;

  public LCAHomeletContainer(CATDialog aParent, String aName)
  {
    super(aParent, aName);
    addCallback(getCreateNotification(), this, "onCreate", null);
  }

  public static CATXMLNode buildHomeletInfoSettings(LCAHomeletInfo homeletInfo)
  {
    CATXMLNode theSetting = new CATXMLNode("HomeletContainer");
    theSetting.setAttr("Homelet", homeletInfo.getName());
    return theSetting;
  }

  public String getHomelet()
  {
    return _homeletName;
  }

  public void setHomelet(String homeletName)
  {
    _homeletName = homeletName;
  }

  public String getTitle()
  {
    if(_homelet == null)
    {
      return "";
    }
    else
    {
      return _homelet.getTitle();
    }
  }

  /**
   * For current "a.b.Foo" and extensionName "ext" this gives
   * "com.lanvebex.pprnblcabase.homelet.ext.Foo_ext".
   */
  protected String getExtensionClass(String current, String extensionName)
  {
    String extension = current.substring(current.lastIndexOf('.') + 1) + "_" + extensionName;
    return "com.lanvebex.pprnblcabase.homelet." + extensionName + "." + extension;
  }
  /* We do not build it here, building is deffered to onCreate */
  public void initFromXML(CATXMLNode someChildren)
  {
    super.initFromXML(someChildren);
    _homeletInfo = null;
    CATXMLNode firstChild = someChildren.getFirstChild();
    // An inline <Homelet> child takes precedence over the registry lookup by _homeletName.
    if((firstChild != null) && firstChild.tagIs("Homelet"))
    {
      _homeletInfo = new LCAHomeletInfo(getSession(), "InLine", firstChild);
    }
    if((_homeletInfo == null) && (_homeletName != null))
    {
      _homeletInfo = LCAHomeletInfo.getHomeletInfo(getSession(), _homeletName);
    }
  }

  /* This is the deferred building */
  public void onCreate(CATDialog owner, CATNotification source, Object info)
  {
    if(_homeletInfo != null)
    {
      _homelet = _homeletInfo.instantiate(this);
    }
    else
    {
      _homelet = null;
    }
    // A container whose homelet could not be created stays minimized.
    _isMinimized = _homelet == null;
  }

  /**
   * Get the UI for the container.
   * Returns the homelet content, or <code>null</code> when the container is minimized.
   * If an exception occurs, an error text is returned instead.
   */
  public CATDialog getContent()
  {
    CATDialog content = null;
    try
    {
      // Once minimized, the container stays minimized until it is explicitly restored; the
      // homelet's hint is only asked while the container is shown.
      if(!_isMinimized)
      {
        _isMinimized = _homelet.shouldBeMinimized();
      }
      if(!_isMinimized)
      {
        content = _homelet.getContent();
      }
    }
    catch(Exception e)
    {
      // Any exception from the homelet is shown to the user as a text child, which is created once
      // and reused.
      e.printStackTrace();
      CATLongText theText = (CATLongText)getChild("ExceptionText");
      if(theText == null)
      {
        theText = new CATLongText(this,"ExceptionText");
      }
      theText.setTitle(e.getMessage());
      theText.setLevel(3);
      content = theText;
    }
    return content;
  }
  // get setting
  public CATXMLNode getHomeletSettings()
  {
    // Always returns a fresh node; editable homelets add their own settings as its child.
    CATXMLNode theSetting = new CATXMLNode("HomeletContainer");
    theSetting.setAttr("Homelet", _homeletName);
    if(_homelet != null && _homelet instanceof LCAHomeletEditIF)
    {
      theSetting.addNode(((LCAHomeletEditIF)_homelet).getHomeletSettings());
    }
    return theSetting;
  }

  /*
   * Applies the container settings and passes the first child node to an editable homelet.
   */
  public boolean setHomeletSettings(CATXMLNode someSettings)
  {
    if(someSettings.tagIs("HomeletContainer"))
    {
      _homeletName = someSettings.getAttr("Homelet", _homeletName);
      if(_homeletInfo == null && _homeletName != null)
      {
        _homeletInfo = LCAHomeletInfo.getHomeletInfo(getSession(), _homeletName);
      }
      // An existing homelet is kept; otherwise one is created from the homelet info.
      if(_homelet == null && _homeletInfo != null)
      {
        _homelet = _homeletInfo.instantiate(this);
      }
      else if(_homeletInfo == null)
      {
        _homelet = null;
      }
      if((_homelet != null) && (_homelet instanceof LCAHomeletEditIF))
      {
        // Only the first child of the container settings is passed to the homelet.
        CATXMLNode firstChild = someSettings.getFirstChild();
        if(firstChild != null)
        {
          ((LCAHomeletEditIF)_homelet).initHomeletSettings(firstChild);
        }
      }
      // With no homelet, the container stays minimized.
      _isMinimized = _homelet == null;
      sendNotification(CATPrivate._refreshState);
      return true;
    }
    return false;
  }

  public CATNotification getHomeletEditNotification()
  {
    return _homeletEdit;
  }

  public boolean isEditable()
  {
    return (_homelet != null) && (_homelet instanceof LCAHomeletEditIF) && ((LCAHomeletEditIF)_homelet).isEditable();
  }

  // get canBeMinimized
  public boolean isMinimizable()
  {
    return (_homelet != null)&&(_homelet.canBeMinimized());
  }

  // get isMinimized
  public boolean isMinimized()
  {
    return _isMinimized;
  }
  // Selection methods : if they are not defined by the homelet, we assume we behave as usually
  public String getActiveSelection()
  {
    if(_homelet instanceof LCAHomeletSelectionIF)
    {
      return((LCAHomeletSelectionIF)_homelet).getActiveSelection();
    }
    if(_homelet != null)
    {
      return _homelet.getName();
    }
    if(_homeletInfo != null)
    {
      return _homeletInfo.getName();
    }
    return getName();
  }

  public Vector getSelectionList()
  {
    Vector list = null;
    if(_homelet instanceof LCAHomeletSelectionIF)
    {
      list = ((LCAHomeletSelectionIF)_homelet).getSelectionList();
    }
    else
    {
      list = new Vector();
      // Without selection support, the container exposes a single selection.
      list.addElement(getActiveSelection()); // Assumes that if its override by the Homelet, we get meaningful names in getSelectionTitle()
    }
    return list;
  }

  public String getSelectionTitle(String aSelection)
  {
    // Edit mode takes precedence over selection labels.
    if((_homelet instanceof LCAHomeletEditIF) && ((LCAHomeletEditIF)_homelet).isInEditMode())
    {
      return _homelet.getTitle();
    }
    if(_homelet instanceof LCAHomeletSelectionIF)
    {
      return ((LCAHomeletSelectionIF)_homelet).getSelectionLabel(aSelection);
    }
    if(_homelet != null)
    {
      return _homelet.getTitle();
    }
    String theHomeletName = (_homeletInfo == null)? getName(): _homeletInfo.getName();
    // Shows "<name>: <catalog text or ERROR>" when no homelet could be created.
    String errorTitle = JdgResourceManager.getStringValue(getSession(), "PPRHomelets", theHomeletName + ".Error", "ERROR");
    return theHomeletName + ": " + errorTitle;
  }

  // internal methods
  public boolean _internalActivateEdit(CATNotificationList someEvents)
  {
    if(!(_homelet instanceof LCAHomeletEditIF))
    {
      return false;
    }
    boolean editMode = ((LCAHomeletEditIF)_homelet).setEditMode();
    if(editMode)
    {
      _isMinimized = false;
      sendNotification(CATPrivate._refreshState);
    }
    if(someEvents != null)
    {
      if(getRecordSupport() != null)
      {
        getRecordSupport().addEvent(this, "ActivateEdit", new Object[] {});
      }
    }
    return editMode;
  }

  public boolean _internalMinimize()
  {
    if(!isMinimizable())
    {
      return false;
    }
    _isMinimized = true;
    sendNotification(CATPrivate._refreshState);
    return true;
  }

  public boolean _internalRestore()
  {
    // The container is restored only when a homelet exists and confirms the reset.
    _isMinimized = (_homelet == null) ? true : !_homelet.resetMinimized();
    if(!_isMinimized)
    {
      sendNotification(CATPrivate._refreshState);
    }
    return !_isMinimized;
  }

  public boolean _internalSetActiveSelection(CATNotificationList someEvents, String aSelection)
  {
    if(!(_homelet instanceof LCAHomeletSelectionIF))
    {
      return false;
    }
    LCAHomeletSelectionIF homelet = (LCAHomeletSelectionIF)_homelet;
    // Returns false without notifying when the selection does not change, with null compared to
    // null.
    if(aSelection == null)
    {
      if(homelet.getActiveSelection() == null)
      {
        return false;
      }
    }
    else
    {
      if(aSelection.equals(homelet.getActiveSelection()))
      {
        return false;
      }
    }
    homelet.setActiveSelection(aSelection);
    sendNotification(CATPrivate._refreshSelection);
    if(someEvents != null)
    {
      if(getRecordSupport() != null)
      {
        getRecordSupport().addEvent(this, "SetActiveSelection", new Object[] {aSelection});
      }
    }
    return true;
  }
}
