/*
 * Backs an expandable contact list. Each group is a ConMemberVo whose type label forms the header,
 * and its MemberDetailVo members are the child rows with name, last message, its time and avatar.
 * Counts and items are read straight from the list given to the constructor. That list and every
 * group's member list must therefore be non-null, and must not change without notifying the
 * adapter. Group and child views are recycled through holders stored in the view tag: sizes are
 * applied once on inflation, and row text is refreshed on every call.
 */
package cn.vallelor.colobu.institution.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.GlideCircleTransform;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;
import cn.vallelor.colobu.institution.vo.ConMemberVo;
import cn.vallelor.colobu.institution.vo.MemberDetailVo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CommbookAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private UIAdapter mUIAdapter;
    /**
     * Kept as the caller's own reference; group positions index it directly.
     */
    private ArrayList<ConMemberVo> mMemTypeList;

    public CommbookAdapter(Context ctx, ArrayList<ConMemberVo> memTypeList) {
        mContext = ctx;
        this.mMemTypeList = memTypeList;
        mInflater = LayoutInflater.from(ctx);
        mUIAdapter = UIAdapter.getInstance(mContext);
    }

    @Override
    public int getGroupCount() {
        return mMemTypeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mMemTypeList.get(groupPosition).getMemberList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mMemTypeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mMemTypeList.get(groupPosition).getMemberList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups and hasStableIds is false, so these ids are not relied on
        // to keep row identity across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ConMemberVo groupVo = (ConMemberVo) getGroup(groupPosition);

        GroupHolder groupHolder;
        // Header sizing happens only on inflation; a reused header just gets its type text
        // replaced below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_member_type, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);

            mUIAdapter.setMargin(groupHolder.typeLine,-1,2,0,30,0,0);
            mUIAdapter.setMargin(groupHolder.typeRootRl,-1,100,0,0,0,0);
            mUIAdapter.setMargin(groupHolder.arrowIv,-2,-2,30,0,30,0);
            mUIAdapter.setMargin(groupHolder.typeTv,-1,-2,0,0,0,0);
            mUIAdapter.setTextSize(groupHolder.typeTv,32);

        } else
            groupHolder = (GroupHolder) convertView.getTag();
        groupHolder.typeTv.setText(groupVo.getType());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

        final MemberDetailVo memberDetailVo = (MemberDetailVo) getChild(groupPosition, childPosition);
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_commbook_member, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);

            // The last member of a group gets its divider with 0 instead of 130 in that margin
            // argument. This sets it apart from the inset dividers between members.
            if (childPosition == getChildrenCount(groupPosition)-1) {
                mUIAdapter.setMargin(childHolder.mLineIv,-1,2,0,0,0,0);
            } else {
                mUIAdapter.setMargin(childHolder.mLineIv,-1,2,130,0,0,0);
            }
            mUIAdapter.setMargin(childHolder.memberRootRl,-1,100,0,0,0,0);
            mUIAdapter.setMargin(childHolder.avatarIv,80,80,25,0,25,0);
            mUIAdapter.setMargin(childHolder.nameTv,-1,-2,0,0,20,0);
            mUIAdapter.setMargin(childHolder.timeTv,-2,-2,0,0,40,0);
            mUIAdapter.setMargin(childHolder.contentTv,-1,-2,0,5,40,0);

            mUIAdapter.setTextSize(childHolder.nameTv,32);
            mUIAdapter.setTextSize(childHolder.timeTv,26);
            mUIAdapter.setTextSize(childHolder.contentTv,26);

        } else {
            childHolder = (ChildHolder) convertView.getTag();

            // Recomputed on reuse because a recycled row can move between the last and a middle
            // position. For example, a view that was child 4 of 5 and returns as child 5 of 5
            // would otherwise keep the inset divider.
            if (childPosition == getChildrenCount(groupPosition)-1) {
                mUIAdapter.setMargin(childHolder.mLineIv,-1,2,0,0,0,0);
            } else {
                mUIAdapter.setMargin(childHolder.mLineIv,-1,2,130,0,0,0);
            }
        }

        childHolder.nameTv.setText(memberDetailVo.getName());
        childHolder.contentTv.setText(memberDetailVo.getLastMessage());
        // Concatenation turns the time value into text as-is, with no date formatting.
        childHolder.timeTv.setText(""+memberDetailVo.getLastMessageTime());

        // Same avatar rule as the message list: an empty avatar loads the plain default drawable.
        // Otherwise the OSS URL is loaded with a circle crop and the default drawable as
        // placeholder and error image.
        if (StringUtil.isEmpty(memberDetailVo.getAvatar())) {
            Glide.with(mContext).load(R.drawable.default_avatar).into(childHolder.avatarIv);
        } else {
            String avatar = OSSImageUtil.getImageOssUrl(memberDetailVo.getAvatar());
            Glide.with(mContext).load(avatar).transform(new GlideCircleTransform(mContext)).error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(childHolder.avatarIv);
        }

        // Avatar clicks are consumed without action
        childHolder.avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows deliver clicks to the list's child click listener.
        return true;
    }

    /**
     * Looks views up with findViewById once per inflated header, so later binds skip the search.
     * findViewById returns null for any id missing from item_member_type, and the sizing calls
     * would then act on null fields.
     */
    class GroupHolder {
        private RelativeLayout typeRootRl;
        private ImageView typeLine;
        private ImageView arrowIv;
        private TextView typeTv;

        public GroupHolder(View v) {
            typeRootRl = (RelativeLayout) v.findViewById(R.id.rl_type_root);
            typeLine = (ImageView) v.findViewById(R.id.iv_type_line);
            arrowIv = (ImageView) v.findViewById(R.id.iv_arrow);
            typeTv = (TextView) v.findViewById(R.id.tv_type);
        }
    }

    /**
     * Resolved once per inflated member row; every id must exist in item_commbook_member, or the
     * matching field stays null and binding fails on it.
     */
    class ChildHolder {
        private RelativeLayout memberRootRl;
        private ImageView mLineIv;
        private ImageView avatarIv;
        private TextView nameTv;
        private TextView timeTv;
        private TextView contentTv;

        public ChildHolder(View v) {
            memberRootRl = (RelativeLayout) v.findViewById(R.id.rl_member_root);
            mLineIv = (ImageView) v.findViewById(R.id.iv_member_line);
            avatarIv = (ImageView) v.findViewById(R.id.iv_avatar);
            timeTv = (TextView) v.findViewById(R.id.tv_time);
            contentTv = (TextView)v.findViewById(R.id.tv_content);
            nameTv = (TextView)v.findViewById(R.id.tv_name);
        }
    }

}
