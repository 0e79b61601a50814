// Stand-in for BlurView's BlurAlgorithm (eightbitlab.com.blurview), which is not served here.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
