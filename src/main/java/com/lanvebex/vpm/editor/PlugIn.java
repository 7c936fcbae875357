/*
 * Passes portal URL commands and BO-initialized events to PluginEditor for PlugIn and its
 * subclasses. A container sets shell, name, option and identification through the bean accessors.
 * handlePortalURL reads the editor command from the first URL, drops context-menu requests and
 * forwards the rest to PluginEditor.handlePortalURL. BOInitialized takes the four values from the
 * event instead, wraps each business object in an EnovDataSource with its origin, configuration
 * context and selected path, and runs the editor's default action. A static counter shared with
 * the subclasses picks the one instance that handles events.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.TraceInteroperability;

import java.util.Vector;

/**
 * Only the first created instance reacts to BO events.
 */
public class PlugIn implements PortalURLHandler, BOListener {

  /**
   * shell property name
   */
  protected String shell = null;

  public void setShell(String param) {
    shell = param;
  }

  public String getShell() {
    return shell;
  }

  /**
   * name property name
   */
  protected String name = null;

  public void setName(String param) {
    name = param;
  }

  public String getName() {
    return name;
  }

  /**
   * option property name
   */
  protected String option = null;

  public void setOption(String param) {
    option = param;
  }

  public String getOption() {
    return option;
  }

  /**
   * identification property name
   */
  protected String identification = null;

  public void setIdentification(String param) {
    identification = param;
  }

  public String getIdentification() {
    return identification;
  }

  /**
   * Editor name property name
   */
  protected String editorName = null;

  /**
   * constructor
   */
  public PlugIn() {
    TraceInteroperability.println("-> PlugIn::ctor");

    // Event handling
    Hookup.getGlobalHookup();
    // Every PlugIn-family instance subscribes, so only the rank check in BOInitialized stops later
    // instances from acting.
    Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
    // The counter is static in PlugIn, so subclasses share it: if a PlugInCGR is created first it
    // gets 1, and a PlugIn created afterward gets 2.
    PlugIncompteur = ++PlugIncompteur;
    my_compteur = PlugIncompteur;
    // Each constructor turns send-as-CGR off, and PlugInCGR turns it back on only after this has
    // run.
    EditorModel.deactivateSendToCATIAAsCGR();
  }

  /**
   * handlePortalURL method comment.
   */
  public void handlePortalURL(PortalURL[] localPortalURL) {
    TraceInteroperability.println("handlePortalURL in PlugIn");
    TraceInteroperability.println("shell=" + shell);
    TraceInteroperability.println("name=" + name);
    if (option != null) {
      TraceInteroperability.println("option=" + option);
    }

    if (identification != null) {
      TraceInteroperability.println("identification=" + identification);
    }

    // An empty URL array skips the filter, and editorName keeps its earlier value, or null if it
    // was never set.
    if (localPortalURL.length > 0) {
      editorName = localPortalURL[0].getValueOfArgument("Command");
      TraceInteroperability.println("editorName=" +
                                    editorName);
      /* begin : Context Menu Provider */
      String[] argument_list = localPortalURL[0].getArgumentList();
      boolean isCurrentConfigContextPresent = false;
      boolean isCompoundfilterPresent = false;
      boolean isGenericfilterPresent = false;
      boolean isMultipleselectionPresent = false;
      // Names must match exactly, including case; the first argument equal to one of the four
      // context-menu names ends the call before PluginEditor is reached.
      for (int i = 0; i < argument_list.length; i++) {
        isCurrentConfigContextPresent |=
          argument_list[i].compareTo("currentconfigcontext") == 0;
        isCompoundfilterPresent |=
          argument_list[i].compareTo("compoundfilter") == 0;
        isGenericfilterPresent |=
          argument_list[i].compareTo("genericfilter") == 0;
        isMultipleselectionPresent |=
          argument_list[i].compareTo("multipleselection") == 0;

        if (isCurrentConfigContextPresent | isCompoundfilterPresent |
            isGenericfilterPresent | isMultipleselectionPresent) {
          TraceInteroperability.println("nothing done in handlePortalURL");
          return;
        }
      }
      /* end : Context Menu Provider */
    }

    PluginEditor.handlePortalURL(localPortalURL, shell, name, editorName,
                                 option, identification);
  }

  /**
   * BOInitialized method
   */
  public void BOInitialized(BOEvent e) {

    if (my_compteur == 1) {
      TraceInteroperability.println("-> PlugIn::BOInitialized");
      TraceInteroperability.println("   Event name : " +

                                    e.getInstanceName());

      // Events addressed to PlugIn or to any of its three subclasses are accepted, so the one
      // active instance serves them all.
      if (!e.getInstanceName().equals("PlugIn") &&
          !e.getInstanceName().equals("PlugInAsAssembly") &&
          !e.getInstanceName().equals("PlugInForUpdate") &&
          !e.getInstanceName().equals("PlugInCGR")) {
        TraceInteroperability.println("   This event is not for me");
        return;
      }

      shell = e.getShell();
      name = e.getName();
      option = e.getOption();
      identification = e.getIdentification();
      TraceInteroperability.println("   shell= " + shell + " name= " + name);
      // Origins are optional, but when present they are indexed in step with the BOs and must be
      // at least as long.
      XNode[] dataXNode = e.getBOs();
      XNode[] dataXProduct = e.getOrigins();
      Vector[] tree = e.getPath();

      VPMCurrentConfigContext pConfigContext = e.getCurrentConfigContext();

      EnovDataSource dataSource[] = new EnovDataSource[dataXNode.length];

      for (int i = 0; i < dataXNode.length; i++) {
        XNode data = dataXNode[i];

        XNode product = null;
        if (dataXProduct != null)
          product = dataXProduct[i];

        //create EnovDataSource from XNode
        dataSource[i] = new EnovDataSource(data, product, data.Type,
                                           pConfigContext);

        // Only the first element of each path vector is used, cast to an XNode array; with two BOs
        // and a path array of length one, the second data source gets no selected path.
        if (tree != null && tree.length > i) {
          TraceInteroperability.println("   Tree not null => setSelectedpath");
          if (tree[i] != null &&
              tree[i].size() > 0) {

            XNode[] pathi = (XNode[])tree[i].elementAt(0);
            dataSource[i].setSelectedPath(pathi);
          } else
            TraceInteroperability.println("   No Tree for selection " + i);
        } else
        {
          TraceInteroperability.println("  No Tree ");
        }
      }

      // editorName here is the value kept from this instance's last handlePortalURL call.
      PluginEditor editor = PluginEditor.createInstance();

      editor.doDefaultAction(dataSource, shell, name, editorName, option,
                             identification);
    }

  }

  private static int PlugIncompteur = 0;
  /**
   * Creation rank of this instance; 1 marks the event handler.
   */
  private int my_compteur = 0;

}
