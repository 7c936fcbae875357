package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.view.BaseViewerBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo java class for the TreeViewer (viewer component)
 * Defines commons properties that can be configured in the BUILDER
 */
public class TreeViewerBeanInfo extends BaseViewerBeanInfo {
  
  private static Trace trace = Trace.getInstance( "TreeViewer" );
  /**
   * Cached Class shared by all instances so the name lookup happens at most once per caching race.
   */
  static Class treeViewerClass;

/**
 * TreeViewerBeanInfo constructor.
 */
public TreeViewerBeanInfo() {
  super();
  // beanClass is defined in BaseViewerBeanInfo
  beanClass = ( treeViewerClass == null ) ?
        ( treeViewerClass = classForName( "com.lanvebex.catweb.basecx.catlet.view.TreeViewer" ) ) : treeViewerClass;
}

/**
 * Returns an array of PropertyDescriptors describing the properties
 * supported by the bean that this BeanInfo describes: font and background.
 * 
 * @return an array of PropertyDescriptors.
 */

public PropertyDescriptor[] getPropertyDescriptors() { 
  // invariant: beanClass is a TreeViewerClass 
  
  PropertyDescriptor property1;
  PropertyDescriptor property2;
  String wsName;
  
  try {
    // for font
    wsName = BaseLanguage.getWidgetsString( "Property_Font" );
    property1 = new PropertyDescriptor( wsName, beanClass, "getFont", "setFont" );    
    property1.setPropertyEditorClass( getClass( "com.lanvebex.catweb.base.beans.TextEditor" ) ); 
    // for background
  	wsName = BaseLanguage.getWidgetsString( "Property_Background" );
    property2 = new PropertyDescriptor( wsName, beanClass, "getBackground", "setBackground" );    
    property2.setPropertyEditorClass( getClass( "com.lanvebex.catweb.base.beans.ColorEditor" ) );
  }
  catch(IntrospectionException e) {
    // Introspection failure, such as a missing getter or setter, is turned into an unchecked
    // Error.
    throw new Error(e.toString());
  }
  PropertyDescriptor[] result = {
    property1,
    property2};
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
