// Stand-in for Bugtags' com.bugtags.library.BugtagsCallback (a hook run by the bug-report SDK).
package com.bugtags.library;

public interface BugtagsCallback {
    void run();
}
