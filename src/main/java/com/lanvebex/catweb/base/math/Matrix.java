/*
 * Matrix contract with in-place multiply and copy, separate compute and get calls, and inversion.
 */
package com.lanvebex.catweb.base.math;

public interface Matrix
{
  void multiply(Matrix m);
  
  void setMatrix(Matrix m);

  float getDeterminant();
  
  float getScaling();
  
  void computeDeterminant();

  void computeScaling();

  Matrix getInvertedMatrix();

}
