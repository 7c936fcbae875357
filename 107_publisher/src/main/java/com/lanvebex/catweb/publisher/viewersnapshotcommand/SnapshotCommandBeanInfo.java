/*
 * Describes the snapshot command to JavaBeans introspection: no property descriptors, one
 * published event set for annotation requests, a localized display name, and icons. getIcon
 * returns the first image from getIcons, so both follow the same type check.
 */
package com.lanvebex.catweb.publisher.viewersnapshotcommand;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**************************************************************************
* SnapshotCommandBeanInfo : returns all the info about the 
* properties and events exposed by the Snapshot Command, as well as
* the iconset.
**************************************************************************/

public class SnapshotCommandBeanInfo extends CommandBeanInfo
{

    /**
     * A null result means no property descriptors are supplied here.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}
	
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		try {
			EventSetDescriptor   esd  = null;

			// Both classes are looked up by name through the inherited getClass helper.
			Class   c = getClass("com.lanvebex.catweb.publisher.viewersnapshotcommand.SnapshotCommand"); 
			Class   t = getClass("com.lanvebex.catweb.catlet.annot.SnapshotToAnnotListener");
			String  lm[] = { "annotPerformed" };

			// The AnnotAsked event set calls annotPerformed on listeners added and removed through
			// the two named methods; the constructor raises IntrospectionException if they cannot
			// be found.
			esd = new EventSetDescriptor(c, "AnnotAsked", t, lm,
								"addSnapshotToAnnotListener",
								"removeSnapshotToAnnotListener" );
			esd.setDisplayName("AnnotingListener");
			return new EventSetDescriptor[]{esd};
		}
		catch (IntrospectionException ex) {
			// An introspection failure becomes an unchecked Error that carries only the message
			// text.
			throw new Error(ex.toString());
		}
	}
	public BeanDescriptor getBeanDescriptor() {
		String Title = PublisherLanguage.getWidgetsString("SNAPSHOT_COMMAND_TITLE");
		
		BeanDescriptor bd=super.getBeanDescriptor();
		// The inherited descriptor's display name is replaced by the localized title.
		bd.setDisplayName(Title);
		return bd;
	}
	public Image[] getIcons(int type) {
	// Only the 30x30 color type has images, the I_ and IF_ snapshot icons from the class root; any
	// other type yields null.
	if (type == ICON_COLOR_30x30) {
	    Image 	i1 	= ImageLoader.loadImagefromClassRoot("Resources/I_Snapshot.gif");
	    Image 	i2 	= ImageLoader.loadImagefromClassRoot("Resources/IF_Snapshot.gif");

	 	Image [] res={i1, i2};
	return res;
		

	}
		return null;
	}

	public Image getIcon(int type) {
		Image[] icons = getIcons(type);
		if (icons == null)
			return null;
		// The first image, I_Snapshot.gif, serves as the single icon.
		Image i = icons[0];
		
		return i;
	}
}
