/*
 * Stand-in for part of the Android host: Robolectric's Activity shadow keeps a parent of its own
 * and does not see the one that LocalActivityManager gives a tab's activity. This one falls back
 * to the real mParent, as Android's getParent() does.
 */
package stubs.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {

    @RealObject
    private Activity hosted;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(hosted, "mParent");
    }
}
