/*
 * Callbacks for loading the notice list and publishing a notice. Publishing success carries no
 * data, and failures carry error messages.
 */
package cn.vallelor.colobu.institution.view.views;

import cn.vallelor.colobu.institution.http.NetworkBean;

public interface NoticeView extends LoadDataView {

    void getNoticeListSuccess(NetworkBean.NoticeListRsp noticeListRsp);

    void getNoticeListFailed(String errorMessage);

    void publishNoticeSuccess();

    void publishNoticeFailed(String errorMessage);
}
