package com.lanvebex.BOInterfaces.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * Uniqueness of elements is keyed by BOuid: putElement skips an element whose UID is already
 * present, and removeElement and getElement look elements up by UID. getListOfUids returns null,
 * not an empty array, when the basket holds no UIDs.
 */
public interface BOBasket
{
    /**
     * Return the UIDs contained in this basket, or null if there are no
     * uid elements.
     */
    public BOuid[] getListOfUids() throws BOException;

    /**
     * Add the specified UID to this basket. The UID is added
     * only if it is not already in the basket.
     */
    public void putElement(BOBasketElement elt) throws BOException;

    /**
     * Remove the element in this basket which the UID
     * is the specified one.
     */
    public void removeElement(BOuid buid) throws BOException;

    /**
     * Remove all uid contained in this basket.
     */
    public void clearBasket();

    /**
     * Return the BOBasketElement which the UID is the specified one.
     * If the element is not found, return null.
     */
    public BOBasketElement getElement(BOuid buid) throws BOException;

    /**
     *	Return an XML description of this value
     */
     public String getXMLDescription();

}
