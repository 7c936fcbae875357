/*
 * Plain data carrier pairing an array of NlsBasicEffectivity with an NlsString domain. clone
 * copies the array itself and clones the domain, but the copied array still refers to the same
 * effectivity objects. NlsDomainEffectivityHelper streams be first, then domain.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

// Struct layout:
//
//     struct   NlsDomainEffectivity
//     {
//            NlsBasicEffectivitySeq be;
//            NlsString domain;
//     };
//

public final class NlsDomainEffectivity
    implements Cloneable
{
    /**
     * Maps an IDL sequence of NlsBasicEffectivity to a Java array.
     */
    public NlsBasicEffectivity be[];
    public NlsString domain;

    public NlsDomainEffectivity()
    {
    }

    public NlsDomainEffectivity(NlsBasicEffectivity[] be, NlsString domain)
    {
        this.be = be;
        this.domain = domain;
    }

    public Object clone()
    {
        try
        {
            // An array's clone copies only its slots, so both arrays hold the same
            // NlsBasicEffectivity objects. Changing an element's fields through the copy also
            // changes it in the original.
            NlsDomainEffectivity newClone = (NlsDomainEffectivity)super.clone();
            if(be != null)
                newClone.be = be.clone();
            if(domain != null)
                newClone.domain = (NlsString)domain.clone();
            return newClone;
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }
}
