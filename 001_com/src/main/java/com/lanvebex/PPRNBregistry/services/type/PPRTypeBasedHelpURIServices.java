package com.lanvebex.PPRNBregistry.services.type;

public class PPRTypeBasedHelpURIServices
{
}
