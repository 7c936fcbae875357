package com.lanvebex.catweb.cdmaBOM;

/**
 * Beaninfo for LightVPM1Driver Model
 */

public class LightVPM1DriverBeanInfo
    extends classicVPM1DriverBeanInfo
{

}
