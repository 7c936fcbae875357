/*
 * Pairs a filter type string with a CORBA Any holding the filter value, and clones both.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

public final class GeneralFilter implements java.lang.Cloneable {

	public String Type;
	public Any SimpleFilter;

	public GeneralFilter() {
	}

	public GeneralFilter( String Type, Any SimpleFilter ) {
		this.Type = Type;
		this.SimpleFilter = SimpleFilter;
	}

	public Object clone() {
		try  {
			GeneralFilter generalfilter = (GeneralFilter)super.clone();
			if (Type != null)
				generalfilter.Type = new String(Type);
			if (SimpleFilter != null) {
      	// A fresh Any is filled from the source's input stream using the source's typecode, so the
      	// clone owns a separate Any with the same type and content.
      	generalfilter.SimpleFilter = ORB.init().create_any();
      	generalfilter.SimpleFilter.read_value(SimpleFilter.create_input_stream(), SimpleFilter.type() );
      }
			return generalfilter;
		}
		catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
	}
}
