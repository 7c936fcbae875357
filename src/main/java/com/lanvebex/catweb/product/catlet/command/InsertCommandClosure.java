/*
 * A dialog built on the shared command dialog base that holds its insert command and requests a
 * fixed size.
 */
package com.lanvebex.catweb.product.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;

import java.awt.Dimension;
import java.awt.Frame;

final class InsertCommandClosure extends CommandDialog
{
    private final InsertCommand insertCommand;

    InsertCommandClosure(final InsertCommand insertCommand, final Frame parent, final String title)
    {
        super(parent, title);
        this.insertCommand = insertCommand;
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Returns 300 by 400 pixels whatever the dialog contains.
        return new Dimension(300, 400);
    }
}
