package com.lanvebex.PPRNBregistry.wec;

public class WECServices
{
}
