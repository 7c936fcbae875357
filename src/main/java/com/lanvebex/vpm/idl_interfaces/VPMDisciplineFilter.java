/*
 * Declares the single string constant "DisciplineFilter" as VPMDisciplineFilter.value.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMDisciplineFilter {

    public static final String value = "DisciplineFilter";
}
