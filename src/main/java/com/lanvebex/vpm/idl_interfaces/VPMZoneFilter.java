/*
 * Declares the single string constant "ZoneFilter" as VPMZoneFilter.value.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMZoneFilter {

    public static final String value = "ZoneFilter";
}
