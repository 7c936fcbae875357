/*
 * Short attribute-type code 7, distinct from the other VPMAttType constants.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMAttTypeEnum{
    short value = (short)7;
}
