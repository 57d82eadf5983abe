// Stand-in for Bugtags' com.bugtags.library.BugtagsOptions (the bug-report SDK's start options).
package com.bugtags.library;

/**
 * Each builder method ignores its argument, so build() gives default options; Bugtags' real
 * builder records each setting.
 */
public class BugtagsOptions {

    public static class Builder {
        private final BugtagsOptions options = new BugtagsOptions();

        public Builder trackingBackgroundCrash(boolean track) {
            return this;
        }

        public Builder trackingAnr(boolean track) {
            return this;
        }

        public Builder trackingLocation(boolean track) {
            return this;
        }

        public Builder trackingNetworkURLFilter(String filter) {
            return this;
        }

        public Builder enableUserSignIn(boolean enable) {
            return this;
        }

        public Builder startAsync(boolean async) {
            return this;
        }

        public Builder startCallback(BugtagsCallback callback) {
            return this;
        }

        public Builder remoteConfigDataMode(int mode) {
            return this;
        }

        public Builder remoteConfigCallback(BugtagsCallback callback) {
            return this;
        }

        public Builder enableCapturePlus(boolean enable) {
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
