/* Stand-in for FloatingX's app-wide floating window settings (com.petterp.floatingx.assist.helper.AppHelper): the layout and whether it is enabled. */
package com.petterp.floatingx.assist.helper;

public class AppHelper {
    public final int layoutId;
    public final boolean enableFx;

    private AppHelper(Builder b) {
        layoutId = b.layoutId;
        enableFx = b.enableFx;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int layoutId;
        private boolean enableFx;

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder enableFx() {
            enableFx = true;
            return this;
        }

        public AppHelper build() {
            return new AppHelper(this);
        }
    }
}
