package video.frames;

public interface FrameIndexer {
    /**
     * Returns an int position for the candidate.
     */
    int indexOf(Object candidate);
}
