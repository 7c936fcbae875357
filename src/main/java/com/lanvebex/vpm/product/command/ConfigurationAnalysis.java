package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.config.command.CfgAnalysis;

/**
 * CATWeb's configuration analysis command.
 *
 */
public class ConfigurationAnalysis extends CfgAnalysis 
	{
	}
