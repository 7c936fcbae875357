/*
 * Supplies predicate and filter data in three forms: a GeneralPredicate, a CORBA Any and a
 * FilterValue.
 */
package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;

import org.omg.CORBA.Any;

public interface PredicateServicesInterface
{
 abstract public GeneralPredicate getPredicate();
 abstract public Any getFilterAny();  
 abstract public FilterValue getFilterValue();
};
