/*
 * Runs CATlet creation off the caller's thread and then notifies the launcher's listeners with an
 * event built from whichever array the constructor received. Each constructor fills only one of
 * the two arrays, so run sends a graph-actions event for the first and a files event for the
 * second. Both events carry the created CATlet name and the type list unchanged.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.project.driverIF.GraphActionsEvent;

/**
 * Cette classe cree un CATlet in an new thread et emet
 * les evenements la bonne fois
 */

class GanttCATletCreatorThread extends Thread {

private String label = null;
private GanttLaunch launcher = null;
private GraphAction graphActionList[] = null;
private Document listDocument[] = null;
private String listOfType[] ;

  GanttCATletCreatorThread (String name, GanttLaunch launchBean, GraphAction
                           list[], String listOfType[]) {
    label = name;
    launcher = launchBean;
    graphActionList = list;
    this.listOfType = listOfType;
  }

  GanttCATletCreatorThread (String name, GanttLaunch launchBean, Document
                            list[], String listOfType[]) {
    label = name;
    launcher = launchBean;
    listDocument = list;
    this.listOfType = listOfType;
  }



  /**
   * Events are fired only after createCATlet returns, so listeners get the CATlet name; if both
   * arrays are null, nothing is fired.
   */
  public void run(){

// on cree le catlet

    System.out.println("YEAH construct the CATlet");
    String catletName = null;
    // Without a label no CATlet is created and the event carries a null name.
    if (label != null) 
       catletName = CommonSupport.createCATlet(label);


// a partir du catlet on emet les evenements

    if ( graphActionList != null ) {
       launcher.fireGraphActionsEvent(
          new GraphActionsEvent(launcher, graphActionList, listOfType,catletName, 2));
    } else if(listDocument != null){
       launcher.fireFilesEvent(new FilesEvent(launcher,listDocument, listOfType,
                                         catletName,2));
    }


  }

}
