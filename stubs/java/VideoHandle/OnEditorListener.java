// Stand-in for EpMedia (package VideoHandle, JitPack only, not served): the outcome of an edit.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
