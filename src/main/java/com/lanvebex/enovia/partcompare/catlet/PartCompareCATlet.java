/*
 * Hosts a part comparison component. The constructor builds one PartCompareView, shows its GUI,
 * and starts a NewPartCompareCommand with no parts. handlePortalURL resolves up to two portal URLs
 * by UUID into XNodes and hands them to that command. The command reports back through
 * PartCompareActionPerformed, where the CATlet records the two parts' XNodes. It then
 * re-broadcasts the event as a property change (new parts or export file), which
 * PartCompareListView.propertyChange acts on.
 */
package com.lanvebex.enovia.partcompare.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.ObjectModel;
import com.lanvebex.enovia.partcompare.catlet.view.PartCompareView;
import com.lanvebex.enovia.partcompare.command.NewPartCompareCommand;
import com.lanvebex.enovia.partcompare.command.event.PartCompareEvent;
import com.lanvebex.enovia.partcompare.command.event.PartCompareListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyVetoException;

public class PartCompareCATlet extends JCATlet implements PartCompareListener, PortalURLHandler {

  public static final int COMPARE_STATUS_DIFFRENT_PARTS = 0;
  public static final int COMPARE_STATUS_VERSIONED_PARTS = 1;
  public static final int COMPARE_STATUS_EVOLUTIONED_PARTS = 2;
  /**
   * These property names are the keys PartCompareListView.propertyChange matches against, so
   * renaming one here breaks that link.
   */
  public static final String PROPERTY_CHANGE_NEW_PARTS = "PROPERTY_CHANGE_NEW_PARTS_FOR_PART_COMPARE";
  public static final String PROPERTY_CHANGE_EXPORT_FILE = "PROPERTY_CHANGE_FILE_NAME_TO_EXPORT";

  /**
   * Trace categories; PartCompareListModel spells out the same text as MODEL_TRACE, so changing it
   * here splits its output from this category.
   */
  public static final String CATLET_TRACE = "Part_Compare_CATlet";
  public static final String MODEL_TRACE = "Part_Compare_Model";
  public static final String VIEW_TRACE = "Part_Compare_View";
  public static final String COMMAND_TRACE = "Part_Compare_Command";

  protected Trace catletTrace = Trace.getInstance(CATLET_TRACE);

  /**
   * Null until the command first reports new parts; overwritten on every type 0 event.
   */
  private XNode xPartFirst = null;
  private XNode xPartSecond = null;

  /**
   * Created in the constructor; handlePortalURL rebuilds it only if it is still null.
   */
  private NewPartCompareCommand oNewPartCompareCommand = null;

  /**
   * Callback from the command: type 0 stores the parts and announces them, type 1 announces an
   * export file; any other type is ignored.
   */
  public void PartCompareActionPerformed(PartCompareEvent eventObject) {
    catletTrace.println("PartCompareCATlet.PartCompareActionPerformed(PartCompareEvent event)");

    // Type 0: new parts to compare, type 1: file to export to
    if (eventObject.GetType() == 0) {
      // The status bar is cleared when no swap happened, so a message from an earlier comparison
      // does not linger.
      if (eventObject.isPartsSwappedOnServer()) {
        displayStatusBarMessage(EnoviaLanguage.PartCompareRB.getString("sPartSwappedOnServer"));
      } else {
        displayStatusBarMessage("");
      }

      // The XNodes are taken from the event's tree nodes so getFirstPart and getSecondPart reflect
      // the comparison just shown.
      xPartFirst = eventObject.GetFirstPart().getXNode();
      xPartSecond = eventObject.GetSecondPart().getXNode();

      // The whole event is passed because the list view needs both part trees and the overall
      // compare status from it.
      firePropertyChange(PROPERTY_CHANGE_NEW_PARTS, null, eventObject);
    } else if (eventObject.GetType() == 1) {
      // The list view writes the current table to this file.
      firePropertyChange(PROPERTY_CHANGE_EXPORT_FILE, null, eventObject.GetFile());
    }
  }

  public PartCompareCATlet() {
    super();

    catletTrace.println("PartCompareCATlet.PartCompareCATlet()");

    // A vetoed name is only printed; construction continues without the title.
    try {
      setCATletName(EnoviaLanguage.PartCompareRB.getString("PartCompareCATlet_Title"));
    } catch (PropertyVetoException e) {
      e.printStackTrace();
    }

    // One view only; cleanup later casts the view back to PartCompareView.
    views = new ViewInterface[1];
    views[0] = new PartCompareView(this);

    add(views[0].getGUI());

    setStatusBarVisible(true);

    setSize(getPreferredSize());

    // initialize runs before startFromCATlet; the null, null start opens the tool with no parts
    // loaded.
    oNewPartCompareCommand = new NewPartCompareCommand(this);
    oNewPartCompareCommand.initialize();
    // Start without any parts to compare
    oNewPartCompareCommand.startFromCATlet(null, null);
  }

  /**
   * A zero-length array does nothing; a null array fails at the length check.
   */
  public void handlePortalURL(PortalURL[] portalURLs) {
    if (portalURLs.length == 0) {
      return;
    }

    // Only the first two URLs are used. A UUID that resolves to nothing leaves its slot null
    // rather than stopping the loop.
    XNode[] xNodePartsToCompare = new XNode[2];
    try {
      for (int i = 0; i < portalURLs.length && i < 2; i++) {
        NlsXNode xNodeToCompare = ObjectModel.getXNodeByUUID(EnoviaURL.getUUID(portalURLs[i]));
        if (xNodeToCompare != null) {
          xNodePartsToCompare[i] = new XNode(xNodeToCompare);
          if (xNodePartsToCompare[i] == null) {
            throw new ENOVGeneralException(1, "wObjectNotFound " + portalURLs[i].getDataOrigin());
          }
        }
      }

      if (oNewPartCompareCommand == null) {
        oNewPartCompareCommand = new NewPartCompareCommand(this);
        oNewPartCompareCommand.initialize();
      }
      // A VPMBOPartInstance given first is moved to second place; for example URLs [instance,
      // other] start the command with (other, instance).
      if (xNodePartsToCompare[0] != null && xNodePartsToCompare[1] != null && xNodePartsToCompare[0].getBaseType() != null && xNodePartsToCompare[0].getBaseType().equals("VPMBOPartInstance")) {
        oNewPartCompareCommand.startFromCATlet(xNodePartsToCompare[1], xNodePartsToCompare[0]);
      } else {
        // Otherwise the order is kept, nulls included, so a single URL starts the command with
        // (node, null).
        oNewPartCompareCommand.startFromCATlet(xNodePartsToCompare[0], xNodePartsToCompare[1]);
      }
    } catch (Exception e) {
      // Any failure while resolving or starting is printed and not passed back to the portal.
      e.printStackTrace();
    }
  }

  protected void activate() {
  }

  protected void deactivate() {
  }

  /**
   * Relies on the view being the PartCompareView the constructor installed.
   */
  public void cleanup() {
    ((PartCompareView) getView()).cleanup();
  }

  public String getWorkshopFilename() {
    return "PartCompare.workshop";
  }
  
  public void start() {
  }

  public XNode getFirstPart() {
    return xPartFirst;
  }

  /**
   * Only replaces the stored node; no property change is fired, so the views are not refreshed.
   */
  public void setFirstPart(XNode xPartFirst) {
    this.xPartFirst = xPartFirst;
  }

  public XNode getSecondPart() {
    return xPartSecond;
  }

  public void setSecondPart(XNode xPartSecond) {
    this.xPartSecond = xPartSecond;
  }
}
