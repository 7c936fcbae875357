/*
 * Empty interface with no members, usable only as a marker type.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input;

public interface CATISpecInputStreamDriver
{
  
}
