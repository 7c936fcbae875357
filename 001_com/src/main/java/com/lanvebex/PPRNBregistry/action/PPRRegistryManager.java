package com.lanvebex.PPRNBregistry.action;

public class PPRRegistryManager
{
}
