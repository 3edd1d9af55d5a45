package cn.vallelor.colobu.institution.util.compress;

import android.app.Activity;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

/**
 * Wraps the FFmpeg instance obtained for the given activity and forwards its callbacks to listener
 * interfaces.
 */
public class Compressor {

	public FFmpeg ffmpeg;
	public Activity mActivity;

	private static final String TAG = Compressor.class.getSimpleName();

    public Compressor(Activity activity) {
        mActivity = activity;
        ffmpeg = FFmpeg.getInstance(mActivity);
    }

    /**
     * The listener hears only success or failure. If the device is not supported, the exception is
     * logged and listener is told of the failure.
     */
    public void loadBinary(final InitListener listener) {

        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.e(TAG, "onStart");
                }

                @Override
                public void onFailure() {
                    Log.e(TAG, "onFailure");
                    listener.onLoadFail("incompatible with this device");
                }

                @Override
                public void onSuccess() {
                    Log.e(TAG, "onSuccess");
                    listener.onLoadSuccess();
                }

                @Override
                public void onFinish() {
                    Log.e(TAG, "onFinish");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e(TAG, "FFmpegNotSupportedException");
            // Handle if FFmpeg is not supported by device
            e.printStackTrace();
            listener.onLoadFail("incompatible with this device");
        }
    }

    /**
     * Executing ffmpeg binary
     *
     * @param cmd      : ffmpeg command
     */
    public void execCommand(final String cmd, final CompressListener listener) {
        // If another command is still running, execute throws and listener receives onExecFail.
        try {
            // The cmd string is split on spaces, so "-i a.mp4 b.mp4" reaches FFmpeg as separate
            // arguments.
            ffmpeg.execute(cmd.split(" "), new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(String message) {
                    listener.onExecProgress(message);
                }

                @Override
                public void onFailure(String message) {
                    listener.onExecFail(message);
                }

                @Override
                public void onSuccess(String message) {
                    listener.onExecSuccess(message);
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
            e.printStackTrace();
            listener.onExecFail(e.toString());
        }
    }

    /**
     * Each array element is passed as one argument. Every element is logged first.
     */
    public void execFFmpegBinary(final String[] command, final CompressListener listener) {
    	for (int i = 0; i < command.length; i++) {
			Log.e(TAG, command[i]);
		}
        // Any exception, including an already-running command, is printed, and listener then
        // gets onExecFail.
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                	listener.onExecFail(s);
                    Log.d(TAG, "onFailure");
                }

                @Override
                public void onSuccess(String s) {
                	listener.onExecSuccess(s);
                    Log.d(TAG, "onSuccess");
                }


                @Override
                public void onProgress(String s) {
                	listener.onExecProgress(s);
                    Log.d(TAG, "progress : ffmpeg " + s);
                }

                @Override
                public void onStart() {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished command : ffmpeg " + command);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onExecFail(e.toString());
        }
    }
}
