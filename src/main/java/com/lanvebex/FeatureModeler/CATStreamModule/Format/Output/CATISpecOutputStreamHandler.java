/*
 * Declares the callbacks a writer implements to emit a stream of spec objects. It has bracketing
 * tags for the session, document, container and three passes over spec objects, and encoders for
 * relations and for each attribute's metadata and typed value. Most tag methods take no arguments
 * and come in start and end pairs, so a caller has to match each start with its end. Every encode
 * method receives an Object[] driver, which carries whatever per-stream state an implementation
 * keeps between calls. None of the methods declares a checked exception.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Format.Output;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public abstract interface CATISpecOutputStreamHandler
{
  public abstract void writeSessionTag();

  public abstract void writeSessionEndTag();

  public abstract void writeDocumentData(Object data);

  public abstract void writeDocumentEndTag();

  public abstract void writeContainerTag();

  public abstract void writeContainerData(Object data);

  public abstract void writeContainerEndTag();

  /**
   * Of the three pass brackets, only the first pass has a data method, and that method takes the
   * driver array.
   */
  public abstract void writeSpecObjectFirstPassTag();

  public abstract void writeSpecObjectFirstPass(Object[] driver);

  public abstract void writeSpecObjectFirstPassEndTag();

  public abstract void writeSpecObjectSecondPassTag();

  public abstract void writeSpecObjectSecondPassEndTag();

  public abstract void writeSpecObjectThirdPassTag();

  public abstract void writeAttributeEndTag();

  public abstract void writeSpecObjectThirdPassEndTag();

  /**
   * The four relation encoders share one signature: the driver, the spec object, a target object,
   * two strings and a boolean flag.
   */
  public abstract void encodeReference(Object[] driver, CATSpecObject spec, CATSpecObject target, String name, String info, boolean flag);

  public abstract void encodeStartUp(Object[] driver, CATSpecObject spec, CATSpecObject target, String name, String info, boolean flag);

  public abstract void encodeSuperType(Object[] driver, CATSpecObject spec, CATSpecObject target, String name, String info, boolean flag);

  public abstract void encodeOwner(Object[] driver, CATSpecObject spec, CATSpecObject target, String name, String info, boolean flag);

  public abstract void encodeAttributeName(Object[] driver, String name);

  public abstract void encodeAttributeType(Object[] driver, CATISpecAttrKey key);

  public abstract void encodeAttributeListType(Object[] driver, CATISpecAttrKey key);

  public abstract void encodeAttributeAccess(Object[] driver, byte access);

  public abstract void encodeAttributeQuality(Object[] driver, byte quality);

  public abstract void encodeAttributeReadAccess(Object[] driver, boolean readable);

  public abstract void encodeAttributeWriteAccess(Object[] driver, boolean writable);

  public abstract void encodeAttributeCollectionSize(Object[] driver, int size);

  public abstract void encodeAttributeDefinitionDelta(Object[] driver, byte delta);

  /**
   * Each typed value encoder takes a flags byte alongside the value, and the octet encoder carries
   * its value in an int.
   */
  public abstract void encodeAttributeBooleanValue(Object[] driver, boolean value, byte flags);

  public abstract void encodeAttributeByteValue(Object[] driver, byte value, byte flags);

  public abstract void encodeAttributeOctetValue(Object[] driver, int value, byte flags);

  public abstract void encodeAttributeIntValue(Object[] driver, int value, byte flags);

  public abstract void encodeAttributeFloatValue(Object[] driver, float value, byte flags);

  public abstract void encodeAttributeDoubleValue(Object[] driver, double value, byte flags);

  public abstract void encodeAttributeStringValue(Object[] driver, String value, byte flags);

  public abstract void encodeAttributeSpecValue(Object[] driver, CATSpecObject value, String name, String info, byte flags);

  public abstract void encodeAttributeComponentValue(Object[] driver, CATSpecObject value, String name, String info, byte flags);

  public abstract void encodeNoValRoot(Object[] driver, byte flags);

  public abstract void encodeCATNoValue(Object[] driver, byte flags);

  /**
   * Applicative data arrives as a raw byte array without a driver, unlike the encode methods.
   */
  public abstract void writeApplicativeData(byte[] data);

  public abstract void close();
}
