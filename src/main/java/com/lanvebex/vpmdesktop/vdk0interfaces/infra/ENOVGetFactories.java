/*
 * Loads the type factory implementation by class name on the first request and keeps that one
 * instance in a static field for every later caller.
 */
package com.lanvebex.vpmdesktop.vdk0interfaces.infra;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVITypeFactory;

/**
 * Gives the factories shared by the desktop objects. As for ENOVCSCommandFactory, the
 * implementation is loaded by name, so that this package needs no compile-time dependency on
 * it; it is created once, on first use.
 */
public class ENOVGetFactories
{
    /** Implementation of the type factory. */
    static final String TYPE_FACTORY_CLASS = "com.lanvebex.vpmdesktop.vdk0base.infra.ENOVTypeFactory";

    private static ENOVITypeFactory typeFactory = null;

    /**
     * Returns the shared type factory, or null when its implementation cannot be loaded or
     * constructed.
     */
    public static synchronized ENOVITypeFactory getTypeFactory()
    {
        if (typeFactory == null) {
            try {
                // Needs a public no-argument constructor. Any failure is printed and leaves the
                // field null, so the next call tries again. The method is synchronized, so two
                // threads cannot make two instances.
                typeFactory = (ENOVITypeFactory) Class.forName(TYPE_FACTORY_CLASS).newInstance();
            } catch (Exception e) {
                System.out.println("Type factory cannot be instantiated");
            }
        }
        return typeFactory;
    }
}
