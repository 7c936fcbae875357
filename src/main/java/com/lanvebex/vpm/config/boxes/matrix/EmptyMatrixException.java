package com.lanvebex.vpm.config.boxes.matrix;

/**
 * 
 * An EmptyMatrixException is thrown when a matrix is empty.
 */
public class EmptyMatrixException extends Exception {
}
