package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.view.BaseViewerBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo java class for the RemotePixelImageViewer (viewer component)
 */
public class RemotePixelImageViewerBeanInfo extends BaseViewerBeanInfo {
  
  /**
   * Cached Class shared by all instances, so the name lookup happens at most once per caching
   * race.
   */
  static Class remotePixelImageViewerClass;
  private static Trace trace = Trace.getInstance("RemotePixelImageViewer");

/**
 * RemotePixelImageViewerBeanInfo constructor.
 */
public RemotePixelImageViewerBeanInfo() {
  super();
  // beanClass is defined in BaseViewerBeanInfo
  beanClass = ( remotePixelImageViewerClass == null ) ?
        ( remotePixelImageViewerClass = classForName( "com.lanvebex.catweb.basecx.catlet.view.RemotePixelImageViewer" ) ) : remotePixelImageViewerClass;
}

/**
 * Returns an array of PropertyDescriptors describing the properties
 * supported by the bean that this BeanInfo describes: background and image size.
 * 
 * @return an array of PropertyDescriptors.
 */
public PropertyDescriptor[] getPropertyDescriptors() { 
  // invariant: beanClass is a remotePixelImageViewerClass 
  
  PropertyDescriptor property2;
  PropertyDescriptor property4;
  try {
    // The property names are localized strings, so they must match the names the builder shows.
    String wsBGColor = BaseLanguage.getWidgetsString( "Property_Background" );
    property2 = new PropertyDescriptor( wsBGColor, beanClass, "getBackground", "setBackground" );    
    property2.setPropertyEditorClass( getClass( "com.lanvebex.catweb.base.beans.ColorEditor" ) ); 

    String wsSize = BaseLanguage.getWidgetsString( "Image_Size" );
    property4 = new PropertyDescriptor( wsSize, beanClass, "getImageSize", "setImageSize");
    property4.setPropertyEditorClass(getClass("com.lanvebex.catweb.basev4.beans.ImageSizeEditor"));
  }
  catch(IntrospectionException e) {
    // Introspection failure, such as a missing getter or setter, is turned into an unchecked
    // Error.
    throw new Error(e.toString());
  }
  PropertyDescriptor[] result = {
    property2, property4};
  return result;
}

  // Loads a class by name
  static Class classForName( String name ) {
  	try {
  	  return Class.forName(name );
  	} catch ( ClassNotFoundException e ) {
  	  throw new NoClassDefFoundError( e.getMessage() );
  	}
  }    

}
