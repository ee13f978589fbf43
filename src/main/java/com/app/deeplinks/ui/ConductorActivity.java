package com.app.deeplinks.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.deeplink.LinkReceiver;
import app.deeplink.NavigationListener;
import app.music.source.Route;
import deeplink.DeeplinkComponent;
import service.ServiceModule;

/**
 * Entry point of the app's links (https://musicapp.example/..., the launcher shortcuts and a
 * "shared_link" extra): the deep-link navigator resolves the intent to a route, the route opens
 * its screen, and this screen closes. It shows nothing itself.
 */
public class ConductorActivity extends AppCompatActivity implements LinkReceiver {
    private NavigationListener navigationListener;

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeeplinkComponent.newBuilder()
                .setDependencies(new ServiceModule(getApplicationContext()))
                .build()
                .inject(this);
    }

    /**
     * The link is handled on every resume until a route has opened its screen: without the
     * storage permission the navigator only opens the permission screen, and the link is handled
     * again when the user comes back from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        navigationListener.handleLink(this, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onLinkResolved(Route route) {
        route.route();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (navigationListener != null) {
            navigationListener.onBack();
        }
        super.onDestroy();
    }
}
