/*
 * Sets up the game's activity in onCreate and then relays its lifecycle to the bridge. The order
 * is AppState, then a FrameLayout root, then the subclass's AdConfig, then the ANative bridge,
 * whose constructor reads getAdConfig and hands that config to each module it creates. Resume
 * reaches the bridge after super, while pause and destroy reach it before super.
 */
package app.host;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.state.AppState;

import com.nosixfive.anative.ANative;
import com.nosixfive.anative.AdConfig;

/**
 * Hosts the game: a FrameLayout content view that the banner joins, and the bridge, which gets
 * this activity's lifecycle, new intents and activity results.
 */
public abstract class HostActivity extends Activity {
    public ANative anative;
    private FrameLayout rootLayout;
    private AdConfig adConfig;

    /**
     * Called once in onCreate, before the bridge is made.
     */
    protected abstract AdConfig createAdConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any module exists, so modules read current screen values from their start.
        AppState.update(getResources().getConfiguration());
        rootLayout = new FrameLayout(this);
        setContentView(rootLayout);
        // Must run before the bridge is made, because ANative's constructor calls getAdConfig,
        // which would return null otherwise.
        adConfig = createAdConfig();
        anative = new ANative(this);
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps AppState current when a configuration change reaches this activity.
        AppState.update(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        anative.onResume();
    }

    @Override
    protected void onPause() {
        anative.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        anative.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        anative.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        anative.onActivityResult(requestCode, resultCode, data);
    }
}
