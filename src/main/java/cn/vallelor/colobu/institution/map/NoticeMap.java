package cn.vallelor.colobu.institution.map;

import cn.vallelor.colobu.institution.http.NetworkBean;
import cn.vallelor.colobu.institution.vo.NoticeVo;

import java.util.ArrayList;

public class NoticeMap {
    public static ArrayList<NoticeVo> noticeListMap(NetworkBean.NoticeListData[] noticeListDatas) {
        ArrayList<NoticeVo> noticeList = new ArrayList<NoticeVo>();
        for(NetworkBean.NoticeListData anInstitutionMap:noticeListDatas){
            NoticeVo noticeVo = new NoticeVo();
            noticeVo.setNoticeId(anInstitutionMap.noticeId);
            // readCount is filled from replyCount.
            noticeVo.setReadCount(anInstitutionMap.replyCount);
            noticeVo.setContent(anInstitutionMap.content);
            noticeVo.setCreateDate(anInstitutionMap.noticeAt);

            NetworkBean.NoticeCreator creator = anInstitutionMap.publisher;

            // createBy stays unset when there is no publisher.
            if(anInstitutionMap.publisher != null){
                noticeVo.setCreateBy(creator.orgTeacherName);
            }
            noticeList.add(noticeVo);
        }
        return noticeList;
    }
}
