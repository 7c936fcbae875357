package com.lanvebex.PPRNBregistry.controler;

public class PPREngineControler
{
}
