/*
 * Wraps SetMaxLimitForInstanceCountEditor as a property editor with a view. The constructor builds
 * that panel and passes this editor in as the target it writes to, getView hands the panel to the
 * host, and setAsText forwards text to it.
 */
package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.beans.PropertyEditorWithView;

import java.awt.Component;

//=====================================================================
public class PropertyEditorForWarnUserLimit extends PropertyEditorWithView
{
    private SetMaxLimitForInstanceCountEditor ofInstancesEditor;

    //#################### Public Methods ##################################
    //#####################################################################
    public Component getView ()
    //#####################################################################
    {
        return ofInstancesEditor;
    }

    //#####################################################################
    public void setAsText(String string)
    //#####################################################################
    {
        ofInstancesEditor.setAsText(string);
    }

    //#################### Constructors ##################################
    //#####################################################################
    public PropertyEditorForWarnUserLimit ()
    //#####################################################################
    {
        // Passing this makes this object the PropertyEditor whose setValue the panel's combo
        // listeners call with each parsed value.
        ofInstancesEditor = new SetMaxLimitForInstanceCountEditor(this);
    }
}
