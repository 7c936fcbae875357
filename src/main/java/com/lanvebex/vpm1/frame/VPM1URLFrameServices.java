/*
 * Builds a ToolTipFrame from a PortalURL by reflection. The URL's data origin is taken as a class
 * name, and the class is loaded and instantiated with its no-argument constructor. It is then
 * initialized through BeanInitServices, and each URL argument is applied to a matching JavaBean
 * property. Property names may carry a numeric .n suffix to target an indexed setter, and string
 * values are converted to the setter's parameter type. Failures are traced and turned into a null
 * frame or a skipped property.
 */
package com.lanvebex.vpm1.frame;

import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.Trace;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class VPM1URLFrameServices
{
	///////////////////////////////////////////////////////////////
	private static Trace trace = Trace.getInstance("Frame-Services");

	

	/** Returns the Frame defined by this URL.
	*/
	public static ToolTipFrame	
		createBeanInstanceFrame(PortalURL url, boolean searchBeanNameInURL)
	{
		trace.println(" %%%%%% createBeanInstanceFrame ");
		
		// No data origin means there is no class to build, so null is returned at once.
		String beanName = url.getDataOrigin();
		if(beanName == null)
			return null;
		
		java.awt.Component bean = null;
		trace.println(" %%%%%% creation Frame ");
		ToolTipFrame tmp = createFrame(beanName);
		trace.println(" %%%%%% Frame creee");
		// Properties are set only after initializeBean, so URL values are applied on top of
		// whatever that initialization sets.
		if (tmp != null)
		{
			// init bean:
			trace.println(" %%%%%% initializeBean");
			BeanInitServices.initializeBean(tmp);
			// set the bean properties:
			trace.println(" %%%%%% setBeanProperties");
			setBeanProperties(tmp, url, searchBeanNameInURL);
		}

		return tmp;
	}

	/** Returns the Frame defined by beanName.
	*/
	public static ToolTipFrame	createFrame(String beanName)
	{
		trace.println(" %%%%%% createFrame ");
		
		java.awt.Component bean = null;
		Class beanClass;
		try
		{
			// Loaded without running static initializers (false), so a class rejected by the check
			// below is not initialized by this call.
			beanClass = Class.forName(beanName, false, VPM1URLFrameServices.class.getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			trace.println(" %%%%% Cannot find class " + beanName);
			if(trace.getActive())
				e.printStackTrace();
			return null;
		}
		catch (IllegalArgumentException e)
		{
			trace.println(" %%%%% IllegalArgumentException while looking for " + beanName);
			if(trace.getActive())
				e.printStackTrace();
			return null;
		}

		// Guards the cast below; a class outside the ToolTipFrame hierarchy yields null rather
		// than a ClassCastException.
		if (!ToolTipFrame.class.isAssignableFrom(beanClass))
		{
			trace.println(" %%%%% " + beanName + " is not a ToolTipFrame");
			return null;
		}
		
		try
		{
			// newInstance needs an accessible no-argument constructor; an inaccessible one or an
			// abstract class ends in one of the catches below and returns null.
			return (ToolTipFrame)(beanClass.newInstance());
		}
		catch (IllegalAccessException e)
		{
			trace.println(" %%%%% IllegalAccessException while instanciating "+beanName);
			if(trace.getActive())
				e.printStackTrace();
			return null;
		}
		catch (InstantiationException e)
		{
			trace.println(" %%%%% InstanciationException while instanciating "+beanName);
			if(trace.getActive())
				e.printStackTrace();
			return null;
		}
	}


	////////////////////////////////////////////////////////////////////

	private static void setBeanProperties(Object bean, PortalURL url, boolean searchBeanNameInURL)
	{
		trace.println(" setBeanProperties");
		String[] argumentNames = url.getArgumentList();
		// With no arguments the bean is left as constructed and initialized.
		if ( (argumentNames != null) && (argumentNames.length != 0 ) )
		{
			trace.println(" .... get the BeanInfo");
			BeanInfo beanInfo = CATIntrospector.getBeanInfo(bean.getClass());
			if( beanInfo == null )
				return;

			PropertyDescriptor properties[] = beanInfo.getPropertyDescriptors();
			if( properties == null )
			{
					trace.println(" .... no property descriptor for this bean");
					return;
			}
			trace.println(" .... nb properties " + properties.length);
			for( int i = 0; i < properties.length; i++)
			{
				trace.println("      property[" + i + "]=" + properties[i].getName());
			}

			for ( int i = 0 ; i < argumentNames.length ; i ++ )
			{
				String argumentName = argumentNames[i];
				trace.println(" .... argument " + i + " = " + argumentName);
				Object[] args = new Object[1];
				args[0] = url.getValueOfArgument( argumentName );

				// Check if there is index property:
				// find the '.' from the right in the argumentName, and the the index after.
				int index = -1;
				// For example, items.2 gives the name items and index 2, and Integer.decode also
				// accepts forms such as 0x1F. Because a.b fails to parse, it keeps its full name
				// with index -1. A dot at position 0 is not treated as an index separator.
				int lastPointIndex = argumentName.lastIndexOf('.');
				if ((lastPointIndex > 0) && (lastPointIndex < argumentName.length()))
				{
					try {
									Integer indexInt = Integer.decode(argumentName.substring(lastPointIndex+1, argumentName.length()));
									index = indexInt.intValue();
									argumentName = argumentName.substring(0, lastPointIndex);
					}
					catch ( NumberFormatException ex )
					{
						index = -1;
					}
				}

				for ( int j = 0 ; j < properties.length ; j ++ )
				{
					// Only the first property with this exact, case-sensitive name is used; the
					// break at the end stops the search.
					if ( properties[j].getName().equals(argumentName) )
					{
						trace.println(" ....... set the property");
						trace.println(" ............ value = "+ args[0]);
						// getWriteMethod is null for a read-only property; either branch then
						// breaks out, and the argument is skipped without a trace line.
						Method method = properties[j].getWriteMethod();

						// An index is used only with an indexed property; a suffix such as width.3
						// on a plain property width falls to the ordinary setter with the suffix
						// dropped.
						if((properties[j] instanceof IndexedPropertyDescriptor) && (index > -1))
						{
							trace.println(" ............ it's an indexed property");
							Object[] tmpargs = new Object[2];
							tmpargs[0] = new Integer( index );
							tmpargs[1] = args[0];
							args = tmpargs;
							//////////////////////////////////////////////////////
							method = ((IndexedPropertyDescriptor)properties[j]).getIndexedWriteMethod();
							if ( method == null )
								break;
							Class[] parameters = method.getParameterTypes();
							// The indexed setter takes (int index, value), so parameter 1 gives
							// the value's type; invoke unboxes the Integer index.
							args[1] = convertStringToType((String)args[1], parameters[1]);
							//////////////////////////////////////////////////////
						}
						else
						{

							//////////////////////////////////////////////////////
							if ( method == null )
								break;
							Class[] parameters = method.getParameterTypes();
							args[0] = convertStringToType((String)args[0], parameters[0]);
							//////////////////////////////////////////////////////
						}

						trace.println(" =================== ");
						trace.println("   bean class name: " + bean.getClass().getName());
						for(int k = 0; k < args.length; k++)
						{
							trace.println("   args["+k+"]: " + args[k]);
						}
						trace.println(" =================== ");
						try {
							// A failing setter is only traced, and the remaining arguments are
							// still applied.
							method.invoke(bean, args );
						}
						catch ( Exception e )
						{
							trace.println(" ............ can't invoke method "+method);
						}
						break;
					}
				}
			}
		}
	}


	/** Convert value to an instance of typeClass.
	*/
	private static Object convertStringToType(String value, Class typeClass)
	{
		trace.println(" convertStringToType");
		trace.println(" .... value = " + value);
		trace.println(" .... typeClass = " + typeClass.getName());

		// A String parameter needs no conversion.
		if ( typeClass.equals( value.getClass()) )
			return value;

		Object returnedValue = value;
		// Primitive types are parsed through their wrapper classes, which invoke later unboxes: 42
		// for int becomes Integer 42, char keeps only the first character, and boolean is true
		// only for true in any letter case.
		if ( typeClass.isPrimitive() ) try {
			if ( Integer.TYPE.equals( typeClass ) ) {
				returnedValue = new Integer( value );
				return returnedValue;
			}
			else if ( Long.TYPE.equals( typeClass ) ) {
				returnedValue = new Long( value );
				return returnedValue;
			}
			else if ( Float.TYPE.equals( typeClass ) ) {
				returnedValue = new Float( value );
				return returnedValue;
			}
			else if ( Double.TYPE.equals( typeClass ) ) {
				returnedValue = new Double( value );
				return returnedValue;
			}
			else if ( Short.TYPE.equals( typeClass ) ) {
				returnedValue = new Short( value );
				return returnedValue;
			}
			else if ( Byte.TYPE.equals( typeClass ) ) {
				returnedValue = new Byte( value );
				return returnedValue;
			}
			else if ( Character.TYPE.equals( typeClass ) ) {
				returnedValue = new Character( value.charAt( 0 ) );
				return returnedValue;
			}
			else if ( Boolean.TYPE.equals( typeClass ) ) {
				returnedValue = new Boolean( value );
				return returnedValue;
			}
			// A primitive type not listed above leaves the value as a String.
			return returnedValue;
		}
		catch ( NumberFormatException e )
		{
			trace.println( "Can't convert " + value + " to type " + typeClass );
			return returnedValue;
		}

		// Other types need a public constructor taking a String, such as Integer or
		// java.math.BigDecimal; without one, or if it throws, the String is returned unchanged.
		try
		{
			Class[] argClass = new Class[1];
			argClass[0] = value.getClass();
			Constructor constructor = typeClass.getConstructor( argClass );
			Object[] argValue = new Object[1];
			argValue[0] = value;
			returnedValue = constructor.newInstance( argValue );
		}
		catch ( Exception e )
		{
			trace.println( "Can't convert " + value + " to type " + typeClass );
		}
		return returnedValue;
	}

}
