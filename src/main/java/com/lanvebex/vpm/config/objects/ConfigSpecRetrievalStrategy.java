/*
 * Base for spec retrieval strategies. Each instance builds its own ConfigModel when constructed
 * and exposes it to subclasses.
 */
package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.product.catlet.model.ConfigModel;

public abstract class ConfigSpecRetrievalStrategy implements SpecRetrievalStrategy{
	private ConfigModel configModel = null;	
	
	public ConfigSpecRetrievalStrategy() {
		configModel = new ConfigModel();
	}
	
	protected ConfigModel getConfigModel() {
		return configModel;
	}	

}
