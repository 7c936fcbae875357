/*
 * Declares the single string constant "VolumeFilter" as VPMVolumeFilter.value.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMVolumeFilter {

    public static final String value = "VolumeFilter";
}
