package com.lanvebex.vpm.config.command;

/**
 * Exposes the analysis box class under the command package without adding behaviour.
 */
public class CfgAnalysis extends com.lanvebex.vpm.config.boxes.analysis.CfgAnalysis {} // End of Class CfgAnalysis
