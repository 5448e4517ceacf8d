package com.quaveno.baoyue;

import android.content.Intent;

import com.facebook.soloader.SoLoader;
import com.quaveno.baoyue.ui.service.InitializeService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs "Test" + the manifest's application class: the real AppApplication, with
 * SoLoader kept off native libraries, and the service it starts run as Android would run it.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Intent started = shadowOf(this).getNextStartedService();
        Robolectric.buildIntentService(InitializeService.class, started).create().handleIntent();
    }
}
