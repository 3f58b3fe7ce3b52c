package com.start;

import com.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the host. It launches the app (the manifest's application) and does the game's part.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() {
        System.out.println("app started: " + BaseApplication.getContext().getPackageName());
    }
}
