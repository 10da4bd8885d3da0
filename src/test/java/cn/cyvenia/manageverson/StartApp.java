package cn.cyvenia.manageverson;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.cyvenia.manageverson.ui.MainActivity;

/**
 * The README's start command: starts the backend stand-in, launches the launcher activity as Android does, follows the
 * activities it starts, and prints the texts on screen and writes target/start.png. With -Dstart.account and
 * -Dstart.password it also logs in through the login screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        screen = follow(screen);
        String account = System.getProperty("start.account");
        if (account != null && screen.findViewById(R.id.denglu) != null) {
            show(screen);
            ((TextView) screen.findViewById(R.id.username)).setText(account);
            ((TextView) screen.findViewById(R.id.password)).setText(System.getProperty("start.password", ""));
            screen.findViewById(R.id.denglu).performClick();
            settle();
            screen = follow(screen);
        }
        show(screen);
    }

    /** The activity the given one started (last first), started in turn; the given one when it started none. */
    private static Activity follow(Activity from) {
        Intent intent = nextStarted(from);
        if (intent == null) {
            return from;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity next = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void show(Activity screen) throws Exception {
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("texts:  " + texts(screen.getWindow().getDecorView()));
        if (toast != null) {
            System.out.println("toast:  " + toast);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
