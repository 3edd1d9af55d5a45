/*
 * Wraps an FFmpeg instance tied to an Activity. Callers load the binary with loadBinary, which
 * reports through an InitListener, and then run commands with execCommand or execFFmpegBinary.
 * Both run methods pass the library's progress, success and failure callbacks to a
 * CompressListener. Each also turns the exceptions it catches from execute into onExecFail, so a
 * command that cannot start is reported the same way as one that fails. execCommand takes one
 * string and splits it on single spaces, while execFFmpegBinary takes the arguments already split
 * and logs each one.
 */
package com.yalantis.ucrop.util.compress;

import android.app.Activity;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

/**
 * compressor
 */

public class Compressor {
    private final static String TAG = Compressor.class.getSimpleName();
    public FFmpeg ffmpeg;
    public Activity activity;

    //构造方法
    public Compressor(Activity context) {
        this.activity = context;
        // ffmpeg is obtained once here and reused by loadBinary and both execute methods.
        ffmpeg = FFmpeg.getInstance(activity);
    }

    /**
     * Call this and wait for onLoadSuccess before running any command. On an unsupported device
     * mListener receives onLoadFail.
     */
    public void loadBinary(final InitListener mListener) {
        try {
            //load FFmpeg binary
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {

                    Log.e(TAG, "onStart");
                }

                @Override
                public void onFailure() {

                    Log.e(TAG, "onFailure");
                    // The asynchronous failure here and the synchronous exception below report the
                    // same reason string, so the caller cannot tell the two apart.
                    mListener.onLoadFail("incompatible with this device");
                }

                @Override
                public void onSuccess() {

                    Log.e(TAG, "onSuccess");
                    mListener.onLoadSuccess();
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
            mListener.onLoadFail("incompatible with this device");
        }
    }


    /**
     * cmd is split on spaces into the argument array. If a command is already running, mListener
     * receives onExecFail.
     */
    public void execCommand(String cmd, final CompressListener mListener) {

        //execute cmd
        try {
            // Splitting on one space means "-i in.mp4 out.mp4" becomes the four arguments "-i",
            // "in.mp4" and "out.mp4" after an empty one only if the string starts with a space. A
            // path that contains a space is broken into several arguments, and two adjacent spaces
            // yield an empty argument. Commands like that need execFFmpegBinary.
            ffmpeg.execute(cmd.split(" "), new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {

                }


                @Override
                public void onProgress(String message) {

                    mListener.onExecProgress(message);
                }

                @Override
                public void onFailure(String message) {

                    mListener.onExecFail(message);
                }

                @Override
                public void onSuccess(String message) {

                    mListener.onExecSuccess(message);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
            e.printStackTrace();
            // e.toString() includes the exception class name, so this reason has a different form
            // from the library's own failure messages.
            mListener.onExecFail(e.toString());
        }
    }

    /**
     * Each array element is one FFmpeg argument. Any exception, including an already running
     * command, is printed and reported to mListener through onExecFail.
     */
    public void execFFmpegBinary(final String[] command, final CompressListener mListener) {
        for (int i = 0; i < command.length; i++) {
            Log.e(TAG, command[i]);
        }
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    // The library's failure text is forwarded unchanged before it is logged.
                    mListener.onExecFail(s);
                    Log.e(TAG, "onFailure");
                }

                @Override
                public void onSuccess(String s) {

                    mListener.onExecSuccess(s);
                    Log.e(TAG, "onSuccess");
                }

                @Override
                public void onProgress(String s) {
                    mListener.onExecProgress(s);
                    Log.e(TAG, "progress : ffmpeg " + s);
                }

                @Override
                public void onStart() {
                    // command is an array, so this line logs the array object rather than its
                    // arguments; the arguments are logged one by one before execute.
                    Log.e(TAG, "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    Log.e(TAG, "Finished command : ffmpeg " + command);
                }
            });
        } catch (Exception e) {
            // Catching Exception also covers FFmpegCommandAlreadyRunningException, so a command
            // started while another runs is reported through onExecFail and not thrown to the
            // caller.
            e.printStackTrace();
            mListener.onExecFail(e.toString());
        }
    }
}
