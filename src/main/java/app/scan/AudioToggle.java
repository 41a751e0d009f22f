package app.scan;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;

/**
 * Steps the ringer mode: normal, then vibrate, then silent, then normal again.
 */
public class AudioToggle extends ToolboxItem {

    private static volatile AudioToggle instance;

    private AudioManager audioManager;

    private AudioToggle(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The instance is built from the first context passed in; later contexts are ignored.
     */
    public static AudioToggle getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new AudioToggle(context);
    }

    @Override
    public void onBind(Context context) {
        updateIcon(context);
    }

    @Override
    public void onClick(Context context) {
        // Any mode other than normal or vibrate, silent included, moves to normal. This closes the
        // normal, vibrate, silent cycle.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            default:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
        }
        // Reads the mode back after setting it, so the icon shows what the system actually
        // applied.
        updateIcon(context);
    }

    private void updateIcon(Context context) {
        // Returns without changing anything when no view is attached.
        ToolboxItemView listener = this.listener.get();
        if (listener != null) {
            Resources resources = context.getResources();
            // A toast is shown every time this runs, on bind as well as on click.
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_audio_normal));
                    showToast(context, resources.getString(R.string.fan_menu_toolbox_audio_normal));
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_audio_vibrate));
                    showToast(context, resources.getString(R.string.fan_menu_toolbox_audio_vibrate));
                    break;
                default:
                    listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_audio_silent));
                    showToast(context, resources.getString(R.string.fan_menu_toolbox_audio_silent));
                    break;
            }
        }
    }
}
