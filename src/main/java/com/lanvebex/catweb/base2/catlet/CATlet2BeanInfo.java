/*
 * Describes CATlet2 to JavaBeans introspection: a single read-only version property and a bean
 * descriptor that pairs CATlet2 with CATlet2PropertyCustomizer, both classes looked up by name.
 */
package com.lanvebex.catweb.base2.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * CATlet BeanInfo
 *
 */

public class CATlet2BeanInfo
    extends JCATletBeanInfo
{
	/**
	 * Bean Class
	 */
    protected Class  beanClass                  = getClass( "com.lanvebex.catweb.base2.catlet.CATlet2" );
	/**
	 * Bean Customizer Class
	 */
    protected Class  customizerClass            = getClass( "com.lanvebex.catweb.base2.awt.CATlet2PropertyCustomizer" );

  // Define CATLet2 properties
/**
 * retrieve all PropertyDescriptors
 * @return <b>PropertyDescriptor[]</b>
 */
   public PropertyDescriptor[]
    getPropertyDescriptors()
   {
    String         name;
    PropertyDescriptor property;

     {
       try
       {
	       name     = BaseLanguage.getWidgetsString( "Property_Version" );
               // The null write method makes the property read-only, and its display name is the
               // localized string while reads go through getVersion on beanClass.
               property = new PropertyDescriptor( name, beanClass, "getVersion", null);
		   	   property.setPropertyEditorClass( getClass( "com.lanvebex.catweb.base.beans.IntegerEditor" ) );

       } //try
       catch( IntrospectionException exception )
       {
        // An IntrospectionException, such as beanClass having no matching getVersion getter,
        // becomes an unchecked Error.
        throw new Error( exception.toString() );
       } //catch Introspection

     } //Properties Initialization

    // Only this one property is exposed to builder tools.
    return new PropertyDescriptor[] { property };
   } //get PropertyDescriptors

/**
 * retrieve BeanDescriptor
 * @return <b>BeanDescriptor</b>
 */
    public BeanDescriptor
    getBeanDescriptor()
    {
        // Giving customizerClass here lets tools open the tree-based customizer.
        BeanDescriptor
            descriptor = new BeanDescriptor( beanClass, customizerClass );
		descriptor.setDisplayName( "CATlet2" );
	return descriptor;
    } //getBeanDescriptor

} //CATlet2BeanInfo
