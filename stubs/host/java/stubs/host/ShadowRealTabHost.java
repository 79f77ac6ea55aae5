/*
 * Stand-in for part of the Android host: replaces Robolectric's TabHost shadows with none, so the
 * framework's own TabHost creates and switches the tab activities.
 */
package stubs.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
