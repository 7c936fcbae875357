/*
 * Describes the new-revision command to bean tooling: it takes the parent's bean descriptor and
 * sets a localized display name and short help text from the document-director resource bundle,
 * and it returns null from the event-set and property descriptor methods.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CreateNewRevisionCommandBeanInfo extends CommandBeanInfo{

     public EventSetDescriptor[] getPublishedEventDescriptors(){
        return(null);
    }


    public PropertyDescriptor[] getPropertyDescriptors(){
        return(null);
    }

    public BeanDescriptor getBeanDescriptor(){
        BeanDescriptor beanDesc =  super.getBeanDescriptor();
        beanDesc.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString(
                                "createNewRevisionCommand"));
        beanDesc.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString(
                                "createNewRevisionCommandShortHelp"));
        return(beanDesc);
    }

    /**
     * iconKind is ignored, so every requested kind gets the same toolbar image.
     */
    public Image getIcon(int iconKind){
        return(ImageLoader.loadImagefromClassRoot("Resources/tb_newRevision.gif"));
    }

}
