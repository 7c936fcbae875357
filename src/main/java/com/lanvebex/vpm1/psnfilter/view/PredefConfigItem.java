package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.PredefConfig;

import java.text.ParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//-------------------------------------------
// CLASS PROPERTIES

public class PredefConfigItem
    extends ConfigItem
{
    // XML tags
    protected static final String RANGES_TAG = "ranges";
    
    //-------------------------------------------
    // PUBLIC PROPERTIES


    // Constructor, just call super class one
    public PredefConfigItem(PredefConfig config, String rangesText)
    {
        // The ranges text is kept only when the configuration has ranges; otherwise null is passed
        // and encode writes no ranges attribute.
        super(config, false, (config.hasRanges() ? rangesText : null));
    }

    // Encode the Item to a document
    public void encode(Document parentDoc, Element namedParent)
    {
        encodeType(namedParent, "predefined");
        encodeID(namedParent, _config.getID());
        
        // Encode proposed ranges as attribute
        if (_rangesText != null)
        	namedParent.setAttribute(RANGES_TAG, _rangesText.getText());
    }

    // Static method to decode and create a new Item from an encoded DOM element
    public static ConfigItem decode(Element namedParent, PredefConfig[] configs)
        throws ParseException
    {
        // The ranges attribute is read even if absent, giving an empty string, which the
        // constructor drops for configurations without ranges.
        String idVal = decodeID(namedParent);
    
    	// Decode the range string attribute
        String rangesText = namedParent.getAttribute(RANGES_TAG);

    
        // the configuration ID, in which the item was stored
        PredefConfig config = (PredefConfig)PredefConfig.findByID(configs, idVal);
        // An ID not found among the given configurations fails the whole decode.
        if (config == null)
            throw new ParseException(m_noSuchConfig + idVal, 0);

        return new PredefConfigItem(config, rangesText);
    }
}
