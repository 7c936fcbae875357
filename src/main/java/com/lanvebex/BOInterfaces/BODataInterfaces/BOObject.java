package com.lanvebex.BOInterfaces.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOName;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * This interface define an abstraction for the Business object.
 * It is the root class of the independant business object framework.
 * Then a BOObject is an object that:
 * <li>is characterized by some attributes
 * <li>is identified in unique way= its BOuid (BOObject ID), the BOuid of
 * 	the object is shared by all process and is persistent (available several
 * 	time after its creation)
 */
public interface BOObject
{

  /**
  * return the attribute definition interface for the specified attribute uid
  */
  public abstract BOAttributeDefinition getAttributeDefinition(BOuid ouid) throws BOException ;

  /**
   * return all attribute Object of this object.
   */
  public abstract BOuid[] getAttributesUid(BOUserExeContext uc) throws BOException;

    /**
     * return the value of the attribute.
     * The returned value is always a Java Object.
     * The cast mandatory depents upon the attribute DataType
     * specified in its AttributeDefinition interface.
     * The following table summarize the datatypes and the java-object
     * that represent the attribute value.
     * <table border="1" cellspacing="0"  bgcolor="#F2F2F2">
     * <tr>
     * <td>Attribute DataType</td>
     * <td>java Object</td>
     * </tr>
     * <tr>
     * <td>BOInterface.XXX_DATATYPE  (except Number)</td>
     * <td>String</td>
     * </tr>
     * <tr>
     * <td>BOInterface.NUMBER_DATATYPE</td>
     * <td>Number</td>
     * </tr>
     * <tr>
     * <td>BOInterface.BOOBJECT_DATATYPE</td>
     * <td>BOuid</td>
     * </tr>
     * <tr>
     * <td>BOInterface.BASKET_DATATYPE</td>
     * <td>BOBasket</td>
     * </tr>
     * <tr>
     * <td>BOInterface.ENUM_DATATYPE</td>
     * <td>BOuid</td>
     * </tr>
     * <tr>
     * <td>BOInterface.COLLECTION_DATATYPE</td>
     * <td>Object</td>
     * </tr>
     * <tr>
     * <td>BOInterface.UNDEFINED_DATATYPE</td>
     * <td>Object</td>
     * </tr>
     * </table>
     */
    public abstract Object getAttributeValue(BOuid ouid)
    throws BOException ;

	/**
	 * return the indexed value of the requested BORuid.
   * The returned value is always a Java Object.
   * The cast mandatory depents upon the attribute DataType
   * specified in its AttributeDefinition interface.
   * see getAttributeValue() documentation
	 */
    public abstract Object getAttributeIndexedValue(BOuid ouid,int index)throws  BOException ;

	/**
	 * Set the value of an attribute identified with its
	 * <I>BOuid</i>. The attribute value is persistently updated
	 * until a commit() or abort() action is performed.
   *
   * The new value is always set from a Java Object.
   * The cast mandatory depents upon the attribute DataType
   * specified in its AttributeDefinition interface.
   * The following table summarize the datatypes and the java-object
   * that represent the attribute value.
   *
   * <table border="1" cellspacing="0"  bgcolor="#F2F2F2">
   * <tr>
   * <td>Attribute DataType</td>
   * <td>java Object</td>
   * </tr>
   * <tr>
   * <td>BOInterface.XXX_DATATYPE  (except Number)</td>
   * <td>String</td>
   * </tr>
   * <tr>
   * <td>BOInterface.NUMBER_DATATYPE</td>
   * <td>Number</td>
   * </tr>
   * <tr>
   * <td>BOInterface.BOOBJECT_DATATYPE</td>
   * <td>BOObject</td>
   * </tr>
   * <tr>
   * <td>BOInterface.BASKET_DATATYPE</td>
   * <td>BOBasket</td>
   * </tr>
   * <tr>
   * <td>BOInterface.UNDEFINED_DATATYPE</td>
   * <td>Object</td>
   * </tr>
   * <tr>
   * <td>BOInterface.ENUM_DATATYPE</td>
   * <td>BOuid</td>
   * </tr>
   * <tr>
   * <td>BOInterface.ENLARGED_ENUM_DATATYPE</td>
   * <td>String[] (if an array set with one element)</td>
   * </tr>
   * <tr>
   * <td>BOInterface.INTENSION_VDHRID_DATATYPE</td>
   * <td>BOIntensionVDHRIDwithSTODef</td>
   * </tr>
   * <tr>
   * <td>BOInterface.INTENSION_VDSTODEF_DATATYPE</td>
   * <td>BOIntensionVDHRIDwithSTODef</td>
   * </tr>
   * 
   * <tr>
   * <td>BOInterface.TABULAR_DATATYPE</td>
   * <td>BOMatrix</td>
   * </tr>
   * 
   * <tr>
   * <td>BOInterface.COLLECTION_DATATYPE</td>
   * <td>both BOObject(if an array set with one element) or an arrary (BOarrayBOObject)</td>
   * </tr>
   * 
   * </table>
	 */
    public abstract void setAttributeValue(BOUserExeContext uc,BOuid ouid,Object value) throws  BOException ;

	/**
	 * Return the father  attribute uid of this object, in the object organisation sense.
	 * Return null if there are no father or inherited support. If the father is the runtime root
	 * then return the BOInterface.ROOTOBJECT BOuid.
	*/
    public abstract BOuid getFather( BOUserExeContext uec)throws BOException;

     /**
     * Return the BOname name of this object.
     */
     public BOName getBOName();


    /**
     * Returns names usable as the maskName argument of getMask.
     */
    public abstract String[] getAllMaskName(BOUserExeContext uc)
    throws BOException ;


	/**
	 * Return the MASK object which the BOName is the specified one.
	 */
    public abstract BOForm getMask(BOUserExeContext uc,String maskName) throws BOException;

    /**
     * Return a BOuid that uniquely indentified this object.
     */
     public BOuid getBOuid();

     /**
      * Creates a new object under the given father UID from a string of object data, using the
      * caller's execution context.
      */
     public BOObject newInstance(BOUserExeContext uec,BOuid fatherId,String objectData) throws BOException;
}
