/*
 * Short attribute-type code 8, distinct from the other VPMAttType constants.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMAttTypeFloat{
    short value = (short)8;
}
