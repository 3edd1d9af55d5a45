package cn.vallelor.colobu.institution.im.view;

import cn.vallelor.colobu.institution.im.model.ColobuConversation;
import cn.vallelor.colobu.institution.im.model.ParentsRes;
import cn.vallelor.colobu.institution.im.model.TeacherRes;

import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 会话界面视图
 *
 */
public interface ConversationView {
    void initView(List<ColobuConversation> conversationList);
    void updateMessage(TIMMessage message);
    void updateFriendshipMessage();
    void updateGroupInfo(TIMGroupCacheInfo info);
    void refresh();

   /**
    * Takes teacher and parents lists, the IM signature and account, then the user's own avatar,
    * name, sex and phone number.
    */
   void initConversation(List<TeacherRes> teachers,List<ParentsRes> parents,
                         String sign,String account, String avatar,String name,String sex,String phoneNum);
   /**
    * identify is the conversation identifier to drop from the list.
    */
   void removeConversation(String identify);
    void getDataFailed(String msg);
}
