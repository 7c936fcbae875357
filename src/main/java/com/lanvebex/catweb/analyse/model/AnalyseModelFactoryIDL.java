/*
 * CORBA factory interface whose Create call returns an AnalyseModelIDL reference.
 */
package com.lanvebex.catweb.analyse.model;

public interface AnalyseModelFactoryIDL extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL
{
    public abstract AnalyseModelIDL Create();

    Object _deref ();
}
