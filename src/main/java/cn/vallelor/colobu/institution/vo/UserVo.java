/*
 * Declares an empty public class with no fields or methods.
 */
package cn.vallelor.colobu.institution.vo;

public class UserVo {
}
