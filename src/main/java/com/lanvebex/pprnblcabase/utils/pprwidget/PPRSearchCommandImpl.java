package com.lanvebex.pprnblcabase.utils.pprwidget;

import com.lanvebex.PPRNBbase.interfaces.PPRFactoryCommandIF;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.pprsearch.PPRTypeModelImpl;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Resolves the dialog to use for a search widget.
 */
public class PPRSearchCommandImpl implements PPRFactoryCommandIF {
  /* Cache of dialog names, keyed by widget, web type and parent web type. */
  public static Hashtable hashDialogs = new Hashtable();
  /**
   * This is shared by every instance and used to climb the type hierarchy when no search file
   * exists for a parent type.
   */
  public static PPRTypeModelImpl typeInhImpl = new PPRTypeModelImpl();
  /**
   * Indicated whether or not the given widget is supported by the command.
   * 
   * @param The
   *          session object.
   * @param The
   *          widget.
   * @param The
   *          web type.
   * @param The
   *          parent id.
   * @param The
   *          parent web type.
   * @return true, if the given widget is supported by the command.
   */
  public boolean isWidgetSupported(CATSession session, String widgetName, String webType, String parentId, String parentWebType) {
    // The parent id is not used; resolution depends only on the widget, web type and parent web
    // type.
    String dialogName = getCommand(session, widgetName, webType, parentWebType);
    // A dialog configured as "NONE" is a way to switch the widget off for a type.
    return dialogName != null && !dialogName.equals("NONE");
  }

  /**
   * Returns the dialog name for the given search widget.
   * 
   * @param The
   *          session object.
   * @param The
   *          widget.
   * @param The
   *          web type.
   * @param The
   *          parent id.
   * @param The
   *          parent web type.
   * @return The command name.
   */
  public String getCommand(CATSession session, String widgetName, String webType, String parentId, String parentWebType) {
    return getCommand(session, widgetName, webType, parentWebType);
  }

  public String getCommand(CATSession session, String widgetName, String webType, String parentWebType) {
    // A null parent is treated as "Generic", so keys and file paths never hold "null".
    if (parentWebType == null) {
      parentWebType = "Generic";
    }
    String dialogName = null;
    String key = getKey(widgetName, webType, parentWebType);
    // Only found names are cached, so a miss causes the file to be read again on each call.
    dialogName = (String)hashDialogs.get(key);
    if (dialogName == null) {
      // Reading the file also caches every other widget it declares for the same type pair.
      dialogName = loadSearchTypeDialogs(session, widgetName, webType, parentWebType);
      // Fall back on the parent type's dialog
      if (dialogName == null && !parentWebType.equals("Generic")) {
        String parentType = typeInhImpl.getParentType(webType, parentWebType);
        dialogName = getCommand(session, widgetName, webType, parentType);
      }
      if (dialogName == null) {
        // These built-in defaults apply only to the two standard search widgets; any other widget
        // stays null.
        if ("SimpleSearch".equals(widgetName)) {
          dialogName = "PPRSimpleCriteria";
        }
        else if ("AdvancedSearch".equals(widgetName)) {
          dialogName = "PPRAdvancedCriteria";
        }
      }
      // The result is cached under the original parent key even when it came from an ancestor or a
      // default.
      if (dialogName != null) hashDialogs.put(key, dialogName);
    }
    return dialogName;
  }
  
  public String loadSearchTypeDialogs(CATSession session, String widgetName, String webType, String parentWebType) {
    String dialogName = null;
    try {
      // For example, type "Part" with parent "Generic" reads
      // resources/pprregistry/search/Part/Generic.XMLSearchWidget.
      StringBuffer buffer = new StringBuffer("resources/pprregistry/search/");
      buffer.append(webType).append("/").append(parentWebType).append(".XMLSearchWidget");
      CATXMLNode rootNode = LCAJDialogUtils.getXmlData(buffer.toString(), session);
      if (null != rootNode) {
        for (Enumeration children = rootNode.getChildren(); children.hasMoreElements();) {
          CATXMLNode node = (CATXMLNode)children.nextElement();
          String widget = node.getAttr("Widget", null);
          String dialog = node.getAttr("Dialog", null);
          // Entries that lack either attribute are skipped rather than cached.
          if(widget != null && dialog != null){
            String key = getKey(widget, webType, parentWebType);
            hashDialogs.put(key, dialog);
            if (widget.equals(widgetName)) dialogName = dialog;
          }
        }
      }
    } catch (Exception ex) {}
    return dialogName;
  }

  public String getKey(String widgetName, String webType, String parentWebType) {
    StringBuffer buf = new StringBuffer(widgetName);
    // For example, ("SimpleSearch", "Part", "Generic") gives "SimpleSearch+Part+Generic".
    buf.append("+").append(webType).append("+").append(parentWebType);
    return buf.toString();
  }

}
