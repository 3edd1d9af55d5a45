package cn.vallelor.colobu.institution.vo;

/**
 * 班级联系人、人员
 */
public class CircleMemberVo {

}
