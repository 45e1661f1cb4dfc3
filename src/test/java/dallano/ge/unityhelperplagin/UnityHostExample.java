/*
 * Plays the game's part against a simulated activity that has flash. It initializes each helper
 * with a game object name, turns the flash on and then off, and vibrates, printing what the phone
 * did. For CameraHelper that is the flash mode and preview state; for CameraHelperNew it is the
 * camera2 torch state; for both it is the vibration length. It asserts nothing, so the printed
 * lines are its only result.
 */
package dallano.ge.unityhelperplagin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

/** Plays the game's part and prints what the phone did: mvn -q test -Dtest=UnityHostExample */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The flash must be set up before InitHelper, or the helpers show the no-flash alert
		// instead of opening a camera.
		CameraHelperTest.giveFlash(activity);
		UnityPlayer.currentActivity = activity;
		CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

		CameraHelper.InitHelper("Flashlight");
		for (boolean on : new boolean[] {true, false}) {
			CameraHelper.FlashLightOn(on);
			// camera() reads the helper's private camera again on each pass through the loop.
			System.out.println("CameraHelper.FlashLightOn(" + on + "): flash mode "
					+ CameraHelperTest.camera().getParameters().getFlashMode()
					+ ", previewing " + shadowOf(CameraHelperTest.camera()).isPreviewing());
		}
		CameraHelper.Vibrate();
		System.out.println("CameraHelper.Vibrate: " + shadowOf(vibrator).getMilliseconds() + " ms");

		CameraHelperNew.InitHelper("Flashlight");
		for (boolean on : new boolean[] {true, false}) {
			CameraHelperNew.FlashLightOn(on);
			// "0" is the camera id that giveFlash registered.
			System.out.println("CameraHelperNew.FlashLightOn(" + on + "): torch " + shadowOf(manager).getTorchMode("0"));
		}
		// Clears the duration from CameraHelper.Vibrate so the printed value comes from
		// CameraHelperNew alone.
		ShadowVibrator.reset();
		CameraHelperNew.Vibrate();
		System.out.println("CameraHelperNew.Vibrate: " + shadowOf(vibrator).getMilliseconds() + " ms");
	}
}
