package com.lanvebex.vpm.config.boxes.matrix;

import java.beans.SimpleBeanInfo;

/**
 *  This class contains the information about bean Configuration Matrix Editor
 */
public class CfgCmdMatrixBeanInfo extends SimpleBeanInfo
{
  private Class beanClass;

  /**
   * Loads the bean class CfgCmdMatrix by reflection.
   */
  public CfgCmdMatrixBeanInfo()
  {
      try {
          // A failed class load is printed and leaves beanClass null.
          beanClass=Class.forName("com.lanvebex.vpm.config.boxes.matrix.CfgCmdMatrix");
      }catch(Exception e){System.out.println(e.getMessage());}
  }
}
