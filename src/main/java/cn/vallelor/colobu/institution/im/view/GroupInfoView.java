/*
 * Callback that receives fetched group details for display.
 */
package cn.vallelor.colobu.institution.im.view;

import com.tencent.TIMGroupDetailInfo;

import java.util.List;

/**
 * 从后台获取群信息通知界面
 *
 */
public interface GroupInfoView {

    void showGroupInfo(List<TIMGroupDetailInfo> list);

}
