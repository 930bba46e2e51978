// Stand-in for GPUImage's base filter (see GPUImage.java).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
