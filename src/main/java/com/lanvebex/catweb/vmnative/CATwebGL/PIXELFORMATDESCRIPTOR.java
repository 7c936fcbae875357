package com.lanvebex.catweb.vmnative.CATwebGL;

/**
 * Win32 pixel format descriptor handed by reference to the native pixel format calls, which read
 * and fill its fields directly. Same fields as the packed BPIXELFORMATDESCRIPTOR record.
 */
public class PIXELFORMATDESCRIPTOR extends BPIXELFORMATDESCRIPTOR
{
}
