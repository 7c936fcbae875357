/*
 * A plain Vector with no added members; readers cast each element, as getDocumentStream1 casts its
 * first element to ENOVMap.
 */
package com.lanvebex.enovfederationaccess.enovfedeutils;

import java.util.Vector;

/**
 * The objects read from the federated store by one request: an ordered list of ENOVMap.
 */
public class ENOVContainer extends Vector
{
	public ENOVContainer()
	{
	}
}
