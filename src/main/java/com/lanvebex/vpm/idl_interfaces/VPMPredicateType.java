/*
 * Declares the single string constant "Predicate" as VPMPredicateType.value.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMPredicateType {

    public static final String value = "Predicate";
}
