/*
 * Subclass of CfgCmdEditApplicability that adds no members beyond an empty no-argument
 * constructor.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.config.boxes.editApplicability.CfgCmdEditApplicability;

public class SetApplicabilityCommand extends CfgCmdEditApplicability
{
    public SetApplicabilityCommand()
    {
    }
}
