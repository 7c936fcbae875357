/*
 * Declares a named command: its inputs are set by name through overloaded setParameter methods,
 * execute runs it, and its outcome is read through getRC and typed getters keyed by a name string.
 * Each setter is declared to throw ENOVDefinitionAlreadyExistsException and each reader
 * ENOVNoSuchDefinitionException, so callers must handle both checked exceptions. The value kinds
 * of setters and getters match one to one, and ENOVIStreamable carries composite values.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSystemModule.CATDoubleList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

public abstract interface ENOVIBaseCommand
{
  public abstract String getName();

  /**
   * The overload is chosen from the static type of the second argument, and passing a bare null
   * does not compile because several reference overloads fit equally well.
   */
  public abstract void setParameter(String paramString, ENOVIStreamable paramENOVIStreamable)
    throws ENOVDefinitionAlreadyExistsException;

  public abstract void setParameter(String paramString1, String paramString2)
    throws ENOVDefinitionAlreadyExistsException;

  public abstract void setParameter(String paramString, double paramDouble)
    throws ENOVDefinitionAlreadyExistsException;

  /**
   * A plain literal such as 5 binds to this overload while (byte) 5 selects the byte one, and a
   * char argument widens to this int version.
   */
  public abstract void setParameter(String paramString, int paramInt)
    throws ENOVDefinitionAlreadyExistsException;

  public abstract void setParameter(String paramString, boolean paramBoolean)
    throws ENOVDefinitionAlreadyExistsException;

  public abstract void setParameter(String paramString, byte paramByte)
    throws ENOVDefinitionAlreadyExistsException;

  public abstract void setParameter(String paramString, CATStringList paramCATStringList)
    throws ENOVDefinitionAlreadyExistsException;

  public abstract void setParameter(String paramString, CATDoubleList paramCATDoubleList)
    throws ENOVDefinitionAlreadyExistsException;

  public abstract void setParameter(String paramString, CATIntList paramCATIntList)
    throws ENOVDefinitionAlreadyExistsException;

  public abstract void setParameter(String paramString, CATOctetList paramCATOctetList)
    throws ENOVDefinitionAlreadyExistsException;

  /**
   * Success is reported by the boolean return, and failure can also surface through the declared
   * ENOVExecutionFailureException.
   */
  public abstract boolean execute()
    throws ENOVExecutionFailureException;

  public abstract int getRC()
    throws ENOVNoSuchDefinitionException;

  public abstract boolean getBooleanResult(String paramString)
    throws ENOVNoSuchDefinitionException;

  public abstract byte getByteResult(String paramString)
    throws ENOVNoSuchDefinitionException;

  public abstract int getIntResult(String paramString)
    throws ENOVNoSuchDefinitionException;

  public abstract double getDoubleResult(String paramString)
    throws ENOVNoSuchDefinitionException;

  public abstract String getStringResult(String paramString)
    throws ENOVNoSuchDefinitionException;

  public abstract ENOVIStreamable getStreamableResult(String paramString)
    throws ENOVNoSuchDefinitionException;

  /**
   * Byte lists come back as CATOctetList, the same type taken by the CATOctetList setParameter
   * overload.
   */
  public abstract CATOctetList getByteListResult(String paramString)
    throws ENOVNoSuchDefinitionException;

  public abstract CATIntList getIntListResult(String paramString)
    throws ENOVNoSuchDefinitionException;

  public abstract CATDoubleList getDoubleListResult(String paramString)
    throws ENOVNoSuchDefinitionException;

  public abstract CATStringList getStringListResult(String paramString)
    throws ENOVNoSuchDefinitionException;
}
