/*
 * Declares the single string constant "SINGLE" as VPMSingleOperator.value.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMSingleOperator {

    public static final String value = "SINGLE";
}
