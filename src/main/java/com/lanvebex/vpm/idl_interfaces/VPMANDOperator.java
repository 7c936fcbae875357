/*
 * Declares the single string constant "AND" as VPMANDOperator.value.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMANDOperator {

    public static final String value = "AND";
}
