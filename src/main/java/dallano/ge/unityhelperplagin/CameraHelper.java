/*
 * Drives the device flashlight from Unity through the older Camera API, and offers a short
 * vibration. InitHelper must run first: it creates the one shared instance, stores the game object
 * name and attaches the instance as a fragment to Unity's current activity. It then opens the
 * camera and caches its parameters, but only when the device reports a flash. FlashLightOn
 * forwards to On or Off, which switch torch mode and start or stop the preview. onDestroy releases
 * the camera when the fragment goes away.
 */
package dallano.ge.unityhelperplagin;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Vibrator;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class CameraHelper extends BaseHelper {
	
	
	
	public static CameraHelper instance; 
	private boolean hasFlash;
	private Boolean OnOff = true;
	
    private Camera mCamera;
    private Camera.Parameters parameters;
    private Camera _camera;

    public String gameObjectName;
 	
	
	public static void InitHelper(String game_name) {
		// Only the first call does any work, so the camera is opened at most once while instance
		// stays set.
		if(null !=  instance)
			return;

 	 
		
		instance = new CameraHelper();
		instance.hasFlash = UnityPlayer.currentActivity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
		
		instance.gameObjectName=game_name;
		
		Log.d("ActivateFlashLight", "CameraHelper Init");
		
		FragmentManager fm = UnityPlayer.currentActivity.getFragmentManager();  
		FragmentTransaction transaction = fm.beginTransaction(); 
		transaction.add(instance, "CameraHelper");
		transaction.commit();
		
		// Without flash, the dialog is shown and mCamera stays null, so On and Off later only
		// record the requested state.
		if (!instance.hasFlash) {
			AlertDialog alert = new AlertDialog.Builder(UnityPlayer.currentActivity)
					.create();
			alert.setTitle("Error");
			alert.setMessage("Sorry, your device doesn't support flash light!");
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							return;
						}
					});
			alert.show();

			return;
		}
		
		 Log.d("ActivateFlashLight", "------22");
		
		// Camera.open() takes the first back-facing camera and throws if another client already
		// holds it.
		instance.mCamera = Camera.open();
		instance.parameters = instance.mCamera.getParameters();
		
        Log.d("ActivateFlashLight", "------33");
		
	}
	
	
	public static void FlashLightOn(boolean on)
	{
		// Needs InitHelper to have run, since instance is null until then.
		Log.d("ActivateFlashLight", "FlashLightOn = "+on);
		if(on){
			instance.On();
		}
		else{
			instance.Off();
		}
		
	}
	
	public static void Vibrate()
	{
		
		try {
			
			// Any failure here is printed and swallowed, so Unity never sees an exception from
			// this call.
			Vibrator v = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);

			// Vibrate for 500 milliseconds
			v.vibrate(500);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public void On(){
		OnOff = true;
		if(null == mCamera)
			return;
		
		Log.d("ActivateFlashLight", "-1");
	      parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
	      // The parameters are applied before startPreview so that the preview runs with torch
	      // mode set.
	      mCamera.setParameters(parameters); 
	      mCamera.startPreview(); 
		
        Log.d("ActivateFlashLight", "-5");
	}
	
	
	public void Off(){
		OnOff = false;
		if(null == mCamera)
			return;

		parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
		mCamera.setParameters(parameters);
		mCamera.stopPreview();

		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releasing frees the camera for other clients, and nulling it turns any later On or Off
		// into a state-only update.
		if(null != mCamera)
			mCamera.release();
		mCamera = null;
	}


}
