/*
 * Shows a chat conversation in a ListView. Messages whose sender id equals the stored
 * "current_circle_id" preference get the right-hand layout, and all others get the left-hand one.
 * getItemViewType makes that choice per row, and getViewTypeCount declares both types so the list
 * only recycles a row into a view of the same layout. getView reuses the holder kept in the view's
 * tag, then fills in time, text and avatar. It hides the time when a message closely follows the
 * previous one.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.GlideCircleTransform;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.vo.MessageVo;

import com.bumptech.glide.Glide;

import java.util.List;

public class CommBookMessageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MessageVo> mMessages;
    private UIAdapter mUIAdapter;

    /**
     * Row type codes must stay 0 and 1, because ListView requires types from 0 up to
     * getViewTypeCount minus one.
     */
    public interface IMsgViewType{
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    public CommBookMessageAdapter(Context context, List<MessageVo> dataList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mMessages = dataList;
        mUIAdapter = UIAdapter.getInstance(context);

    }

    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 收到不同消息时气泡显示的样式不同
     */
    @Override
    public int getItemViewType(int position) {
        MessageVo message = mMessages.get(position);
        // The preference is read on every call, so each row is classified against the value stored
        // when it is bound.
        long userId = ColobuPreferences.getInstance().getLongKey("current_circle_id");
        return userId == message.getSendById() ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageVo message = mMessages.get(position);
        int type = getItemViewType(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            if (type == IMsgViewType.IMVT_TO_MSG) {
                convertView = mInflater.inflate(R.layout.commbook_msg_left,
                        null);
            } else if (type == IMsgViewType.IMVT_COM_MSG) {
                convertView = mInflater.inflate(R.layout.commbook_msg_right,
                        null);
            }
            // Layout tuning runs only for freshly inflated views; recycled views come back with it
            // already applied and their holder in the tag.
            viewHolder = new ViewHolder(convertView);

            mUIAdapter.setMargin(viewHolder.sendTimeTv,-2,-2,0,30,0,0);
            mUIAdapter.setMargin(viewHolder.avatarIv,80,80,30,30,0,0);
            mUIAdapter.setMargin(viewHolder.contentTv,-2,-2,30,30,70,0);
            mUIAdapter.setPadding(viewHolder.contentTv,30,30,30,30);
            mUIAdapter.setTextSize(viewHolder.sendTimeTv,26);
            mUIAdapter.setTextSize(viewHolder.contentTv,32);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //聊天时间
        viewHolder.sendTimeTv.setText(""+message.getSendByTime());

        //会话内容
        viewHolder.contentTv.setText(message.getContent());

        // An empty avatar loads the default drawable without the circle transform. Otherwise the
        // OSS URL is loaded cropped round, with the default drawable shown while loading and on
        // failure.
        if (StringUtil.isEmpty(message.getSendByAvatar())) {
            Glide.with(mContext).load(R.drawable.default_avatar).into(viewHolder.avatarIv);
        } else {
            String avatar = OSSImageUtil.getImageOssUrl(message.getSendByAvatar());
            Glide.with(mContext).load(avatar).transform(new GlideCircleTransform(mContext)).error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(viewHolder.avatarIv);
        }

        // The time is hidden only when DateUtil.getDistanceTime between this message and the
        // previous one returns 5 or less, and the first row always shows it. Both branches set
        // visibility because recycled rows keep their last state.
        if (position != 0 && DateUtil.getDistanceTime(message.getSendByTime(), mMessages.get(position - 1).getSendByTime()) <= 5) {
            viewHolder.sendTimeTv.setVisibility(View.GONE);
        } else {
            viewHolder.sendTimeTv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        //聊天时间
        @InjectView(R.id.tv_time)
        TextView sendTimeTv;
        //头像
        @InjectView(R.id.iv_avatar)
        ImageView avatarIv;
        //会话内容
        @InjectView(R.id.tv_content)
        TextView contentTv;
        //发送失败提示
        @InjectView(R.id.iv_send_error)
        ImageView errorIv;

        ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
