/*
 * Backs a two-group expandable list, teachers then parents, from one flat member list that
 * setMembers splits by type. Group rows show a fixed name. Child rows show the member's name, the
 * last message summary and time, and a round avatar loaded with Glide. Row views are inflated
 * once, sized through UIAdapter at that moment, and reused through holder objects stored as view
 * tags.
 */
package cn.vallelor.colobu.institution.im.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallelor.colobu.institution.R;
import cn.vallelor.colobu.institution.util.DateUtil;
import cn.vallelor.colobu.institution.util.GlideCircleTransform;
import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.uiadapter.OSSImageUtil;
import cn.vallelor.colobu.institution.util.uiadapter.UIAdapter;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级通讯录：第0组为老师，第1组为家长。两组总是存在，即使为空。
 */
public class ConversationExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Indexes 0 and 1 must match getGroupList. The array length fixes the group count at two,
     * whether or not either list has members.
     */
    private static final String[] GROUP_NAMES = {"老师", "家长"};

    private Context mContext;
    private LayoutInflater mInflater;
    private UIAdapter mUIAdapter;
    /**
     * Both lists are live: getTeacher and getParents return them, so changes a caller makes show
     * on the next redraw.
     */
    private List<ColobuConversation> teacher = new ArrayList<>();
    private List<ColobuConversation> parents = new ArrayList<>();

    public ConversationExpandAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mUIAdapter = UIAdapter.getInstance(context);
    }

    /**
     * Splits the members by type into the teacher and parent groups.
     */
    public void setMembers(List<ColobuConversation> list) {
        // Clearing first makes each call replace the previous members instead of appending to
        // them. Nothing is notified here, so the list redraws only when notifyDataSetChanged is
        // called afterwards.
        teacher.clear();
        parents.clear();
        for (ColobuConversation conversation : list) {
            if (conversation.getType() == ColobuConversation.TYPE_TEACHER) {
                teacher.add(conversation);
            } else {
                parents.add(conversation);
            }
        }
    }

    public List<ColobuConversation> getTeacher() {
        return teacher;
    }

    public List<ColobuConversation> getParents() {
        return parents;
    }

    private List<ColobuConversation> getGroupList(int groupPosition) {
        // Every position except 0 maps to parents; with exactly two groups, that case is only
        // position 1.
        return groupPosition == 0 ? teacher : parents;
    }

    @Override
    public int getGroupCount() {
        return GROUP_NAMES.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroupList(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return GROUP_NAMES[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGroupList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions, so the same id repeats in both groups; hasStableIds
        // returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_member_type, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);

            // Sizes, margins and text size are applied only when the row is inflated. A recycled
            // view already carries them, so only the text changes below.
            mUIAdapter.setMargin(groupHolder.typeLine, -1, 2, 0, 30, 0, 0);
            mUIAdapter.setMargin(groupHolder.typeRootRl, -1, 100, 0, 0, 0, 0);
            mUIAdapter.setMargin(groupHolder.arrowIv, -2, -2, 30, 0, 30, 0);
            mUIAdapter.setMargin(groupHolder.typeTv, -1, -2, 0, 0, 0, 0);
            mUIAdapter.setTextSize(groupHolder.typeTv, 32);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.typeTv.setText(GROUP_NAMES[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ColobuConversation member = (ColobuConversation) getChild(groupPosition, childPosition);
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_commbook_member, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);

            mUIAdapter.setMargin(childHolder.memberRootRl, -1, 100, 0, 0, 0, 0);
            mUIAdapter.setMargin(childHolder.avatarIv, 80, 80, 25, 0, 25, 0);
            mUIAdapter.setMargin(childHolder.nameTv, -1, -2, 0, 0, 20, 0);
            mUIAdapter.setMargin(childHolder.timeTv, -2, -2, 0, 0, 40, 0);
            mUIAdapter.setMargin(childHolder.contentTv, -1, -2, 0, 5, 40, 0);

            mUIAdapter.setTextSize(childHolder.nameTv, 32);
            mUIAdapter.setTextSize(childHolder.timeTv, 26);
            mUIAdapter.setTextSize(childHolder.contentTv, 26);
        } else {
            // A recycled row may have been a last child before, so the divider margin is set on
            // every bind, not only on inflation.
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The last child's divider has no left indent.
        mUIAdapter.setMargin(childHolder.mLineIv, -1, 2, isLastChild ? 0 : 130, 0, 0, 0);

        childHolder.nameTv.setText(member.getNickName());
        Conversation conversation = member.getConversation();
        // A member with no wrapper yet, or whose wrapper reports time 0, gets both texts cleared.
        // This keeps a recycled row from showing the previous member's summary and time.
        if (conversation != null && conversation.getLastMessageTime() > 0) {
            childHolder.contentTv.setText(conversation.getLastMessageSummary());
            // The last-message time is in seconds and is multiplied by 1000 before formatting as
            // hour:minute; for example, 1700 s becomes 1700000 ms.
            childHolder.timeTv.setText(DateUtil.getDateToString(conversation.getLastMessageTime() * 1000,
                    new SimpleDateFormat("HH:mm")));
        } else {
            childHolder.contentTv.setText("");
            childHolder.timeTv.setText("");
        }

        // An empty avatar loads the bundled default without the circle transform. Otherwise the
        // stored path is turned into an OSS image URL and cropped round, with the default shown
        // while loading and on error.
        if (StringUtil.isEmpty(member.getAvater())) {
            Glide.with(mContext).load(R.drawable.default_avatar).into(childHolder.avatarIv);
        } else {
            String avatar = OSSImageUtil.getImageOssUrl(member.getAvater());
            Glide.with(mContext).load(avatar).transform(new GlideCircleTransform(mContext))
                    .error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(childHolder.avatarIv);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's views so recycled rows skip the findViewById lookups.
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
     * Caches the child row's views; the tag on the row view links the row to its holder.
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
            nameTv = (TextView) v.findViewById(R.id.tv_name);
            timeTv = (TextView) v.findViewById(R.id.tv_time);
            contentTv = (TextView) v.findViewById(R.id.tv_content);
        }
    }
}
