package com.lanvebex.catweb.reporterv5.util;

/**
 * Comparable int.
 */
class IntComparable
{
	/**
	 * Values are compared only with another IntComparable of the exact same class; subclasses
	 * count as different.
	 */
	public int val;

	private String notComparable = StaticData.NOT_COMPARABLE;

	public IntComparable(int i)
	{
		super();
		val = i;
	}

	/**
	 * True if this value is smaller than the value of <i>arg</i>,
	 * which must be an IntComparable.
	 */
	public boolean isSmallerThan (Object arg) throws NonComparableException
	{	if (arg.getClass() != getClass())
			throw new NonComparableException(notComparable+arg.getClass().getName());
		
		return val < ((IntComparable) arg).val;
	}

	/**
	 * True if this value equals the value of <i>arg</i>,
	 * which must be an IntComparable.
	 */
	public boolean isEqualTo (Object arg) throws NonComparableException
	{	if (arg.getClass() != getClass())
			throw new NonComparableException(notComparable+arg.getClass().getName());
		
		return val == ((IntComparable) arg).val;
	}
	
	public String toString()
	{
		// Prefixed with a space, so 5 prints as " 5".
		return " "+val;
	}
}
