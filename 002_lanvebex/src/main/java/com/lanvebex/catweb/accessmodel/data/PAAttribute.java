package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 *
 * An Attribute is defined by its name. 
 * A set of property values. This set of pairs <KEY,VALUES> depends of the type of attribute. 
 * <ul><li>String,Integer,Boolean : a set of values: 
 * <ul><li>_Mandatory: Boolean is the attribute mandatory</li> 
 * <li>_WriteEnabled: Boolean is the attribute modifiable</li>
 * <li>_Alias: String</li>
 * <li>_DefaultValue: String</li> 
 * <li>_QueryOperators: PAList of String</li>
 * </ul>
 * <li>reference: attribute
 * <ul><li>_HelpValues: PAList of string</li>
 * <li>_SynonymValues: PAList of string</li>
 * <li>_Ident: the UUID of the specification object</li>
 * </ul></li></ul>
 */
public class PAAttribute {

  /**
   * Trace service.
   */
  static Trace trace = Trace.getInstance("PAAttribute");

  String s_name=null;
  boolean b_visible=true;
  Hashtable parameters=null;
  String s_value=null;
  
  /** String attribute type. **/
  public static final int STRING=10;
  /** Integer attribute type. **/
  public static final int INTEGER=11;
  /** Boolean attribute type **/
  public static final int BOOLEAN=12;
  /** reference attribute type (It is PAList) **/
  public static final int PALIST=20;
	
	/**
	 * Fills this attribute with the name, identifier and parameters of the specification object.
	 */
	public void fillWithSpecObject(CATISpecObject _spec_object,
                                 Hashtable _h_values) {

            // The name comes from the specification object and is stored as given. The value
            // lookup below is keyed by this same name, so the two must stay in step.
            setAttributeName(_spec_object.getName());
            addParameter("_Ident",_spec_object.getUUID());
            
            // A null value table leaves the value null. So does a table that has no entry for this
            // name.
            if (_h_values!=null){
              setValue((String) _h_values.get(_spec_object.getName()));
            }

             // Each typed case reads the attribute only after testAttributeValue succeeds. Unset
             // attributes are skipped and never stored as null parameters. If the spec layer
             // throws, the loop stops and keeps only the parameters added before the failure. The
             // exception is printed only when tracing is active.
             try{
                CATISpecAttrKey [] bc_Keys = null;

                bc_Keys = _spec_object.listAttrKeys();
                int bc_max = bc_Keys.length;
                trace.println("Mask bc_max="+bc_max);
                for(int i=0;i<bc_max;i++){
                  switch(bc_Keys[i].getType())
                  {
                  // The case constants 18, 8, 28 and 64 are the spec attribute type codes that
                  // getType returns. The mask reader switches on the same codes, so the two must
                  // change together.
                  case 18: // string
                    {
                      if (((CATISpecAttrAccess) _spec_object).
                          testAttributeValue(bc_Keys[i])){
                        // Index 0 reads the single value of a scalar attribute. List elements are
                        // read from index 1 instead, in extractList.
                        addParameter(bc_Keys[i].getName(),
                                     ((CATISpecAttrAccess) _spec_object).
                                     getString(bc_Keys[i],0));
                      }
                      break;
                    }
                  case 8: // boolean
                    {
                      if (((CATISpecAttrAccess) _spec_object).
                          testAttributeValue(bc_Keys[i])){
                        addParameter(bc_Keys[i].getName(),
                                     new Boolean(((CATISpecAttrAccess) _spec_object).
                                                 getBoolean(bc_Keys[i],0)));
                      }
                      break;
                    }
                  case 28: // integer
                    {
                      if (((CATISpecAttrAccess) _spec_object).
                          testAttributeValue(bc_Keys[i])){
                        addParameter(bc_Keys[i].getName(),
                                     new Integer(((CATISpecAttrAccess) _spec_object).
                                                 getInteger(bc_Keys[i],0)));
                      }
                      break;
                    }
                  case 64: // list
                    {
                      trace.println("Mask list="+bc_Keys[i].getName());
                      // extractList returns null for an unset list and for an unhandled element
                      // type. In both cases no parameter is added, so getProperty sees the key as
                      // absent.
                      Object value=extractList((CATISpecAttrAccess) _spec_object,
                                               bc_Keys[i]);
                      if (value!=null){
                        addParameter(bc_Keys[i].getName(),value);
                      }
                      break;
                    }
                  default:
                    {
                      break;
                    }
                  }
                }
              } catch(CATSpecNoSuchDefinitionException e){
                if (trace.getActive())
                  e.printStackTrace();
              } catch(CATSpecBadTypeException e){
                if (trace.getActive())
                  e.printStackTrace();
              } catch(CATSpecNoValueSetException e){
                if (trace.getActive())
                  e.printStackTrace();
              }
  }
    /**
     * Retrieves the values of the given list attribute as a PAList.
     */
    private Object extractList (CATISpecAttrAccess spec,
                                CATISpecAttrKey     key){
      try{

        // An unset list gives null, not an empty PAList.
        if (!spec.testAttributeValue(key))
          return null;

        PAList result=null;
        // Spec list positions are 1-based. Position j is stored in array slot j-1. For example, a
        // list of size 3 reads positions 1, 2 and 3 into slots 0, 1 and 2.
        int node_max = spec.getListSize(key);
        trace.println("_Mask extractList="+node_max);
        // Any element type other than string or spec object falls through and leaves result null.
        // Spec-object lists are tagged PALIST, and string lists are tagged STRING.
        switch(key.getListType())
        {
        case 18: // list of strings
          String [] attr_out_string = new String[node_max];
          for(int j=1;j<=node_max;j++){
            attr_out_string[j-1]=spec.getString(key,j);
            trace.println("_Mask extractList value="+attr_out_string[j-1]);
          }
          result=new PAList(STRING,attr_out_string);
          break;
        case 23: // list of specification objects
        case 26:
          CATISpecObject[] spec_objects=new CATISpecObject[node_max];
          for(int j=1;j<=node_max;j++){
            spec_objects[j-1]=spec.getSpecObject(key,j);
            trace.println("_Mask extractList value="+spec_objects[j-1]);
          }
          result=new PAList(PALIST,spec_objects);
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
     * removes all values.
     */
  public void removeAllValues(){
    // This resets the object to the same state as a new instance. The parameter table is kept and
    // reused, so callers can refill one PAAttribute many times.
    if (parameters!=null) 
      parameters.clear();
    s_name=null;
    s_value=null;
    b_visible=true;
  }
  
  /**
   * Sets the value of a given parameter.  
   * @param key is parameter.  
   * @param value is the value of the parameter.
   */
  public void addParameter(String key,Object value){
    // The table is created lazily. Every getter must therefore handle a null table, which here
    // means no parameters have been set.
    if (parameters==null)
      parameters=new Hashtable(1);
    parameters.put(key,value);
  }
  /**
   * Retrieves the value corresponding to the given parameter.
   */
   public Object getProperty(String _property_name){
     if (parameters==null) return null;
     return parameters.get(_property_name);
   }
  /**
   * Retrieves the value of the parameter "_QueryOperators.
   * @return a PAList
   * @see PAList
   */
   public PAList getQueryOperators(){
     if (parameters==null) return null;
     // The cast assumes the parameter was stored as a PAList. Any other stored type makes this
     // throw ClassCastException.
     return (PAList)parameters.get("_QueryOperators");
   }
  /**
   * Retrieves the value of the parameter "_AuthorizedValues.
   * @return a PAList
   * @see PAList
   */
   public PAList getAuthorizedValues(){

     if (parameters==null) return null;
     PAList lst=(PAList)parameters.get("_AuthorizedValues");
     trace.println("getAuthorizedValues="+lst);
     if (lst!=null){
       trace.println("Type="+lst.getType());
       Object[] array=lst.getValues();
       if (array!=null){
         trace.println("lst.size="+array.length);
       }
     }
     return lst;
   }
   /**
   * Retrieves the value of the parameter "_HelpValues.
   * @return a PAList
   * @see PAList
   */
   public PAList getHelpValues(){
     if (parameters==null) return null;
     return (PAList)parameters.get("_HelpValues");
   }
  /**
   * Retrieves the value of the parameter "_SynonymValues.
   * @return a PAList
   * @see PAList
   */
   public PAList getSynonymValues(){
     if (parameters==null) return null;
     return (PAList)parameters.get("_SynonymValues");
   }
  
   /**
    * Retrieves the default value.
    */
    public String getDefaultValue(){
      if (parameters==null) return null;
      return (String)parameters.get("_DefaultValue");
    }

    /**
     * Retrieves the default value.
     */
     public PAList getDefaultPAListValue(){
       if (parameters==null) return null;
       // This reads the same key as getDefaultValue but casts to PAList. Check getDefaultValueType
       // first to choose the right getter.
       return (PAList)parameters.get("_DefaultValue");
     }
  /**
   * Returns the type of the default value.
   * @return 
   * <ul>
   * <li>PAAttribute.STRING</li>
   * <li>PAAttribute.INTEGER</li> 
   * <li>PAAttribute.BOOLEAN</li> 
   * <li>PAAttribute.PALIST</li> 
   * <li>-1</li> 
   * </ul>
   */
   public int getDefaultValueType(){
    int result=-1;
    
    // Unlike the other getters, this does not check for a null table. Calling it before any
    // parameter is added throws NullPointerException. A missing key returns -1.
    Object obj = parameters.get("_DefaultValue");
    
    if (obj instanceof String){
      result=STRING;
    }
    else if (obj instanceof Integer){
      result=INTEGER;
    }
    else if (obj instanceof Boolean){
      result=BOOLEAN;
    }
    else if (obj instanceof PAList){
      result=PALIST;
    }
    return result;
  }

  /**
   * Sets the value of the field.
   * @param _value is the value to set.
   */
  public void setValue(String _value){
    s_value=_value;
  }
  /**
   * Retrieves the value of the field.
   * @return a String
   */
  public String getValue(){
    return s_value;
  }

  /**
   * Sets the attribute visibility.
   * @param _b should be <tt>true</tt> if the attribute is visible. 
   * <tt>false</tt> otherwise.
   */
  public void setVisible(boolean _b){
    b_visible=_b;
  }
  /**
   * Retrieves the visibility of the attribute.
   * @return <tt>true</tt> if the attribute is visible. <tt>false</tt> otherwise.
   */
  public boolean isVisible(){
    return b_visible;
  }
  /**
   * Indicates if the it's mandatory to fill the field.
   * This information comes from the parameter "_Mandatory".
   */
  public boolean isMandatory(){
    if (parameters==null) return false;
    // An absent flag counts as false. A non-Boolean value under this key would throw
    // ClassCastException.
    if ( (parameters.get("_Mandatory")) ==null) return false;
    return ((Boolean)parameters.get("_Mandatory")).booleanValue();
  }

  /**
   * Sets the name of the attribute.
   * @param _s is the name to set.
   */
  public void setAttributeName(String _s){
    // A name ending in a dot followed by an integer, such as "Part.12", only logs a warning. Every
    // branch stores the name unchanged. A null name throws NullPointerException.
    int lastindex=_s.lastIndexOf(".");
    
    if (lastindex!=-1){
      String rigthpart=_s.substring(lastindex+1);
      try{
        new Integer(rigthpart);
        System.out.println("WARNING Ends with .Number"+_s);
        s_name=_s;
      }
      catch(NumberFormatException exception){
        s_name=_s;
      }
      
    }
    else{
      s_name=_s;
    }

  }
  /**
   * Retrieves the name of the attribute.
   * @return a String.
   */
  public String getAttributeName(){
    return s_name;
  }
  
  /**
   * Retrieves the alias of the attribute. Retrieves the information that 
   * corresponds to the parameter "_Alias".
   * If no parameters are set, then the method returns "None".
   * @return a String.
   */
  public String getAlias(){

    // "None" is returned only when no parameter has ever been added. Once the table exists, a
    // missing alias returns null.
    if (parameters==null) return "None";
    return ((String)parameters.get("_Alias"));
  }
  /**
   * Indicates if the it's possible or not to write the attribute.
   * @return <tt>true</tt> if it's possible. <tt>false</tt> otherwise.
   */
  public boolean isWriteEnable(){
    if (parameters==null) return false;
    if ( (parameters.get("_WriteEnabled")) ==null) return false;
    return ((Boolean)parameters.get("_WriteEnabled")).booleanValue();
  }

  /**
   * Returns a description of the attribute.
   */
  public String toString(){
    String s="";

    s+="--> Attribute="+s_name+" Alias="+getAlias()+
       " WriteEnable="+isWriteEnable();
    
    return s;
  }
  /**
   * Retrieve the DB type of the attribute
   * @return a String that describe the DBtype
   */
  public String   getDBType(){
    String dbtype="STRING";
    if(parameters != null)
    {
      // STRING is returned when there is no table, when the entry is missing, and when the entry
      // is empty.
      dbtype = (String)parameters.get("_DBType");
      if(dbtype == null || dbtype.length() == 0)
        dbtype="STRING";
    }
    return dbtype;
  }

}
