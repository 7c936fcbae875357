/*
 * Describes the GanttLaunch bean to Java bean introspection. It publishes three event sets (graph
 * actions, portal URL, files), each tying a listener interface and its listener method names to
 * add/remove registration methods on GanttLaunch. It also renames the bean descriptor inherited
 * from CommandBeanInfo. Classes are resolved by name through the getClass(String) helper, so a
 * renamed class or method shows up only when descriptors are requested.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class GanttLaunchBeanInfo extends CommandBeanInfo {

  public static String copyright = "(c) Copyright Example Vendor 1998.";

  public EventSetDescriptor[] getPublishedEventDescriptors(){

    try {

      // Every descriptor below is built against this class, which must declare each named
      // add/remove method taking the matching listener type, or the EventSetDescriptor constructor
      // throws IntrospectionException.
      Class esdClass = getClass("com.lanvebex.catweb.cdmaBOM.GanttLaunch");
      Class flClass = getClass("com.lanvebex.catweb.base.event.FilesListener");
      Class gals = getClass("com.lanvebex.catweb.project.driverIF.GraphActionsListener");
    Class purlg = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");

      // Each name must be a method of the GraphActionsListener interface, otherwise introspection
      // fails here.
      String ga[] = {"graphActionsSelected","graphActionsChanged","graphActionsOpened"};
    EventSetDescriptor esdGraphActions = new EventSetDescriptor(esdClass,
                                                            "GraphActions",
                                                            gals,
                                                            ga,
                                                            "addGraphActionsListener",
                                                            "removeGraphActionsListener");
    esdGraphActions.setDisplayName("GraphActions Selected");

    String url[] = {"portalURLSelected"};
    EventSetDescriptor esdPortalURL = new EventSetDescriptor(esdClass,
    "PortalURL",
    purlg,
    url,
    "addPortalURLListener",
    "removePortalURLListener");
esdPortalURL.setDisplayName("PortalURL Selected");

       String files[] = {"filesSelected", "filesUnselected","filesOpened"};

      EventSetDescriptor esdFiles = new EventSetDescriptor(esdClass,
                                                        "Files",
                                                        flClass,
                                                        files,
                                                        "addFilesListener",
                                                        "removeFilesListener");
      esdFiles.setDisplayName("Files Selected");

        // Array order fixes the order in which the three event sets are published.
        EventSetDescriptor descriptor[] = {
            esdGraphActions,esdPortalURL, esdFiles
        };


      return descriptor;

    }
      catch (IntrospectionException e){
        System.out.println("GANTT LAUNCHER => erreur introspection in GanttLaunch "+e);
        // A checked IntrospectionException becomes an Error, so callers never handle it and a
        // wrong class or method name stops introspection of the bean.
        throw new Error(e.toString());
      }
  }

 
  public java.awt.Image getIcon(int iconKind) {
    // Null means no icon is offered for any icon kind.
    return(null);
  }

  public BeanDescriptor getBeanDescriptor(){
    String label = new String("Gantt-Launcher");
    // Starting from the inherited descriptor keeps its bean class and settings and only changes
    // the display name.
    BeanDescriptor result = super.getBeanDescriptor();
    result.setDisplayName(label);
 
    return result;
  }
}
