package com.lanvebex.catweb.basecx.catlet;

/**
 * The PartCATlet is a CATletCx, i.e. a CATlet which provide
 * a link between a Web browser and a CACXms which provides Part functionality.
 *
 * This link is managed by a CAI implementation dedicated to the CATwebUI project
 * (namely, CAITech: CAI Technology Collaborative environment).
 *
 * The link is configured using a specific customizer screen. Basically, the
 * CATlet is given an ORIGINAL_HOST and an ORIGINAL_CLIENT_NAME property pair
 * which locate the client on the server providing cats services
 * when the CATlet will require them.
 *
 * @see com.lanvebex.catweb.basecx.catlet.CATletCx
 */
public class PartCATlet extends CATletCx {

} /* End of CATlet class PartCATlet */
