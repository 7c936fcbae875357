/*
 * Short attribute-type code 6, distinct from the other VPMAttType constants.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMAttTypeBinary{
    short value = (short)6;
}
