package com.lanvebex.catweb.bean.catlet;

import com.lanvebex.catweb.base.beans.BeanContainerInterface;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.EventListener;
import java.util.Vector;

public  class CATletBeanContainer extends CATlet
implements BeanContainerInterface, ViewInterface {
  /** The contained bean object. */
  protected Object bean;
  /** True, if the contained the bean is an instance of <code>java.awt.Component</code>. */
  protected boolean isGraphicBean = false;
  /** The List of interfaces to subscribe on Event. */
  protected String[] listOfListenerBean;
  
  /** Trace utility. */
  private Trace trace = Trace.getInstance("CATletBeanContainer");
  static Class eventListenerClass;
 
  
  /**
  * Creates a bean-container catlet.
  * The bean container catlet holds only one element and is its own single view.
  */
  public CATletBeanContainer() {
	super();
    setLayout(new BorderLayout());
	// The container is its own single view; cleanup clears this slot, so the catlet is not
	// reusable afterwards.
	views = new ViewInterface[] { this };
	setName("BeanContainer");
	Hookup.addPublisher(this);
  }
  
  /**
  * Sets a bean object to be contained.
  */
  public void setBean(Object bean) {
    trace.println("CATletBeanContainer - setBean");
    // Unsubscribes and removes the previous bean first, so swapping beans never leaves the old one
    // wired to Hookup or still shown in the layout.
    cleanupBean();
	this.bean = bean;
    trace.println(".... set the new bean");
	if (this.bean instanceof Component) {
      trace.println("........ bean is a graphic component");
      isGraphicBean=true;
      add((Component)this.bean, BorderLayout.CENTER);
      validate();
      if (((Component)this.bean).getName() != null)
        setName(((Component)this.bean).getName());
    }
    // The descriptor's display name wins over the component name set above; for example "Chart"
    // becomes "Chart Container".
    BeanInfo info = CATIntrospector.getBeanInfo(this.bean.getClass());
    String name= null;
    if (info!=null && info.getBeanDescriptor()!=null)
      name = info.getBeanDescriptor().getDisplayName();
    if (name != null)
      setName(name +" Container");

    // The bean is registered as a publisher even when it is not a Component, so non-visual beans
    // can still fire events.
    Hookup.addPublisher(this.bean);
    
    listOfListenerBean = getListOfListenerInterface(this.bean);
    if (listOfListenerBean!=null) {
      trace.println("........ bean subscribe for event :");
      for (int i=0; i<listOfListenerBean.length; i++) {
        trace.println(".................. "+listOfListenerBean[i]);
        // The cast holds because every name in the list was found as an interface of this bean
        // that extends EventListener.
        Hookup.subscribe((EventListener)this.bean, listOfListenerBean[i]);
      }
    }
  }
  
  /**
  * Returns the bean object that is contained in this bean-container catlet.
  */
  public Object getBean() {
    return bean;
  }
  
  /**
  * Returns the bean objects contained in this bean-container catlet :
  * for the bean-container only one bean.
  */
  public Object[] getBeans() {
    if (bean!=null)
      return new Object[] {bean};
    return null;
  }

  /**
  * Cleanup the catlet objects. This method is called when <code>CATletViewer</code>changes its catlet.
  */
  public void cleanup() {
    trace.println("CATletBeanContainer - cleanup");
    Hookup.removePublisher(this);
    // The bean must be released after unregistering this container and before the field is nulled,
    // because cleanupBean does nothing once bean is null.
    views[0] = null;
	cleanupBean();
    bean = null;
  }

  /**
  * Do cleanup for the bean object.
  */
  protected void cleanupBean() {
    if (bean!=null) {
      trace.println("CATletBeanContainer - cleanupBean");
      Hookup.removePublisher(bean);
      if (listOfListenerBean!=null) {
        for (int i=0; i<listOfListenerBean.length; i++) {
          Hookup.unsubscribe((EventListener)bean, listOfListenerBean[i]);
        }
      }
      // Removal from the layout only happens when setBean added the bean as a Component.
      if (isGraphicBean) {
        remove((Component)bean);
        validate();
        isGraphicBean = false;
      }
    }
  }
  /**
	* lifecycle method
	*/
  public void activate() {
  }

  /**
	* lifecycle method
	*/ 
  public void deactivate()  {
  }

  /**
	* lifecycle method
	*/   public void start()  {
  }
  /**
	* lifecycle method
	*/ 
  public void stop()     {
  }

  public ViewInterface getView() {
    return this;
  }
  public Model getModel() {
    return null;
  }
  
  /**
  * Returns the GUI component of this CATletBeanContainer catlet.
  */
  public Component getGUI() {
    return this;
  }

  /**
	* Ignores property change events.
	*/
  public void propertyChange(PropertyChangeEvent e) {
  }

  /**
  * Sets the name of the catlet object.
  * The method creates cyclically a name, that is not yet taken by another CATlet
  * until the {@link #setCATletName(java.lang.String) setCATletName} does not create a
  * <code>PropertyVetoException</code>
  */
  public void setName(String name) {
    try {
      setCATletName(name);
    } catch (PropertyVetoException e) {
      // The first free suffix is used, so "X", then "X1", "X2" and so on. The loop keeps going
      // while every name is vetoed.
      boolean done=false;
      int i=1;
      while (!done) {
        try {
          setCATletName(name+i);
          done = true;
        } catch (PropertyVetoException ex) {
        }
        i++;
      }
    }
  }

  /**
  * Serch in the <code>obj</code> class and all its superclasses
  * all interfaces, that extends <code>java.util.EventListener</code>.
  * @param obj A java.lang.Object
  * @return the list of <code>java.util.Eventlistener</code> interface
  */
  protected String[] getListOfListenerInterface(Object obj) {
    trace.println("CATletBeanContainer - getListOfListenerInterface");
    Vector list = new Vector();
    Class eventInterface=null;
    // The class is looked up once and cached in a static field shared by all instances.
    if (eventListenerClass==null)
      eventListenerClass = classForName("java.util.EventListener");
    eventInterface = eventListenerClass;
    Class c = obj.getClass();
    // Only interfaces declared directly on each class are checked, not their super-interfaces. A
    // name can appear twice if a superclass declares the same interface.
    while (c!=null) {
      Class[] interf = c.getInterfaces();
      if (interf!=null) {
        for (int i=0; i<interf.length; i++) {
          trace.println("..... test interface: "+interf[i].getName());
          if (eventInterface.isAssignableFrom(interf[i])) {
            trace.println("      ---- > add it to the list");
            list.addElement(interf[i].getName());
          }
        }
      }
      c = c.getSuperclass();
    }
    // An empty array is returned when nothing matches, never null.
    String[] result = new String[list.size()];
    list.copyInto(result);
    return result;
  }

  // implementation of forname that does not have checked exceptions.
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      // A missing class is rethrown as an Error, so callers need no checked exception handling.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
