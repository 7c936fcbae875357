/*
 * Turns text such as "ctrl shift S" into a key code plus a modifier mask, and caches the result by
 * trimmed text so repeated lookups return the same object. getKeyAccelerator checks the cache and
 * otherwise calls createKeyAccelerator, which maps modifier words through a static table and
 * resolves the key word reflectively as a KeyEvent VK_ constant.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class KeyAccelerator
{
   protected int keyCode;
   protected int modifiers;
   
   private static Trace trace = Trace.getInstance("KeyAccelerator");

   public KeyAccelerator(int code, int modif)
   {
       keyCode = code;
       modifiers = modif;
   }

   public int getKeyCode()
   {
       return keyCode;
   }

   public int getModifiers()
   {
       return modifiers;
   }

   /**
    * Two accelerators are equal when both key code and modifier mask match; KeyAcceleratorManager
    * relies on this to skip duplicate registrations.
    */
   public boolean equals(Object obj)
   {
       if (obj instanceof KeyAccelerator) {
           KeyAccelerator acc = (KeyAccelerator) obj;
           if (acc.keyCode==keyCode && acc.modifiers==modifiers)
               return true;
       }
       return false;
   }

   public String toString() {
       return KeyEvent.getKeyModifiersText(modifiers)+" "+
              KeyEvent.getKeyText(keyCode);
   }

   // Cache KeyAccelerator

   protected static Hashtable cache = new Hashtable();
   
   public static KeyAccelerator getKeyAccelerator(String keyAcc)
   {
       trace.println("getKeyAccelerator : "+keyAcc);
       if (keyAcc==null) return null;
       keyAcc = keyAcc.trim();

       // Only successful parses are cached, so an unknown key name is parsed again on every call
       // and returns null each time.
       KeyAccelerator res = (KeyAccelerator) cache.get(keyAcc);
       if (res==null) {
           res = createKeyAccelerator(keyAcc);
           if (res!=null) cache.put(keyAcc,res);
       } else {
           trace.println(" ... keyAccelerator found in the cache");
       }
       return res;
   }

   // Creation of KeyAccelerator from String

   protected static Hashtable modifierTable = new Hashtable();
   static {
        // Keys are lower-case and matched exactly, so "Ctrl" is not taken as a modifier and is
        // read as a key name instead.
        modifierTable.put("shift", new Integer(InputEvent.SHIFT_MASK));
        modifierTable.put("control", new Integer(InputEvent.CTRL_MASK));
        modifierTable.put("ctrl", new Integer(InputEvent.CTRL_MASK));
        modifierTable.put("meta", new Integer(InputEvent.META_MASK));
        modifierTable.put("alt", new Integer(InputEvent.ALT_MASK));
        modifierTable.put("button1", new Integer(InputEvent.BUTTON1_MASK));
        modifierTable.put("button2", new Integer(InputEvent.ALT_MASK));
        modifierTable.put("button3", new Integer(InputEvent.META_MASK));
   }
   
   protected static KeyAccelerator createKeyAccelerator(String keyAcc)
   {
       trace.println("createKeyAccelerator : "+keyAcc);
       
       KeyAccelerator res = null;
       StringTokenizer st = new StringTokenizer(keyAcc);
       Integer mask;
       String token = null;
       int modifs = 0;

       while (st.hasMoreTokens()) {
           token = st.nextToken();
           trace.println("... token = "+token);
           // Modifier words OR into the mask in any order, and a table value of zero would fall
           // through to the key-name path. The first other word ends parsing and later words are
           // ignored, so for "ctrl shift S" the mask is CTRL_MASK|SHIFT_MASK and the key word is
           // S.
           mask = (Integer) modifierTable.get(token);
           if (mask!=null) {
               int val = mask.intValue();
               trace.println("...... tokenMask = "+val);
               if (val!=0) {
                   modifs |= val;
                   continue;
               }
           }
           // The last non-modifier token names a KeyEvent.VK_ constant
           String fieldname = "VK_" + token;
           int keyCode = 0;
           try {
               Class cl = keyEventClass != null ? keyEventClass : (keyEventClass = loadClass("java.awt.event.KeyEvent"));
               Field f = cl.getField(fieldname);
               // The VK_ fields are static, so the object passed to getInt plays no part in the
               // lookup; a missing field such as VK_s in lower case makes the whole result null.
               keyCode = f.getInt(keyEventClass != null ? keyEventClass : (keyEventClass = loadClass("java.awt.event.KeyEvent")));
           } catch(Exception ex) {
               if (trace.getActive()) ex.printStackTrace();
               return null;
           }
           trace.println("... keycode = "+keyCode);
           res = new KeyAccelerator(keyCode, modifs);
           break;
       }

       // Empty text, or text holding only modifiers, never reaches a key word and yields null.
       return res;
   }

   static Class keyEventClass;

   static Class loadClass(String className) {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
