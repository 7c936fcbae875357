/*
 * Contract for a CATlet that can hold child CATlets and add or remove them.
 */
package com.lanvebex.catweb.base.catlet;


public interface EmbeddableCATlet
{

    public void add(ICATlet child);

    public void remove(ICATlet child);

}
