/*
 * Drives the class address book in two steps. First, getConversation fetches the class members and
 * the user's own IM credentials, and showMembers hands them to the view through initConversation.
 * The later getConvert step opens a C2C conversation per member and passes the list to initView.
 * Separately, every new IM message that reaches the RefreshEvent singleton is forwarded to the
 * view through update.
 */
package cn.vallelor.colobu.institution.im.presenter;

import cn.vallelor.colobu.institution.app.ColobuPreferences;
import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.http.WebWrapper;
import cn.vallelor.colobu.institution.im.event.RefreshEvent;
import cn.vallelor.colobu.institution.im.model.ColobuConversation;
import cn.vallelor.colobu.institution.im.model.ParentsRes;
import cn.vallelor.colobu.institution.im.model.TeacherRes;
import cn.vallelor.colobu.institution.im.view.ConversationView;
import cn.vallelor.colobu.institution.presenter.BasePresenter;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 班级通讯录：从服务器取班级老师、家长和自己的IM账号，登录IM后为每个成员建立单聊会话
 */
public class ConversationPresenter implements Observer {

    private ConversationView view;

    /**
     * Needs no network, so it may be made while offline.
     */
    public ConversationPresenter(ConversationView view) {
        this.view = view;
        // Registers with the singleton so that update receives each incoming message.
        RefreshEvent.getInstance().addObserver(this);
    }

    /**
     * New messages arrive on the main thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        // Any other data the observable sends is ignored.
        if (data instanceof TIMMessage) {
            view.updateMessage((TIMMessage) data);
        }
    }

    /**
     * Results reach the view on the main thread: initConversation, or getDataFailed with the
     * server's message.
     */
    public void getConversation(Long classId, Long typeId) {
        HashMap<String, String> params = new HashMap<>();
        // memberId always comes from the stored preference. typeId is sent only when given, so a
        // null typeId leaves the parameter out entirely.
        params.put("memberId", ColobuPreferences.getInstance().getLongKey("member_id") + "");
        if (typeId != null) {
            params.put("typeId", typeId + "");
        }
        // The class id fills the request path; for example, class 12 gives "/class/12/members".
        WebWrapper.getCircleMember(String.format("/class/%1$d/members", classId), params,
                new WebWrapper.GetCircleMemberCb() {
                    @Override
                    public void onCircleMemberMsg(final boolean success, final String msg, final NetworkBean.CircleMemberResult data) {
                        BasePresenter.post(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    showMembers(data);
                                } else {
                                    view.getDataFailed(msg);
                                }
                            }
                        });
                    }
                });
    }

    private void showMembers(NetworkBean.CircleMemberResult data) {
        List<TeacherRes> teachers = new ArrayList<>();
        List<ParentsRes> parents = new ArrayList<>();
        // The credentials and the user's own profile start null. They stay null when the response
        // lacks myIm or when no teacher has the user's account.
        String sign = null;
        String account = null;
        String avatar = null;
        String name = null;
        String sex = null;
        String phoneNum = null;
        if (data.myIm != null) {
            sign = data.myIm.sig;
            account = data.myIm.imAccount;
        }
        if (data.teachers != null) {
            for (NetworkBean.TeacherResult teacher : data.teachers) {
                teachers.add(new TeacherRes(teacher));
                // The current user is the teacher with the same IM account.
                if (account != null && account.equals(teacher.imAccount)) {
                    // If several teachers share the account, the last one wins. Parents are never
                    // checked, so a parent user gets null profile fields.
                    avatar = teacher.avatar;
                    name = teacher.teacherName;
                    sex = getSex(teacher.gender);
                    phoneNum = teacher.linkPhone;
                }
            }
        }
        // A missing teachers or parents array just leaves that list empty.
        if (data.parents != null) {
            for (NetworkBean.StudentResult student : data.parents) {
                parents.add(new ParentsRes(student));
            }
        }
        // In the order ConversationActivity reads them: signature, account, then the user's own
        // avatar, name, sex and phone number.
        view.initConversation(teachers, parents, sign, account, avatar, name, sex, phoneNum);
    }

    /**
     * Called after the IM login: one single chat per member, teachers first.
     */
    public void getConvert(List<ParentsRes> parents, List<TeacherRes> teachers) {
        // The parameters come parents first, the reverse of the order entries are added here.
        // ConversationExpandAdapter.setMembers splits members by type, so this order does not
        // decide the grouping there.
        List<ColobuConversation> list = new ArrayList<>();
        for (TeacherRes teacher : teachers) {
            // Each member gets a C2C conversation fetched from TIMManager by IM account. No
            // history is loaded here, and the wrapper Conversation is left unset.
            list.add(new ColobuConversation(
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, teacher.getImAccount()),
                    ColobuConversation.TYPE_TEACHER, teacher.getTeacherName(), teacher.getAvatar(),
                    teacher.getLinkPhone(), getSex(teacher.getGender()), teacher.getBirthAt()));
        }
        for (ParentsRes parent : parents) {
            list.add(new ColobuConversation(
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, parent.getImAccount()),
                    ColobuConversation.TYPE_PARENTS, parent.getStudentName(), parent.getAvatar(),
                    parent.getLinkPhone(), getSex(parent.getGender()), parent.getBirthAt()));
        }
        view.initView(list);
    }

    /**
     * gender 1 is male, 2 female; anything else is unknown.
     */
    private static String getSex(int gender) {
        // For example, gender 2 gives "女", while 0 or 3 gives "".
        switch (gender) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "";
        }
    }
}
