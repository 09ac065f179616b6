// Stand-in for EpMedia (package VideoHandle, JitPack only, not served): a video and the part to keep.
package VideoHandle;

public class EpVideo {
    private final String videoPath;
    private float clipStart;
    private float clipDuration;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public EpVideo clip(float start, float duration) {
        this.clipStart = start;
        this.clipDuration = duration;
        return this;
    }
}
