/*
 * Short attribute-type code 5, distinct from the other VPMAttType constants.
 */
package com.lanvebex.vpm.idl_interfaces;

public interface VPMAttTypeList{
    short value = (short)5;
}
