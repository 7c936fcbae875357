package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.template.TemplateIcon;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

//
//The MouseListener for each of the template buttons in the Template Panel
//
class TemplateButtonMouseListener implements MouseListener {
    
    // The template that a document is created from when the button is released.

    TemplateIcon templateIcon = null;
    
    //
    // Constructor   
    // 
    public TemplateButtonMouseListener(TemplateIcon templateIcon) {
        this.templateIcon = templateIcon;
    }  

    public void mouseClicked(MouseEvent event) {
    }
    
    public void mouseEntered(MouseEvent event) {
    }
    
    public void mouseExited(MouseEvent event) {
    }
 
    public void mousePressed(MouseEvent event) {
    } // end mousePressed(...)
    
            
    /**
     * The document is created on release, not on click, so a press and drag that ends on the
     * button still triggers it.
     */
    public void mouseReleased(MouseEvent event) {
        DocDirUtil.trace.println("Mouse Released..");        
        ConvertTemplateToDocument();
    } // end mouseReleased(...)
    
    public void ConvertTemplateToDocument() {
        DocDirUtil.trace.println("Your new button name is " + templateIcon.getDocumentName());        
        // Relies on the static TemplateView.templateController being set before any button is
        // released.
        TemplateView.templateController.createFromTemplate(templateIcon);
    }    
    
}
