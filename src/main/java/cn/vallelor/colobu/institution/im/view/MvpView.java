package cn.vallelor.colobu.institution.im.view;

/**
 * 扩展定义MVP的View接口，用于提取更多的和View相关的内容
 *
 */
public interface MvpView {

}
