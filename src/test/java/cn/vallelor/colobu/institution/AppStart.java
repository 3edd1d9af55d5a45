package cn.vallelor.colobu.institution;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import cn.vallelor.colobu.institution.view.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.StandInServer;

/**
 * Starts the app from LauncherActivity under Robolectric, as a device would (README, "Start").
 * With no colobu.host given, the stand-in server is started in-process and the settings point at
 * it. Prints the screen reached and its texts, and saves a picture of it to target/start.png.
 * Not part of the test run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        if (System.getProperty("colobu.host") == null) {
            StandInServer server = StandInServer.start(0);
            System.setProperty("colobu.host", server.host());
            System.setProperty("colobu.media", server.media());
            System.setProperty("colobu.geocoder", server.geocoder());
        }
        Host host = Host.launch(LauncherActivity.class);
        host.settle(Long.getLong("wait", 3000));

        Activity screen = host.top();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        for (TextView text : Screens.texts(root)) {
            if (text.isShown() && text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
