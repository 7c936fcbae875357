package com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input;

/**
 * Interface of the geometrical input driver.
 */
public interface CATISpecInputDriver extends CATIInputDriver
{
  
}
