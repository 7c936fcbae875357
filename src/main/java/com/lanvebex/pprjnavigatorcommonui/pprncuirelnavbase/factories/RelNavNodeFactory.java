/*
 * Creates graph nodes by routing each PortalUID to the node factory of its adapter, looked up once
 * per adapter and kept in a table shared by all callers.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.factories;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRGraphNode;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.NodeFactoryIF;

import java.util.Hashtable;

/**
 * Builds the graph nodes of objects through the node factory of their adapter, declared in the
 * environment as "PPRAdapter.&lt;adapter&gt;.NodeFactory"; an object of an adapter without node factory
 * gets a plain node. One factory serves the whole client.
 */
public class RelNavNodeFactory
{
    private static final RelNavNodeFactory _instance = new RelNavNodeFactory();

    /** adapter -&gt; its node factory, or the factory itself when the adapter declares none */
    private Hashtable _factories = new Hashtable();

    private RelNavNodeFactory()
    {
    }

    public static RelNavNodeFactory getInstance()
    {
        return _instance;
    }

    /**
     * Builds the node of an object without parent link.
     */
    public PPRGraphNodeIF createNode(CATSession session, PortalUID uid)
    {
        // Passes a null parent, which reaches the adapter factory or the PPRGraphNode constructor
        // unchanged.
        return createNode(session, uid, null);
    }

    /**
     * Builds the node of an object expanded from the object parentUID.
     */
    public PPRGraphNodeIF createNode(CATSession session, PortalUID uid, PortalUID parentUID)
    {
        if (uid == null)
            return null;
        // A UID without an adapter gets no factory and falls through to a plain PPRGraphNode.
        NodeFactoryIF factory = getFactory(session, uid.getAdapter());
        if (factory != null)
            return factory.createNode(session, uid, parentUID);
        return new PPRGraphNode(uid, parentUID);
    }

    /**
     * Synchronized so the lookup, creation and put happen as one step, and concurrent first calls
     * for an adapter create its factory once.
     */
    private synchronized NodeFactoryIF getFactory(CATSession session, String adapter)
    {
        if (adapter == null)
            return null;
        Object factory = _factories.get(adapter);
        if (factory == null)
        {
            // The register manager of the first caller's session creates the factory; later
            // sessions reuse it from the table.
            factory = WSRegisterManager.getRegisterManager(session).createImplementationForAdapter(session, adapter, "NodeFactory");
            if (!(factory instanceof NodeFactoryIF))
                factory = this;
            _factories.put(adapter, factory);
        }
        return (factory instanceof NodeFactoryIF) ? (NodeFactoryIF) factory : null;
    }
}
