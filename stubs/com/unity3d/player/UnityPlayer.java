// Stand-in for Unity's own UnityPlayer, which a game supplies; only the member the helpers read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

	public static Activity currentActivity;

}
