/*
 * Short attribute-type code 3, distinct from the other VPMAttType constants.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMAttTypeBoolean{
    short value = (short)3;
}
