package com.lanvebex.catweb.databackend.dataType;

public interface DisplayIF {
	public void print(String inToPrint);
}
