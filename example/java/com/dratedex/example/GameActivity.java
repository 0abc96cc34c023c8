/*
 * Hands each lifecycle step of one activity to YW.getInstance(): onCreate calls init and then
 * registers an exit strategy, each later lifecycle callback passes on after the framework's own
 * handling, and the back key goes to tryExit.
 */
package com.dratedex.example;

import android.app.Activity;
import android.os.Bundle;

import com.dratedex.middleware.YW;

/**
 * A short game: it starts the middleware when created, hands it its lifecycle, and asks it to
 * exit on the back key.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init comes before setExitStrategy, since the tests expect calls made before init to
        // throw.
        YW.getInstance().init(this, "");
        YW.getInstance().setExitStrategy(new YW.IExitStrategy() {
            public void onShowExitDialog() {
                System.out.println("exit strategy: onShowExitDialog");
            }

            public void onExitDirectly() {
                System.out.println("exit strategy: onExitDirectly");
                // Only this answer closes the activity; onShowExitDialog just prints.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        YW.getInstance().onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YW.getInstance().onActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YW.getInstance().onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YW.getInstance().onActivityDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity by itself; in this
        // class closing happens only through onExitDirectly.
        YW.getInstance().tryExit(this);
    }
}
