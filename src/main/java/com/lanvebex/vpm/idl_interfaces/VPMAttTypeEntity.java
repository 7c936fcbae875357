/*
 * Short attribute-type code 2, distinct from the other VPMAttType constants.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMAttTypeEntity{
    short value = (short)2;
}
