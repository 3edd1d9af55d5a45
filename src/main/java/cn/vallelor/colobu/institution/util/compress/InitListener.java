/*
 * Callbacks reporting whether loading the binary succeeded or failed, with a reason.
 */
package cn.vallelor.colobu.institution.util.compress;

public interface InitListener {
    void onLoadSuccess();
    void onLoadFail(String reason);
}
