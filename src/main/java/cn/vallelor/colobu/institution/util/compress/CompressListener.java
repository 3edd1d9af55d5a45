/*
 * Callbacks reporting the success, failure and progress of an executed command.
 */
package cn.vallelor.colobu.institution.util.compress;

public interface CompressListener {
    void onExecSuccess(String message);

    void onExecFail(String reason);

    void  onExecProgress(String message);
}
