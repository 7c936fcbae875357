package com.lanvebex.catweb.base.catlet;

/**
 *  JCATletBeanInfo class to avoid inherent introspection in Java IntroSpector.
 */
public class JCATletBeanInfo extends JCATletAbstractBeanInfo{
    public JCATletBeanInfo() {
        // Set after the field initializers of the superclass have run, replacing the abstract
        // class as the described bean.
        this.beanClass    = getClass( "com.lanvebex.catweb.base.catlet.JCATlet" );
    }
}
