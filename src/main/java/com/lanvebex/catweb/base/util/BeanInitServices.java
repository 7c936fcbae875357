/*
 * Supplies and stores initial property values for JavaBeans. Each property is keyed in the
 * BeanInitValues setting repository by a name built from the bean context's BeanInfo class names,
 * the property's setter or getter name, and, for local properties, the short host name.
 * initializeBean reads the bean's properties from its last BeanInfo, fetches each stored string
 * through getInitValue, converts it to the property type and calls the setter only when the value
 * differs. setInitValue stages writes and marks the state stale; flush commits and saves them, and
 * rollback discards them. Non-persistent defaults are kept on the PropertyDescriptor itself.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.CATletAccessor;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Color;
import java.awt.Font;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
  * A set of Services for using discretely defined initial values
  * for JavaBeans components.
  */

public class BeanInitServices
{

  private static Trace trace = Trace.getInstance("BeanInitServices");

  /**
   * Key under which setDefaultValue attaches a non-persistent default to a PropertyDescriptor.
   */
  private static final String DFLT_KEY  = "_dflt_" ;
  /**
   * Key whose presence on a PropertyDescriptor marks the property as host-local; isLocal tests
   * only that the value is non-null.
   */
  private static final String LOCAL_KEY = "_local_";
  /**
   * Short host name appended to identifiers of local properties; it stays empty if the host lookup
   * fails.
   */
  private static String       LOCAL_FLAG= "";
  
  static
  {
    try
    {
      // Resolves the local address back to a name and keeps the part before the first dot, so
      // "alpha.dept" gives "alpha"; a name with no dot, or one starting with a dot, is kept whole.
      InetAddress localhost =
        BrowserServices.get().getInetAddressByName
                                (InetAddress.getLocalHost().getHostAddress());
      String localFQN = BrowserServices.get().getHostName( localhost );
      int dotIdx = localFQN.indexOf('.');
      if ( dotIdx>0 )
        LOCAL_FLAG = localFQN.substring(0,dotIdx);
      else
        LOCAL_FLAG = localFQN;
    }
    catch ( UnknownHostException e ) {/*ignore*/}
    trace.println("local hostname: "+LOCAL_FLAG);
  }
  private static final String BEANINFO_SUFFIX = "BeanInfo";
  /**
   * Number of characters cut from the end of each BeanInfo class name when identifiers are built.
   */
  private static final int    BEANINFO_SUFFIX_LEN = BEANINFO_SUFFIX.length();

  /**
   * False while setInitValue has written changes that neither flush nor rollback has handled yet.
   */
  private static boolean uptodate = true;

  private static SettingRepository beanDfltPptiesRepo =
    SettingRepository.getRepository("BeanInitValues");

  /**
   * Fallback values by type for getAValue; each primitive class object and its wrapper class map
   * to the same instance, so Integer.TYPE and Integer.class both yield 0.
   */
  private static Hashtable      dfltVals   = new Hashtable();
  private static Color          dflt_Color = Color.black;
  private static java.awt.Font  dflt_Font  =
                        new java.awt.Font("Dialog",java.awt.Font.PLAIN,12);

  static
  {
    Integer int_dflt = new Integer(0);
    Long long_dflt = new Long(0);
    Float float_dflt = new Float(0);
    Double double_dflt = new Double(0);
    Short short_dflt = new Short((short)0);
    // Unlike the other numeric defaults, the byte default is Byte.MIN_VALUE, that is -128, not 0.
    Byte byte_dflt = new Byte(Byte.MIN_VALUE);
    // The char default is a space.
    Character char_dflt = new Character(' ');
    Boolean boolean_dflt = new Boolean(false);

    dfltVals.put(Integer.TYPE, int_dflt);
    dfltVals.put(Long.TYPE, long_dflt);
    dfltVals.put(Float.TYPE, float_dflt);
    dfltVals.put(Double.TYPE, double_dflt);
    dfltVals.put(Short.TYPE, short_dflt);
    dfltVals.put(Byte.TYPE, byte_dflt);
    dfltVals.put(Character.TYPE, char_dflt);
    dfltVals.put(Boolean.TYPE, boolean_dflt);

    dfltVals.put(int_dflt.getClass(), int_dflt);
    dfltVals.put(long_dflt.getClass(), long_dflt);
    dfltVals.put(float_dflt.getClass(), float_dflt);
    dfltVals.put(double_dflt.getClass(), double_dflt);
    dfltVals.put(short_dflt.getClass(), short_dflt);
    dfltVals.put(byte_dflt.getClass(), byte_dflt);
    dfltVals.put(char_dflt.getClass(), char_dflt);
    dfltVals.put(boolean_dflt.getClass(), boolean_dflt);

    // Color and Font are keyed by their runtime classes, which convertStringToObj compares
    // against.
    dfltVals.put(dflt_Color.getClass(), dflt_Color);
    dfltVals.put(dflt_Font.getClass(), dflt_Font);
  }

  /**
   * Builds the repository key. Each BeanInfo's simple class name without the BeanInfo suffix is
   * followed by a dot, then comes the setter name (else the getter name, else the property name),
   * then a dot and the host name for local properties. For example, MasterBeanInfo and CmdBeanInfo
   * with setter setColor give "Master.Cmd.setColor". Each BeanInfo class name must end with the
   * suffix.
   */
  private static String getPersistentIdentifier( BeanInfo[]         beanInfos,
                                                 PropertyDescriptor pptyDesc )
  {
    String identifier = "";

    for ( int i=0; i<beanInfos.length; ++i )
    {
      String qualBeanName = beanInfos[i].getClass().getName();
      String beanName = qualBeanName.substring
                                ( qualBeanName.lastIndexOf('.')+1,
                                  qualBeanName.length()-BEANINFO_SUFFIX_LEN );
      identifier += beanName + '.';
    }

    if ( pptyDesc.getWriteMethod() != null )
    {
      String methodName = pptyDesc.getWriteMethod().getName();
      identifier +=  methodName;
    }
    else
    if ( pptyDesc.getReadMethod() != null )
    {
      String methodName = pptyDesc.getReadMethod().getName();
      identifier +=  methodName;
    }
    else
      identifier +=  pptyDesc.getName();

    // If the host lookup failed, LOCAL_FLAG is empty and the key ends with a bare dot.
    if ( isLocal(pptyDesc) )
      identifier += '.' + LOCAL_FLAG;
    return identifier;
  }

  /**
    * Gets the initial value for the specified settable property
                                                        of the JavaBean
    */
  public static Object getInitValue( BeanInfo[]         beanInfos,
                                     PropertyDescriptor pptyDesc )
  {
    Object retVal = null;
    Class propertyType = pptyDesc.getPropertyType();
    String valStr;

    try
    {
      // A found string is converted to the property type. A missing key (null), a
      // SettingException, or a NumberFormatException thrown during conversion all fall through to
      // the descriptor default, which may itself be null.
      valStr = beanDfltPptiesRepo.readString
                                ( getPersistentIdentifier(beanInfos,pptyDesc));
      // The conversion runs inside the try, so number parse errors in convertStringToObj are
      // caught here.
      if (valStr != null)
        return convertStringToObj( valStr, propertyType );
    }
    catch ( SettingException fnfe ) {/*ignore*/}
    catch ( NumberFormatException nfe )
    {
      System.out.println("BeanInitServices: bad number format for " + pptyDesc.getName());
    }

    return getDefaultValue( pptyDesc );
  }

  /**
    * Set the initial value for the specified property of the JavaBean.
                                                        Stacked changes here
                                                        will be committed to
                                                        the persistent store
                                                        by flush and
                                                        undone by rollback
    */
  public static boolean setInitValue
                          ( BeanInfo[]         beanInfos,
                            PropertyDescriptor pptyDesc,
                            Object             val )
  {
    // The trace line needs a non-empty beanInfos array and a non-null val.
    trace.println("setInitValue("+beanInfos[beanInfos.length-1].getBeanDescriptor().getName()+", "+pptyDesc.getName()+", "+val.toString()+")");
    // The state is marked stale before the write, so a later flush or rollback still acts even if
    // this write fails.
    uptodate = false;

    try
    {
      String beanPptyIdentifier = getPersistentIdentifier(beanInfos,pptyDesc);
      // Colors and Fonts are stored as comma-separated text, which convertStringToObj parses back.
      beanDfltPptiesRepo.writeString( beanPptyIdentifier, convertObjToString(val) );
    }
    catch ( SettingException e )
    {
      trace.println("ERROR ["+e.toString()+"]: "+e.getMessage());
      return false;
    }

    return true;
  }

  /**
    *  Sets the default value for the specified
                        property of the JavaBean.
                        This is not persistent, and is not dependent
                        on the bean context.
    */
  public static boolean setDefaultValue( PropertyDescriptor pptyDesc,
                                         Object             val )
  {
    // The value lives only on this descriptor object and is never written to the repository.
    pptyDesc.setValue(DFLT_KEY,val);
    return true;
  }

  /**
    * Gets the default value for the specified
                        property of the JavaBean.
                        This is not persistent, and is not dependent
                        on the bean context.
    */
  public static Object getDefaultValue( PropertyDescriptor pptyDesc )
  {
    return pptyDesc.getValue(DFLT_KEY);
  }

  /**
    * Mark a property as a local preference.  Preferences marked as local are
                        saved in the initValues Repository but are "marked"
                        with the local host name
    */
  public static void setLocal( PropertyDescriptor pptyDesc )
  {
    // Any non-null marker would do. getPersistentIdentifier appends the current LOCAL_FLAG, not
    // this stored value.
    pptyDesc.setValue( LOCAL_KEY, LOCAL_FLAG );
  }

  /**
    * Test to see if the a property is a local Preference.
    */
  public static boolean isLocal( PropertyDescriptor pptyDesc )
  {
    return pptyDesc.getValue( LOCAL_KEY ) != null;
  }

  /**
    * Discard the changes made via setInitialValue
    */
  public static void rollback()
  {
    trace.println("rollback()");
    // Nothing has been staged since the last flush or rollback, so the repository is not touched.
    if ( uptodate )
      return;

    beanDfltPptiesRepo.rollback();

    uptodate = true;
  }

  /**
    * Commit the pending changes to the persistent store
    */
  public static void flush()
  {
    trace.println("flush()");
    if ( uptodate )
      return;

    // Commits the staged writes, then saves the repository; uptodate is reset only after both
    // return.
    beanDfltPptiesRepo.commit();
    beanDfltPptiesRepo.saveRepository();
    uptodate = true;
  }

  /**
    * returns a Default Value of the specified type
    */
  public static Object getAValue( Class c )
  {
    Object aValue = null;
    // Types in the table are answered from it. Any other class needs an accessible no-argument
    // constructor; otherwise a message is printed and null is returned.
    aValue = dfltVals.get(c);
    if ( aValue != null )
      return aValue;

    try
    {
      aValue = c.newInstance();
    }
    catch ( Exception e )
    {
      System.out.println("BeanInitServices: can't get 0 arg constructor for " + c );
    }
    return aValue;
  }

  /**
   * A Color becomes "r,g,b" (pure red gives "255,0,0") and a Font becomes "name,style,size" (the
   * default font gives "Dialog,0,12"). Other values use toString.
   */
  private static String convertObjToString( Object val )
  {
    String result;

    if (val instanceof Color)
    {
      Color color = (Color) val;
      result = "" + color.getRed()   + ","
                  + color.getGreen() + ","
                  + color.getBlue() ;
      return result;
    }

    if (val instanceof java.awt.Font)
    {
      java.awt.Font font = (java.awt.Font) val;
      result = "" + font.getName() + ","
                  + font.getStyle() + ","
                  + font.getSize() ;
      return result;
    }
    return val.toString();
  }

  /**
   * Handles cases in this order: a String target returns s unchanged; "Infinity" for a primitive
   * float or double becomes MAX_VALUE; other primitives are parsed; Color and Font are parsed from
   * three comma tokens; any other class goes through a one-String constructor.
   */
  private static Object convertStringToObj( String s, Class destClass )
  {
    Object result;
    trace.println("convertStringToObj("+s+", "+destClass.getName()+")");

    if ( destClass.equals(s.getClass()) )
      return s;

    result = s;

      // For special cases, return a big number
    if ( ( Float.TYPE.equals(destClass)||Double.TYPE.equals(destClass) )
                                                         && (s.equals("Infinity")) )
    {
      Number nbr;
      if ( Float.TYPE.equals(destClass) )
        nbr = new  Float( Float.MAX_VALUE);
      else
        nbr = new  Double( Double.MAX_VALUE );
      return nbr;
    }

  // Primitive types
  if ( destClass.isPrimitive() )
  {
    // A parse failure here throws NumberFormatException, which getInitValue catches. Boolean
    // yields true only for "true" in any letter case; any other text gives false.
    if ( Integer.TYPE.equals(destClass) )
      result = new Integer(s);
    else
    if ( Long.TYPE.equals(destClass) )
      result = new Long(s);
    else
    if ( Float.TYPE.equals(destClass) )
      result = new Float(s);
    else
    if ( Double.TYPE.equals(destClass) )
      result = new Double(s);
    else
    if ( Short.TYPE.equals(destClass) )
      result = new Short(s);
    else
    if ( Byte.TYPE.equals(destClass) )
      result = new Byte(s);
    else
    if ( Character.TYPE.equals(destClass) )
      result = new Character(s.charAt(0));
    else
    if ( Boolean.TYPE.equals(destClass) )
      result = new Boolean(s);
  }
  else

  // Color
  if ( destClass.equals(dflt_Color.getClass()) )
  {
    // Exactly three tokens are required, e.g. "0,128,255". A wrong token count or a non-numeric
    // token returns black.
    StringTokenizer st = new StringTokenizer(s, ",");
    if ( st.countTokens() != 3 )
    {
      System.out.println("BeanInitServices: bad Color format: " + s);
      return dflt_Color;
    }

    try
    {
      int red, green, blue;
      red    = Integer.parseInt( st.nextToken() );
      green  = Integer.parseInt( st.nextToken() );
      blue   = Integer.parseInt( st.nextToken() );
      result = new Color(red,green,blue);
    }
    catch ( NumberFormatException e )
    {
      System.out.println("BeanInitServices: bad Color format: " + s);
      return dflt_Color;
    }
  }
  else

  // Font
  if ( destClass.equals(dflt_Font.getClass()) )
  {
    // The font name is taken as the first token as-is. A wrong token count or a non-numeric style
    // or size returns Dialog plain 12.
    StringTokenizer st = new StringTokenizer(s, ",");
    if ( st.countTokens() != 3 )
    {
      System.out.println("BeanInitServices: bad Font format: " + s);
      return dflt_Font;
    }

    try
    {
      String name; int style, size;
      name  = st.nextToken();
      style = Integer.parseInt( st.nextToken() );
      size  = Integer.parseInt( st.nextToken() );
      result = new Font(name,style,size);
    }
    catch ( NumberFormatException e )
    {
      System.out.println("BeanInitServices: bad Font format: " + s);
      return dflt_Font;
    }
  }

  // Special types
  else
  try
  {
    // Wrapper classes such as Integer reach this branch, because they are not primitive, and are
    // built from their String constructors. If no such constructor works, the unconverted string
    // is returned.
    Constructor cnst = destClass.getConstructor( s.getClass() );
    result = cnst.newInstance( s );
  }
  catch ( Exception e )
  {
    System.out.println("BeanInitServices:  can't convert " + s +
                                                " to type " + destClass );
  }
  return result;
  }

  /**
   * Returns one BeanInfo for a plain bean. For a Command it returns two: the master CATlet's
   * BeanInfo first, then the command's own, so the command's keys start with the master's name. It
   * returns null when either BeanInfo is missing.
   */
  public static BeanInfo[] getbeanContext( Object bean )
  {
    BeanInfo info;
    info = CATIntrospector.getBeanInfo( bean.getClass() );
    if (info == null)
      return null;

    BeanInfo[] result = null;

    if ( bean instanceof Command )
    {
      result = new BeanInfo[2];
      BeanInfo masterInfo =
        CATIntrospector.getBeanInfo(((Command)bean).getMasterCATlet().getClass());
      if ( masterInfo == null )
        return null;
      result[0] = masterInfo;
      result[1] = info;
    }
    else
    {
      result = new BeanInfo[1];
      result[0] = info;
    }

    return result;
  }

  /**
    * Finds and invokes the write methods on the bean (contructed from
      * the complete beanContext) with the proper values from the
      * initValues PropertyRepository.
    */
  public static void initializeBean( Object bean )
  {
    trace.println("initializeBean("+bean+")");

    BeanInfo[] beanInfos = getbeanContext( bean );
    if (beanInfos == null)
    {
      trace.println(" --> no BeanInfo");
      return;
    }

    // Only the last entry, the bean's own BeanInfo, supplies the properties; any earlier entry
    // only prefixes the keys.
    PropertyDescriptor[] pptyDescs =
                    beanInfos[beanInfos.length-1].getPropertyDescriptors();
    if ( pptyDescs==null )
    {
      trace.println(" --> no properties to initialize");
      return;
    }

    for ( int i=0; i<pptyDescs.length; ++i )
    {
      trace.println(" --> property "+pptyDescs[i].getName()+":");

      Method getMtd = pptyDescs[i].getReadMethod();
      Method setMth = pptyDescs[i].getWriteMethod();

      if ( setMth==null )
      {
        trace.println("  . unsettable property");
        continue;
      }

        // The descriptor default set through setDefaultValue is used when nothing usable is
        // stored.
        Object value = getInitValue( beanInfos, pptyDescs[i] );
        if ( value==null )
        {
          trace.println("  . no initialization value");
          continue;
        }

        try
        {
          // The current value is read first so that the setter runs only on a change.
          Object oldVal = getMtd.invoke( bean, (Object[])null );

          // The setter is called when the old value is null, or when it is neither the same object
          // nor equal to the new value.
          if ( ( oldVal==null )
               ||
                ( ( oldVal!=value )
                  &&
                  !oldVal.equals(value)
                ) // end test
             )
          {
            trace.println("  . initializing to: "+value+" (old: "+oldVal+")");
            setMth.invoke( bean, new Object[] {value} );
          }
          else
          {
            trace.println("  . value already set");
          }
        }
        catch ( Throwable e )
        {
          // A failure on one property, such as a converted value of the wrong type, is reported,
          // and the loop moves on to the next property.
          System.out.println("BeanInitServices: ERROR ["+e.getMessage()+"] while setting default property "+pptyDescs[i].getName()+" on "+beanInfos[beanInfos.length-1].getBeanDescriptor().getName());
          if ( trace.getActive() ) e.printStackTrace();
        }
    }

    // notify workshop
    if ( bean instanceof ICATlet )
        CATletAccessor.getInstance().updateWorkshopValidity((ICATlet)bean);
  }
}
