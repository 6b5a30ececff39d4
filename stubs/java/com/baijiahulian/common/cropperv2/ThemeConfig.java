package com.baijiahulian.common.cropperv2;

/**
 * Stand-in (see BJCommonImageCropHelper): the picker's colours, of which callers set the main one.
 */
public class ThemeConfig {
    private final int mainElementsColor;

    private ThemeConfig(int mainElementsColor) {
        this.mainElementsColor = mainElementsColor;
    }

    public static class Builder {
        private int mainElementsColor;

        public Builder setMainElementsColor(int color) {
            mainElementsColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(mainElementsColor);
        }
    }
}
