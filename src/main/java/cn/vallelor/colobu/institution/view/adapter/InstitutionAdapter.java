/*
 * Feeds a RecyclerView with one row per InstitutionVo, showing activity and institution names, a
 * background image, a status badge and an unread marker. The adapter owns the list and inflates
 * item_institution for each holder. Each ViewHolder gets its views through ButterKnife and takes
 * its sizes from the shared UIAdapter once, at creation. It fills the views in bindData on every
 * bind and sends taps to the listener it was handed when it was created.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.InstitutionVo;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class InstitutionAdapter extends RecyclerView.Adapter<InstitutionAdapter.ViewHolder> {
    /**
     * The constructor replaces this, so it is never null afterwards; the caller's list is kept by
     * reference, not copied.
     */
    private ArrayList<InstitutionVo> mList = new ArrayList<>();
    /**
     * Held weakly so the adapter does not keep the Context alive; this same reference object is
     * shared with every ViewHolder.
     */
    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;
    private MyItemClickListener mOnclickListener;

    public InstitutionAdapter(Context context, ArrayList<InstitutionVo> aList) {
        this.mContextWeakReference = new WeakReference<>(context);
        this.mUiAdapter = UIAdapter.getInstance(context);
        this.mList = aList == null ? new ArrayList<InstitutionVo>() : aList;
    }

    public InstitutionAdapter(Context context) {
        this(context, null);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_institution, parent, false);
        // The listener is read at this point, so setOnItemclickListener must be called before
        // holders are created; holders made earlier keep what they got, possibly null.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final InstitutionVo vo = mList.get(i);
        viewHolder.bindData(vo);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;
        @InjectView(R.id.iv_avatar)
        ImageView mAvatarIv;
        @InjectView(R.id.tv_activity_name)
        TextView mActivityNameTv;
        @InjectView(R.id.tv_institution_name)
        TextView mInstitutionNameTv;
        @InjectView(R.id.tv_status)
        TextView mStatusTv;
        @InjectView(R.id.rl_info)
        RelativeLayout mInfoRl;
        @InjectView(R.id.iv_unread)
        ImageView mUnreadIv;

        private WeakReference<Context> mContextWeakReference;
        private UIAdapter mUiAdapter;
        private View mView;
        private MyItemClickListener mOnClickListener;//监听
        public ViewHolder(WeakReference<Context> context, View v, MyItemClickListener onClickListener, UIAdapter uiAdapter) {
            super(v);
            this.mContextWeakReference = context;
            this.mView = v;
            this.mUiAdapter = uiAdapter;
            ButterKnife.inject(this,mView);
            mOnClickListener = onClickListener;
            mView.setOnClickListener(this);

            // Sizes, margins, padding and text sizes are set once per holder, not in bindData,
            // since they do not depend on the bound item; the numbers go to UIAdapter unchanged.
            mUiAdapter.setMargin(mRootRl,-1, 180, 0, 30, 0, 0);
            mUiAdapter.setMargin(mAvatarIv, 160 , 160, 10, 10, 0, 10);
            mUiAdapter.setMargin(mInfoRl,-1, 180, 30, 0, 0, 0);
            mUiAdapter.setMargin(mActivityNameTv, -1, -2, 0,40, 30, 0);
            mUiAdapter.setMargin(mStatusTv, -2, -2, 0,0, 0, 10);
            mUiAdapter.setMargin(mInstitutionNameTv, -1, -2, 0,20, 30, 0);

            mUiAdapter.setPadding(mStatusTv, 10, 0, 0, 0);

            mUiAdapter.setTextSize(mActivityNameTv, 32);
            mUiAdapter.setTextSize(mInstitutionNameTv, 28);
            mUiAdapter.setTextSize(mStatusTv, 28);
        }

        public void bindData(InstitutionVo vo) {
            Context context = mContextWeakReference.get();
            mActivityNameTv.setText(vo.getActivityName());
            mInstitutionNameTv.setText(vo.getInstitutionName());
            // 头像
            if (!StringUtil.isEmpty(vo.getBackground())) {
                final String avatar = OSSImageUtil.getImageOssUrl(vo.getBackground());
                Glide.with(context).load(avatar).placeholder(R.drawable.default_image_s).error(R.drawable.default_image_s).override(200, 200).centerCrop().into(mAvatarIv);
            } else {
                Glide.with(context).load(R.drawable.default_image_s).into(mAvatarIv);
            }
            String status = vo.getStatus();
            // Only the exact text 已结课 gets the status_n background and any other value gets
            // status_y; status must be non-null because equals is called on it.
            if (status.equals("已结课")){
                mStatusTv.setBackgroundResource(R.drawable.status_n);
            }else{
                mStatusTv.setBackgroundResource(R.drawable.status_y);
            }
            mStatusTv.setText(status);
            // A null or zero unread count hides the marker; any other value, e.g. 3, shows it.
            // Both branches set visibility so a recycled row never keeps the previous item's
            // state.
            if (vo.getUnReadCount() == null || vo.getUnReadCount() == 0){
                mUnreadIv.setVisibility(View.GONE);
            }else{
                mUnreadIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                // The listener receives the adapter position as of the last layout pass.
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public void setOnItemclickListener(MyItemClickListener onItemclickListener) {
        this.mOnclickListener = onItemclickListener;
    }
}
