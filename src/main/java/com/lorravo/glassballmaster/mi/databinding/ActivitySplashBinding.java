/*
 * Holds the root view inflated from activity_splash; inflate passes no parent and attachToRoot
 * false, so the caller must attach getRoot() itself, for example with setContentView.
 */
package com.lorravo.glassballmaster.mi.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.lorravo.glassballmaster.mi.R;

/**
 * View binding of activity_splash, as Android's view binding would generate it.
 */
public final class ActivitySplashBinding {
    private final View rootView;

    private ActivitySplashBinding(View rootView) {
        this.rootView = rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return new ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
