/*
 * Declares an empty NoticeDetailAdapter class with no fields, methods or supertype.
 */
package cn.vallelor.colobu.institution.view.adapter;

public class NoticeDetailAdapter {

}
