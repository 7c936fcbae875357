/*
 * CORBA factory interface whose Create call returns an AnalyseModelNlsIDL reference.
 */
package com.lanvebex.catweb.analyse.model;

public interface AnalyseModelNlsFactoryIDL extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL
{
    public abstract AnalyseModelNlsIDL Create();

    Object _deref ();
}
