/*
 * Feeds a RecyclerView with a course's class sessions, one row per session showing its weekday and
 * time span. The constructor replaces a null list with an empty one and passes it through
 * Utils.sortClassTimeList. Each ViewHolder created afterwards keeps references to that list and to
 * the click listener current at creation. Binding compares each row's weekday with the row before
 * it, so a weekday label appears only on the first session of each day. Only the first row shows
 * the time heading. Row clicks go back to the listener with the holder's layout position.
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
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.CourseClassVo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ClassDetailTimeAdapter extends RecyclerView.Adapter<ClassDetailTimeAdapter.ViewHolder> {

    private UIAdapter mUiAdapter;
    /**
     * Held weakly so the adapter does not keep the context reachable; the same reference is handed
     * to every holder.
     */
    private WeakReference<Context> mContextWeakReference;
    private ArrayList<CourseClassVo> mList = new ArrayList<>();

    private MyItemClickListener mOnclickListener;

    public ClassDetailTimeAdapter( Context context, ArrayList<CourseClassVo> list) {
        this.mContextWeakReference = new WeakReference<>(context);
        this.mUiAdapter = UIAdapter.getInstance(context);
        this.mList = list == null ? new ArrayList<CourseClassVo>() : list;
        // bindData only compares neighbouring rows, so sessions of the same weekday must sit next
        // to each other. The list used from here on is whatever sortClassTimeList returns.
        this.mList = Utils.sortClassTimeList(mList);
    }

    public ClassDetailTimeAdapter(Context context) {
        this(context,null);
    }

    @Override
    public int getItemCount() {
        return mList != null? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_detail_time, parent, false);
        // Every holder shares mList, so changes to that list show up on the next bind.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener,mUiAdapter,mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bindData(position);
    }

    /**
     * Only holders created after this call receive the listener, because each ViewHolder copies it
     * in its constructor. Set it before the list is first laid out.
     */
    public void setOnItemclickListener(MyItemClickListener listener) {
        this.mOnclickListener = listener;
    }

    /**
     * Maps weekday codes 2 through 8 to the labels for Monday through Sunday. Any other code falls
     * through the switch and yields an empty label, which leaves the date view blank.
     */
    private static String getWeekday(Integer weekday) {
        String weekText = "";
        switch (weekday) {
            case 2:
                weekText = "周一";
                break;
            case 3:
                weekText = "周二";
                break;
            case 4:
                weekText = "周三";
                break;
            case 5:
                weekText = "周四";
                break;
            case 6:
                weekText = "周五";
                break;
            case 7:
                weekText = "周六";
                break;
            case 8:
                weekText = "周日";
                break;
        }
        return weekText;
    }

    /**
     * Formats a session as begin-end; for example, "09:00" and "10:30" give "09:00-10:30". If
     * either end is empty, a not-set text is returned instead of a half range.
     */
    private static String getClassTime(String beginTime,String endTime){
        if(StringUtil.isEmpty(beginTime) || StringUtil.isEmpty(endTime)){
            return  "时间未设置";
        }
        return  beginTime + "-" + endTime;
    }

    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @InjectView(R.id.tv_date)
        TextView mDateTv;
        @InjectView(R.id.tv_time_label)
        TextView mTimeLabelTv;
        @InjectView(R.id.i_divider)
        ImageView mDividerIv;
        @InjectView(R.id.tv_time)
        TextView mTimeTv;
        @InjectView(R.id.rl_root)
        RelativeLayout mRootRl;

        private WeakReference<Context> mContextWeakReference;
        private MyItemClickListener mOnClickListener;
        private ArrayList<CourseClassVo> mCourseClassVos;
        private UIAdapter mUiAdapter;
        private View mView;

        public ViewHolder(WeakReference<Context> contextWeakReference, View view, MyItemClickListener listener,UIAdapter uiAdapter,ArrayList<CourseClassVo> list) {
            super(view);
            mContextWeakReference = contextWeakReference;
            mView = view;
            mUiAdapter = uiAdapter;
            ButterKnife.inject(this, mView);

            mOnClickListener = listener;

            mCourseClassVos = list;

            view.setOnClickListener(this);

            // Margins and text sizes are applied once, at creation, so bindData only has to set
            // visibility and text on recycled holders.
            mUiAdapter.setMargin(mRootRl, -1, 100, 30, 0, 0, 0);
            mUiAdapter.setMargin(mDateTv, -2, -1, 70, 0, 0, 0);
            mUiAdapter.setMargin(mTimeTv, -1, -1, 15, 0, 0, 0);
            mUiAdapter.setMargin(mDividerIv, -1, 2, 0, 0, 0, 0);

            mUiAdapter.setTextSize(mTimeLabelTv, 32);
            mUiAdapter.setTextSize(mTimeTv, 32);
            mUiAdapter.setTextSize(mDateTv, 32);
        }

        /**
         * Visibility is set in both branches on every bind because a recycled holder may still
         * carry the shown or hidden state of an earlier position.
         */
        public void bindData(int position){
            Context context =mContextWeakReference.get();

            if(position == 0 ){
                mTimeLabelTv.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the heading's space, so the date and time
                // columns line up with the first row.
                mTimeLabelTv.setVisibility(View.INVISIBLE);
            }

            CourseClassVo courseClassVo = mCourseClassVos.get(position);

            if(position == 0){
                mDateTv.setVisibility(View.VISIBLE);
                mDateTv.setText(getWeekday(courseClassVo.getWeekDay()));
            }else {

                // For weekdays 2, 2, 3 the rows show Monday, blank, Tuesday: row 1 matches row 0
                // and hides its label, while row 2 differs and shows its own.
                CourseClassVo previousCourseClassVo = mCourseClassVos.get(position - 1);

                if(courseClassVo.getWeekDay() == previousCourseClassVo.getWeekDay()){
                    mDateTv.setVisibility(View.INVISIBLE);
                }else {
                    mDateTv.setVisibility(View.VISIBLE);
                    mDateTv.setText(getWeekday(courseClassVo.getWeekDay()));
                }
            }

            mTimeTv.setText(getClassTime(courseClassVo.getBeginTime(), courseClassVo.getEndTime()));
        }

        @Override
        public void onClick(View view) {
            if (mOnClickListener != null) {
                // getLayoutPosition reports where the row currently appears, which can differ from
                // the bound position while the layout is updating.
                mOnClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

}
