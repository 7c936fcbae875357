package com.lanvebex.PPRNBregistry.services.naming;

public class PPRObjectNameServices
{
}
