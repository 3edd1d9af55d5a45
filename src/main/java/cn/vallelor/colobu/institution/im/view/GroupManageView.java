package cn.vallelor.colobu.institution.im.view;

/**
 * 加群请求处理界面视图
 *
 */
public interface GroupManageView {
}
