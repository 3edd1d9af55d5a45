package cn.vallelor.colobu.institution.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A phone number span drawn in the link colour without underline. A tap opens the dialer with the
 * number filled in; no call is placed.
 */
public class NoLineClickSpan extends ClickableSpan {

    private Context mContext;
    private String mPhoneNum;

    public NoLineClickSpan(Context context, String phoneNum) {
        mContext = context;
        mPhoneNum = phoneNum;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
