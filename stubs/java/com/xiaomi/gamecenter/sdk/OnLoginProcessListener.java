// Stand-in for the game-centre SDK's sign-in callback (see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void onLoginProcess(int code, MiAccountInfo account);
}
