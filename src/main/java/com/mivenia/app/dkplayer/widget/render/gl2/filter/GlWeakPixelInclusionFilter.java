/*
 * Supplies a decoded source string to GlThreex3TextureSamplingFilter and adds no behaviour of its
 * own.
 */
package com.mivenia.app.dkplayer.widget.render.gl2.filter;

import obfuse.NPStringFog;

public class GlWeakPixelInclusionFilter extends GlThreex3TextureSamplingFilter {
    public GlWeakPixelInclusionFilter() {
        super(NPStringFog.decode(""));
    }
}
