package com.lanvebex.PPRNBregistry.wec;

public class WECException extends Exception
{
}
