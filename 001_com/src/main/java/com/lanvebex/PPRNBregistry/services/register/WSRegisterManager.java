package com.lanvebex.PPRNBregistry.services.register;

public class WSRegisterManager
{
}
