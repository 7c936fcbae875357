/*
 * Adds nothing to DistanceUnitConvertor: the constructor only forwards to its parent, so all
 * conversion is the inherited distance conversion.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.unit.DistanceUnitConvertor;

/**
 * Unit convertor of the attribute fields that carry a unit (the attribute format): the
 * distance units. A field whose unit is not one of them is refused with a UnitException.
 */
public class UnitConvertor extends DistanceUnitConvertor {

    public UnitConvertor() {
        super();
    }
}
