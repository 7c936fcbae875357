/*
 * Abstract holder of one dialog's ID, style, last pressed action, title and attributes, which it
 * serialises into a response message.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public abstract class IDPDlgDef
{
   protected int _id;             // Dialog ID
   protected int _style;
   protected int _action;
   protected String _title;       // Title of the dialog
   protected IDPDlgAttr[] _attrs; // Attributes

   public int getID()
   {
       return _id;
   }

   public String getTitle()
   {
       return _title;
   }

   public int getStyle()
   {
       return _style;
   }

   public IDPDlgAttr[] getAttributes()
   {
       return _attrs;
   }

   public void setAction(int action)
   {
       _action = action;
   }

   /**
    * Order is ID, style, action, title as a C string, then an attribute count and each attribute;
    * a null array goes out as count 0.
    */
   public void encode(IDPRSPMSG msg)
   {
       msg.encodeInt(_id);
       msg.encodeInt(_style);
       msg.encodeInt(_action);
       msg.encodeCString(_title);

       if (_attrs == null)
       {
           msg.encodeInt(0);
       }
       else
       {
           int nLen = _attrs.length;
           msg.encodeInt(nLen);
           for(int i=0; i<nLen; i++)
              _attrs[i].encode(msg);
       }

   }

}
