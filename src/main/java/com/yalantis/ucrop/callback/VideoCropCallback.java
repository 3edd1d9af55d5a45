/*
 * Single callback reporting progress as an integer percentage with a message.
 */
package com.yalantis.ucrop.callback;

import android.support.annotation.NonNull;

public interface VideoCropCallback {

    void onVidioProgress(@NonNull int percentage,@NonNull String message);
}
