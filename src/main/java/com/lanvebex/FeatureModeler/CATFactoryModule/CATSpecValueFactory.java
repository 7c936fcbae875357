/*
 * Builds CATISpecValRoot values from a numeric kind code, an element type code, an optional
 * initial value and a size. Kind 64 hands the work to CATSpecListFactory and kind -128 hands it to
 * CATSpecArrayFactory; other kinds build a single value class directly. The long, float, double
 * and char overloads treat type 0 as a single value. For any other type they fix the element code
 * to the one that create(byte, byte) maps to that Java type, so both paths share one numbering.
 * Unsupported combinations print a message and return null instead of throwing, and a null Object
 * value yields one shared null instance.
 */
package com.lanvebex.FeatureModeler.CATFactoryModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATISpecValRoot;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecBooleanValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecCharValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecComponentValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecDoubleValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecFloatValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecIntegerValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecLongValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecNullValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecObjectValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecOctetValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecStringValue;
import com.lanvebex.FeatureModeler.CATSystemModule.CATAttrKind;

public class CATSpecValueFactory
{
	/**
	 * Created once when the class loads and handed out both by createNullValue and by the Object
	 * overload for a null value, so every such caller holds the very same object.
	 */
	private static CATSpecNullValue _Null = new CATSpecNullValue();
   
   
//===================================================================================================================
//* create                                                                                                           *
//*------------------------------------------------------------------------------------------------------------------*
//* type positionnel                                                                                                 *
//*------------------------------------------------------------------------------------------------------------------*
//===================================================================================================================
   public final static CATISpecValRoot create (byte kind, byte type, int value, int size)
   {
     // Unlike the other value overloads, this one never tests type: kind alone chooses between a
     // list, an array and a single value, and the caller's type goes to the collection factories
     // unchanged.
     CATISpecValRoot result = null;
     
     switch( kind)
     {
     case 64  : result = CATSpecListFactory.create( type, value, size); break;  
     case -128: result = CATSpecArrayFactory.create( type, value, size); break;  
     default:
       {
         // This inner switch is reached only for kinds other than 64 and -128, so it picks among
         // the single-value classes.
         switch( kind)
         {
         case 28  : result = new CATSpecIntegerValue( value); break;
         // Kind 10 also takes the int value, but wraps it in CATSpecOctetValue; the integer and
         // octet kinds here match the codes that create(byte, byte) maps to the same two classes.
         case 10  : result = new CATSpecOctetValue( value); break;
         // Any other kind writes to standard error, where the other overloads use standard output,
         // and returns the initial null.
         default: System.err.println("No list of type: " + CATAttrKind.mapTypeName(type) +
                    " i.e. " + Byte.toString(type)); break;
         }
       }
     }
     return result;
   }
      
   
//===================================================================================================================
//* create                                                                                                           *
//*------------------------------------------------------------------------------------------------------------------*
//* type positionnel                                                                                                 *
//*------------------------------------------------------------------------------------------------------------------*
//===================================================================================================================
   public final static CATISpecValRoot create (byte kind, byte type, long value, int size)
   {
     CATISpecValRoot result;
      
     // Type 0 means a single value, and kind is then ignored; for example, create((byte) 5, (byte)
     // 0, 42L, 0) returns a CATSpecLongValue holding 42.
     if( type == 0)
     {  
       result = new CATSpecLongValue( value);
     } 
     else
     {
       switch( kind) 
       {
       // Any nonzero type is replaced by element code 3, the code that create(byte, byte) maps to
       // CATSpecLongValue, so a list built here holds longs whatever type the caller gave.
       case 64                : result = CATSpecListFactory.create( (byte) 3, value, size); break;  
       case -128              : result = CATSpecArrayFactory.create( (byte) 3, value, size); break;  
       // An unsupported kind returns null after a console message, so callers must check the
       // result; no exception is raised.
       default                : result = null; System.out.println("that type of Collection of long is not supported"); break; 
       }
     }
     return result;
   }
   
  
   
//===================================================================================================================
//* create                                                                                                           *
//*------------------------------------------------------------------------------------------------------------------*
//* type positionnel                                                                                                 *
//*                                                                                                                  *
//*------------------------------------------------------------------------------------------------------------------*
//===================================================================================================================
   public final static CATISpecValRoot create (byte kind, byte type, float value, int size)
   {
     CATISpecValRoot result;
      
     // Same shape as the long overload: type 0 gives a single CATSpecFloatValue and kind is
     // ignored.
     if( type == 0)
     {  
       result = new CATSpecFloatValue( value);
     } 
     else
     {
       switch( kind) 
       {
       // Element code 6 is the one that create(byte, byte) maps to CATSpecFloatValue.
       case 64                : result = CATSpecListFactory.create( (byte) 6, value, size); break;  
       case -128              : result = CATSpecArrayFactory.create( (byte) 6, value, size); break;  
       default                : result = null; System.out.println("that type of Collection of float is not supported"); break; 
       }
     }
     return result;
   }
   
   
   
//===================================================================================================================
//* create                                                                                                           *
//*------------------------------------------------------------------------------------------------------------------*
//* type positionnel                                                                                                 *
//*                                                                                                                  *
//*------------------------------------------------------------------------------------------------------------------*
//===================================================================================================================
   public final static CATISpecValRoot create (byte kind, byte type, double value, int size)
   {
     CATISpecValRoot result;
      
     if( type == 0)
     {  
       result = new CATSpecDoubleValue( value);
     } 
     else
     {
       switch( kind) 
       {
       // Element code 7 is the one that create(byte, byte) maps to CATSpecDoubleValue, and the
       // same code goes to both collection factories.
       case 64                : result = CATSpecListFactory.create( (byte) 7, value, size); break;  
       case -128              : result = CATSpecArrayFactory.create( (byte) 7, value, size); break;  
       default                : result = null; System.out.println("that type of Collection of double is not supported"); break; 
       }
     }
     return result;
   }

   
//===================================================================================================================
//* create                                                                                                           *
//*------------------------------------------------------------------------------------------------------------------*
//* type positionnel                                                                                                 *
//*------------------------------------------------------------------------------------------------------------------*
//===================================================================================================================
   public final static CATISpecValRoot create (byte kind, byte type, char value, int size)
   {
     // Starts as null because the default branch below never assigns result; the long, float and
     // double overloads instead assign null inside that branch.
     CATISpecValRoot result = null;
      
     if( type == 0)
     {  
       result = new CATSpecCharValue( value);
     } 
     else
     {
       switch( kind) 
       {
       // Element code 9 is the one that create(byte, byte) maps to CATSpecCharValue.
       case 64 : result = CATSpecListFactory.create( (byte) 9, value, size); break;
       case -128 : result = CATSpecArrayFactory.create( (byte) 9, value, size); break; 
       default : System.out.println("that type of Collection of char is not supported"); break; 
       }
     }
     return result;
   }
   
   
//===================================================================================================================
//* create                                                                                                           *
//*------------------------------------------------------------------------------------------------------------------*
//* type positionnel                                                                                                 *
//*------------------------------------------------------------------------------------------------------------------*
//===================================================================================================================
   public final static CATISpecValRoot create (byte kind, byte type, Object value, int size)
   {
     // Set only when a single value has an unsupported kind; the collection path reports its own
     // failures and leaves this flag false, so each call prints one message at most.
     boolean error = false;
     CATISpecValRoot result = null;
     
     // A null reference always maps to the shared null value
     if (value==null) return createNullValue();
   
     // Type 0 builds a single value, and kind then selects the class.
     if( type == 0)
     {
       switch( kind)
       {
       // The casts require a matching value: kind 23 or 26 needs a CATISpecObject and kind 18
       // needs a String, otherwise a ClassCastException leaves this method.
       case 23 : result = new CATSpecObjectValue((CATISpecObject) value); break;
       case 26 : result = new CATSpecComponentValue( (CATISpecObject) value); break;
       case 18 : result = new CATSpecStringValue( (String) value); break;
       default : error = true; break;
       }
     }
     else
     {
       switch( kind)
       {
       // Unlike the primitive overloads, the caller's type is passed through, and the value is
       // handed over uncast.
       case 64 : result = CATSpecListFactory.create( type, value, size); break;  
       case -128 : result = CATSpecArrayFactory.create( type, value, size); break;  
       default : System.out.println("that type of Collection of double is not supported"); break;  
       }
     }
     
     if( error) 
     {  
       System.out.println("This tk_type is not yet supported");
     }
     return result;
   }
 
   
   
//===================================================================================================================
//* createNullValue                                                                                                  *
//*------------------------------------------------------------------------------------------------------------------*
//* shared null value                                                                                                *
//*------------------------------------------------------------------------------------------------------------------*
//===================================================================================================================
   public final static CATISpecValRoot createNullValue()
   {
     // Returns the same instance on every call, so any change made through one reference is seen
     // by every holder.
     return _Null;
   }
   
   
//===================================================================================================================
//* create                                                                                                           *
//*------------------------------------------------------------------------------------------------------------------*
//* type positionnel                                                                                                 *
//*------------------------------------------------------------------------------------------------------------------*
//===================================================================================================================
   public final static CATISpecValRoot create (byte kind, byte type)
   {
     boolean error = false;
     CATISpecValRoot result = null;
     
     // Builds a value with no initial content and no size; for example, create((byte) 7, (byte) 0)
     // returns a fresh CATSpecDoubleValue(), and create((byte) 64, (byte) 7) returns
     // CATSpecListFactory.create(7).
     switch( kind)
     {
     case 64   : result = CATSpecListFactory.create( type); break;
     case -128 : result = CATSpecArrayFactory.create( type); break;
     default :
        { switch( kind)
          {
          // In this class a CATSpecBooleanValue is built only here, since no overload that takes a
          // value accepts kind 8.
          case 8 :         result = new CATSpecBooleanValue(); break;
          case 28 :        result = new CATSpecIntegerValue(); break;
          case 3 :         result = new CATSpecLongValue(); break;
          case 6 :         result = new CATSpecFloatValue(); break;
          case 7 :         result = new CATSpecDoubleValue(); break;
          case 18 :        result = new CATSpecStringValue(); break;
          case 9 :         result = new CATSpecCharValue(); break;
          case 10 :        result = new CATSpecOctetValue(); break;
          case 26 :        result = new CATSpecComponentValue(); break;
          case 23 :        result = new CATSpecObjectValue(); break;
          default :        error = true; break;
          }
        }
        // Leaves the outer switch once the inner one has chosen a class or flagged an error.
        break;
     }
     // Any kind that is neither a collection nor listed above ends here with a message and a null
     // result.
     if( error) 
     {
       System.out.println("This tk_type is not yet supported"); 
       result = null;
     }
     return result;
   }
}
