package com.lanvebex.vpm.config.command.model;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

/**
 * Bean descriptor that exposes CfgModel's CfgEffectivity event set to bean introspection.
 */
public class CfgModelBeanInfo extends SimpleBeanInfo
{

	// Bean information required for event

	protected Class beanClass;

	public CfgModelBeanInfo(){
		try{
			// If the class is not found, only the message is printed and beanClass stays null.
			beanClass = Class.forName("com.lanvebex.vpm.config.command.model.CfgModel");
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}
	}

	public EventSetDescriptor[] getEventSetDescriptors(){
		try{

			//Create the type of Class
			Class listenerType = null;

			try{
					listenerType =
						Class.forName("com.lanvebex.vpm.config.event.CfgEffectivityListener");
			}
			catch(Exception e){
					System.out.println(e.getMessage());
			}

			// This must match the method name in CfgEffectivityListener, and the add/remove names
			// must match CfgModel, or introspection fails.
			String listenerMethods[] = {"CfgEffectivityPerformed" };

			EventSetDescriptor desc[] = new EventSetDescriptor[1];
			// Create the Description for the listner
			desc[0] = new EventSetDescriptor(
				beanClass,
				"CfgEffectivity",  // Name of the event type
				listenerType,      // Class for the event type
				listenerMethods,
				"addCfgEffectivityListener",
				"removeCfgEffectivityListener");

			desc[0].setDisplayName("CfgEffectivity action");

			return desc;


		}
		catch(IntrospectionException ex){
			// An IntrospectionException is rethrown as an Error, so descriptor problems are not
			// silently ignored.
			throw new Error(ex.toString());
		}
	} // End getEventSetDescriptors()


} // End CfgModelBeanInfo Class
