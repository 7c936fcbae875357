/*
 * Short attribute-type code 4, distinct from the other VPMAttType constants.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMAttTypeInteger{
    short value = (short)4;
}
