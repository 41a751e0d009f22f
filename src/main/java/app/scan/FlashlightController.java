/*
 * Turns the device flashlight on and off through one of two paths chosen by API level. From API
 * 23, init reads camera2 characteristics only to decide whether a flash exists, and switching goes
 * through TorchHelper after a camera-permission check. Below 23 the legacy Camera API opens the
 * first back-facing camera and sets torch or off flash mode, releasing it on turnOff. flashOn
 * records the last state this class set and drives toggle; getInstance builds one shared instance
 * on the application context and runs init once.
 */
package app.scan;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.List;

@SuppressWarnings("unused")
public class FlashlightController {
    private static final String TAG = FlashlightController.class.getName();
    private boolean flashOn = false;
    private Camera camera = null;
    // API 23（android 6.0）之后，用CameraManager来操作手电筒
    private CameraManager cameraManager = null;
    private CameraCaptureSession captureSession = null;
    private CaptureRequest captureRequest = null;
    
    private boolean hasFlash = false;
    private Context context;
    /**
     * Created by getInstance; an object made with the public constructor skips init, so hasFlash
     * reports false for it on API 23+.
     */
    static FlashlightController instance;
    
    TorchHelper helper;

    private FlashlightController() {
    	
    }
    
    public FlashlightController(Context context) {
		super();
        this.context = context;
	}
    public static FlashlightController getInstance(Context context) {
    	if(instance == null) {
    		instance = new FlashlightController(context.getApplicationContext());
    		instance.init();
    	}
    	return instance;
    }
    /**
     * Exceptions and NoClassDefFoundError are swallowed, so init never throws.
     */
    public void init() {
        // 判断API等级初始化闪光灯
    	try {
    		if (isApi23OrAbove()) {
                cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                initCamera2Flash();
            }
    	} catch (Exception ignore) {
    		;
    	}catch (NoClassDefFoundError error) {
    		;
		}
    }
    
    public void turnOn() {
        if (!hasFlash()) {
        	showToast("设备不支持闪光灯！");
            return;
        }
        // Nothing happens if flashOn is already true. On the legacy path the camera stays open
        // while the torch is lit and is released only by turnOff.
        if (!flashOn) {
            if (isApi23OrAbove()) {
                turnOnWithPermission();
            } else { // API < 23
                if (camera == null) {
                	openCamera();
                }
                if (camera == null) {
                	return;
                }
                setTorchOn(camera);
            }
        }
    }
    
    /**
     * Picks the first back-facing camera by index; if none exists or open throws, camera stays
     * null and turnOn returns without lighting.
     */
    private void openCamera() {
    	if(camera != null) {
    		return;
    	}
    	try {
    		int cameraCount = Camera.getNumberOfCameras ();
            int  defaultCameraId = -1;
            Camera.CameraInfo cameraInfo =new Camera.CameraInfo ();
            for ( int i = 0 ; i < cameraCount; i++) {
                    Camera.getCameraInfo (i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        defaultCameraId = i;
                        break ;
                    }
            }
            if (defaultCameraId >= 0) {
            	camera = Camera.open(defaultCameraId);
            }
		} catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void releaseCamera() {
    	try {
    		if (camera != null) {
    			camera.stopPreview();
    			camera.release();
    			camera = null;
    		}
		} catch (Exception e) {
		}
    }
    
    public void turnOff() {
        if (!hasFlash()) {
        	showToast("设备不支持闪光灯！");
            return;
        }
        // On the legacy path the camera is reopened if needed, switched off and released. flashOn
        // ends false in both branches, even if turnOffTorch failed.
        if (flashOn) {
            if (isApi23OrAbove()) {
                turnOffTorch();
            } else { // API < 23
                if (camera == null) {
                	openCamera();
                }
                setTorchOff(camera);
                releaseCamera();
            }
            flashOn = false;
        }
    }
    
    public void toggle() {
        if (flashOn) {
            turnOff();
        } else {
            turnOn();
        }
    }
    
    /**
     * Uses reflection on the "statusbar" service, calling collapse up to API 16 and collapsePanels
     * after; any failure is printed and ignored.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;

            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void turnOnWithPermission() {
        if (isApi23OrAbove()) {
            // Without camera permission no torch call is made: a broadcast with the permission
            // action is sent and the status bar collapsed, leaving flashOn false.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction("com.mob.expedite.APP_CAMERA_PERMISSIONS");
                context.sendBroadcast(intent);
                collapseStatusBar(context);
            } else {
                turnOnTorch();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void turnOnTorch() {
        // The helper is created lazily; flashOn is set only after setOn returns, and an exception
        // leaves it unchanged.
        try {
        	if(helper == null) {
        		helper = new TorchHelper(context);
        	}
        	helper.setOn(true);
            flashOn = true;
        } catch (Exception e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void turnOffTorch() {
        try {
        	if(helper == null) {
        		helper = new TorchHelper(context);
        	}
        	helper.turnOff();
            flashOn = false;
        } catch (Exception e) {
        }
    }
    
    /**
     * Below API 23 the system features are scanned for FEATURE_CAMERA_FLASH on each call; from 23
     * the value cached by initCamera2Flash is returned.
     */
    public boolean hasFlash() {
        boolean hasFlash = false;
        if (!isApi23OrAbove()) { // API < 23时无法从CameraManager中获取相关信息，只能判断系统功能有无
        	FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
        	for (FeatureInfo feature : features) {
        		if (PackageManager.FEATURE_CAMERA_FLASH.equals(feature.name)) {
        			return true;
				}
			}
        } else {
            hasFlash = this.hasFlash;
        }
        return hasFlash;
    }
    
    public boolean isOn() {
        return flashOn;
    }
    
    private boolean isApi23OrAbove() {
        return Build.VERSION.SDK_INT >= 23;
    }
    
    /**
     * The mode changes only when torch is not already set and is supported, but flashOn becomes
     * true either way.
     */
    public void setTorchOn(Camera cam) {
		Camera.Parameters stopParam = cam.getParameters();
		List<String> modes = stopParam.getSupportedFlashModes();

		if (!Camera.Parameters.FLASH_MODE_TORCH.equals(stopParam.getFlashMode())) {
			if (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				stopParam.setFlashMode("torch");
				cam.setParameters(stopParam);
			}
		}
		flashOn = true;
	}
    
	/**
	 * Same rule for the off mode; flashOn becomes false even if the mode could not be changed.
	 */
	public void setTorchOff(Camera cam) {
		Camera.Parameters offParam = cam.getParameters();
		List<String> modes = offParam.getSupportedFlashModes();

		if (!Camera.Parameters.FLASH_MODE_OFF.equals(offParam.getFlashMode())) {
			if (modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
				offParam.setFlashMode("off");
				cam.setParameters(offParam);
			}
		}
		flashOn = false;
	}
    
    @TargetApi(Build.VERSION_CODES.M)
    private void initCamera2Flash() {
        if (!isApi23OrAbove()) {
            return;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing == null || facing != CameraCharacteristics.LENS_FACING_FRONT) {    // 跳过前置摄像头，闪光灯一般在后置
                    StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (map != null) {
                        // Any back-facing or unknown camera with a stream map and a flash sets
                        // hasFlash. That get returns a Boolean,
                        // and unboxing a null value would throw.
                        hasFlash = hasFlash || characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    }
                }
            }
        } catch (Exception e) {
        	// A failure while reading characteristics shows a long toast with the exception
        	// message; hasFlash keeps what earlier cameras found.
        	showToast("初始化失败：" + e.getMessage());
        }
    }
    
    /**
     * 显示提示信息
     */
    private void showToast(String message){
    	Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
