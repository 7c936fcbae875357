/*
 * Describes the viewer as a bean: the constructor binds the inherited beanClass to the viewer
 * class, and getPropertyDescriptors lists four editable properties: background, image size,
 * rendering mode and lighting mode. Each has a localized label, its getter and setter names and an
 * editor class.
 */
package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.basecx.util.BaseV5Language;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class Remote3DPixelImageViewerBeanInfo extends RemotePixelImageViewerBeanInfo
{
	static Class remote3DPixelImageViewerClass;

    public Remote3DPixelImageViewerBeanInfo ()
    {
        super ();
 		// The viewer class is loaded by name on first construction and cached in the static field;
 		// later instances reuse it without calling Class.forName again.
 		beanClass = remote3DPixelImageViewerClass == null ?
 		 remote3DPixelImageViewerClass = loadClass ("com.lanvebex.catweb.basecx.catlet.view.Remote3DPixelImageViewer") :
 		 remote3DPixelImageViewerClass;
    }

    public PropertyDescriptor[] getPropertyDescriptors ()
    {
		try
		{
			String label;
			PropertyDescriptor background, size, renderingMode, lightingMode;
			
			label = BaseLanguage.getWidgetsString ("Property_Background");
			// The localized label is passed as the property name, and the accessors are named
			// explicitly.
			background = new PropertyDescriptor(label, beanClass, "getBackground", "setBackground");
			background.setPropertyEditorClass (getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
			
			label = BaseLanguage.getWidgetsString ("Image_Size");
			size = new PropertyDescriptor(label, beanClass, "getImageSize",  "setImageSize");
			size.setPropertyEditorClass(getClass("com.lanvebex.catweb.basev4.beans.ImageSizeEditor"));
			
			label = BaseV5Language.getWidgetsString ("Rendering_Mode");
			renderingMode = new PropertyDescriptor(label, beanClass, "getRenderingMode",  "setRenderingMode");
			renderingMode.setPropertyEditorClass(getClass("com.lanvebex.catweb.basecx.beans.RenderingModeEditor"));
			
			label = BaseV5Language.getWidgetsString ("Lighting_Mode");
			lightingMode = new PropertyDescriptor(label, beanClass, "getLightingMode",  "setLightingMode");
			lightingMode.setPropertyEditorClass(getClass("com.lanvebex.catweb.basecx.beans.LightingModeEditor"));
			
			return new PropertyDescriptor[]{background, size, renderingMode, lightingMode};
		}
		catch (IntrospectionException intro)
		{
			// If an accessor name is not found on beanClass, the IntrospectionException is
			// rethrown here as an unchecked Error.
			throw new Error(intro.toString ());
		}	
	}

    static Class loadClass (String className)
    {
    	try
		{
            return Class.forName(className);
        }
    	catch (ClassNotFoundException ex)
    	{
            throw new NoClassDefFoundError(ex.getMessage());
        }
	}
}
