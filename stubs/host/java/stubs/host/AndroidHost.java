/*
 * Stand-in for the Android device's part in running this app under Robolectric: the settings a
 * device would hold, the camera permission the user grants, and the framework switch that lets
 * LocalActivityManager run on SDK 35. It creates none of the app's objects.
 */
package stubs.host;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public final class AndroidHost {

    private AndroidHost() {
    }

    /** Prepares the device: tab hosting, the camera permission, and the servers' addresses. */
    public static void prepare(int webServicePort) {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
                (FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("URL", "http://127.0.0.1")
                .putInt("PORT", webServicePort)
                .putString("FTP_HOST", "127.0.0.1")
                .commit();
    }
}
