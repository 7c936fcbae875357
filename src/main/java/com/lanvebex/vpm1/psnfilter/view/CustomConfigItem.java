/*
 * Config item wrapping a CustomConfig. encode writes the "custom" type, the config's ID and the
 * config's own content into one element, and decode reads the ID back and rebuilds the config from
 * that same element.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.CustomConfig;

import java.text.ParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomConfigItem extends ConfigItem
{
	public CustomConfigItem(CustomConfig cconfig)
	{
		// Custom items pass true, the only flag value they use, with no extra object.
		super(cconfig,true,null);
	}

		
	CustomConfig getConfig()
	{
		return (CustomConfig) _config;
	}
	
	/**
	 * The item shows nothing that depends on config content, so there is nothing to refresh.
	 */
	void update() {} // do nothing
	
	
	public void encode(Document doc,Element parent)
	{
		encodeType(parent,"custom");
		encodeID(parent, _config.getID());
		((CustomConfig) _config).encode(parent);
	}
	
	
    public static CustomConfigItem decode(Element root) throws ParseException
    {
    	String customConfigID = decodeID(root);
    	CustomConfig config = CustomConfig.decode(customConfigID, root);
    	
    	 return new CustomConfigItem(config);
    }
}
