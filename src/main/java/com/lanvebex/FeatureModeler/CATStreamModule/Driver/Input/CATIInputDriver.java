package com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input;

import com.lanvebex.FeatureModeler.CATEventModule.CATEventLog.CATIEventLog;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Input.CATIInputFormat;
import com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig.CATSpecStreamManager;

import java.io.InputStream;

/**
 * Interface of the feature model unstreaming input driver. The input driver
 * uses an input format and maps the inputed data to the feature model
 * objects.
 */
public interface CATIInputDriver
{
  /** 
   * Reads data from a specified stream and builds the resulting object.
   * @param iInput
   *   the input stream that is used to parse
   * @return
   *   the object which was built from the data from the input stream.
   *   Clients of this method must cast it to the appropriate reference.
   */
  public Object           parse              (InputStream    iInput);
  
  /**
   *  Set the custom Reader instance for this driver.
   *  @param   iReader
   *    the input format object which should be used 
   */
  public void             setReader          (CATIInputFormat   iReader);
  
  /**
   * Set the custom Event Log for this driver.
   * @param iEventLog
   *   Custom Event Log instance.
   */
  public void             setEventLog        (CATIEventLog iEventLog);

  /**
   * Receives the model tool box as a plain Object; implementations cast it to their own tool box
   * type, so passing another type fails at the cast.
   */
  public void             setModelToolBox    (Object iModelTB);

  /**
   * Supplies the stream manager that implementations use as the parsing context for the current
   * document, container, feature, key and value.
   */
  public void             setVersionManager    (CATSpecStreamManager iManager);

}
