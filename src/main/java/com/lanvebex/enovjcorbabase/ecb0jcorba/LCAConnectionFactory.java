package com.lanvebex.enovjcorbabase.ecb0jcorba;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

/**
 * LCAConnectionFactory.java
 *
 *
 *
 *           IDL interface     :  LCAConnectionFactory
 *           Repository Id     :  IDL:LCAConnectionFactory:1.0
 *           Base interface(s) :  CATFactoryIDL
 ***********************************************************************/

 public interface LCAConnectionFactory 
    extends CATFactoryIDL
 {


        /**
         * Returns a new LCAConnection reference from this factory.
         */
        LCAConnection create();

        Object _deref();

    } // interface LCAConnectionFactory
