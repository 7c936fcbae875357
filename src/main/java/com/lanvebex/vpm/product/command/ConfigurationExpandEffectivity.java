package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.config.command.CfgExpandEffectivity;

/**
 * CATWeb's command expanding the structure according to effectivity.
 *
 */
public class ConfigurationExpandEffectivity extends CfgExpandEffectivity 
	{
	/**
	 * This constructor prints a trace line each time the command is created.
	 */
	public ConfigurationExpandEffectivity() {
    		System.out.println("ConfigurationExpandEffectivity ");
    	}
	}
