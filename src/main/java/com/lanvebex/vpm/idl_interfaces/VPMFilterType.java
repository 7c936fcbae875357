/*
 * Declares the single string constant "Filter" as VPMFilterType.value.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMFilterType {

    public static final String value = "Filter";
}
