/*
 * Wraps a configuration handler as a list item with no edit button and no ranges field. encode
 * writes only the type and id attributes, and decode looks the id up among the given handlers,
 * throwing ParseException when none matches.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.ConfigHandler;

import java.text.ParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConfigHandlerItem extends ConfigItem {

	public ConfigHandlerItem(ConfigHandler cfg) {
		super(cfg,false,null);
	}
	
	
	public void encode(Document doc,Element root){
		encodeType(root, CONFIG_HANDLER);
		encodeID(root,_config.getID());
	}
	
	public static ConfigItem decode(Element root,ConfigHandler[] configHandlers) throws java.text.ParseException{
		String id=BaseItem.decodeID(root);
		ConfigHandler handler=(ConfigHandler)ConfigHandler.findByID(configHandlers, id);
		if(handler==null)
			throw new java.text.ParseException(m_noSuchConfigHandler+id,0);
		else
			return new ConfigHandlerItem(handler);
	
	}
}
