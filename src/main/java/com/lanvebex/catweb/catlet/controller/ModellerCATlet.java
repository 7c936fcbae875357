/*
 * Abstract CATlet base that has exactly one view slot and one model slot, filled by subclasses,
 * and exposes the view and command list; cleanup drops both arrays.
 */
package com.lanvebex.catweb.catlet.controller;

import com.lanvebex.catweb.base.catlet.ExtendableCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

public abstract class ModellerCATlet extends ExtendableCATlet
{
    public ModellerCATlet()
    {
        super();
        views = new ViewInterface[1]; // CommonView
        models = new Model[1]; // CommonModel
    }

    public void cleanup()
    {
        views = null;
        models = null;
    }

    public Command[] getCommandList()
    {
        return commands;
    }

    public ViewInterface getView()
    {
        return views[0];
    }
}
