// Stand-in for the Android game SDK's GameActivity (its package is not served here): an
// AppCompatActivity that shows a plain full-screen surface for the native engine.
package com.google.androidgamesdk;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class GameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(new SurfaceView(this));
    }
}
