// Stand-in for the game-centre SDK's signed-in account (see MiCommplatform); the app reads none of it.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
