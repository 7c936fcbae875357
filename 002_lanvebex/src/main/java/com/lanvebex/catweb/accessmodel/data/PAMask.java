package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CATAttribute;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
This class describes the attributes of a mask, read from a specification object.
<p>Use the <b>getContainer</b> method to get the <b>CATSpecContainer</b>
of the mask.</p>
 * @see PAMaskIF
 */

public class PAMask implements PAMaskIF{

   /**
  * Trace service
  */
  private static Trace trace = Trace.getInstance("PAMask");

	/**
	 * The mask keeps exactly one of two key sources. mask_AttrKeys is set in normal mode, and keys
	 * is set in command mode. Every index-based method picks whichever of the two is non-null.
	 */
	CATISpecObject spec_mask=null;
  CATISpecAttrKey [] mask_AttrKeys=null;
	PACommandsIF p_commands=null;
  Hashtable h_values=null;
  Vector keys=null;

  /**
   * Sets the value of the Mask.
   * Internal use only.
   */
  public  void setValues(Hashtable _h_values){
    this.h_values=_h_values;
    if (trace.getActive()){
      // This uses h_values without a null check. Passing null while tracing is active throws
      // NullPointerException.
      Enumeration e=h_values.keys();
      while (e.hasMoreElements()){
        System.out.println("Mask_parameters h_values="+e.nextElement()+"<");
      }
    }
  }
  /**
   * Retrieve the list of keys: use to initalized the mask.
   */
  public Vector getKeys(){
    // The array is copied into a new Vector, so callers cannot change the mask's own keys through
    // the result. In command mode the internal Vector itself is returned.
    if (mask_AttrKeys!=null){
      Vector vec=new Vector(mask_AttrKeys.length);
      for (int i=0;i<mask_AttrKeys.length;i++){
        vec.addElement(mask_AttrKeys[i]);
      }
      return vec;
    }
    return keys;
  }


  /**
  Creates the PAMask.
  @param spec The specification object describing the list of attributes.
  @see CATISpecObject
  */
  public PAMask(CATISpecObject spec){
    this(spec,false);
  }
  /**
   * INTERNAL USE ONLY
   */
  public PAMask(CATISpecObject spec,boolean _cmd){
    this.spec_mask = spec;

    trace.println("_cmd="+_cmd);

    // In command mode, the _Hidden and _Next keys are dropped. As a result, indexes here do not
    // match the raw listAttrKeys order.
    if (_cmd){
       keys=new Vector();
       int length=0;
       CATISpecAttrKey[] _tmpkeys=spec_mask.listAttrKeys();
       if (_tmpkeys!=null){
         length=_tmpkeys.length;
       }
       trace.println("_tmpkeys length="+length);
       for (int i=0;i<length;i++){
         if (!(_tmpkeys[i].getName().equals("_Hidden")) &&
             !(_tmpkeys[i].getName().equals("_Next"))
             ){
          keys.addElement(_tmpkeys[i]);

         }
       }
    }else{
      mask_AttrKeys=spec_mask.listAttrKeys();
      if (mask_AttrKeys==null){
        mask_AttrKeys=new CATISpecAttrKey[0];
      }
    }
  }
  /**
   * Sets Commands to the mask. Internal Use Only.
   */
  public void setCommands(PACommandsIF _p_commands) {
    this.p_commands = _p_commands;
  }
  /**
   * Retrieves the commands that corresponds to the mask. If the command parameter
   * is not set, then this method returns an Object that provides void
   * commands.
   * @return an instance of <tt>PACommandsIF</tt>
   * @see PACommandsIF
   */
  public PACommandsIF getCommands() {
    // Each call without commands returns a new empty PACommands, never null. Changes made to it
    // are not kept by the mask.
    if (p_commands==null) return new PACommands();
    return p_commands;
  }
  /**
  Returns the list of attributes that are invisible in the mask. 
  @return an Hashtable, or null if no commands are set.
  @see PACommandsIF
  */
  public Hashtable getHiddenAttributes(){
    if (p_commands==null) return null;
    return p_commands.getHiddenAttributes();
  }


  /**
  Returns the index of a specified attribute in a set of attributes.
  @param key The name of the attribute to find.
  @return The index of the attribute.
  */
  public int getIndexOfKey(String key){
    int result=-1;
    if (mask_AttrKeys!=null){
      // The loop stops at the first match, so a duplicate name resolves to its lowest index. -1
      // means not found.
      for (int i=0, bc_max=mask_AttrKeys.length;i<bc_max && result==-1;i++){
        if (mask_AttrKeys[i].getName().equals(key)){
          result = i;
        }
      }
    }else{
      int size=keys.size();
      for (int i=0;i<size && result==-1;i++){
        if ((((CATISpecAttrKey)keys.elementAt(i)).getName()).equals(key)){
          result = i;
        }
      }
    }
    return result;
  }

  /**
    Returns the number of attributes included in the mask.
    @return an integer.
  */
  public int getNumberOfAttributes(){
    int nb=0;

    trace.println("mask_attrkeys="+mask_AttrKeys);
    if ( mask_AttrKeys!=null){
      nb = mask_AttrKeys.length;
      
      try{
        // A mask with exactly one key is reported as having one attribute only if that key is set
        // and holds a spec object built from one of the accepted startups, or is a CATAttribute.
        // Otherwise the mask counts as empty. Masks with two or more keys are counted without any
        // check.
        if (nb==1){
          if (!(((CATISpecAttrAccess) spec_mask).
                  testAttributeValue(mask_AttrKeys[0]))) {
            nb=0;
          } else if (isSpecObject(mask_AttrKeys[0])) {
            CATISpecObject item =((CATISpecAttrAccess)spec_mask).
                                   getSpecObject(mask_AttrKeys[0],0);
            // This reads index 0 even when isSpecObject accepted the key because it is a list
            // type. Any spec exception here makes the count 0 instead of propagating.
            if (!((CATSpecObject)item.getStartUp()).getName().equals("_VPM1Attribute.SU") && 
                !((CATSpecObject)item.getStartUp()).getName().equals("Attribute.SU") &&
                !(item instanceof CATAttribute)) {
              nb=0;
            }
          } else {
            nb = 0;
          }
        }
      }
      catch(CATSpecNoValueSetException exp){
        nb = 0;
      }
      catch(CATSpecNoSuchDefinitionException sde){
        nb = 0;
      }
      catch(CATSpecBadTypeException bte){
        nb = 0;
      }

      
    }else{
      // This is the same single-key check as the normal branch, applied to the filtered
      // command-mode keys.
      nb=keys.size();
      
      try{
        if (nb==1){// Test called on the first attribute
          if (!(((CATISpecAttrAccess) spec_mask).
              testAttributeValue((CATISpecAttrKey)keys.elementAt(0)))){
            nb=0;
          } else if (isSpecObject((CATISpecAttrKey)keys.elementAt(0))) {
            CATISpecObject item =((CATISpecAttrAccess)spec_mask).
                               getSpecObject((CATISpecAttrKey)keys.elementAt(0),0);
            if (!((CATSpecObject)item.getStartUp()).getName().equals("_VPM1Attribute.SU") &&
                !((CATSpecObject)item.getStartUp()).getName().equals("Attribute.SU") &&
                !(item instanceof CATAttribute)) {
              nb=0;
            }
          } else {
            nb = 0;
          }
        }
      }
      catch(CATSpecBadTypeException b){
        nb = 0;
      }
      catch(CATSpecNoValueSetException b){
        nb = 0;
      }
      catch(CATSpecNoSuchDefinitionException b){
        nb = 0;
      }
    }
    trace.println("nb attribute="+nb);
    return nb;
  }

  /**
    Creates the attribute powered by the mask.
    @param index The index of the attribute. The index must be above or equal to 0 and below the number of attributes
in the mask.
    @return The attribute powered by the mask.
  */
  public PAAttribute getAttribute(int index)throws PortalAccessException{
    return getAttribute(index,new PAAttribute());
  }

  /**
    Retrieves the key of the attribute at the given index.
    @param index The index of the attribute. The index must be above or equal to 0 and below the number of attributes
in the mask.
    @return The key of the attribute.
  */
  public CATISpecAttrKey getKey(int index){
    CATISpecAttrKey key;
    if (mask_AttrKeys!=null){
       key = mask_AttrKeys[index];
    }
    else{
      key = (CATISpecAttrKey)keys.elementAt(index);
    }
    return key;
  }
  
  /**
    Fills the given attribute with the attribute powered by the mask.
    @param index The index of the attribute. The index must be above or equal to 0 and below the number of attributes
in the mask.
    @return The attribute powered by the mask.
  */
  public PAAttribute getAttribute(int index,PAAttribute attribute)throws PortalAccessException{
    CATISpecAttrKey key;
    if (mask_AttrKeys!=null){
       key = mask_AttrKeys[index];
    }
    else{
      key = (CATISpecAttrKey)keys.elementAt(index);
    }

    trace.println("Mask key="+key.getName()+" key.getType()="+key.getType()+" _index="+index);
    // The attribute passed in is cleared before it is filled, so no parameters are carried over
    // from an earlier use.
    attribute.removeAllValues();
    try{

      // An unset key returns the attribute with an empty name instead of throwing. Callers can
      // detect skipped slots by the empty name.
      if (! ((CATISpecAttrAccess)spec_mask).testAttributeValue(key))
      {
        attribute.setAttributeName("");
        return attribute;
      }
      trace.println("getAttribute key.getType()="+key.getType());
      // Only spec-object keys (23 and 26) are expanded. For any other type, the attribute comes
      // back cleared with a null name.
      switch(key.getType())
      {
      case 23: // specification object
      case 26:
        {

          CATISpecObject  spec_temp = ((CATISpecAttrAccess)spec_mask).getSpecObject(key,0);
          attribute.setAttributeName(spec_temp.getName());
          attribute.addParameter("_Ident",spec_temp.getUUID());
          if (h_values!=null){
            attribute.setValue((String)h_values.get(spec_temp.getName()));
          }
         


          // This mirrors PAAttribute.fillWithSpecObject. Here, though, spec errors are rethrown as
          // PortalAccessException instead of being printed and swallowed.
          CATISpecAttrKey [] bc_Keys = null;
          bc_Keys = spec_temp.listAttrKeys();
          int bc_max = bc_Keys.length;
          trace.println("Mask bc_max="+bc_max);
          for(int i=0;i<bc_max;i++){
            switch(bc_Keys[i].getType())
            {
            case 18: // string
              {
                if (((CATISpecAttrAccess) spec_temp).
                    testAttributeValue(bc_Keys[i]))
                {
                  attribute.addParameter(bc_Keys[i].getName(),
                                         ((CATISpecAttrAccess) spec_temp).
                                         getString(bc_Keys[i], 0));
                }
                break;
              }
            case 8: // boolean
              {
                if (((CATISpecAttrAccess) spec_temp).
                    testAttributeValue(bc_Keys[i]))
                {
                  attribute.addParameter(bc_Keys[i].getName(),new Boolean(((CATISpecAttrAccess) spec_temp).
                                         getBoolean(bc_Keys[i], 0)));
                }
                break;
              }
            case 28: // integer
              {
                if (((CATISpecAttrAccess) spec_temp).
                    testAttributeValue(bc_Keys[i]))
                {
                  attribute.addParameter(bc_Keys[i].getName(),new Integer(((CATISpecAttrAccess) spec_temp).
                                         getInteger(bc_Keys[i], 0)));
                }
                break;
              }
            case 64: // list
              {
                trace.println("Mask list="+bc_Keys[i].getName());
                Object value=extractList((CATISpecAttrAccess) spec_temp,
                                         bc_Keys[i]);
                if (value!=null){
                  attribute.addParameter(bc_Keys[i].getName(),value);
                }
                break;
              }
            default:
              {
                break;
              }
            }
          }

        break;
        }
      }
    } catch(CATSpecBadTypeException e){
      // Only the message is passed on to PortalAccessException. The original exception's type is
      // not kept.
      throw new PortalAccessException(e.getMessage());
    } catch(CATSpecNoSuchDefinitionException e){
      throw new PortalAccessException(e.getMessage());
    } catch(CATSpecNoValueSetException e){
      throw new PortalAccessException(e.getMessage());
    }
    return attribute;
  }


  /**
  Retrieve the component of the specification object.
  @param index The index of the attribute. The index must be above or equal to 0 and below the number of attributes
in the mask.
  @return an instance of <tt>CATISpecObject</tt>, or null
  */
  CATISpecObject getComponent(int index){
    CATISpecAttrKey key;
    if (mask_AttrKeys!=null){
       key = mask_AttrKeys[index];
    }
    else{
      key = (CATISpecAttrKey)keys.elementAt(index);
    }
    System.out.println("Mask key="+key.getName()+" key.getType()="+key.getType()+" _index="+index);
    try{

      // The return value is null when the key is unset, when it is not a spec-object type, or when
      // any exception occurs.
      if (!((CATISpecAttrAccess)spec_mask).testAttributeValue(key))
      {
        return null;
      }
      else
      {
        System.out.println("getAttribute key.getType()="+key.getType());
        CATISpecObject spec=null;
        switch(key.getType())
        {
        case 23: // specification object
        case 26:
        {
            spec= ((CATISpecAttrAccess)spec_mask).getSpecObject(key,0);
            break;
        }
        default:
              return null;

        }
        return spec;
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return null;
  }
  /**
   * Retrieves the values of the given list attribute as a PAList.
   */
  private Object extractList (CATISpecAttrAccess spec,
                              CATISpecAttrKey     key){
    try{

      if (!spec.testAttributeValue(key))
        return null;

      PAList result=null;
      int node_max = spec.getListSize(key);
      trace.println("_Mask extractList="+node_max);
      switch(key.getListType())
      {
      case 18: // list of strings
           // Positions are 1-based, as in PAAttribute.extractList. Unhandled element types give
           // null.
           String [] attr_out_string = new String[node_max];
           for(int j=1;j<=node_max;j++){
            attr_out_string[j-1]=spec.getString(key,j);
            trace.println("_Mask extractList value="+attr_out_string[j-1]);
           }
           result=new PAList(PAAttribute.STRING,attr_out_string);
           break;
      case 23: // list of specification objects
      case 26:
           CATISpecObject[] spec_objects=new CATISpecObject[node_max];
           for(int j=1;j<=node_max;j++){
             spec_objects[j-1]=spec.getSpecObject(key,j);
             trace.println("_Mask extractList value="+spec_objects[j-1]);
           }
           result=new PAList(PAAttribute.PALIST,spec_objects);
           break;
      }
    return result;
    } catch (CATSpecBadTypeException e)
    {
      e.printStackTrace();
    }
    catch (CATSpecNoSuchDefinitionException e)
    {
      e.printStackTrace();
    }
    catch (CATSpecNoValueSetException e)
    {
      e.printStackTrace();
    }
   return null;
 }

      /**
       * Returns the container of the specification.
       * @return a <tt>CATSpecContainer</tt> of the specification 
       * @see CATISpecObject
       */
      public CATSpecContainer getContainer(){
        return (CATSpecContainer)spec_mask.getContainer();
      }

  /**
   * Determines if an attribute is a specification object.
   * @param key The attribute to check.
   * @return The search status:
   * <ul><li><tt>false</tt>: The attribute is not a specification 
   * object.</li><li><tt>true</tt>: The attribute
   * is a specification object, or a list of specification objects.
   * </li></ul> 
   * @see CATISpecAttrKey
   */
  private boolean isSpecObject (CATISpecAttrKey key) {
    // A list counts as a spec object when its element type is 23 or 26. This lets the single-key
    // check reach the spec-object branch for lists too.
    if (key.getType() == 23  ||
        key.getType() == 26 ) {
      return true;
    } else if (key.getType() == 64 &&
               (key.getListType() == 23 ||
               key.getListType() == 26) )  {
      return true;
    } else {
      return false;
    }
  }


}
