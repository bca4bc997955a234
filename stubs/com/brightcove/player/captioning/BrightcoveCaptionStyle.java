// Stand-in for the Brightcove Player SDK's BrightcoveCaptionStyle (Brightcove's SDK is not served
// by any public registry): how captions look. Opacities are alphas; only their low 8 bits count.
package com.brightcove.player.captioning;

public final class BrightcoveCaptionStyle {

    private final String fontSize;
    private final String typeface;
    private final int fontColor;
    private final int fontOpacity;
    private final int edgeType;
    private final int edgeColor;
    private final int backgroundColor;
    private final int backgroundOpacity;
    private final int windowColor;
    private final int windowOpacity;

    private BrightcoveCaptionStyle(String fontSize, String typeface, int fontColor, int fontOpacity, int edgeType,
                                   int edgeColor, int backgroundColor, int backgroundOpacity, int windowColor,
                                   int windowOpacity) {
        this.fontSize = fontSize;
        this.typeface = typeface;
        this.fontColor = fontColor;
        this.fontOpacity = fontOpacity;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.backgroundColor = backgroundColor;
        this.backgroundOpacity = backgroundOpacity;
        this.windowColor = windowColor;
        this.windowOpacity = windowOpacity;
    }

    /**
     * {@code fontSize} is a scale of the normal caption size ("1.0"); {@code typeface} a font family
     * name; {@code edgeType} 0 for no edge, otherwise a shadow in {@code edgeColor}.
     */
    public static BrightcoveCaptionStyle createCaptionStyle(String fontSize, String typeface, int fontColor,
                                                            int fontOpacity, int edgeType, int edgeColor,
                                                            int backgroundColor, int backgroundOpacity,
                                                            int windowColor, int windowOpacity) {
        return new BrightcoveCaptionStyle(fontSize, typeface, fontColor, fontOpacity, edgeType, edgeColor,
                backgroundColor, backgroundOpacity, windowColor, windowOpacity);
    }

    public String fontSize() {
        return fontSize;
    }

    public String typeface() {
        return typeface;
    }

    public int fontColor() {
        return fontColor;
    }

    public int fontOpacity() {
        return fontOpacity;
    }

    public int edgeType() {
        return edgeType;
    }

    public int edgeColor() {
        return edgeColor;
    }

    public int backgroundColor() {
        return backgroundColor;
    }

    public int backgroundOpacity() {
        return backgroundOpacity;
    }

    public int windowColor() {
        return windowColor;
    }

    public int windowOpacity() {
        return windowOpacity;
    }
}
