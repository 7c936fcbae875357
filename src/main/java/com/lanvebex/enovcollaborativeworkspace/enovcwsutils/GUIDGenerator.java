/*
 * Holds no state of its own: each call forwards to the portal desktop catlet GUIDGenerator and
 * returns its value unchanged.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsutils;

/**
 * Generates the unique identifiers of new workspaces and documents, as the portal does for its
 * other objects.
 */
public class GUIDGenerator
{
	public static String generate()
	{
		return com.lanvebex.catweb.portalDesktop.catlet.util.GUIDGenerator.generate();
	}
}
