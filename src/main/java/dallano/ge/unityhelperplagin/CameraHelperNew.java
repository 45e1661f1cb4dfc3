/*
 * Controls the flashlight and vibration much like CameraHelper, but through the camera2
 * CameraManager torch API, which needs no opened camera. InitHelper creates the one shared
 * instance, stores the game object name and adds the instance as a fragment to Unity's current
 * activity. When the device reports no flash, it also shows a dialog. FlashLightOn forwards to On
 * or Off, which fetch the camera service on each call and set torch mode on the first listed
 * camera id. When there is no flash, both only record the requested state in OnOff.
 */
package dallano.ge.unityhelperplagin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

 
public class CameraHelperNew extends BaseHelper {
	
	
	public static CameraHelperNew instance;
	private boolean hasFlash;
	Boolean OnOff = true;
	public CameraManager camManager;
	public String gameObjectName;
	

	 
	public static void InitHelper(String game_name) {
		// Repeat calls return at once, so the fragment is added and the dialog shown only once.
		if(null !=  instance)
			return;
		
		instance = new CameraHelperNew();
		instance.hasFlash = UnityPlayer.currentActivity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
		
		instance.gameObjectName=game_name;
		
		Log.d("ActivateFlashLight", "CameraHelperNew Init");
		// Fragment transactions commit asynchronously, so the fragment is attached after this
		// method returns.
		UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(instance,"CameraHelperNew").commit();
		
		
		if (!instance.hasFlash) {
			AlertDialog alert = new AlertDialog.Builder(UnityPlayer.currentActivity)
					.create();
			alert.setTitle("Error");
			alert.setMessage("Sorry, your device doesn't support flash light!");
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							
						}
					});
			alert.show();

			return;
		}
		
	}
	
	
	public static void FlashLightOn(boolean on)
	{
		// Relies on InitHelper having set instance; before that, instance is null.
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
			
			Vibrator v = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);

			// Vibrate for 500 milliseconds
			v.vibrate(500);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void On(){
		OnOff = true;
		// The hasFlash check comes from InitHelper, so a device without flash never reaches the
		// camera service.
		if(!hasFlash)
			return;
		
		 
		
		Log.d("ActivateFlashLight", "-1");
		
        try {

            Log.d("ActivateFlashLight", "-2");
            CameraManager camManager = (CameraManager) UnityPlayer.currentActivity.getSystemService(Context.CAMERA_SERVICE);
            // Always uses index 0; if the device lists no cameras, this line throws
            // ArrayIndexOutOfBoundsException, which the catch below does not handle.
            String cameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(cameraId, true);
            Log.d("ActivateFlashLight", "-3");
        } 
        catch (CameraAccessException e) {
        	
        	e.printStackTrace();
        	Log.d("ActivateFlashLight", e.getMessage());
        }
        
        
		
	}
	
	
	public void Off(){
		OnOff = false;
		if(!hasFlash)
			return;

		try {
            CameraManager camManager = (CameraManager) UnityPlayer.currentActivity.getSystemService(Context.CAMERA_SERVICE);
            // The same first camera id as in On is looked up again here, because no id is stored
            // between calls.
            String cameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(cameraId, false);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
	}


}
