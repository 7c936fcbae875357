/*
 * Describes psfileDriver to JavaBeans introspection: three event sets, Files, Selection and
 * Reframe, each tied to its listener interface and to the driver's add and remove methods, plus
 * the display name "PsFile Driver".
 */
package com.lanvebex.catweb.psfiledriver;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class psfileDriverBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    try {
      Class psfileDriver = this.getClass("com.lanvebex.catweb.psfiledriver.psfileDriver");
      Class FilesListener = this.getClass("com.lanvebex.catweb.base.event.FilesListener");

      // Every listed method name must exist on the listener interface, otherwise
      // IntrospectionException is raised and rethrown as an Error.
      String[] psfileDriver_pversion_names = {"filesSelected", "filesUnselected", "filesOpened"};
      EventSetDescriptor psfileDriver_esdv_0 = new EventSetDescriptor(psfileDriver, "Files", FilesListener, psfileDriver_pversion_names, "addFilesListener", "removeFilesListener");
      psfileDriver_esdv_0.setDisplayName("Files Selected");


      Class SelectionListener = this.getClass("com.lanvebex.catweb.base.event.SelectionListener");

      // Four selection callbacks are declared, although the driver itself only calls
      // documentSelected.
      String[] psfileDriver_pversion_names_1 = {"documentSelectionRequested", "elementSelectionRequested","documentSelected", "elementSelected"};
      EventSetDescriptor psfileDriver_esdv_1 = new EventSetDescriptor(psfileDriver, "Selection", SelectionListener, psfileDriver_pversion_names_1, "addSelectionListener", "removeSelectionListener");
      psfileDriver_esdv_1.setDisplayName("Selection PathSelected");

      Class ReframeListener = this.getClass("com.lanvebex.catweb.base.event.ReframeListener");

      String[] psfileDriver_pversion_names_2 = {"elementReframed", "documentReframed"};
      EventSetDescriptor psfileDriver_esdv_2 = new EventSetDescriptor(psfileDriver, "Reframe", ReframeListener, psfileDriver_pversion_names_2, "addReframeListener", "removeReframeListener");
      psfileDriver_esdv_2.setDisplayName("Reframe changed");



      return new EventSetDescriptor[] {psfileDriver_esdv_0, psfileDriver_esdv_1, psfileDriver_esdv_2};
    }
    catch (IntrospectionException e) {
      throw new Error(e.toString());
    }
  }

  public java.awt.Image getIcon(int iconKind) {
    // No icon is supplied for any icon kind.
    return null;
  }

  public java.beans.BeanDescriptor getBeanDescriptor() {
        String Psfile = new String("PsFile Driver");
     // Starts from the superclass descriptor and only changes its display name.
     BeanDescriptor   bdescriptor = super.getBeanDescriptor();
        bdescriptor.setDisplayName(Psfile);
        return bdescriptor;
  }


}
