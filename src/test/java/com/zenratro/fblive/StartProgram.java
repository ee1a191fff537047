package com.zenratro.fblive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenratro.fblive.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

/**
 * The README's start command: starts the stub server, launches the app from its launcher intent,
 * follows it to the screen it reaches (with -Dumeng.account set, signs in first), prints that
 * screen's texts and saves a screenshot under target/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        AppFlow.startServer();
        System.out.println("stub server at " + AppFlow.server.baseUrl());
        String account = System.getProperty("umeng.account");
        if (account != null) {
            // The account the stand-in signs in with, known to the server with a bound phone.
            String[] fields = account.split(",", 5);
            AppFlow.account(fields[0], fields[2]);
            // Rooms of other users for the hall to show.
            String[][] rooms = {{"Bob", "晚安民谣"}, {"Carol", "吉他弹唱"}, {"Dave", "一起聊天"}};
            for (int i = 0; i < rooms.length; i++) {
                Store.Room room = AppFlow.server.store.newRoom(AppFlow.server.store.newUser(rooms[i][0]));
                room.subject = rooms[i][1];
                room.playnum = 100 * (rooms.length - i);
            }
        }
        AppFlow.launch();
        Activity screen = AppFlow.follow((String) null);
        if (account != null && screen.findViewById(R.id.tv_login_qq) != null) {
            // With an account set, sign in as a user taps QQ login.
            screen.findViewById(R.id.tv_login_qq).performClick();
            screen = AppFlow.follow((String) null);
        }
        if (screen instanceof MainActivity) {
            // The home screen opens on the "me" tab; open the hall as a user taps its tab.
            screen.findViewById(R.id.tv_main_hall).performClick();
            Activity home = screen;
            AppFlow.waitFor("the hall's rooms", () -> AppFlow.visibleTexts(home).contains("Bob"));
        }
        show(screen);
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : AppFlow.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
