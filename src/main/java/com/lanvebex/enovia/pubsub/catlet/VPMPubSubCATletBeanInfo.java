/*
 * Supplies JavaBeans introspection data for the pub/sub CATlet: one published "Action" event set
 * bound to that class's addActionListener and removeActionListener, an icon loaded from the class
 * root, and a bean descriptor whose display name is the localized main title.
 */
package com.lanvebex.enovia.pubsub.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class VPMPubSubCATletBeanInfo extends JCATletBeanInfo 
{
	/**
	 * Looked up from the resource bundle once, when this BeanInfo is constructed.
	 */
	String COMMAND_TITLE = EnoviaLanguage.VPMPubSubRB.getString("pubsub.MainTitle");

  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    try {
      Class c = getClass("com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet");
      Class l = getClass("java.awt.event.ActionListener");
      String[] names = {"actionPerformed"};
      // Reflection must find these listener methods on the CATlet; if it cannot, the
      // IntrospectionException is rethrown as an Error.
      EventSetDescriptor action = new EventSetDescriptor(c,"Action",l,names,"addActionListener","removeActionListener");
      action.setDisplayName("PubSub Firing ActionEvent");
      return new EventSetDescriptor[] {action};
    } catch (IntrospectionException e) {
      throw new Error(e.toString());
    }
  }


	public Image getIcon(int iconKind)
	{
	 	Image img = null;
	  	// The same image is returned for every iconKind.
	  	img = ImageLoader.loadImagefromClassRoot("Resources/newsp.gif");
		ImageLoader.waitForImage(img);
		return img;
	}
	public BeanDescriptor getBeanDescriptor() 
	{
	    BeanDescriptor bd = super.getBeanDescriptor();
	   	bd.setDisplayName( COMMAND_TITLE );
     	return bd;
	}
}
