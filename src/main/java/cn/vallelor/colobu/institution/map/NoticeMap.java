/*
 * Maps notice list responses into NoticeVo items, one per entry in order; the array must be
 * non-null.
 */
package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.vo.NoticeVo;

import java.util.ArrayList;

public class NoticeMap {
    public static ArrayList<NoticeVo> noticeListMap(NetworkBean.NoticeListData[] noticeListDatas) {
        ArrayList<NoticeVo> noticeList = new ArrayList<NoticeVo>();
        for(NetworkBean.NoticeListData noticeData:noticeListDatas){
            NoticeVo noticeVo = new NoticeVo();
            noticeVo.setNoticeId(noticeData.noticeId);
            // The read count is taken from the reply count field.
            noticeVo.setReadCount(noticeData.replyCount);
            noticeVo.setContent(noticeData.content);
            noticeVo.setCreateDate(noticeData.noticeAt);

            NetworkBean.NoticeCreator creator = noticeData.publisher;

            // A notice without a publisher leaves createBy unset.
            if(noticeData.publisher != null){
                noticeVo.setCreateBy(creator.orgTeacherName);
            }
            noticeList.add(noticeVo);
        }
        return noticeList;
    }
}
