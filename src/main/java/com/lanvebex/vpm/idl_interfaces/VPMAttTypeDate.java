/*
 * Short attribute-type code 1, distinct from the other VPMAttType constants.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMAttTypeDate{
    short value = (short)1;
}
