/*
 * Declares the single string constant "AttributeFilter" as VPMAttributeFilter.value.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMAttributeFilter {

    public static final String value = "AttributeFilter";
}
