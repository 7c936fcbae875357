package com.lanvebex.PPRNBregistry.services.implementation;

public class PPRObjectNameModelImpl
{
}
