package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.config.command.CfgSessionEffectivity;

/**
 * CATWeb's session effectivity command.
 *
 */
public class ConfigurationSessionEffectivity extends CfgSessionEffectivity 
	{
	}
