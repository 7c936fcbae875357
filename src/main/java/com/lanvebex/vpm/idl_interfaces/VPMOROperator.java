/*
 * Declares the single string constant "OR" as VPMOROperator.value.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMOROperator {

    public static final String value = "OR";
}
