package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.util.AWTProcessWorker;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * Swing repaint manager that, when the browser check in init() matches, posts validate and paint
 * work to the AWT process worker instead of the Swing event queue.
 */
public class MyRepaintManager extends RepaintManager {

 /**
   * Inits the variables.
   *
   */
  public MyRepaintManager() {
    init();
  }
  
  /**
   * Inits the variables.
   *
   */
  private void init() {
    dirtyRegionsToPaint = false;
    invalidComponentToPaint = false;
    isBrowser = false;
    // Only browser IDs 1 and 3 switch on the worker path; any other ID keeps the standard Swing
    // scheduling.
    int browserID = BrowserServices.get().getBrowserID();
    // browser identifiers for which the requests are queued on the AWT process worker
    if (browserID == 3 || browserID == 1) {
      isBrowser = true;
    }
  }
  
  /**
   * Adds a dirty region.
   *
   * @param component the component for which one we want to add a dirty region
   * @param x the x coordinate of the region position
   * @param y the y coordinate of the region position
   * @param width the width of the dirty region
   * @param height the height of the dirty region
   */
  public synchronized void addDirtyRegion(JComponent component, int x, int y, int width, int height) {
    trace.println("Add a dirty region on component "+component.getClass().getName());
    super.addDirtyRegion(component, x, y, width, height);
    
    // A worker is posted only when neither a paint nor a validate request is pending. A pending
    // validate request also paints dirty regions after validating, so no second request is needed.
    if (isBrowser) {
      boolean triggerNeeded = false;
      if (!dirtyRegionsToPaint) {
        if (!invalidComponentToPaint)
          triggerNeeded = true;
      }
      
      if (triggerNeeded) {
        ComponentPaintRequest worker = new ComponentPaintRequest();
        // The flag is set before the worker is posted. A later call made before the worker runs
        // then sees it and posts nothing more.
        synchronized(worker) {
          dirtyRegionsToPaint = true;
          AWTProcessWorker.getInstance().invokeLater(worker);
        }
      }
    }
    
  }
  
  /**
   * Paints the dirty regions.
   *
   */
  public void paintDirtyRegions() {
    trace.println("Paint dirty regions", 2);
    // The flag is cleared before painting, so a region added during the paint posts a new request
    // instead of being lost.
    dirtyRegionsToPaint = false;
    super.paintDirtyRegions();
  }
  
  /**
   * Adds an invalid component.
   *
   * @param component the invalid component to add
   */
  public synchronized void addInvalidComponent(JComponent component) {
    Component validateRoot = null;
    
    trace.println("Add invalid component "+component.getClass().getName());
    
    // Walks up from the component to its validate root: a validating JComponent, a Frame or a
    // Dialog. A CellRendererPane or a component with no peer ends the walk and nothing is queued.
    for (Component c = component; c != null; c = c.getParent()) {
      if ((c instanceof CellRendererPane) || (!c.isDisplayable())) {
        return;
      }
      
      if ((c instanceof JComponent) && (((JComponent)c).isValidateRoot())) {
        validateRoot = c;
        break;
      }
      
      if ((c instanceof Frame) || (c instanceof Dialog)) {
        validateRoot = c;
        break;
      }
    }
    
    if (validateRoot == null) {
      return;
    }
    
    Component root = null;
    // The validate root is queued only if it and every ancestor up to a Window or Applet are
    // visible and have a peer; otherwise the request is dropped.
    for (Component c = validateRoot; c != null; c = c.getParent()) {
      if (!c.isVisible() || !c.isDisplayable()) {
        return;
      }
      
      if ((c instanceof Window) || (c instanceof Applet)) {
        root = c;
        break;
      }
    }
    
    if (root == null) {
      return;
    }
    
    if (invalidComponents == null) {
      invalidComponents = new Vector();
    }
    else {
      // Identity comparison keeps each validate root in the list at most once.
      int n = invalidComponents.size();
      for(int i=0; i<n; i++) {
	if (validateRoot == (Component)invalidComponents.elementAt(i)) {
	  return;
	}
      }
    }
    
    invalidComponents.addElement(validateRoot);
    if (isBrowser) {
      boolean triggerNeeded = false;
      // One pending validate request serves every root added before it runs; it is posted only on
      // the first addition.
      if (!invalidComponentToPaint) {
        triggerNeeded = true;
      }
      
      if (triggerNeeded) {
        ComponentInvalidRequest worker = new ComponentInvalidRequest();
        synchronized(worker) {
          invalidComponentToPaint = true;
          AWTProcessWorker.getInstance().invokeLater(worker);
        }
      }
    }
    else {
      // Pending invocation(s) will be processed in the order of invocation
      queueComponentWorkRequest(root);
    }
    
  }
  
  /**
   * Removes an invalid component.
   *
   * @param component the component to remove register invalid
   */
  public synchronized void removeInvalidComponent(JComponent component) {
    // A component that is not in the list is ignored, as is a call made while the list is null.
    if (invalidComponents != null) {
      int index = invalidComponents.indexOf(component);
      if(index != -1) {
	invalidComponents.removeElementAt(index);
      }
    }
  }
  
  /**
   * Validate the invalid components.
   *
   */
  public void validateInvalidComponents() {
    Vector ic = null;
    
    // The list is swapped out under the lock, so components added during validation go into a
    // fresh list and start a new request.
    synchronized(this) {
      if (invalidComponents == null) {
	invalidComponentToPaint = false;
	return;
      }
      else {
	ic = invalidComponents;
	invalidComponents = null;
      }
    }
    
    // The flag is cleared before validating, so an invalidation raised by validate() posts a new
    // request.
    invalidComponentToPaint = false;
    
    int n = ic.size();
    for(int i=0; i<n; i++) {
      Component c = (Component)ic.elementAt(i);
      // Frames and dialogs are not validated as a whole; specialValidate descends to their
      // non-root children.
      if ((c instanceof java.awt.Dialog) || (c instanceof java.awt.Frame)) {
	trace.println("Validate a frame or a dialog");
	specialValidate(c);
      }
      else {
	c.validate();
      }
    }
  }
  
  /**
   * Performs a specific validate.
   *
   * @param component the component
   */
  private void specialValidate(Component component) {
    // Validates the first JComponent found on each branch that is not a validate root. A validate
    // root is descended into, and a non-container leaf is skipped.
    if ((component instanceof JComponent) && (!((JComponent)component).isValidateRoot())) {
      trace.println("Special validate on "+component.getClass().getName());
      component.validate();
    }
    else if (component instanceof Container) {
      Component[] components = ((Container)component).getComponents();
      for(int i=0; components!=null && i<components.length; i++) {
	specialValidate(components[i]);
      }
    }
  }
  
  /**
   * an instance of the Trace class
   *
   */
  private static Trace trace = Trace.getInstance("RepaintManager");
  
  /**
   * invalid components
   *
   */
  private Vector invalidComponents;
  
  /**
   * true if dirty regions are to paint
   *
   */
  private boolean dirtyRegionsToPaint;
  
  /**
   * true if an invalid component to paint
   *
   */
  private boolean invalidComponentToPaint;
  
  /**
   * true if we are in a browser.
   *
   */
  private boolean isBrowser;
  
  /**
   * A new instance is made for each call, so isPending starts false on every request and the check
   * in queueComponentWorkRequest always posts.
   */
  private static class ComponentWorkRequest implements Runnable {
    boolean isPending;
    Component component;

    ComponentWorkRequest(Component component) {
      this.component = component;
    }

    public void run() {
      RepaintManager rm;
      
      synchronized(this) {
        rm = RepaintManager.currentManager(component);
        isPending = false;
      }

      // Validation comes before painting, because validate can create new dirty regions that this
      // same pass then paints.
      rm.validateInvalidComponents();
      
      // validateInvalidComponents() can recreate some dirty regions

      rm.paintDirtyRegions();
    }
  }

  static void queueComponentWorkRequest(Component component) {
    ComponentWorkRequest worker = new ComponentWorkRequest(component);
    synchronized(worker) {
      if (!worker.isPending) {
        SwingUtilities.invokeLater(worker);
        worker.isPending = true;
      }
    }
  }

  private static class ComponentPaintRequest implements Runnable {

    ComponentPaintRequest() {
    }

    public void run() {
      // A null component returns the manager that is currently installed, which is this class only
      // if it has been set as current.
      RepaintManager rm = RepaintManager.currentManager((Component) null);
      rm.paintDirtyRegions();
    }
  }

  private static class ComponentInvalidRequest implements Runnable {

    ComponentInvalidRequest() {
    }

    public void run() {
      RepaintManager rm = RepaintManager.currentManager((Component) null);
      rm.validateInvalidComponents();
      // validateInvalidComponents() can recreate some dirty regions
      rm.paintDirtyRegions();
    }
  }
}
