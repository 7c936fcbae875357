/*
 * Prints debug text through a UTF-8 writer layered on the stream itself, prefixing each print with
 * an indentation string that grows with nesting depth. newScope and printlnMethod print an opening
 * brace and deepen the indentation, and endOfScope reverses that, so calls must be paired for the
 * depth to return to zero. The typed print overloads first emit the current indentation through
 * print(String) and then the value. dump and displayFields use reflection to list an object's
 * fields, superclass fields first, one name = value line each.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;

public class DebugStream extends PrintStream
{
  /**
   * Encodes text as UTF-8 and writes the bytes back into this PrintStream, which passes them to
   * the wrapped stream; it stays null if the writer cannot be created.
   */
  OutputStreamWriter _Output;
  /**
   * Prefix added by print(String); null at depth zero, so nothing is prepended.
   */
  String  _Indentation;
  int _Decalage;

  public DebugStream(OutputStream InOutputStream)
  {
    super(InOutputStream);

    try
    {
    _Output = new OutputStreamWriter(this,"UTF8");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
	
    _Indentation=null;
    _Decalage = 0;
  }


  private void write(char[] InBuffer)
  {
    try
    {
    _Output.write(InBuffer);
    // Flushing after every write keeps debug text from waiting in the encoder's buffer.
    _Output.flush();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void write(char InChar)
  {
    try
    {
    _Output.write(InChar);
    _Output.flush();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void write(String InString)
  {
    try
    {
    _Output.write(InString);
    _Output.flush();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }




  public void displayFields(Class InClass,Object InInstanceOfClass)
  {
    // Stops the recursion at primitives and String, whose internals are not listed.
    if(InClass.isPrimitive() || InClass == String.class) return;
    Field FieldsA[]=null;
    FieldsA = InClass.getDeclaredFields();
    Class SuperClass = InClass.getSuperclass();
    // Recursing before the loop prints inherited fields ahead of this class's own; the recursion
    // ends at Object, whose superclass is null.
    if(SuperClass != null)  displayFields(SuperClass,InInstanceOfClass);

    for(int i = 0 ; i < FieldsA.length ;i++)
    {
      print(FieldsA[i].getName() + " = ");
      String FieldStringValue = null;
      // Only reads of primitive and String fields report failures, on System.err; failures on
      // other field types are skipped without a message.
      if(FieldsA[i].getType().isPrimitive() || FieldsA[i].getType() == String.class)
      {
       Object obj = null;
        try
        {
          obj = FieldsA[i].get(InInstanceOfClass);
          FieldStringValue = obj.toString();
        }
        catch(Exception e)
        {
          System.err.println(e.toString() + e.getMessage());
        }
      }
      else
      {
	  try
	  {
	      FieldStringValue = FieldsA[i].get(InInstanceOfClass).toString();
	  }
          catch (Exception e)
          {
          }
      }
      try
      {
        // The value goes straight to the writer, bypassing print, so it carries no indentation.
        _Output.write(FieldStringValue);
        _Output.write('\n');
        _Output.flush();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }



  public void dump(Object InObject)
  {
    Class ClassObject = InObject.getClass();
    println("Displaying "+ CATClassServices.getClassName(InObject) + " fields ");
    displayFields(ClassObject, InObject);
  }



  public final void printlnMethod(Object InInstance, String InMethodName)
  {
    write("\n");
    if(InInstance != null) println(InInstance + "::" + InMethodName);
    else println("null"+ "::" + InMethodName);
    // Leaves the stream one level deeper; the caller closes it with endOfScope.
    newScope();
  }

  public final String getIndentation()
  {
    return _Indentation;
  }

  public final void newScope()
  {
    // The brace prints before the increment so it lines up with the enclosing text.
    println("{");
    incrIndentation();
  }

  public final void endOfScope()
  {
    // Decrementing first puts the closing brace at the same depth as its opening one.
    decrIndentation();
    println("}");
  }

  public final void printlnComment(String InComment)
  {
    println(InComment);
  }











 public void println(String InString)
  {
    // Appending the newline before calling print means the indentation is added once, at the start
    // of the line.
    print(InString+"\n");
  }
 
 public void print(String InString)
  {
    String InStringBuffer = getIndentation();

    if (InStringBuffer == null)
    { 
      write(InString);
    }
else
    {
      
      write(InStringBuffer+InString);
    }
  }

  public final void incrIndentation()
  {
    _Decalage = _Decalage + 1;
    generateIndentation();
  }

  public final void decrIndentation()
  {
    _Decalage = _Decalage  -  1;
    generateIndentation();
  }

  private final void generateIndentation()
  {
    if (_Decalage == 0)
    {
      _Indentation = null;
      return;
    }
    
    // Depth 1 gives three spaces and each further level appends " : ", so depth 3 yields "   " + "
    // : " + " : ".
    _Indentation="   " ;
    
    for (int A = 1; A < _Decalage; A++)
      _Indentation= _Indentation+" : ";
  }

  public void print (boolean InBoolean)
  {
    // Printing an empty string emits just the indentation, which the raw write of the value then
    // follows.
    print("");
    write(InBoolean ? "True":"False");
  }

  public void print (char InChar)
  {
    print("");
    write(InChar);
  }

  public void print (char[]InCharArray)
  {
    print("");
    write(InCharArray);
  }

  public void print (double InDouble)
  {
    print("");
    String AMessage = Double.toString(InDouble);
    write(AMessage);
  }


  public void print (float InFloat)
  {
    print("");
    String AMessage = Float.toString(InFloat);
    print(AMessage);
  }

 public void print(int InInt)
  {
    print("");
    String AMessage = Integer.toString(InInt);
    print(AMessage);
  }

  public void print(long InLong)
  {
    print("");
    String AMessage = Long.toString(InLong);
    print(AMessage);
  }

  public void print(Object InObject)
  {
    print("");
    // A null argument prints as "null".
    String AMessage = String.valueOf(InObject);
    print(AMessage);
  }

  public void println(boolean InBoolean)
  {
    print(InBoolean);
    write("\n");
  }

  public void println(char InChar)
  {
    print(InChar);
    write("\n");
  }
  public void println(char[]InCharArray)
  {
    print(InCharArray);
    write("\n");
  }
  public void println(double InDouble)
  {
    print(InDouble);
    write("\n");
  }
  public void println(float InFloat)
  {
    print(InFloat);
    write("\n");
  }
  public void println(int InInt)
  {
    print(InInt);
    write("\n");
  }
  public void println(long InLong)
  {
    print(InLong);
    write("\n");
  }
  public void println(Object InObject)
  {
    print(InObject);
    write("\n");
  }

  public void finalize()
  {
    close();
  }

  public void close()
  {
    try
    {
      _Output.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
}
