/*
 * Declares the single string constant "ConfigurationFilter" as VPMConfigFilter.value.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMConfigFilter {

    public static final String value = "ConfigurationFilter";
}
