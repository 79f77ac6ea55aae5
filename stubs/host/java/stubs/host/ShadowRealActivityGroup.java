/*
 * Stand-in for part of the Android host: lets the framework's own ActivityGroup and TabActivity
 * run, so the tab activities are started by LocalActivityManager with the group as their parent.
 */
package stubs.host;

import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implements;

@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowHostedActivity {

    @Implements(TabActivity.class)
    public static class ShadowRealTabActivity extends ShadowRealActivityGroup {
    }
}
