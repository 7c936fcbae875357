package com.lanvebex.catweb.portalDesktop;

/**
 * Marks the build level of the client. The build packs this class, alone, into the resource
 * PLBbuildLevel.jar; the modification time of its entry there is the client's build level
 * (ApplicationModel.getClientBuildLevelAsDate).
 */
public class PLBBuildLevel {
}
