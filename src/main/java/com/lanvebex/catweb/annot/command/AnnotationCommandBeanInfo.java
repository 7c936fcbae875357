/*
 * Describes AnnotationCommand to JavaBeans introspection. It declares two properties, annotation
 * colour and font, bound to the command's default getters and setters, and one SnapshotAsked event
 * set. It also gives a localized display name and a pair of 30x30 colour icons. Introspection
 * failures are rethrown as Error.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class AnnotationCommandBeanInfo extends CommandBeanInfo 
	{
	/**
	 * Resolved by name through the inherited getClass(String) and shared by all descriptors built
	 * here.
	 */
	private Class	beanClass = null;

	public AnnotationCommandBeanInfo() 
		{
		super();
		beanClass = this.getClass("com.lanvebex.catweb.annot.command.AnnotationCommand");
		}
	public PropertyDescriptor[] getPropertyDescriptors() 
		{
		PropertyDescriptor ap, rp; 
		try 
			{
			String col = AnnotationLanguage.getWidgetsString("Default_Annot_Color");
			String fon = AnnotationLanguage.getWidgetsString("Default_Annot_Font");
			ap = new PropertyDescriptor("AnnotationColor", beanClass, "getDefaultColor", "setDefaultColor");
			ap.setDisplayName(col);
			ap.setPropertyEditorClass(this.getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
			// Builders see black as the colour default; the font default below is bold 18-point
			// Helvetica.
			BeanInitServices.setDefaultValue(ap, Color.black);
			rp = new PropertyDescriptor("AnnotationFont", beanClass, "getDefaultFont", "setDefaultFont");
			rp.setDisplayName(fon);
			rp.setPropertyEditorClass(this.getClass("com.lanvebex.catweb.base.beans.TextEditorSizeStyle"));
			BeanInitServices.setDefaultValue(rp, new Font("Helvetica", Font.BOLD,18));
			} 
		catch (IntrospectionException exception) 
			{
			throw new Error(exception.toString());
			}
		return new PropertyDescriptor[] {ap, rp};
		}
	public EventSetDescriptor[] getPublishedEventDescriptors() 
		{
		try 
			{
			Class listenerClasses = this.getClass("com.lanvebex.catweb.catlet.annot.AnnotToSnapshotListener");
			String snapshotPerformedMethodName = "snapshotPerformed";
			String methodNames[] = { snapshotPerformedMethodName };
			String addListenerMethodName = "addSnapshotListener";
			String removeListenerMethodName = "removeSnapshotListener";
			EventSetDescriptor eventSets[] = new EventSetDescriptor[1];
			// Binds AnnotToSnapshotListener.snapshotPerformed to addSnapshotListener and
			// removeSnapshotListener, so those method names in AnnotationCommand must stay as
			// written.
			eventSets[0] = new EventSetDescriptor(beanClass, "SnapshotAsked", listenerClasses, methodNames, addListenerMethodName,  removeListenerMethodName);
			eventSets[0].setDisplayName("SnapshotingListener");
			return eventSets;
			} 
		catch (IntrospectionException exception) 
			{
			throw new Error(exception.toString());
			}
		}
	public BeanDescriptor getBeanDescriptor() 
		{
		String name = AnnotationLanguage.getWidgetsString("Annotation_Command_Title");
		BeanDescriptor bd = new BeanDescriptor(beanClass);
		bd.setName("AnnotationCommand");
		bd.setDisplayName(name);
		return bd;
		}
	public Image[] getIcons(int iconType) 
		{
		// Only 30x30 colour icons exist; any other type gives null, which getIcon() then
		// reports as no icon.
		if (iconType != ICON_COLOR_30x30) 
			return null;
		Image img1 = null;
		try 
			{
			Image img2 = null;
			img1 = ImageLoader.loadImagefromClassRoot(StaticData.COMMAND_ICON_NAME);
			img2 = ImageLoader.loadImagefromClassRoot(StaticData.COMMAND_ICON_NAME_FOCUS);
			// The first image uses COMMAND_ICON_NAME and the second COMMAND_ICON_NAME_FOCUS.
			return new Image[]{img1, img2};
			} 
		catch (Exception exception) 
			{
			System.err.println("ERROR : can not create Icon annotation command");
			exception.printStackTrace();
			img1 = null;
			}
		// Reached only after a load failure; both entries are then null, even if the first image
		// had loaded.
		return new Image[]{img1, img1};
		}
	public Image getIcon(int iconType) 
		{
		Image aimage[] = getIcons(iconType);
		if (aimage == null)
			return null;
		// Only the first image is returned; the second is reachable through getIcons.
		return aimage[0];
		}
	
}
