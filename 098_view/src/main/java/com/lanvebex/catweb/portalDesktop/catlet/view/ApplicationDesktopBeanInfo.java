/*
 * Supplies JavaBeans metadata for the desktop application bean. The constructor looks up the bean
 * class and its customizer class by name. getBeanDescriptor pairs those two classes, and
 * getPropertyDescriptors builds the list of editable properties, each with a localized display
 * name and usually a custom property editor. Every class lookup goes through the private getClass
 * helper, which turns a missing class into an Error, so a classpath problem shows up when this
 * object is built or queried rather than as a null descriptor.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Defines the BeanInfo info
 */
public class ApplicationDesktopBeanInfo extends SimpleBeanInfo
{
	/**
	 * Set once in the constructor; every property descriptor looks up its accessor methods on this
	 * class, and the bean descriptor wraps it.
	 */
	private Class beanClass       = null;
	private Class customizerClass = null;

	
	/**
	 * Both lookups throw NoClassDefFoundError if the class is absent, so an instance exists only
	 * when both the bean and its customizer can be loaded.
	 */
	public ApplicationDesktopBeanInfo()
	   {
      beanClass = getClass("com.lanvebex.catweb.portalDesktop.catlet.view.ApplicationDesktop");
      customizerClass = getClass("com.lanvebex.catweb.portalDesktop.catlet.ApplicationPropertyCustomizer");
   }

	
	/* (non-Javadoc)
	 * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	   {
		PropertyDescriptor aPlain_pdApplicationViews            = null;
		PropertyDescriptor aPlain_pdApplicationLayout           = null;
		PropertyDescriptor aPlain_pdApplicationSound            = null;
		PropertyDescriptor aPlain_pdHomeURL                     = null;
		PropertyDescriptor aPlain_pdStartWithHome               = null;
		PropertyDescriptor aPlain_pdShowApprovedDoc             = null;
		PropertyDescriptor aPlain_pdDefaultDistanceUnit         = null;
		PropertyDescriptor aPlain_pdDefaultDateFormatStyle      = null;
		PropertyDescriptor aPlain_pdContextInfo                 = null;
		PropertyDescriptor aPlain_pdProxyConfiguration          = null;
		PropertyDescriptor aPlain_pdEBrowser                    = null;
      PropertyDescriptor aPlain_pdAppDocFontColor             = null;

      // Each label is passed as the property name of its descriptor, so the name is localized text
      // rather than a Java identifier; accessor names are given explicitly, so nothing is derived
      // from the label. A null or empty label makes the PropertyDescriptor constructor throw
      // IntrospectionException.
      String label_ApplicationViews         = DSWebtopLanguage.getWidgetsString("Application_Views");
      String label_ApplicationLayout        = DSWebtopLanguage.getWidgetsString("Application_Layout");
      String label_ApplicationSound         = DSWebtopLanguage.getWidgetsString("Application_Sound");
      String label_ApplicationHomeURL       = DSWebtopLanguage.getWidgetsString("Application_Home_URL");
      String label_ApplicationStartWithHome = DSWebtopLanguage.getWidgetsString("Application_Start_With_Home");
      String label_ApplicationShowApprovedDoc = DSWebtopLanguage.getWidgetsString("ShowApprovedDoc");
      String label_ApplicationDefaultDistanceUnit  = DSWebtopLanguage.getWidgetsString("Application_Unit_distances");
      String label_ApplicationDefaultDateFormatStyle  = DSWebtopLanguage.getWidgetsString("Application_DateFormat_styles");
      String label_ContextInfo              = DSWebtopLanguage.getWidgetsString("Application_Context_Info");
      String label_ProxyConfiguration       = DSWebtopLanguage.getWidgetsString("Application_Proxy_Config");
      String label_EBrowser                 = DSWebtopLanguage.getWidgetsString("Application_EBrowser");
      String label_AppDocFontColor          = DSWebtopLanguage.getWidgetsString("AppDocFontColor");
		try
		   {
			// PropertyDescriptor resolves the named getter and setter on beanClass and throws
			// IntrospectionException if either is missing or their types disagree.
			aPlain_pdApplicationViews         = new PropertyDescriptor( label_ApplicationViews, beanClass, "isOneView", "setOneView" ); //Label, bean Class, get Method, set methode
			aPlain_pdApplicationViews.setPropertyEditorClass( getClass("com.lanvebex.catweb.portalDesktop.catlet.beans.ViewsEditor") );
			aPlain_pdApplicationLayout        = new PropertyDescriptor( label_ApplicationLayout, beanClass,"isLayoutVertical", "setLayoutVertical" );//Label, bean Class, get Method, set methode
			aPlain_pdApplicationLayout.setPropertyEditorClass( getClass("com.lanvebex.catweb.portalDesktop.catlet.beans.LayoutViewEditor") );
			// The getter isSoundOn and setter setSoundState share no common stem; this works only
			// because the method names are passed explicitly.
			aPlain_pdApplicationSound         = new PropertyDescriptor( label_ApplicationSound,beanClass, "isSoundOn", "setSoundState"  );//Label, bean Class, get Method, set methode
			aPlain_pdApplicationSound.setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.OnOffEditor") );
			// No editor class is set here, so a builder tool falls back to the default editor
			// registered for the property's type.
			aPlain_pdHomeURL                  = new PropertyDescriptor( label_ApplicationHomeURL,beanClass, "getHomeURL", "setHomeURL" );
			aPlain_pdStartWithHome            = new PropertyDescriptor( label_ApplicationStartWithHome,beanClass, "isStartWithHome", "setStartWithHome" );
			aPlain_pdStartWithHome.setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.OnOffEditor") );
			aPlain_pdDefaultDistanceUnit  = new PropertyDescriptor( label_ApplicationDefaultDistanceUnit,
                                                                 beanClass, "getDefaultDistanceUnit", "setDefaultDistanceUnit" );
			aPlain_pdDefaultDistanceUnit.setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.DistanceUnitEditor") );
			aPlain_pdDefaultDateFormatStyle  = new PropertyDescriptor( label_ApplicationDefaultDateFormatStyle,
                                                                    beanClass, "getDefaultDateFormatStyle", "setDefaultDateFormatStyle" );
			aPlain_pdDefaultDateFormatStyle.setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.DateFormatStyleEditor") );
			// A null write method makes ContextInfo read-only; the attached editor can display it
			// but no setter exists to store changes.
			aPlain_pdContextInfo              = new PropertyDescriptor( label_ContextInfo,beanClass, "getContextInfo", null );
			aPlain_pdContextInfo.setPropertyEditorClass( getClass("com.lanvebex.catweb.portalDesktop.beans.InfoContextEditor") );
			aPlain_pdProxyConfiguration       = new PropertyDescriptor( label_ProxyConfiguration,beanClass, "getProxyConfiguration", "setProxyConfiguration" );
			aPlain_pdProxyConfiguration.setPropertyEditorClass( getClass("com.lanvebex.catweb.portalDesktop.beans.ProxyConfigurationEditor") );
			aPlain_pdEBrowser                 = new PropertyDescriptor( label_EBrowser,beanClass, "getEBrowser", "setEBrowser" );
			aPlain_pdEBrowser.setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.EBrowserEditor") );
			aPlain_pdShowApprovedDoc            = new PropertyDescriptor( label_ApplicationShowApprovedDoc,beanClass, "getShowApprovedDoc", "setShowApprovedDoc" );
			aPlain_pdShowApprovedDoc.setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor") );
         // Records false as the default value for ShowApprovedDoc through BeanInitServices.
         BeanInitServices.setDefaultValue(aPlain_pdShowApprovedDoc, new Boolean("false"));
         aPlain_pdAppDocFontColor  = new PropertyDescriptor( label_AppDocFontColor,beanClass, "getAppDocFontColor", "setAppDocFontColor" );
         aPlain_pdAppDocFontColor.setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.ColorEditor") );
      }
		catch (IntrospectionException e)
		   {
			// Any single introspection failure aborts the whole list: the trace is printed and
			// rethrown as an unchecked Error, so callers never receive an array with null entries.
			e.printStackTrace();
			throw new Error( e.toString() );
		   }
        // Array order is the order tools present the twelve properties, and it differs from
        // creation order: ShowApprovedDoc comes after EBrowser here.
        PropertyDescriptor ret[] = {aPlain_pdApplicationViews,
                                    aPlain_pdApplicationLayout,
                                    aPlain_pdApplicationSound ,
                                    aPlain_pdHomeURL          ,
                                    aPlain_pdStartWithHome    ,
                                    aPlain_pdDefaultDistanceUnit,
                                    aPlain_pdDefaultDateFormatStyle,
                                    aPlain_pdContextInfo,
                                    aPlain_pdProxyConfiguration,
                                    aPlain_pdEBrowser,
                                    aPlain_pdShowApprovedDoc,
                                    aPlain_pdAppDocFontColor
                                     };
        return ret;
    }

	
	/* (non-Javadoc)
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor()
	   {
		// A new descriptor is built on each call; the customizer class attached to it lets a
		// builder tool open the customizer for the bean.
		return new BeanDescriptor( beanClass, customizerClass );
	   }
	
	
	/**
	 * @param theClassName the class name
	 * @return the Class or throw an Error
	 */
	private Class getClass( String theClassName )
	   {
		Class aResult = null;
		try
		   {
			// Class.forName uses the class loader that loaded this class, so each named class must
			// be visible from it.
			aResult = Class.forName( theClassName );
		   }
		catch (ClassNotFoundException e)
		   {
			// Converts the checked ClassNotFoundException into an unchecked Error, so callers need
			// no throws clause; when the method returns, the result is never null.
			throw new NoClassDefFoundError( e.getMessage() );
		   }
		return aResult;
	   }

}
