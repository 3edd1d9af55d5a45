/*
 * Adds nothing to the base loading and message contract.
 */
package cn.vallelor.colobu.institution.view.views;

public interface CommbookView extends LoadDataView {

}
