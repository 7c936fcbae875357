/*
 * Short attribute-type code 10, distinct from the other VPMAttType constants.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMAttTypeString{
    short value = (short)10;
}
