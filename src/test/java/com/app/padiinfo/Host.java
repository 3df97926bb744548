/*
 * Runs the app once from the host and reports what the main screen shows. It starts the SiteServer
 * through AppHarness, launches the splash, and starts the screen the splash asks for. It prints
 * the site base, screen class, title, drawer entries and post rows. It then waits for the first
 * row's thumbnail and draws the whole window into target/screen.png.
 */
package com.app.padiinfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.app.padiinfo.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of a run: the stand-in site, then the app's launcher as a user starts it. Prints
 * what the main screen shows and writes it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host extends AppHarness {

    @Test
    public void run() throws Exception {
        AppCompatActivity main = start(MainActivity.class, launch());
        System.out.println("Site: " + site.base());
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("Drawer: " + drawer.getItem(i).getTitle());
        }
        RecyclerView list = shownList(main);
        for (String row : rows(list)) {
            System.out.println("Post: " + row);
        }
        // Draws only after the first thumbnail has an image with width, so the screenshot does not
        // catch it before Volley delivers the image.
        waitFor(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable().getIntrinsicWidth() > 0);
        View screen = main.getWindow().getDecorView();
        // Takes the decor view's laid-out size; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory is missing; try-with-resources closes
        // the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
