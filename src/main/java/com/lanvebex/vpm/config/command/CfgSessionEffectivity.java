package com.lanvebex.vpm.config.command;

import com.lanvebex.vpm.config.boxes.operations.CfgCmdOperations;

/**
 * Exposes the operations command class under this package without adding behaviour.
 */
public class CfgSessionEffectivity extends CfgCmdOperations {
    
} // End of class CfgSessionEffectivity
