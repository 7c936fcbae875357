/*
 * Wraps a mutable double; equality compares values with ==, so holders of NaN are never equal
 * while 0.0 and -0.0 are.
 */
package org.omg.CORBA;

public final class DoubleHolder
{
	public double value;
	
	public DoubleHolder()
	{
	}
	
	public DoubleHolder(double i)
	{
		value = i;
	}

	public boolean equals(java.lang.Object obj)
	{
		if(obj instanceof DoubleHolder){
			DoubleHolder other = (DoubleHolder)obj;
			return other.value == value;
		} else {
			return false;
		}
	}
}
