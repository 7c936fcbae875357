/*
 * Keeps selection in the product component view and in the instance class view from coexisting.
 * After setMasterCATlet stores the catlet, initialize looks up both views and registers with the
 * item instance model and the product component model, and cleanup unregisters. A type 1 instance
 * selection clears the component view's path. A component select or unselect that leaves exactly
 * one component selected clears the instance view's selection.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

public class SelectManager extends Command implements InstanceSelectedEventListener,
                                                      productComponentEventListener
{
  productComponentView componentView = null;
  instanceClassView instanceView = null;

  VpmApplicationCATlet myCatlet;

  /**
   * Requires setMasterCATlet to have run first; otherwise myCatlet is null and this line throws
   * NullPointerException.
   */
  public void initialize ()
  {
      componentView = (productComponentView) myCatlet.getSubView(productComponentViewClass==null?productComponentViewClass=loadClass("com.lanvebex.vpm.product.catlet.view.productComponentView"):productComponentViewClass);
      instanceView = (instanceClassView) myCatlet.getSubView(instanceClassViewClass==null?instanceClassViewClass=loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView"):instanceClassViewClass);
      myCatlet.getItemInstanceModel().addInstanceSelectedListener(this);
      myCatlet.getProductComponentModel().addProductComponentEventListener(this);
  }

  public void setMasterCATlet(ICATlet c)
  {
    super.setMasterCATlet(c);
	myCatlet = (VpmApplicationCATlet) c;
  }

  public void start()
  {
  }

  public void stop()
  {
  }

  public void suspend()
  {
	// Suspending only delegates to stop, which does nothing here.
	stop();
  }

  /**
   *
   * Called by the model when a instance is selected
   */
  public void InstanceSelected(InstanceSelectedEvent event)
  {
    int type = event.getType();
    switch (type)
    {
     // Instance event types other than 1 are ignored.
     case 1:
      componentView.unselectPath();
      break;
    }
  }

  public void resume()
  {
  }

  public void cleanup()
  {
    myCatlet.getItemInstanceModel().removeInstanceSelectedListener(this);
    myCatlet.getProductComponentModel().removeProductComponentEventListener(this);
  }
   
  public void productComponentActionPerformed(VpmNodeEvent event) 
  { 
	switch(event.getType())
	{
		case VpmNodeEvent.NODE_SELECTED:
		case VpmNodeEvent.NODE_UNSELECTED: productComponent[] selection = myCatlet.getProductComponentModel().getAllSelection();
										// With two components selected, for example, the instance
										// view keeps its selection; with exactly one, it is
										// cleared.
										if(selection.length == 1)
											instanceView.unselectSelection();
										break;
		default: break;
	}
  }

   static Class productComponentViewClass;
   static Class instanceClassViewClass;
   
  /**
   * Wraps a missing class in NoClassDefFoundError, so the lookups in initialize need no
   * checked-exception handling.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException  e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
