package com.lanvebex.BOInterfaces.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOName;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * Every getter except getBOName and getBOuid may throw BOException, so callers reading a
 * definition must handle failure per attribute. The range from getRange is two-element for bounded
 * types, but for enums element 0 holds the enum type descriptor instead of a bound.
 */
public interface BOAttributeDefinition {

	/**
	 * Return the datayType of the
	 * attribute. For the enumerated attributes, the
	 * BOBusinessPowerDataType.ENUM is return.
	 *
	 */
	public abstract String getDataType()throws BOException;

	/**
	 * Return the alias of the attribute.
	 */
	public abstract String getAlias()throws BOException;

	/**
	 * Return the range definition of this attribute
	 * as an "array-based representation" defined as:
	 *
	 *  [0] : minimum range
	 *  [1] : maximum range
	 *
	 * For the enumerated type, the returned array contains a
	 * list of the declared BOuid value. In this case, the
	 * [0] element of the array is the type of the enum
	 * encoded as: enum[size|cardinalsize]. The size represents
	 * the maximum number of instance of this enum and
	 * cardinalsize represents the coarse grain partitionning
	 * number of the enum.
	 *
	 */
	public abstract Object[] getRange()throws BOException;

	/**
	 * Return the RW status of the attribute as it is
	 * defined on its containt.
	 *
	 * NOTA: some service may provide different RW value
	 * depending on the current access (e.g. user
	 * management service);
	 */
	public abstract int getRWStatus() throws BOException;

	/**
	 * Return true if the attribute is mandatory
	 * on its containt. Return false if the
	 * attribute is not mandatory or it is unknown.
	 */
	public abstract boolean getMandatoryStatus() throws BOException;

    /**
     * Return the help value of the attribute.
     */
     public abstract Object[] getHelpValues() throws BOException;

    /**
     * Return the authorized values of the attribute.
     */
     public abstract Object[] getAuthorizedValues() throws BOException;

    /**
     * Return BOName of attribute 
     */
 
    public BOName getBOName();

    /**
     * Return BOuid of attribute 
     */
 
    public BOuid getBOuid();
 }
