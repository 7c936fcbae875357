/*
 * Finds a stored attribute definition by its name rather than by key, scanning the value slots of
 * each owner block in the key mapper it extends, which starts sized for one owner with five slots.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecAttrDefinition;

public class CATKeyDefinitionMapper extends CATKeyObjectMapper
{
    public CATKeyDefinitionMapper()
    {
        super(1, 5);
    }

    public final Object get(String name)
    {
        for(int i = 0, offset = 0; i < _NbOwner; offset = _NextOwner[i++])
        {
            int j = offset + 1;
            for(int j_max = _NextOwner[i]; j < j_max; j++)
            if(_Values[j] != null && ((CATSpecAttrDefinition) _Values[j]).getName() .equals(name))
            {
                return _Values[j];
            }
        }
        return null;
    }
}
