/*
 * Robolectric tests that drive CameraHelper and CameraHelperNew through their static entry points
 * against a simulated activity. They check that each helper attaches a fragment under its own tag,
 * keeps the game object name, switches the torch, vibrates for 500 ms, and shows an alert without
 * opening a camera when flash is absent. setUp gives each test a fresh activity, publishes it to
 * UnityPlayer.currentActivity, and clears both static instances. Tests that expect a working torch
 * call giveFlash before InitHelper.
 */
package dallano.ge.unityhelperplagin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class CameraHelperTest {

	private static final String NO_FLASH = "Sorry, your device doesn't support flash light!";
	private ActivityController<Activity> controller;
	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so fragments can be added
		// to it.
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		// The helpers take their host activity from this static field, so it must be set before
		// any helper call.
		UnityPlayer.currentActivity = activity;
		// A second InitHelper keeps the existing instance (see secondInitHelperKeepsFirstName), so
		// an instance left over from an earlier test would otherwise be reused.
		CameraHelper.instance = null;
		CameraHelperNew.instance = null;
	}

	/**
	 * Sets up flash in three places: the package feature, a legacy camera with id 0, and a camera2
	 * camera with id "0". It is package-visible so UnityHostExample can reuse it.
	 */
	static void giveFlash(Activity activity) {
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE))
				.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
	}

	/**
	 * Reads the private mCamera field by reflection. CameraHelper.instance must be set, because
	 * getting an instance field from null throws.
	 */
	static Camera camera() throws Exception {
		Field field = CameraHelper.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(CameraHelper.instance);
	}

	private Object fragment(String tag) {
		// Running the main looper first commits pending fragment transactions, so the lookup can
		// find a fragment that was just added.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void initHelperAttachesFragmentAndOpensCamera() throws Exception {
		giveFlash(activity);
		CameraHelper.InitHelper("Torch");
		assertSame(CameraHelper.instance, fragment("CameraHelper"));
		assertEquals("Torch", CameraHelper.instance.gameObjectName);
		Camera camera = camera();
		assertNotNull(camera);
		// Destroying the activity should release the camera the helper opened, which the next
		// assert checks on the camera captured before destroy.
		controller.destroy();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void flashLightOnSwitchesTorchAndPreview() throws Exception {
		giveFlash(activity);
		CameraHelper.InitHelper("Torch");
		CameraHelper.FlashLightOn(true);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		assertTrue(shadowOf(camera()).isPreviewing());
		CameraHelper.FlashLightOn(false);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
		assertFalse(shadowOf(camera()).isPreviewing());
	}

	@Test
	public void newInitHelperAttachesFragment() {
		giveFlash(activity);
		CameraHelperNew.InitHelper("Torch");
		assertSame(CameraHelperNew.instance, fragment("CameraHelperNew"));
		assertEquals("Torch", CameraHelperNew.instance.gameObjectName);
	}

	@Test
	public void newFlashLightOnSwitchesTorchMode() {
		giveFlash(activity);
		CameraHelperNew.InitHelper("Torch");
		CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
		CameraHelperNew.FlashLightOn(true);
		// Id "0" is the camera2 id registered in giveFlash.
		assertTrue(shadowOf(manager).getTorchMode("0"));
		CameraHelperNew.FlashLightOn(false);
		assertFalse(shadowOf(manager).getTorchMode("0"));
	}

	@Test
	public void vibrateRunsFor500Ms() {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// No InitHelper call comes first, so Vibrate works without an attached helper.
		CameraHelper.Vibrate();
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		// Clearing the recorded duration means the second 500 can only come from CameraHelperNew.
		ShadowVibrator.reset();
		CameraHelperNew.Vibrate();
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void withoutFlashHelpersAttachAndAlertButOpenNoCamera() throws Exception {
		// No giveFlash call here, so the device reports no flash.
		CameraHelper.InitHelper("Torch");
		assertSame(CameraHelper.instance, fragment("CameraHelper"));
		assertEquals(NO_FLASH, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(camera());
		// With no camera opened, both FlashLightOn calls must simply not throw.
		CameraHelper.FlashLightOn(true);
		CameraHelper.FlashLightOn(false);
		// Resetting makes the next latest dialog the one from CameraHelperNew.
		ShadowAlertDialog.reset();
		CameraHelperNew.InitHelper("Torch");
		assertSame(CameraHelperNew.instance, fragment("CameraHelperNew"));
		assertEquals(NO_FLASH, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		CameraHelperNew.FlashLightOn(true);
		CameraHelperNew.FlashLightOn(false);
	}

	@Test
	public void secondInitHelperKeepsFirstName() {
		giveFlash(activity);
		CameraHelper.InitHelper("First");
		// The second name is ignored because the instance from the first call is kept.
		CameraHelper.InitHelper("Second");
		assertEquals("First", CameraHelper.instance.gameObjectName);
		CameraHelperNew.InitHelper("First");
		CameraHelperNew.InitHelper("Second");
		assertEquals("First", CameraHelperNew.instance.gameObjectName);
	}
}
