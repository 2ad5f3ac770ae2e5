/*
 * Stores the fragment shader source given at construction and returns it unchanged; it does no GL
 * work itself.
 */
package com.mivenia.app.dkplayer.widget.render.gl2.filter;

/**
 * 3x3 纹理采样滤镜的基类：保存子类给出的片元着色器
 */
public class GlThreex3TextureSamplingFilter {

    private final String fragmentShaderSource;

    public GlThreex3TextureSamplingFilter(String fragmentShaderSource) {
        this.fragmentShaderSource = fragmentShaderSource;
    }

    public String getFragmentShaderSource() {
        return fragmentShaderSource;
    }
}
