/*
 * Factory interface whose create() returns a ServerControl object reference.
 */
package com.lanvebex.enovservercontrol.client;

public interface ENOVServerControlFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {

    public   
    com.lanvebex.enovservercontrol.client.ENOVServerControl.ServerControl create(

      );

public Object _deref();
}
