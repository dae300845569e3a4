// Stand-in for the game-centre SDK's entry point (the real SDK is not served here): sign-in and
// the exit prompt are plain dialogs that answer the caller's listener.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    /** Code that confirms the exit. */
    private static final int EXIT_CONFIRMED = 10001;
    /** Code of a declined exit prompt. */
    private static final int EXIT_CANCELLED = 10000;
    /** Code of a successful sign-in. */
    private static final int LOGIN_SUCCESS = 0;
    /** Code of a cancelled sign-in. */
    private static final int LOGIN_CANCELLED = -1;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(EXIT_CONFIRMED))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> listener.onExit(EXIT_CANCELLED))
                .show();
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Sign in to the game centre")
                .setPositiveButton("Sign in", (dialog, which) -> listener.onLoginProcess(LOGIN_SUCCESS, new MiAccountInfo()))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> listener.onLoginProcess(LOGIN_CANCELLED, null))
                .show();
    }
}
