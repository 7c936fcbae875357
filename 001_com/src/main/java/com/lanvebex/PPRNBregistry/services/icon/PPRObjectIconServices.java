package com.lanvebex.PPRNBregistry.services.icon;

public class PPRObjectIconServices
{
}
