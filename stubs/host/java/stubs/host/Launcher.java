/*
 * Stand-in for the device's launcher: starts the stand-in web service and backup FTP server,
 * then launches the activity the manifest names as the launcher, as Android would, prints what
 * its screen shows and writes a picture of it to target/login-screen.png.
 * Run it with: mvn test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.backupftp.BackupFtpServer;
import stubs.inventoryws.InventoryWebService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        InventoryWebService webService = InventoryWebService.start(0);
        FakeFtpServer ftp = BackupFtpServer.start();
        try {
            AndroidHost.prepare(webService.getPort());
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Unlike a real launcher, which calls startActivity and leaves the system to create
            // the activity in a task, this builds the activity directly through Robolectric, and
            // setup() takes it straight to resumed and visible.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();

            System.out.println("Web service stand-in on 127.0.0.1:" + webService.getPort()
                    + ", backup FTP on port 21");
            System.out.println("Launched " + screen.getClass().getName() + ", its screen shows:");
            print(screen.getWindow().getDecorView());

            View root = screen.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/login-screen.png");
        } finally {
            ftp.stop();
            webService.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
