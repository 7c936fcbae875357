/*
 * Supplies bean metadata for the copy command: no published event or property descriptors, a
 * descriptor from the superclass given a localized display name and short help text, and one icon
 * image returned for whatever icon kind is asked for.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CopyDocumentCommandBeanInfo extends CommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors ( )
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors ( )
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor ( )
    {
        BeanDescriptor bean = super.getBeanDescriptor ( );

        bean.setDisplayName ( EnoviaLanguage.DocumentDirectorRB.getString ( "copyCommand" ) );
        bean.setValue ( "shortHelp", EnoviaLanguage.DocumentDirectorRB.getString ( "copyCommandShortHelp" ) );
        return bean;
    }

    public Image getIcon(int iconKind)
    {
        return ImageLoader.loadImagefromClassRoot ( "Resources/save.gif" );
    }
}
