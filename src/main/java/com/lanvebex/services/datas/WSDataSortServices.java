/*
 * Sorts an array of PELeaf rows by one attribute of a PEType. sort finds the attribute by name in
 * the type's list for the environment, then sorts with a comparator that reads the value at the
 * same position in each leaf. Values are converted by WSDriverResultSet.getInstanceValue, so
 * integers and dates compare by value and everything else compares as collated text. Null values
 * order first.
 */
package com.lanvebex.services.datas;

import com.lanvebex.catjsystem.CATIComparator;
import com.lanvebex.catjsystem.CATSortServices;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.text.Collator;
import java.util.Date;

public class WSDataSortServices
{
	// TRACE
	private static CATIMonitor _trace = CATMonitorManager.get("PPRNPEWSImpl");

	/**
	 * The environment chooses which attribute list of the type is searched.
	 */
	private String _environment = null;
	private PEType _type        = null;
	private PELeaf[] _leaves    = null;

	//##################################################################################
	// CONSTRUCTOR
	//##################################################################################

	public WSDataSortServices(String environment,PEType type, PELeaf[] ResultSet)
	{
		_environment = environment;
		_type        = type;
		_leaves      = ResultSet;
	}

	//##################################################################################
	// PUBLIC
	//##################################################################################
	public void sort(String attributeName,boolean ascending)
	{
		if (_trace.isTracing(1))_trace.traceText("WSDataSortServices sort attributeName="+attributeName);
		if (_leaves!=null)
		{
			// Recherche dans le type
			int          i     = 0;
			int          index = -1;
			PEAttribute list[] = null;
			PEAttribute at     = null;

			if (_type!=null)
			{
				list = _type.getAttributes(_environment);
				if (list!=null)
				{
					for( ; i<list.length; i++)
					{
						// This is a prefix match and the first hit wins: "Date" matches
						// "DateCreated" if that attribute is listed first. An empty name matches
						// the first attribute, and a null name throws NullPointerException.
						if (list[i].getName().startsWith(attributeName))
						{
							at    = list[i];
							// The position in the type's attribute list is used as the position in
							// each leaf's value array, so the two must line up.
							index = i;
							break;
						}
					}
				}
			}

			// When nothing matches, the leaves stay in their current order and only a trace is
			// written.
			if (index == -1)
			{
				if (_trace.isTracing(1))_trace.traceText("WSDataSortServices sort attribute not found !");
			}
			else
			{
				if (_trace.isTracing(1))_trace.traceText("WSDataSortServices sort attributeIndex"+index+" format"+at.getformatValue());
				CATSortServices.sort(_leaves,new PELeafComparator(index,at),ascending);
			}
		}
	}

	//##################################################################################
	// PIRVATE CLASS
	//##################################################################################
	private class PELeafComparator implements CATIComparator
	{
		/**
		 * Stays -1 only if the comparator is built without an index; sort always passes a found
		 * index.
		 */
		private int _attributeIndex = -1;
		private PEAttribute _attribute=null;
		private Collator _collator = null;

		//-------------------------------------------------------------------------------
		// CONSTRUCTOR
		//-------------------------------------------------------------------------------
		public PELeafComparator (int attributeIndex, PEAttribute attribut)
		{
			_attributeIndex = attributeIndex;
			_attribute      = attribut;
		}
		//-------------------------------------------------------------------------------
		private Object getValue (PELeaf leaf)
		{
			String val = null;
			// A leaf with no values, or fewer values than the index, yields null and so sorts
			// first.
			String list[] = leaf.getAttributeValues();
			if (list!=null)
			{
				if (list.length>_attributeIndex)
				{
					val = leaf.getAttributeValues()[_attributeIndex];
				}
			}
			// Conversion follows the attribute's format, so "10" becomes the Integer 10 and orders
			// after 9.
			return  WSDriverResultSet.getInstanceValue(_attribute,val);
		}
		//-------------------------------------------------------------------------------
		private Collator getCollator ()
		{
			if (_collator == null)
			{
				// Built lazily, once per comparator, with the default locale.
				_collator = Collator.getInstance();
				// At SECONDARY strength, case differences are ignored and accent differences still
				// count.
				_collator.setStrength(Collator.SECONDARY);
			}
			return  _collator;
		}
		//-------------------------------------------------------------------------------
		public int  compareIntegers (Integer i1,Integer i2)
		{
			// Null sorts before any number: compareIntegers(null, 5) is -1 and
			// compareIntegers(null, null) is 0.
			if (i1==null)
			{
				if (i2==null)
				{
					return  0;
				}
				return  -1;
			}
			if (i2==null)
			{
				return  1;
			}
			int _i1 = i1.intValue();
			int _i2 = i2.intValue();
			// Explicit comparisons avoid the overflow that subtraction would cause, for example
			// Integer.MIN_VALUE minus 1.
			if (_i1 < _i2) return  -1;
			if (_i1 == _i2) return  0;
			return  1;
		}
		//-------------------------------------------------------------------------------
		public int compareDates (Date i1,Date i2)
		{
			if (i1==null)
			{
				if (i2==null)
				{
					return  0;
				}
				return  -1;
			}
			if (i2==null)
			{
				return  1;
			}
			// Dates order by their millisecond time, with null first as for integers.
			if (i1.before(i2)) return  -1;
			if (i1.equals(i2)) return  0;
			return  1;
		}
		//-------------------------------------------------------------------------------
		/**
		 * Compares its two arguments for order.  Returns a negative integer,
		 * zero, or a positive integer as the first argument is less than, equal
		 * to, or greater than the second.<p>
		 *
		 * The implementor must ensure <tt>sgn(compare(x, y)) ==
		 * -sgn(compare(y, x))</tt> for all <tt>x</tt> and <tt>y</tt>.  (This
		 * implies that <tt>compare(x, y)</tt> must throw an exception if and only
		 * if <tt>compare(y, x)</tt> throws an exception.)<p>
		 *
		 * The implementor must also ensure that the relation is transitive:
		 * <tt>((compare(x, y)>0) && (compare(y, z)>0))</tt> implies
		 * <tt>compare(x, z)>0</tt>.<p>
		 *
		 * Finally, the implementer must ensure that <tt>compare(x, y)==0</tt>
		 * implies that <tt>sgn(compare(x, z))==sgn(compare(y, z))</tt> for all
		 * <tt>z</tt>.<p>
		 *
		 * It is generally the case, but <i>not</i> strictly required that
		 * <tt>(compare(x, y)==0) == (x.equals(y))</tt>.  Generally speaking,
		 * any comparator that violates this condition should clearly indicate
		 * this fact.  The recommended language is "Note: this comparator
		 * imposes orderings that are inconsistent with equals."
		 *
		 * @param o1 the first object to be compared.
		 * @param o2 the second object to be compared.
		 * @return a negative integer, zero, or a positive integer as the first
		 * 	       argument is less than, equal to, or greater than the second.
		 */
		public int compare (Object o1, Object o2)
		{
			// An unset index makes every pair equal.
			if (_attributeIndex == -1)
			{
				return  0;
			}
			Object compare1 = getValue((PELeaf) o1);
			Object compare2 = getValue((PELeaf) o2);
			// Both values must be Integers; if one stayed a String because parsing failed, the
			// pair falls through to text comparison, so 10 against "9x" compares "10" with "9x".
			if (compare1 instanceof Integer
			&&  compare2 instanceof Integer)
			{
				return  compareIntegers((Integer)compare1,(Integer)compare2);
			}
			if (compare1 instanceof Date
			&&  compare2 instanceof Date)
			{
				return  compareDates((Date) compare1, (Date) compare2);
			}
			// Null becomes the empty string, which collates before non-empty text.
			String s1 = (compare1==null)? "": compare1.toString(); //$NON-NLS-1$
			String s2 = (compare2==null)? "": compare2.toString(); //$NON-NLS-1$
			return  getCollator().compare(s1, s2);
		}
		//-------------------------------------------------------------------------------
	}
	//##################################################################################
}
