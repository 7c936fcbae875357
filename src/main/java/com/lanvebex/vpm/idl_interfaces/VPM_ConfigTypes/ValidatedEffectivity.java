/*
 * Java form of the ValidatedEffectivity struct, wrapping one ORExpression with a deep clone and a
 * null-tolerant equals.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class ValidatedEffectivity
    implements Cloneable
{
    public ORExpression effectivity;
    public ValidatedEffectivity() {}

    public ValidatedEffectivity(ORExpression _effectivity)
    {
        effectivity = _effectivity;
    }

    public Object clone()
    {
        try {
            ValidatedEffectivity o = (ValidatedEffectivity)super.clone();
            // A null expression stays null in the copy; otherwise the copy gets its own clone.
            if(effectivity != null)
                o.effectivity = (ORExpression)effectivity.clone();
            return o;
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so super.clone() is not expected to throw, and the checked
            // exception is rethrown as an Error.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof ValidatedEffectivity))
            return false;
        ValidatedEffectivity s = (ValidatedEffectivity)o;
        // Two instances whose effectivity is null are equal, a null and a non-null are not, and
        // otherwise ORExpression.equals decides.
        if((effectivity != null && !effectivity.equals(s.effectivity)) || (effectivity == null) && (s.effectivity != null))
            return false;
        return true;
    }

}
