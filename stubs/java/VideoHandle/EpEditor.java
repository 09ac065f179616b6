// Stand-in for EpMedia (package VideoHandle, JitPack only, not served). There is no video codec (ffmpeg) here:
// every edit reports failure.
package VideoHandle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class EpEditor {

    public static class OutputOption {
        public final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public EpEditor(Context context) {
    }

    public void exec(EpVideo video, OutputOption outputOption, OnEditorListener listener) {
        fail(listener);
    }

    public void mergeByLc(List<EpVideo> videos, OutputOption outputOption, OnEditorListener listener) {
        fail(listener);
    }

    private void fail(final OnEditorListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }
}
