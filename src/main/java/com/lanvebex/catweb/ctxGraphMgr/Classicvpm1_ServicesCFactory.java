/*
 * CORBA factory interface with a create call and a getter that returns a context graph manager
 * reference.
 */
package com.lanvebex.catweb.ctxGraphMgr;

public interface Classicvpm1_ServicesCFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {
    void create();

    Classicvpm1_ContextGraphMgr getContextGraphMgr();

    public Object _deref();
}
