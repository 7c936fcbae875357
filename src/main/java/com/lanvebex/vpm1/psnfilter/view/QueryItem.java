package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.PredefQuery;

import java.text.ParseException;

import javax.swing.JComponent;

import org.w3c.dom.Element;

//-------------------------------------------
// CLASS PROPERTIES

public abstract class QueryItem
    extends ListItem
{
    // XML tags
    protected static final String   PREDEF_QUERY = "predefined";
    protected static final String   CUSTOM_QUERY = "custom";
    public static final String XML_TAG = "QueryItem";

    //-------------------------------------------
    // PUBLIC PROPERTIES

    // Constructor, just call super class one
    public QueryItem(boolean instances)
    {
        super(instances);
    }

    //-------------------------------------------
    // Static methods

    // Decode a query item from a DOM element
    public static QueryItem decode(Element namedParent, PredefQuery[] queries)
        throws ParseException
    {
        // The type attribute chooses the subclass; a missing type reads as an empty string and is
        // rejected below.
        String itemType = namedParent.getAttribute("type");
        if (itemType.equals(PREDEF_QUERY))
        {
            return PredefQueryItem.decode(namedParent, queries);
        }
        else if (itemType.equals(CUSTOM_QUERY))
        {
            return CustomQueryItem.decode(namedParent);
        }
        else // Should not happen..
        {
            // The unknown type string itself is the whole error message.
            throw new ParseException(itemType, 0);
        }
    }

	// Access to the last widget of the item's row
	protected abstract JComponent getLastComponent();

	/**
	 * Number of grid columns this item uses in its row; the manager compares it across items.
	 */
	protected abstract int getComponentCount();    
}
