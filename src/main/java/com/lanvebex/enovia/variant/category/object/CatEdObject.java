/*
 * Base for tree-displayable category objects, each wrapping a VPM XNode as its user object. Small
 * and large icon requests are delegated to an IconTable that is created lazily per instance; a
 * subclass picks its own by overriding createDefaultIconTable or calling setIconTable. The tooltip
 * combines the object's name with its localized type.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.Icon;

/**
**  Abstract Base Class for any object displayable in a tree
**
**/
public abstract class CatEdObject extends AbstractEnovObject
                                  implements CategoryProperties, VarIconable
{
    /**
     * Stays null until the first icon request or a setIconTable call.
     */
    private IconTable iconTable = null;

    protected CatEdObject()
     {
     }
    protected CatEdObject( XNode catObj )
     {
         this();
         setUserObject( catObj );
     }

     public Icon getSmallIcon( boolean expanded, boolean leaf, boolean lastChild,
                               boolean loadParticipation )
     {
         // The final flag tells the IconTable to return the small variant; getLargeIcon passes
         // false.
         return getIconTable().getIcon( expanded, leaf, lastChild,
                                       loadParticipation, true );
     }

     public Icon getLargeIcon( boolean expanded, boolean leaf, boolean lastChild,
                               boolean loadParticipation )
     {
         return getIconTable().getIcon( expanded, leaf, lastChild,
                                        loadParticipation, false );
     }
     protected void setIconTable( IconTable table )
     {
         this.iconTable = table;
     }

    protected IconTable createDefaultIconTable()
     {
         return new IconTable();
     }
     protected IconTable getIconTable()
     {
         // Setting the table to null through setIconTable causes a fresh default table to be
         // created on the next call.
         if( iconTable == null )
             iconTable = createDefaultIconTable();
         return iconTable;
     }
     public String getToolTipText()
    {
       // The type code itself is used as a resource key, and the result is formatted with the name
       // into the "catObjToolTip" message.
       String strType = CategoryCATlet.getString(getType());
       return CategoryCATlet.getString( "catObjToolTip",
                                        getName(),
                                        strType );
    }
}
