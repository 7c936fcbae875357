package com.lanvebex.BOInterfaces.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BORenderer;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * This interface define the MASK abstraction
 *
 */
public interface BOForm extends BOObject 
{

	/**
     * Return the list of the attributes uid which are bound to this MASK
     *
     */
    public abstract BOuid[] getListOfAttributes() throws BOException ;
    
    
     /**
     * return the attribute name for the specified attribute uid on this mask
     */
    public abstract String getAttributeName(BOuid ouid)
    throws BOException ;

    /**
     * return the attribute Alias name for the specified attribute uid on this mask
     */
    public abstract String getAttributeAlias(BOuid ouid)
    throws BOException ;

    /**
    * return the attribute datatype for the specified attribute uid on this mask
    */
    public abstract String getAttributeDataType(BOuid ouid)
    throws BOException ;

    /**
     * return the range for the specified attribute uid on this mask
     */
    public abstract Object[] getAttributeRange(BOuid ouid)
    throws BOException ;

    /**
     * return the instances number of for the specified attribute uid on this mask
     * (specially used by the collection element attribute)
     */
    public abstract int getAttributeMaxIndex(BOuid ouid)
    throws  BOException ;

    /**
     * return the RW status for the specified attribute uid on this mask
     */
    public abstract int getAttributeRW(BOuid ouid)
    throws  BOException ;

    /**
     * return the mandatory status for the specified attribute uid on this mask
     */
    public abstract boolean getAttributeMandatory(BOuid ouid)
    throws BOException ;

    /**
    * return the validity JAVASCRIPT rule for the specified attribute uid on this mask
    */
    public abstract String getValidityCondition(BOuid ouid)
    throws BOException ;

    /**
    * return the authorized values for the specified attribute uid on this mask
    */
    public abstract Object[] getAttributeAuthorizedValues(BOuid ouid)
    throws BOException ;

    /**
     * return the help for the specified attribute uid on this mask
     */
    public abstract Object[] getAttributeHelpValues(BOuid ouid)
    throws BOException ;


    /**
    *	Return the associated RENDERER of this MASK
    */
     public BORenderer getRenderer();

    /**
     *	Return an XML description of this value
     */
     public String getXMLDescription();

}
