/*
 * Shows a list of CourseTableClassVo entries as RecyclerView rows, each with a background colour,
 * a class time, an organisation name, and a class name followed by a student count. The
 * constructor passes the list once through Utils.sortClassList. onCreateViewHolder inflates
 * item_course_table_class and builds a ViewHolder that sizes its views through the shared
 * UIAdapter, and onBindViewHolder fills that holder from the item at its position. The click
 * listener is read only when a holder is created, so setOnItemclickListener must be called before
 * rows are first created for those rows to report clicks.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.view.ui.MyItemClickListener;
import cn.vallelor.colobu.institution.vo.CourseTableClassVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CourseTableClassAdapter extends RecyclerView.Adapter<CourseTableClassAdapter.ViewHolder> {

    private ArrayList<CourseTableClassVo> mList = new ArrayList<>();
    /**
     * Held weakly and shared with every holder; bindData reads it with get() and does not check
     * for null.
     */
    private WeakReference<Context> mContextWeakReference;
    private UIAdapter mUiAdapter;

    private MyItemClickListener mOnclickListener;

    public CourseTableClassAdapter(Context context, ArrayList<CourseTableClassVo> list) {
        mContextWeakReference = new WeakReference<>(context);
        mUiAdapter = UIAdapter.getInstance(context);
        // A null list becomes empty, and mList then holds whatever sortClassList returns, which is
        // the list every later position lookup uses.
        mList = list == null ? new ArrayList<CourseTableClassVo>() : list;
        mList = Utils.sortClassList(mList);
    }

    public CourseTableClassAdapter(Context context) {
        this(context, null);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_course_table_class, viewGroup, false);
        // Hands over the listener current at creation time, so holders built before
        // setOnItemclickListener keep the earlier value, which may be null.
        return new ViewHolder(mContextWeakReference, v, mOnclickListener, mUiAdapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.rl_root)
        RelativeLayout mRootView;
        @InjectView(R.id.tv_date)
        TextView mDateTv;
        @InjectView(R.id.tv_org_name)
        TextView mOrgNameTv;
        @InjectView(R.id.tv_class_name)
        TextView mClassNameTv;

        private WeakReference<Context> mContextWeakReference;
        private View mView;
        private UIAdapter mUiAdapter;

        private MyItemClickListener mOnClickListener;

        public ViewHolder(WeakReference<Context> contextWeakReference, View v,
                          MyItemClickListener onClickListener, UIAdapter uiAdapter) {
            super(v);
            mContextWeakReference = contextWeakReference;
            mView = v;
            mUiAdapter = uiAdapter;
            ButterKnife.inject(this, mView);
            mOnClickListener = onClickListener;
            mView.setOnClickListener(this);

            // Margins and text sizes are applied once per holder here, not on each bind.
            mUiAdapter.setMargin(mRootView, 210, 120, 0, 0, 0, 0);
            mUiAdapter.setTextSize(mDateTv, 22);
            mUiAdapter.setTextSize(mOrgNameTv, 22);
            mUiAdapter.setTextSize(mClassNameTv, 22);
        }

        public void bindData(CourseTableClassVo courseTableClassVo) {
            Context context = mContextWeakReference.get();
            // The row colour comes from indexing the integer_array_name resource array with
            // getBackColor(), so a value of 2 picks the third entry, and a value outside the array
            // throws ArrayIndexOutOfBoundsException.
            mRootView.setBackgroundColor(context.getResources()
                    .getIntArray(R.array.integer_array_name)[courseTableClassVo.getBackColor()]);
            mDateTv.setText(courseTableClassVo.getClassTime());
            String orgName = courseTableClassVo.getOrgName();
            // Names longer than 7 characters keep their first 3 and last 3 characters around
            // "...": a 10-character "ABCDEFGHIJ" becomes "ABC...HIJ". A null name throws here.
            if (orgName.length() > 7) {
                orgName = courseTableClassVo.getOrgName().substring(0, 3) + "..."
                        + courseTableClassVo.getOrgName().substring(
                        courseTableClassVo.getOrgName().length() - 3,
                        courseTableClassVo.getOrgName().length());
            }
            mOrgNameTv.setText(orgName);

            String className = courseTableClassVo.getClassName();
            // Class names use a threshold of 8 instead: "ABCDEFGHI" (9 characters) becomes
            // "ABC...GHI", while an 8-character name is left whole.
            if (className.length() > 8) {
                className = courseTableClassVo.getClassName().substring(0, 3) + "..."
                        + courseTableClassVo.getClassName().substring(
                        courseTableClassVo.getClassName().length() - 3,
                        courseTableClassVo.getClassName().length());
            }
            // For example, a name of "ABC...GHI" with 12 students shows as "ABC...GHI(12)".
            className = className + "(" + courseTableClassVo.getStudentCount() + ")";
            mClassNameTv.setText(className);
        }

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                // getLayoutPosition gives the row's position in the current layout, which the
                // listener can map back to the list.
                mOnClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Affects only holders created after this call.
     */
    public void setOnItemclickListener(MyItemClickListener onItemclickListener) {
        mOnclickListener = onItemclickListener;
    }
}
