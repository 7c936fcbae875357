/*
 * Caches icons by key. A missing icon is created through CategoryCATlet.createIconByKey from the
 * Cat name, or failing that the Spec name, that CatAttachment returns for the key's text.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.util.Hashtable;

import javax.swing.Icon;

class IconTable 
{
    private Hashtable icons;



    IconTable()
    {
        icons = new Hashtable();
    }



    public Icon get(Object key)
    {
        if (key == null)
        {
            return null;
        }

        Icon icon = (Icon) icons.get(key);
        if (icon == null)
        {
            icon = createIcon(key);
            // put removes the key instead of storing a null icon, so keys without an icon are
            // looked up again on every call.
            put(key, icon);
        }

        return icon;
    }



    public Icon createIcon(Object key)
    {
        String iname = CatAttachment.getCatNameByType(
            key.toString());
        if (iname == null)
        {
            iname = CatAttachment.getSpecNameByType(key.toString());
            if (iname == null)
            {
                return null;
            }
        }

        return CategoryCATlet.createIconByKey(iname);
    }



    public void put(Object key, Icon icon)
    {
        if (icon == null)
        {
            icons.remove(key);
        }
        else
        {
            icons.put(key, icon);
        }
    }
}
