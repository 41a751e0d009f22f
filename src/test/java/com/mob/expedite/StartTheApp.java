package com.mob.expedite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevik.applock.service.LockerService;
import com.mob.expedite.activity.NewMainActivity;
import com.mob.expedite.activity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does: MyApp, then StartPageActivity, which opens the main
 * screen. Prints the texts the main screen shows and writes target/main-screen.png.
 * Run with: mvn -o test -Dtest=StartTheApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTheApp {

    @Test
    public void start() throws Exception {
        // The locker service MyApp's LockerController starts; the system would create it.
        Robolectric.buildService(LockerService.class).create();
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // Advances the paused main looper 2 s, so work the start page posted with a delay runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This is null if the start page opened nothing, and the next line then fails.
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("StartPageActivity opened " + next.getComponent().getClassName());
        // The main screen is built from the captured intent, so it gets the extras the start page
        // set.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        View root = main.getWindow().getDecorView();
        System.out.println("Main screen texts:");
        printTexts(root);

        // The size comes from the layout done during setup. A zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, and target/ must already exist.
        File out = new File("target/main-screen.png");
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
