/*
 * Marks list values as arrays that share exactly the same indexed accessor contract.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

public interface CATISpecList extends CATISpecArray 
{
}
