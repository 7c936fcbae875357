package com.lanvebex.catweb.base.catlet.model;

/**
 * Operations of CATFactoryIDL, the base of every factory created by CATGlobalFactoryIDL. It
 * declares none of its own.
 */
public interface _CATFactoryIDLOperations
{
}
