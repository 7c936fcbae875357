/*
 * Names the numeric codes of the CGR v2 format: class tags, allocation and triangle-set flags,
 * multi-reference markers, vertex-set kinds and representation list types.
 */
package com.lanvebex.catweb.visu.cgr.v2;

/** Constants of the CGR v2 format */
public class Constants
  {

  final  static public int FREESPACESIZE = 100;

  // Classes Definition
  final  static public int  FACE3  = 80;
  final  static public int  PLANARFACE3  = 81;

  // Flags Collections Buffers
  final static public int ALLOCATE_NORMALS = 4;
  final static public int ALLOCATE_VERTICES = 1;


  // NoMultiRef & MultiRef
  final  static public int NOMULTIREF = 0;
  final  static public int MULTIREF = 1;

  // Faces
  final static public byte NT_MARKER = 1;

  // Significant Vertex Sets
  final static public byte VIZFACE = 1;
  final static public byte VIZEDGE = 2;
  final static public byte VIZLINE = 3;
  final static public byte VIZLODFACE = 4;
  final static public byte VIZMARKER = 5;
  final static public byte VIZFIXEDPLAN = 6;

  // Significant Triangular Sets
  final static public byte HAS_TRIANGLES = 1;
  final static public byte HAS_STRIPS = 2;
  final static public byte HAS_FANS = 4;
  final static public byte IS_PLANAR = 8;


  // List type for Representations
  final static public byte SIMPLESET = 1;
  final static public byte EXTENDEDSET = 2;
  final static public byte SURFACICPOINT = 6;
  /**
   * Held as a byte, so this code is negative, like the high class tags in CATStreamer.
   */
  final static public byte LAYERFILTER = -101;

  }
